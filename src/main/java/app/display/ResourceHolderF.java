/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package app.display;

public final class ResourceHolderF {

    public static final int resId;

    static {
        resId = 2131427337;
    }

}
