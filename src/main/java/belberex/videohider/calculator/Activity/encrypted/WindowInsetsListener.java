/*
 * Hands window insets to CV_Browser_Activity_2_0.onApplyInsets and returns the same insets object
 * rather than a consumed copy.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {

    public final CV_Browser_Activity_2_0 activity;

    public WindowInsetsListener(CV_Browser_Activity_2_0 activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        this.activity.onApplyInsets(v, insets);

        return insets;
    }
}
