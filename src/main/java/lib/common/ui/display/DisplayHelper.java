package lib.common.ui.display;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work from a background thread to the main thread.
 */
public class DisplayHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the runnable to the main thread's queue; it runs after the current main-thread work,
     * even when called on the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
