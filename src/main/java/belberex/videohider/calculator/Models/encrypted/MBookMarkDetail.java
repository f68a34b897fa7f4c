/*
 * Holds one bookmark as an int id plus name, URL and image text, with a plain getter and setter
 * for each.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MBookMarkDetail implements Serializable {

    /**
     * Defaults to 0 until setBookmarkId is called.
     */
    int bookmarkId;
    String bookMarkName;
    String bookMarkUrl;
    /**
     * Kept as a string and returned exactly as it was stored.
     */
    String bookMarkImage;

    public String getBookMarkImage() {
        return bookMarkImage;
    }

    public String getBookMarkName() {
        return bookMarkName;
    }

    public String getBookMarkUrl() {
        return bookMarkUrl;
    }

    public int getBookmarkId() {
        return bookmarkId;
    }

    public void setBookMarkImage(String bookMarkImage) {
        this.bookMarkImage = bookMarkImage;
    }

    public void setBookMarkName(String bookMarkName) {
        this.bookMarkName = bookMarkName;
    }

    public void setBookMarkUrl(String bookMarkUrl) {
        this.bookMarkUrl = bookMarkUrl;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }
}
