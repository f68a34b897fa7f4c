/*
 * Holds one email account entry as an int id plus address, name and password text, each with a
 * plain getter and setter.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MEmailDetail implements Serializable {

    /**
     * Defaults to 0 until setEmailId is called.
     */
    int emailId;
    String emailAddress;
    String emailName;
    /**
     * Returned exactly as set, and nothing in this class changes or checks it.
     */
    String emailPassword;

    public String getEmailAddress() {
        return emailAddress;
    }

    public int getEmailId() {
        return emailId;
    }

    public String getEmailName() {
        return emailName;
    }

    public String getEmailPassword() {
        return emailPassword;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEmailId(int emailId) {
        this.emailId = emailId;
    }

    public void setEmailName(String emailName) {
        this.emailName = emailName;
    }

    public void setEmailPassword(String emailPassword) {
        this.emailPassword = emailPassword;
    }
}
