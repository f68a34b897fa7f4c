/*
 * Hides the shimmer placeholder of a FacebookAdListener once its slide-and-fade animation ends, so
 * the transparent view no longer takes up layout space.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FacebookFadeOutListener extends AnimatorListenerAdapter {
    final FacebookAdListener outer;

    FacebookFadeOutListener(FacebookAdListener listener) {
        super();
        outer = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        outer.shimmerLayout.setVisibility(View.GONE);
    }
}
