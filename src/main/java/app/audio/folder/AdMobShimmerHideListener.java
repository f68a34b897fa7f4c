/*
 * Finishes the failure animation started by AdMobListener: once the slide and fade end, the shared
 * shimmer is set to GONE so it stops taking space.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AdMobShimmerHideListener extends AnimatorListenerAdapter {
    final AdMobListener outer;

    AdMobShimmerHideListener(AdMobListener listener) {
        this.outer = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.outer.shimmer.setVisibility(View.GONE);
    }
}
