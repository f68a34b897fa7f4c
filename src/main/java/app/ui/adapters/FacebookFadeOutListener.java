/*
 * Sets a failed Facebook slot's shimmer to GONE once its fade-out animation ends, reaching it
 * through the FacebookAdListener that started the animation.
 */
package app.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FacebookFadeOutListener extends AnimatorListenerAdapter {
    final FacebookAdListener listener;

    FacebookFadeOutListener(FacebookAdListener facebookAdListener) {
        this.listener = facebookAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        listener.shimmerLayout.setVisibility(View.GONE);
    }
}
