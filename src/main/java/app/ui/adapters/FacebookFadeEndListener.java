/*
 * Hides the shimmer held by a MediaGridFacebookAdListener once its error fade-out ends, so the
 * empty ad slot collapses instead of staying as a transparent gap.
 */
package app.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FacebookFadeEndListener extends AnimatorListenerAdapter {
    final MediaGridFacebookAdListener listener;
    FacebookFadeEndListener(MediaGridFacebookAdListener listener){
        this.listener=listener;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.shimmerLayout.setVisibility(View.GONE);
    }
}
