/*
 * Sets the Facebook ad slot's shimmer placeholder to GONE once its slide-and-fade exit animation
 * ends, so the faded view stops taking layout space.
 */
package app.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FacebookAdHideListener extends AnimatorListenerAdapter {
    final MediaList2FacebookAdListener listener;

    FacebookAdHideListener(MediaList2FacebookAdListener facebookAdListener) {
        this.listener = facebookAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.shimmerLayout.setVisibility(View.GONE);

    }
}
