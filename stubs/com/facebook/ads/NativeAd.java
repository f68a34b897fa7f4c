// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no ad ever fills.
// Distinct from Google's nativead.NativeAd: the adapters tell the two apart with instanceof.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
    }
}
