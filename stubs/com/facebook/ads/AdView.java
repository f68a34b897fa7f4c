// Stand-in for the Meta Audience Network SDK, which is not rebuilt here: no ad ever fills.
// A plain view; loadAd reports the failure to the config's listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig loadAdConfig) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadAdConfig.adListener != null)
                loadAdConfig.adListener.onError(this, new AdError("No fill"));
        });
    }

    public static class AdViewLoadConfigBuilder {

        private AdListener adListener;

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }

    public static class AdViewLoadConfig {

        private final AdListener adListener;

        private AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }
}
