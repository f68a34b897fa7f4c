/*
 * Holds one email account as id, name, email and password Strings, with plain accessors. It is
 * Serializable for Intent extras, and the password is stored as given, with no masking in this
 * class.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Model_Email implements Serializable {
    String id;
    String name;
    String email;
    String password;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
