// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no ad ever fills.
// A plain view that AdViewBinder places in the ad layout for the ad's media.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
