/*
 * Converts between dp and pixels and reads the screen size and orientation from a context's
 * display metrics and configuration. Each method first rejects a null context.
 */
package app.display;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import de.mrapp.util.Condition;

public class ScreenUtils {

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE,
        SQUARE
    }


    public ScreenUtils() {
    }

    public static float dpToPx(final Context context, final float dp) {
        Condition.INSTANCE.ensureNotNull(context, "The context may not be null");
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Android treats 160 dpi as the baseline density. On a 320 dpi screen the factor is 2, so
        // 10 dp becomes 20 px.
        return dp * (metrics.densityDpi / 160f);
    }
    public static int getScreenHeight(final Context context) {
        Condition.INSTANCE.ensureNotNull(context, "The context may not be null");
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(final Context context) {
        Condition.INSTANCE.ensureNotNull(context, "The context may not be null");
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static Orientation getOrientation(final Context context) {
        Condition.INSTANCE.ensureNotNull(context, "The context may not be null");
        final int orientation = context.getResources().getConfiguration().orientation;
        // Only an undefined orientation falls back to comparing the pixel dimensions. Any other
        // unlisted value is reported as SQUARE.
        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                final int screenWidth = getScreenWidth(context);
                final int screenHeight = getScreenHeight(context);
                if (screenWidth > screenHeight) {
                    return Orientation.LANDSCAPE;
                } else if (screenWidth < screenHeight) {
                    return Orientation.PORTRAIT;
                } else {
                    return Orientation.SQUARE;
                }
            case Configuration.ORIENTATION_LANDSCAPE:
                return Orientation.LANDSCAPE;
            case Configuration.ORIENTATION_PORTRAIT:
                return Orientation.PORTRAIT;
            default:
                return Orientation.SQUARE;
        }
    }



    public static int pxToDp(final Context context, final int px) {
        Condition.INSTANCE.ensureNotNull(context, "The context may not be null");
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Divides by the same density factor and rounds to the nearest int. At 320 dpi, 25 px
        // gives 12.5, which rounds to 13 dp.
        return Math.round(px / (metrics.densityDpi / 160f));
    }

}
