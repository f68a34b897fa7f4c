/*
 * Finishes the failure animation of a Google ad row by taking the shimmer out of layout.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GoogleAdHideListener extends AnimatorListenerAdapter {
    /**
     * Gives access to the shimmer that the animation faded.
     */
    final AudioFolderGoogleAdListener outer;

    GoogleAdHideListener(AudioFolderGoogleAdListener googleAdListener) {
        this.outer = googleAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The faded slot stops taking space.
        this.outer.shimmer.setVisibility(View.GONE);
    }
}
