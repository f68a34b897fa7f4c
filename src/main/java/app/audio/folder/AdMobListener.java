/*
 * Reacts to a failed AdMob native ad load by sliding the slot's shimmer placeholder up by its own
 * height while fading it out over 1000 ms; AdMobShimmerHideListener then hides it.
 */
package app.audio.folder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdMobListener extends AdListener {
    final ShimmerFrameLayout shimmer;

    AdMobListener(VideoListAdapter outer, ShimmerFrameLayout shimmer) {
        this.shimmer = shimmer;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        shimmer.animate().translationY(-((float) shimmer.getHeight())).alpha(0.0f).setDuration(1000).setListener(new AdMobShimmerHideListener(this));
    }
}
