// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no ad ever fills.
// loadAd reports the failure, so isAdLoaded stays false.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig loadAdConfig) {
        adListener = loadAdConfig.adListener;
        loadAd();
    }

    // Loads again with the listener of the last config.
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null)
                adListener.onError(this, new AdError("No fill"));
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Nothing loaded, so nothing is shown.
    public boolean show() {
        return false;
    }

    public static class InterstitialLoadConfigBuilder {

        private InterstitialAdListener adListener;

        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    public static class InterstitialLoadAdConfig {

        private final InterstitialAdListener adListener;

        private InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
