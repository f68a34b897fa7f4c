/*
 * Handles the load result of one Facebook native ad slot started by
 * VideoListAdapter.bindFacebookNativeAd. On success it inflates the ad layout, binds the ad into
 * it and puts it in the container in place of the shimmer placeholder. On error it slides and
 * fades the shimmer out, and FbShimmerHideListener hides it when that animation ends. The click,
 * impression and media callbacks do nothing.
 */
package app.audio.folder;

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

class FbAdListener implements NativeAdListener {
    final Activity activity;
    final NativeAd fbAd;
    final LinearLayout container;
    final ShimmerFrameLayout shimmer;

    FbAdListener(VideoListAdapter outer, ShimmerFrameLayout shimmer, Activity activity, NativeAd fbAd, LinearLayout container) {
        this.shimmer = shimmer;
        this.activity = activity;
        this.fbAd = fbAd;
        this.container = container;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
       LinearLayout adLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_ad_layout_150dp, null);
        AdViewBinder.bindFacebookAd(activity, fbAd, (LinearLayout) adLayout);
        container.setVisibility(View.VISIBLE);
        shimmer.setVisibility(View.GONE);
        // Clearing first leaves the container with exactly one child, the new ad view, even if the
        // slot held views before.
        container.removeAllViews();
        container.addView(adLayout);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adError.getErrorMessage();
        // The shimmer rises by its own height and fades to zero alpha over 1000 ms; the container
        // is not touched here.
        shimmer.animate().translationY(-((float) shimmer.getHeight())).alpha(0.0f).setDuration(1000).setListener(new FbShimmerHideListener(this));
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
