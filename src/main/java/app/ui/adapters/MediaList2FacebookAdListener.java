/*
 * Receives Facebook native ad events for one ad slot of MediaListAdapter2 and replaces or removes
 * that slot's shimmer placeholder. On a successful load it inflates the 50 dp ad layout, binds the
 * stored ad into it and shows it in the container. On an error it slides and fades the shimmer
 * out, then hides it when the animation ends. Click, impression and media-download events are
 * ignored.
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

class MediaList2FacebookAdListener implements NativeAdListener {
    final ShimmerFrameLayout shimmerLayout;
    final Activity activity;
     final NativeAd ad;
     final LinearLayout container;

    MediaList2FacebookAdListener(MediaListAdapter2 mediaListAdapter2, ShimmerFrameLayout shimmerLayout, Activity activity, NativeAd ad, LinearLayout adLayout) {
        this.shimmerLayout = shimmerLayout;
        this.activity = activity;
        this.ad = ad;
        this.container = adLayout;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        String errorMessage = adError.getErrorMessage();
        // Moves the shimmer up by its own height while fading it to transparent over 1000 ms, and
        // FacebookAdHideListener then sets it GONE.
        shimmerLayout.animate()
                .translationY(-shimmerLayout.getHeight())
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(new FacebookAdHideListener(this));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
        // Binds the ad given at construction, not the callback's argument.
        AdViewBinder.bindFacebookAd(activity, this.ad, adView);
        container.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        // Clearing first keeps a single ad view in the container even if it already held one.
        container.removeAllViews();
        container.addView(adView);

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
