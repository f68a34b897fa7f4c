/*
 * Holds one history entry as an int id plus name, URL, date and image text, each with a plain
 * getter and setter.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MHistoryDetail implements Serializable {

    /**
     * Defaults to 0 until setHistoryId is called.
     */
    int historyId;
    String historyName;
    String historyUrl;
    /**
     * The date is a string, so any sort on this field compares text rather than calendar order.
     */
    String historyDate;
    String historyImage;

    public String getHistoryDate() {
        return historyDate;
    }

    public int getHistoryId() {
        return historyId;
    }

    public String getHistoryImage() {
        return historyImage;
    }

    public String getHistoryName() {
        return historyName;
    }

    public String getHistoryUrl() {
        return historyUrl;
    }

    public void setHistoryDate(String historyDate) {
        this.historyDate = historyDate;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public void setHistoryImage(String historyImage) {
        this.historyImage = historyImage;
    }

    public void setHistoryName(String historyName) {
        this.historyName = historyName;
    }

    public void setHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
    }
}
