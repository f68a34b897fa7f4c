// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no ad ever fills.
// Distinct from Google's nativead.NativeAd: the adapters tell the two apart with instanceof.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIconView, List<View> clickableViews) {
    }
}
