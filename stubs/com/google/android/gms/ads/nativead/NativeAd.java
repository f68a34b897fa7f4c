// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad ever fills.
// Distinct from com.facebook.ads.NativeAd: the adapters tell the two apart with instanceof.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
