/*
 * Handles one Facebook native ad load, started by MediaAdapter.bindFacebookAd for a single row. On
 * load it inflates the 50 dp ad layout, binds the NativeAd it was built with, shows the container,
 * hides the shimmer and replaces the container's contents. On error it logs the message and slides
 * the shimmer up by its own height while fading it over 1000 ms. After that,
 * FacebookAdFadeOutListener sets the shimmer to GONE. The click, media and impression callbacks do
 * nothing.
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

class MediaFacebookAdListener implements NativeAdListener {
    final ShimmerFrameLayout shimmerLayout;
    final Activity activity;
    final NativeAd nativeAd;
    final LinearLayout adContainer;

    MediaFacebookAdListener(MediaAdapter mediaAdapter,
                       ShimmerFrameLayout shimmerLayout1, Activity activity1,
                       NativeAd ad, LinearLayout adContainer1) {
        shimmerLayout = shimmerLayout1;
        activity = activity1;
        nativeAd = ad;
        adContainer = adContainer1;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Binds the stored nativeAd, not the callback's Ad argument.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);

        // Add the Ad view into the ad container.
        AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
        adContainer.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);

        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "onError: " + adError.getErrorMessage());

        // The height is read when the error arrives, so a shimmer not yet laid out moves by 0.
        shimmerLayout.animate()
                .translationY(-shimmerLayout.getHeight())
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(new FacebookAdFadeOutListener(this));
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
