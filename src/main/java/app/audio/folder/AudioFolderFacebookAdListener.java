/*
 * Handles the result of one Facebook native ad load for one ad row. On success it inflates the 50
 * dp Facebook layout, binds the ad into it and replaces the container's content while hiding the
 * shimmer. On error it slides the shimmer up by its own height while fading it out over one
 * second, and FbAdHideListener hides it once that animation ends. The other callbacks do nothing.
 */
package app.audio.folder;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import ads.custom.AdViewBinder;

import belberex.videohider.calculator.R;

class AudioFolderFacebookAdListener implements NativeAdListener {
    /**
     * Fixed at construction, so results always go to the views passed in by the bind that started
     * the load.
     */
    final NativeAd nativeAd;
    final ShimmerFrameLayout shimmer;
    final Activity activity;
    final LinearLayout container;

    AudioFolderFacebookAdListener(AudioFolderAdapter audioFolderAdapter, ShimmerFrameLayout shimmerLayout, Activity activity, NativeAd nativeAd, LinearLayout container) {
        this.shimmer = shimmerLayout;
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.container = container;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Logs under the tag TAG before starting the hide animation.
        Log.e("TAG", "onError: " + adError.getErrorMessage());
        this.shimmer.animate().translationY((float) (-this.shimmer.getHeight())).alpha(0.0f).setDuration(1000).setListener(new FbAdHideListener(this));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LinearLayout adContainer = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
        AdViewBinder.bindFacebookAd(this.activity, this.nativeAd, adContainer);
        this.container.setVisibility(View.VISIBLE);
        this.shimmer.setVisibility(View.GONE);
        this.container.removeAllViews();
        this.container.addView(adContainer);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
