// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
    }

    public void registerViewForInteraction(View view, ImageView iconView, List<View> clickableViews) {
    }
}
