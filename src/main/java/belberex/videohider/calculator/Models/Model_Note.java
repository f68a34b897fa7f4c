/*
 * A serializable record of one note: an id, a title, the note text and a date, all plain strings
 * with matching getters and setters and no checks, so any value, null included, is stored as
 * given.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Model_Note implements Serializable {
    /**
     * Kept as text; the database test parses a stored note's id back into a positive integer.
     */
    String id;
    String title;
    String note;
    String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getDate() {
        return date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
