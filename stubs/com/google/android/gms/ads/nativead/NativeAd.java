// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad ever fills.
// Distinct from com.facebook.ads.NativeAd: the adapters tell the two apart with instanceof.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    // The assets AdViewBinder fills in; only an ad that fills has them.
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract static class Image {

        public abstract android.graphics.drawable.Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
