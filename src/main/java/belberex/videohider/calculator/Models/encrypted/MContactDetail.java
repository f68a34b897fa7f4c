/*
 * A serializable contact record whose id is an int while the name and number are strings, so a
 * number keeps any leading zero or plus sign. It has getters and setters only, and the id stays 0
 * until it is set.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Holds one contact: a name and a number.
 */
@Keep
public class MContactDetail implements Serializable {

    int contactId;
    String contactName;
    String contactNumber;

    public int getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
