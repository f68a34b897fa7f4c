/*
 * Holds one bank entry as plain String fields, with one getter and one setter for each. Nothing is
 * checked, trimmed or converted, so any field stays null until it is set. Serializable lets an
 * instance travel in an Intent extra, and @Keep stops code shrinking from removing or renaming the
 * class.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Model_Bank implements Serializable {
    /**
     * The id is a String, not a number, so ids are compared as text.
     */
    String id;
    String bank_name;
    String account_nummber;
    String holder_name;
    String account_type;
    String ifsc_code;
    String swift_code;
    String email;
    String user_id;
    /**
     * pass and trapass are stored exactly as given; this class does no trimming or masking.
     */
    String pass;
    String trapass;
    /**
     * Free text; no URL format is checked here.
     */
    String url;

    public String getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount_nummber() {
        return account_nummber;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getSwift_code() {
        return swift_code;
    }

    public String getEmail() {
        return email;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPass() {
        return pass;
    }

    public String getTrapass() {
        return trapass;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setAccount_nummber(String account_nummber) {
        this.account_nummber = account_nummber;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    public void setSwift_code(String swift_code) {
        this.swift_code = swift_code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setTrapass(String trapass) {
        this.trapass = trapass;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
