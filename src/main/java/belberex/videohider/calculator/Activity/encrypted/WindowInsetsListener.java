package belberex.videohider.calculator.Activity.encrypted;

import android.view.View;

import f.h.m.g0;
import f.h.m.q;

public final class WindowInsetsListener implements q {

    public final CV_Browser_Activity_2_0 activity;

    public WindowInsetsListener(CV_Browser_Activity_2_0 activity) {
        this.activity = activity;
    }

    @Override
    public final g0 a(View v, g0 insets) {
        this.activity.onApplyInsets(v, insets);

        return insets;
    }
}
