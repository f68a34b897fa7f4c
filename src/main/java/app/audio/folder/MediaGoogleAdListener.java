/*
 * Reacts only to a failed load from MediaAdapter.bindGoogleAd: the shimmer slides up by its own
 * height while fading out over 1000 ms, and GoogleAdFadeOutListener then sets it to GONE.
 */
package app.audio.folder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class MediaGoogleAdListener extends AdListener {
    final ShimmerFrameLayout shimmerLayout;

    MediaGoogleAdListener(MediaAdapter listViewAdapter, ShimmerFrameLayout shimmerLayout1) {
        shimmerLayout = shimmerLayout1;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);

        shimmerLayout.animate()
                .translationY(-shimmerLayout.getHeight())
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(new GoogleAdFadeOutListener(this));
    }
}
