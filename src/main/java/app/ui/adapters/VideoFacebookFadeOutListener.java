/*
 * Animation callback that sets a failed Audience Network slot's shimmer to GONE once its fade-out
 * ends. It reaches the view through the VideoFacebookAdListener it was built with.
 */
package app.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VideoFacebookFadeOutListener extends AnimatorListenerAdapter {
    final VideoFacebookAdListener adListener;

    VideoFacebookFadeOutListener(VideoFacebookAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        adListener.shimmerLayout.setVisibility(View.GONE);
    }
}
