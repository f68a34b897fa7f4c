/*
 * Holds three integer identifiers in an array, plus three constant indices that pick out each
 * entry.
 */
package app.display;

public final class ResourceHolderG {

    // indices into idArray
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;

    public static final int[] idArray;

    static {
        firstId = 0;
        secondId = 1;
        thirdId = 2;
        // The index constants 0, 1 and 2 match the positions of these three entries.
        idArray = new int[]{2130903391, 2130903871, 2130903872};
    }

}
