/*
 * Fades out an ad row's shimmer when a Google native ad fails to load. A successful load is
 * handled by the loader's own callback in AudioFolderAdapter.
 */
package app.audio.folder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AudioFolderGoogleAdListener extends AdListener {
    final ShimmerFrameLayout shimmer;

    AudioFolderGoogleAdListener(AudioFolderAdapter audioFolderAdapter, ShimmerFrameLayout shimmerLayout) {
        this.shimmer = shimmerLayout;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Slides the shimmer up by its height while fading it over 1000 ms, and
        // GoogleAdHideListener hides it afterwards.
        this.shimmer.animate().translationY((float) (-this.shimmer.getHeight())).alpha(0.0f).setDuration(1000).setListener(new GoogleAdHideListener(this));
    }
}
