/*
 * Takes the load result of one Facebook native ad placed in a list row and swaps that row's
 * shimmer placeholder for the ad. On success it inflates the 50 dp ad layout, binds the held
 * NativeAd into it and makes it the only child of the container. On error it logs the message,
 * then slides the shimmer up while fading it out over one second, and FacebookFadeOutListener
 * hides it when the animation ends. The click, impression and media callbacks do nothing.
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

class FacebookAdListener implements NativeAdListener {
    /**
     * FacebookFadeOutListener also reads this, through its outer reference, to hide the
     * placeholder once the fade finishes.
     */
    final ShimmerFrameLayout shimmerLayout;
    final Activity activity;
    final NativeAd nativeAd;
    final LinearLayout adContainer;

    FacebookAdListener(MediaListAdapter adapter, ShimmerFrameLayout shimmerLayout, Activity activity, NativeAd nativeAd, LinearLayout adContainer) {
        this.shimmerLayout = shimmerLayout;
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.adContainer = adContainer;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "onError: " + adError.getErrorMessage());
        // Translating by the negative height moves the placeholder up one full height, so a
        // 50-pixel shimmer ends at a translation of -50.
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight())
                .alpha(0.0f).setDuration(1000).setListener(new FacebookFadeOutListener(FacebookAdListener.this));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        final LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
        AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
        adContainer.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE); // Hide the shimmer placeholder before adding the ad
        // The container is cleared first so that it holds exactly one ad view even if it already
        // had a child.
        adContainer.removeAllViews();
        adContainer.addView(adView);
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
