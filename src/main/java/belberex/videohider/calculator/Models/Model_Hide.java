/*
 * Holds a name and path String pair with plain getters and setters, and no checks.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

@Keep
public class Model_Hide {
    String name;
    String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
