/*
 * Handles a failed Google native ad load for one row by sliding its shimmer up by its own height
 * and fading it out over 1000 ms, after which GoogleAnimEndListener hides it; loadGoogleAd's
 * forNativeAd callback handles success.
 */
package app.audio.folder;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AudioListGoogleAdListener extends AdListener {
    final ShimmerFrameLayout shimmerLayout;

    AudioListGoogleAdListener(AudioListAdapter mediaAdapter, ShimmerFrameLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0.0f).setDuration(1000).setListener(new GoogleAnimEndListener(this));
    }
}
