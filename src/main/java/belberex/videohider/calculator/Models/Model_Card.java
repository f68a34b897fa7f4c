/*
 * Holds one card record as eight String fields, with a getter and a setter for each and no checks
 * or formatting. Serializable so it can go in an Intent extra; @Keep protects it from shrinking.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Model_Card implements Serializable {
    String id;
    String card_bname;
    String card_type;
    String card_number;
    String card_holder;
    /**
     * card_expire is free text; no date format is enforced here.
     */
    String card_expire;
    /**
     * card_pin and card_cvv are Strings, so leading zeros are kept, as in "0123", which an int
     * would store as 123.
     */
    String card_pin;
    String card_cvv;

    public String getId() {
        return id;
    }

    public String getCard_bname() {
        return card_bname;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getCard_holder() {
        return card_holder;
    }

    public String getCard_expire() {
        return card_expire;
    }

    public String getCard_pin() {
        return card_pin;
    }

    public String getCard_cvv() {
        return card_cvv;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCard_bname(String card_bname) {
        this.card_bname = card_bname;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setCard_holder(String card_holder) {
        this.card_holder = card_holder;
    }

    public void setCard_expire(String card_expire) {
        this.card_expire = card_expire;
    }

    public void setCard_pin(String card_pin) {
        this.card_pin = card_pin;
    }

    public void setCard_cvv(String card_cvv) {
        this.card_cvv = card_cvv;
    }
}
