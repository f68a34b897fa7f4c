/*
 * Holds two fixed int identifiers; javac copies each value into every class that reads it.
 */
package app.ids;

public final class LayoutIds {
    public static final int ATTR_A = 2131427330;

    public static final int ATTR_B = 2131427357;
}
