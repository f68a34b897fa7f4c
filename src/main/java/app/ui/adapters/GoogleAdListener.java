/*
 * Handles a failed Google native ad request by sliding the slot's shimmer up and fading it out
 * over one second. Success is handled by the forNativeAd callback in AudioListAdapter2, not here.
 */
package app.ui.adapters;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class GoogleAdListener extends AdListener {
    final ShimmerFrameLayout shimmerLayout;

    GoogleAdListener(AudioListAdapter2 audioListAdapter2, ShimmerFrameLayout shimmer_container_fb_native) {
        this.shimmerLayout = shimmer_container_fb_native;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // GoogleFadeOutListener sets the shimmer to GONE after the animation ends.
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0.0f).setDuration(1000).setListener(new GoogleFadeOutListener(this));
    }
}
