/*
 * Holds one social account entry as an int id plus account type, email or user id, account name
 * and password text, each with a plain getter and setter.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MSocialDetail implements Serializable {

    int socialId;
    String socialAcType;
    /**
     * A single field holds either an email address or a user id, and nothing here tells the two
     * apart.
     */
    String socialEmailUserId;
    String socialAcName;
    String socialAcPassword;

    /**
     * The explicit no-arg constructor leaves the id at 0 and every text field at null until the
     * setters run.
     */
    public MSocialDetail() {
    }

    public int getSocialId() {
        return socialId;
    }

    public String getSocialAcType() {
        return socialAcType;
    }

    public String getSocialEmailUserId() {
        return socialEmailUserId;
    }

    public String getSocialAcName() {
        return socialAcName;
    }

    public String getSocialAcPassword() {
        return socialAcPassword;
    }


    public void setSocialId(int socialId) {
        this.socialId = socialId;
    }

    public void setSocialAcType(String socialAcType) {
        this.socialAcType = socialAcType;
    }

    public void setSocialEmailUserId(String socialEmailUserId) {
        this.socialEmailUserId = socialEmailUserId;
    }

    public void setSocialAcName(String socialAcName) {
        this.socialAcName = socialAcName;
    }

    public void setSocialAcPassword(String socialAcPassword) {
        this.socialAcPassword = socialAcPassword;
    }
}
