/*
 * Holds one note as an int id plus title, date and body text, each with a plain getter and setter.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MSecretNoteDetail implements Serializable {

    int secretNoteId;
    String title;
    /**
     * The date is kept as text, so it is neither parsed nor checked.
     */
    String date;
    /**
     * The body is held whole in one string.
     */
    String data;

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public int getSecretNoteId() {
        return secretNoteId;
    }

    public String getTitle() {
        return title;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSecretNoteId(int secretNoteId) {
        this.secretNoteId = secretNoteId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
