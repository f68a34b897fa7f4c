/*
 * Holds one media item's details as plain text fields plus an in-memory thumbnail bitmap, each
 * written by its own setter and read by its own getter.
 */
package belberex.videohider.calculator.Models;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Model_Media implements Serializable {
    /**
     * Duration, length and both dates are kept as text with no parsing or checks, and any field
     * that was never set reads back as null.
     */
    String duration;
    String path;
    /**
     * Marked transient, so Java serialization skips the bitmap. A deserialized copy returns null
     * from getThumb until setThumb is called again.
     */
    transient Bitmap thumb;
    String name;
    String length;
    String folder;
    String addeddate;
    String modifieddate;

    public String getAddeddate() {
        return addeddate;
    }

    public String getDuration() {
        return duration;
    }

    public String getFolder() {
        return folder;
    }

    public String getLength() {
        return length;
    }

    public String getModifieddate() {
        return modifieddate;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setAddeddate(String addeddate) {
        this.addeddate = addeddate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setModifieddate(String modifieddate) {
        this.modifieddate = modifieddate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
