/*
 * When an AdMob native ad fails to load, this listener slides the row's shimmer placeholder up by
 * its own height while fading it to transparent over 1000 ms. AdMobLoadShimmerHideListener then
 * sets the shimmer to GONE through the shimmerLayout field.
 */
package app.audio.folder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdMobLoadListener extends AdListener {
    final ShimmerFrameLayout shimmerLayout;

    AdMobLoadListener(HiddenMediaAdapter hiddenMediaAdapter, ShimmerFrameLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0).setDuration(1000).setListener(new AdMobLoadShimmerHideListener(this));
    }
}
