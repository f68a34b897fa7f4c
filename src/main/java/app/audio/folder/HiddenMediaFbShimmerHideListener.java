/*
 * Ends the Facebook failure animation: when the slide-and-fade finishes, it reaches the shimmer
 * through the HiddenMediaFacebookAdListener it holds and sets it GONE, freeing the row's space.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HiddenMediaFbShimmerHideListener extends AnimatorListenerAdapter {
    final HiddenMediaFacebookAdListener adListener;

    HiddenMediaFbShimmerHideListener(HiddenMediaFacebookAdListener facebookAdListener) {
        adListener = facebookAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        adListener.shimmerLayout.setVisibility(View.GONE);
    }
}
