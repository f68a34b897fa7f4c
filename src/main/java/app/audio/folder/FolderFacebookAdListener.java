/*
 * Facebook native-ad listener for one adapter row, created on each bind that starts a load. A
 * successful load inflates the ad layout, binds the held ad into it and shows the container in
 * place of the shimmer. An error slides the shimmer up by its height while fading it over one
 * second, then FacebookHideAnimListener hides it. Media-download, click and impression events are
 * ignored.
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

class FolderFacebookAdListener implements NativeAdListener {
    final ShimmerFrameLayout shimmerLayout;
    final Activity activity;
    final NativeAd nativeAd;

    final LinearLayout adContainer;

    FolderFacebookAdListener(FolderAdapter folderAdapter, ShimmerFrameLayout shimmerFrameLayout, Activity activity, NativeAd nativeAd, LinearLayout linearLayout) {
        shimmerLayout = shimmerFrameLayout;
        this.activity = activity;
        this.nativeAd = nativeAd;
        adContainer = linearLayout;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "onError: " + adError.getErrorMessage());
        // Xoá ad nếu không load dc
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0.0f)
                .setDuration(1000)
                .setListener(new FacebookHideAnimListener(this));
    }

    @Override
    public void onAdLoaded(Ad placementAd) {
        LinearLayout adView;
        adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
        AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
        adContainer.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);

        // Clearing first leaves the ad view as the container's only child even if the row was
        // filled before.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
