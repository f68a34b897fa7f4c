/*
 * AdMob native-ad listener for one ad slot. When the load fails, it slides the slot's shimmer
 * placeholder up by its own height and fades it to transparent over 1000 ms, then leaves hiding it
 * to AdMobFadeOutListener.
 */
package app.ui.adapters;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdMobAdListener extends AdListener {

    final ShimmerFrameLayout shimmerLayout;

    AdMobAdListener(VideoAdapter videoAdapter, ShimmerFrameLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0.0f).setDuration(1000).setListener(new AdMobFadeOutListener(this));
    }
}
