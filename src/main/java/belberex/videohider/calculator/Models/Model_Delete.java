/*
 * Holds the name, path, date and folder of one entry as Strings, with plain getters and setters.
 * date is kept as text, and nothing here parses or checks it.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

@Keep
public class Model_Delete {
    String name;
    String path;
    String date;
    String folder;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public String getFolder() {
        return folder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
