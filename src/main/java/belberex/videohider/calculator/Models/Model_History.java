/*
 * Holds one history entry as five Strings with plain accessors: Model_Bookmark's four fields plus
 * date. date is stored as text and never parsed, and the class is not Serializable.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

@Keep
public class Model_History {
    String id;
    String name;
    String url;
    String image;
    String date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
