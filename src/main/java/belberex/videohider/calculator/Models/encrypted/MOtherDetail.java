/*
 * Holds one free-form entry as an int id, a title and seven untyped text slots, each with a plain
 * getter and setter.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MOtherDetail implements Serializable {

    /**
     * Defaults to 0 until setOtherId is called.
     */
    int otherId;
    /**
     * The title is stored and returned as given, and no check is made for null or empty text.
     */
    String otherTitle;
    /**
     * The seven slots carry no labels or types in this class, so what each one holds is decided
     * entirely by the code that fills it. Any slot left unset reads back as null.
     */
    String otherCustom1;
    String otherCustom2;
    String otherCustom3;
    String otherCustom4;
    String otherCustom5;
    String otherCustom6;
    String otherCustom7;

    public String getOtherCustom1() {
        return otherCustom1;
    }

    public String getOtherCustom2() {
        return otherCustom2;
    }

    public String getOtherCustom3() {
        return otherCustom3;
    }

    public String getOtherCustom4() {
        return otherCustom4;
    }

    public String getOtherCustom5() {
        return otherCustom5;
    }

    public String getOtherCustom6() {
        return otherCustom6;
    }

    public String getOtherCustom7() {
        return otherCustom7;
    }

    public int getOtherId() {
        return otherId;
    }

    public String getOtherTitle() {
        return otherTitle;
    }

    public void setOtherCustom1(String otherCustom1) {
        this.otherCustom1 = otherCustom1;
    }

    public void setOtherCustom2(String otherCustom2) {
        this.otherCustom2 = otherCustom2;
    }

    public void setOtherCustom3(String otherCustom3) {
        this.otherCustom3 = otherCustom3;
    }

    public void setOtherCustom4(String otherCustom4) {
        this.otherCustom4 = otherCustom4;
    }

    public void setOtherCustom5(String otherCustom5) {
        this.otherCustom5 = otherCustom5;
    }

    public void setOtherCustom6(String otherCustom6) {
        this.otherCustom6 = otherCustom6;
    }

    public void setOtherCustom7(String otherCustom7) {
        this.otherCustom7 = otherCustom7;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public void setOtherTitle(String otherTitle) {
        this.otherTitle = otherTitle;
    }
}
