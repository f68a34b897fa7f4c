package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Sets the shimmer to GONE after the fade, so the empty slot stops taking space.
 */
class AdMobShimmerHideListener extends AnimatorListenerAdapter {
    final AdMobLoadListener loadListener;

    AdMobShimmerHideListener(AdMobLoadListener adMobLoadListener) {
        loadListener = adMobLoadListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        loadListener.shimmerLayout.setVisibility(View.GONE);
    }
}
