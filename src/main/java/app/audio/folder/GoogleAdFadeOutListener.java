/*
 * Ends the shimmer fade that MediaGoogleAdListener.onAdFailedToLoad starts: once the animation
 * finishes, it sets that listener's shimmer to GONE, so it no longer takes space in the row.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GoogleAdFadeOutListener extends AnimatorListenerAdapter {
    final MediaGoogleAdListener listener;

    GoogleAdFadeOutListener(MediaGoogleAdListener listener1) {
        listener = listener1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.shimmerLayout.setVisibility(View.GONE);
    }
}
