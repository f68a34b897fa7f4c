/*
 * Receives Facebook native ad events for one ad row and the views that show it. A successful load
 * inflates the 50 dp Facebook layout, binds the ad into it and swaps it into the container in
 * place of the shimmer. An error is logged and starts a one-second slide-up-and-fade of the
 * shimmer, which HiddenMediaFbShimmerHideListener finishes by hiding it. Media download, click and
 * impression events do nothing.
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

class HiddenMediaFacebookAdListener implements NativeAdListener {
    final ShimmerFrameLayout shimmerLayout;
    final Activity activity;
    final NativeAd nativeAd;
    final LinearLayout adLayout;

    HiddenMediaFacebookAdListener(HiddenMediaAdapter hiddenMediaAdapter, ShimmerFrameLayout shimmerLayout, Activity activity, NativeAd nativeAd, LinearLayout adLayout) {
        this.shimmerLayout = shimmerLayout;
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.adLayout = adLayout;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "onError: " + adError.getErrorMessage());
        // The shimmer moves up by its own height while fading out; it stays in the layout until
        // the animation's end listener sets it GONE.
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0).setDuration(1000).setListener(new HiddenMediaFbShimmerHideListener(this));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A fresh layout is inflated per load, and removeAllViews clears the container first, so a
        // row never shows two ad views.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
        AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
        adLayout.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        adLayout.removeAllViews();
        adLayout.addView(adView);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
