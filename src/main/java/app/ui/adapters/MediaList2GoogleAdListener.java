/*
 * Handles only load failure for a Google native ad slot: the shimmer placeholder slides up by its
 * height and fades over 1000 ms, then GoogleAdHideListener hides it. A successful load is handled
 * by the adapter's own OnNativeAdLoadedListener.
 */
package app.ui.adapters;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class MediaList2GoogleAdListener extends AdListener {
    final ShimmerFrameLayout shimmerLayout;

    MediaList2GoogleAdListener(MediaListAdapter2 mediaListAdapter2, ShimmerFrameLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        shimmerLayout.animate()
                .translationY(-shimmerLayout.getHeight())
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(new GoogleAdHideListener(this));
    }
}
