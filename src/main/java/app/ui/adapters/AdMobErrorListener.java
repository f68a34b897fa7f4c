/*
 * Handles a failed Google native ad load for one grid slot by sliding its shimmer placeholder up
 * by its own height while fading it out over 1000 ms, after which AdMobFadeEndListener hides it.
 */
package app.ui.adapters;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdMobErrorListener extends AdListener {
    final ShimmerFrameLayout shimmerLayout;
    AdMobErrorListener(ShimmerFrameLayout shimmerLayout){
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        shimmerLayout.animate()
                .translationY(-shimmerLayout.getHeight())
                .alpha(0.0f)
                .setDuration(1000)
                .setListener((new AdMobFadeEndListener(this)));
    }

}
