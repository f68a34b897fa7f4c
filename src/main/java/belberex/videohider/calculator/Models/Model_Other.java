/*
 * A serializable record holding a string id, a title and seven free-text slots, other1 to other7,
 * each with a plain getter and setter. Nothing here checks, links or orders the slots, so callers
 * decide what each one means and may leave any of them null. @Keep holds the class and its members
 * through code shrinking, so the field and method names stay as written.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Model_Other implements Serializable {
    /**
     * Held as a string; nothing here parses or checks it, so a numeric row key has to be turned
     * into text before setId.
     */
    String id;
    String other_title;
    String other1;
    String other2;
    String other3;
    String other4;
    String other5;
    String other6;
    String other7;

    public String getId() {
        return id;
    }

    public String getOther_title() {
        return other_title;
    }

    public String getOther1() {
        return other1;
    }

    public String getOther2() {
        return other2;
    }

    public String getOther3() {
        return other3;
    }

    public String getOther4() {
        return other4;
    }

    public String getOther5() {
        return other5;
    }

    public String getOther6() {
        return other6;
    }

    public String getOther7() {
        return other7;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOther_title(String other_title) {
        this.other_title = other_title;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public void setOther2(String other2) {
        this.other2 = other2;
    }

    public void setOther3(String other3) {
        this.other3 = other3;
    }

    public void setOther4(String other4) {
        this.other4 = other4;
    }

    public void setOther5(String other5) {
        this.other5 = other5;
    }

    public void setOther6(String other6) {
        this.other6 = other6;
    }

    public void setOther7(String other7) {
        this.other7 = other7;
    }
}
