package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the shimmer's fade ends after a failed Google ad load.
 */
class GoogleAdHideListener extends AnimatorListenerAdapter {
    final AudioFolderGoogleAdListener outer;

    GoogleAdHideListener(AudioFolderGoogleAdListener googleAdListener) {
        this.outer = googleAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 8 is View.GONE, so the faded slot stops taking space.
        this.outer.shimmer.setVisibility(8);
    }
}
