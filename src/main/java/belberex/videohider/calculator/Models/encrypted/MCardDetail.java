/*
 * Holds one card record: an int id, the card number as a long, and the remaining details as text,
 * each with a plain getter and setter.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MCardDetail implements Serializable {

    /**
     * Defaults to 0 until setCardId is called, and nothing here checks that it is unique.
     */
    int cardId;
    String cardType;
    String cardName;
    String cardHolderName;
    /**
     * The number is a long, so a 16-digit card number fits. The CVV and PIN are kept as typed, so a
     * PIN of 0123 reads back as 0123.
     */
    long cardNumber;
    String cardCvv;
    /**
     * The expiry date is text, so no format is enforced and "12/29" and "2029-12" are both stored
     * as given.
     */
    String cardExpiryDate;
    String cardPin;

    public String getCardCvv() {
        return cardCvv;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public int getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    /**
     * Returns 0 when the number was never set, because a long cannot be null.
     */
    public long getCardNumber() {
        return cardNumber;
    }

    public String getCardPin() {
        return cardPin;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardCvv(String cardCvv) {
        this.cardCvv = cardCvv;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * A long keeps no leading zeros, so a number given as 0412 reads back as 412, and no value
     * above 9223372036854775807 can be held.
     */
    public void setCardNumber(long cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardPin(String cardPin) {
        this.cardPin = cardPin;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
