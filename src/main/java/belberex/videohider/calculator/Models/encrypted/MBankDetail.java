/*
 * Holds one bank record as a bare serializable container: an int id plus text fields for account,
 * login and website data. Each field is set and read only through its own setter and getter, and
 * no value is checked.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MBankDetail implements Serializable {

    /**
     * Stays 0 until setBankId is called, and nothing in this class assigns it or checks that it is
     * unique.
     */
    int bankId;
    String bankName;
    /**
     * Unlike its neighbours, this name starts with a capital letter. Its setter assigns it without
     * "this" only because the parameter name differs in case, so renaming either one to match the
     * other needs "this" added to keep the assignment aimed at the field.
     */
    String BankAcIFSCCode;
    String bankAcSwiftCode;
    String bankAcNumber;
    String bankAcType;
    String bankAcHolderName;
    String bankAcEmail;
    String bankAcUserId;
    String bankAcLoginPassword;
    String bankAcTransactionPassword;
    String bankWebsite;

    public MBankDetail() {
    }


    public int getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAcIFSCCode() {
        return BankAcIFSCCode;
    }

    public String getBankAcSwiftCode() {
        return bankAcSwiftCode;
    }

    public String getBankAcNumber() {
        return bankAcNumber;
    }

    public String getBankAcType() {
        return bankAcType;
    }

    public String getBankAcHolderName() {
        return bankAcHolderName;
    }

    public String getBankAcEmail() {
        return bankAcEmail;
    }

    public String getBankAcUserId() {
        return bankAcUserId;
    }

    public String getBankAcLoginPassword() {
        return bankAcLoginPassword;
    }

    public String getBankAcTransactionPassword() {
        return bankAcTransactionPassword;
    }

    public String getBankWebsite() {
        return bankWebsite;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankAcIFSCCode(String bankAcIFSCCode) {
        BankAcIFSCCode = bankAcIFSCCode;
    }

    public void setBankAcSwiftCode(String bankAcSwiftCode) {
        this.bankAcSwiftCode = bankAcSwiftCode;
    }

    public void setBankAcNumber(String bankAcNumber) {
        this.bankAcNumber = bankAcNumber;
    }

    public void setBankAcType(String bankAcType) {
        this.bankAcType = bankAcType;
    }

    public void setBankAcHolderName(String bankAcHolderName) {
        this.bankAcHolderName = bankAcHolderName;
    }

    public void setBankAcEmail(String bankAcEmail) {
        this.bankAcEmail = bankAcEmail;
    }

    public void setBankAcUserId(String bankAcUserId) {
        this.bankAcUserId = bankAcUserId;
    }

    public void setBankAcLoginPassword(String bankAcLoginPassword) {
        this.bankAcLoginPassword = bankAcLoginPassword;
    }

    public void setBankAcTransactionPassword(String bankAcTransactionPassword) {
        this.bankAcTransactionPassword = bankAcTransactionPassword;
    }

    public void setBankWebsite(String bankWebsite) {
        this.bankWebsite = bankWebsite;
    }
}
