/*
 * A serializable record of one social account entry: a string id, a type, a name, an email and a
 * password, each with a plain getter and setter. Nothing is validated or masked here, and any
 * value, null included, is kept as given.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Model_Social implements Serializable {
    String id;
    String social_type;
    String social_name;
    String social_email;
    /**
     * Held as plain text in this object, and written out with the other fields when the object is
     * serialized.
     */
    String social_pass;

    public String getId() {
        return id;
    }

    public String getSocial_type() {
        return social_type;
    }

    public String getSocial_name() {
        return social_name;
    }

    public String getSocial_email() {
        return social_email;
    }

    public String getSocial_pass() {
        return social_pass;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    public void setSocial_name(String social_name) {
        this.social_name = social_name;
    }

    public void setSocial_email(String social_email) {
        this.social_email = social_email;
    }

    public void setSocial_pass(String social_pass) {
        this.social_pass = social_pass;
    }
}
