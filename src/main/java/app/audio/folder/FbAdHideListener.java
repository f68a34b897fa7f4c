package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the shimmer's slide-up fade ends after a failed Facebook ad load.
 */
class FbAdHideListener extends AnimatorListenerAdapter {
     final AudioFolderFacebookAdListener outer;

    FbAdHideListener(AudioFolderFacebookAdListener facebookAdListener) {
        this.outer = facebookAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 8 is View.GONE, so the faded slot stops taking space.
        this.outer.shimmer.setVisibility(8);
    }
}
