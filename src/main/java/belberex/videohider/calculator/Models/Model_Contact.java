/*
 * Adds id, name and number String fields to MContactDetail, with plain accessors. If
 * MContactDetail declares fields or methods of the same names, these fields hide those fields and
 * these methods override those methods.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

import belberex.videohider.calculator.Models.encrypted.MContactDetail;

import java.io.Serializable;

@Keep
public class Model_Contact extends MContactDetail implements Serializable {
    String id;
    String name;
    String number;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
