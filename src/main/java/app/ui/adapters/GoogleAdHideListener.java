/*
 * Sets the Google ad slot's shimmer placeholder to GONE once the exit animation started after a
 * failed load ends, so the faded view stops taking layout space.
 */
package app.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GoogleAdHideListener extends AnimatorListenerAdapter {
    final MediaList2GoogleAdListener listener;

    GoogleAdHideListener(MediaList2GoogleAdListener googleAdListener) {
        this.listener = googleAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.shimmerLayout.setVisibility(View.GONE);

    }
}
