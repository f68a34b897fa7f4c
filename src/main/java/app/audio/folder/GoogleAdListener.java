/*
 * Handles a failed Google native ad load for one list row. It slides the row's shimmer placeholder
 * up one full height and fades it to transparent over 1000 ms, and GoogleFadeOutListener hides it
 * at the end. Only the failure callback is overridden.
 */
package app.audio.folder;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class GoogleAdListener extends AdListener{
    final ShimmerFrameLayout shimmerLayout;

    GoogleAdListener(MediaListAdapter adapter,ShimmerFrameLayout shimmerLayout) {
        super();
       this.shimmerLayout = shimmerLayout;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight())
                .alpha(0.0f)
                .setDuration(1000).setListener(new GoogleFadeOutListener(GoogleAdListener.this));
    }

}
