/*
 * NativeAdListener for one Audience Network ad slot, built by VideoAdapter.loadFacebookAd with the
 * slot's shimmer, container and NativeAd captured at bind time. On success it inflates a fresh
 * fb_ad_layout_150dp, binds the stored ad into it and swaps it into the container in place of the
 * shimmer. On error it animates the shimmer away, and VideoFacebookFadeOutListener hides it. The
 * media-downloaded, click and impression callbacks do nothing.
 */
package app.ui.adapters;

import android.app.Activity;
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

class VideoFacebookAdListener implements NativeAdListener {
    final ShimmerFrameLayout shimmerLayout;
    final Activity activity;
    final NativeAd ad;
    final LinearLayout adContainer;

    VideoFacebookAdListener(VideoAdapter videoAdapter, ShimmerFrameLayout shimmerLayout, Activity activity, NativeAd ad, LinearLayout adContainer) {
        this.shimmerLayout = shimmerLayout;
        this.activity = activity;
        this.ad = ad;
        this.adContainer = adContainer;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adError.getErrorMessage();
        // Slides the shimmer up by its own height while fading it to transparent over one second;
        // VideoFacebookFadeOutListener then hides it.
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0.0f).setDuration(1000).setListener(new VideoFacebookFadeOutListener(this));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LinearLayout adLayout =
                (LinearLayout) LayoutInflater
                        .from(activity)
                        .inflate(
                                R.layout.fb_ad_layout_150dp,
                                null
                        );
        // Binds the captured this.ad, the same object the load was started on, rather than the
        // callback's parameter.
        AdViewBinder.bindFacebookAd(activity, this.ad, adLayout);
        adContainer.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        adContainer.removeAllViews();
        adContainer.addView(adLayout);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
