/*
 * Fills a Facebook native ad row when its load succeeds, or fades out and hides the row's shimmer
 * placeholder when the load fails. loadFacebookAd passes in the container, shimmer and ad, so the
 * callbacks act on the views of the holder that was bound when the load began.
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

class AudioListFbAdListener implements NativeAdListener {
    final ShimmerFrameLayout shimmerLayout;
    final Activity activity;
    final NativeAd nativeAd;
    final LinearLayout adContainer;

    AudioListFbAdListener(AudioListAdapter mediaAdapter, ShimmerFrameLayout shimmerLayout, Activity activity, NativeAd nativeAd, LinearLayout adContainer) {
        this.shimmerLayout = shimmerLayout;
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdLoaded(Ad ad) {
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
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0.0f).setDuration(1000).setListener(new FbAnimEndListener(this));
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
