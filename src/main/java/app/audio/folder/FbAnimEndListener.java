/*
 * Sets the Facebook ad listener's shimmer to GONE once its fade-out animation ends, so the faded
 * view no longer takes layout space.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FbAnimEndListener extends AnimatorListenerAdapter {
    final AudioListFbAdListener adListener;

    FbAnimEndListener(AudioListFbAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        adListener.shimmerLayout.setVisibility(View.GONE);
    }
}
