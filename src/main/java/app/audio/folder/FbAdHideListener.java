/*
 * Finishes the failure animation of a Facebook ad row by taking the shimmer out of layout.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FbAdHideListener extends AnimatorListenerAdapter {
     /**
      * Gives access to the shimmer that the animation faded.
      */
     final AudioFolderFacebookAdListener outer;

    FbAdHideListener(AudioFolderFacebookAdListener facebookAdListener) {
        this.outer = facebookAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The faded slot stops taking space.
        this.outer.shimmer.setVisibility(View.GONE);
    }
}
