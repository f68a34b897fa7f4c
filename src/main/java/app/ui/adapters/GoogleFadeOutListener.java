/*
 * Sets a failed Google slot's shimmer to GONE when its fade-out ends, so the row stops reserving
 * space for the now invisible placeholder.
 */
package app.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GoogleFadeOutListener extends AnimatorListenerAdapter {
    final GoogleAdListener listener;

    GoogleFadeOutListener(GoogleAdListener googleAdListener) {
        this.listener = googleAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        listener.shimmerLayout.setVisibility(View.GONE);
    }
}
