package app.ids;

/**
 * Holds one fixed int identifier, copied by javac into each class that reads it.
 */
public final class MiscIds {
    public static final int attr_a = 2131755008;
}
