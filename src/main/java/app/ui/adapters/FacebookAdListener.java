/*
 * Fills a Facebook native ad slot when its load request succeeds, and fades the slot's shimmer
 * placeholder out when it fails.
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

class FacebookAdListener implements NativeAdListener {
    final NativeAd nativeAd;
    final Activity activity;
    final ShimmerFrameLayout shimmerLayout;
    final LinearLayout adContainer;

    /**
     * Keeps the ad and the container from the bind that sent the request, so the result is drawn
     * into that container.
     */
    FacebookAdListener(AudioListAdapter2 audioListAdapter2,
                       ShimmerFrameLayout shimmerLayout, Activity activity, NativeAd nativeAd,
                       LinearLayout adContainer) {

        this.shimmerLayout = shimmerLayout;
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // A new view is inflated for each load, and the container is cleared first, so only this
        // ad shows.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
        AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
        adContainer.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        adContainer.removeAllViews();
        adContainer.addView(adView);

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adError.getErrorMessage();
        // Slides the shimmer up by its own height while fading it to transparent over 1000 ms.
        // FacebookFadeOutListener then removes it from the layout.
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0.0f)
                .setDuration(1000)
                .setListener(new FacebookFadeOutListener(this));
    }


    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
