/*
 * Ends the AdMob failure animation: when the slide-and-fade finishes, it reaches the shimmer
 * through the AdMobLoadListener it holds and sets it GONE, so the empty placeholder stops taking
 * space in the row.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AdMobLoadShimmerHideListener extends AnimatorListenerAdapter {
    final AdMobLoadListener loadListener;

    AdMobLoadShimmerHideListener(AdMobLoadListener adMobLoadListener) {
        loadListener = adMobLoadListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        loadListener.shimmerLayout.setVisibility(View.GONE);
    }
}
