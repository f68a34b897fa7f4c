/*
 * Scales a bitmap to an exact pixel size after rejecting a null source and any width or height
 * below 1.
 */
package app.display;

import android.graphics.Bitmap;

import de.mrapp.util.Condition;

public final  class BitmapUtils {

    public static Bitmap scaleBitmap(final Bitmap bitmap, final int width, final int height) {
        Condition.INSTANCE.ensureNotNull(bitmap, "The bitmap may not be null");
        Condition.INSTANCE.ensureAtLeast(width, 1, "The width must be at least 1");
        Condition.INSTANCE.ensureAtLeast(height, 1, "The height must be at least 1");
        // Passing false turns off bilinear filtering, so scaling uses nearest-neighbour sampling
        // and is faster but rougher.
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

}
