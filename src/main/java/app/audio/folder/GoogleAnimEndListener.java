/*
 * Sets the shimmer held by the Google ad listener to GONE once its fade-out animation ends, so the
 * faded view no longer occupies layout space.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GoogleAnimEndListener extends AnimatorListenerAdapter {
    final AudioListGoogleAdListener adListener;

    GoogleAnimEndListener(AudioListGoogleAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        adListener.shimmerLayout.setVisibility(View.GONE);
    }
}
