// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no ad ever fills.
// The base NativeAd and NativeBannerAd share, as in the SDK; loadAd reports the failure, so isAdLoaded stays false.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig loadAdConfig) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadAdConfig.adListener != null)
                loadAdConfig.adListener.onError(this, new AdError("No fill"));
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    // The assets AdViewBinder fills in; only an ad that fills has them.
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public void unregisterView() {
    }

    public static class NativeAdLoadConfigBuilder {

        private NativeAdListener adListener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(adListener);
        }
    }

    public static class NativeLoadAdConfig {

        private final NativeAdListener adListener;

        private NativeLoadAdConfig(NativeAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
