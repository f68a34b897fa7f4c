/*
 * Carries one Facebook native ad load to its grid slot. On success it inflates the 50 dp ad
 * layout, binds the ad and swaps the shimmer for the filled container. On error it slides the
 * shimmer up by its height while fading it out over a second, and FacebookFadeEndListener then
 * hides it. The click, impression and media callbacks do nothing.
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

class MediaGridFacebookAdListener implements NativeAdListener {
    public MediaGridFacebookAdListener(
            ShimmerFrameLayout shimmerLayout,
            Activity activity,
            NativeAd ad,
            LinearLayout adContainer) {
        this.shimmerLayout = shimmerLayout;
        this.activity = activity;
        this.ad = ad;
        this.adContainer = adContainer;
    }

    /**
     * These views belong to the holder that started the load and are captured at bind time.
     */
    final ShimmerFrameLayout shimmerLayout;
    final Activity activity;
    final com.facebook.ads.NativeAd ad;
    final LinearLayout adContainer;

    @Override
    public void onError(Ad ad, AdError adError) {

        adError.getErrorMessage();
        shimmerLayout.animate()
                .translationY(-shimmerLayout.getHeight())
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(new FacebookFadeEndListener(this));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.ad_facebook_layout_50_dp, null);
        // Binds the NativeAd given at construction rather than the callback's Ad parameter, which
        // is typed only as the base Ad interface.
        AdViewBinder.bindFacebookAd(activity, this.ad, adView);
        adContainer.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        adContainer.removeAllViews();
        adContainer.addView((adView));
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
