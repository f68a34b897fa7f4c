/*
 * Google native-ad failure listener for one row: it slides the shimmer up by its own height while
 * fading it out over one second, then GoogleHideAnimListener sets it GONE.
 */
package app.audio.folder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class FolderGoogleAdListener extends AdListener {
    final ShimmerFrameLayout shimmerLayout;

    FolderGoogleAdListener(FolderAdapter folderAdapter, ShimmerFrameLayout shimmerFrameLayout) {
        shimmerLayout = shimmerFrameLayout;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        shimmerLayout.animate().translationY(-shimmerLayout.getHeight()).alpha(0.0f).setDuration(1000).setListener(new GoogleHideAnimListener(this));
    }
}
