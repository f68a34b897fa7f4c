/*
 * Animator callback for a failed Facebook ad load. When the slide-and-fade of the shimmer
 * placeholder ends, it sets the placeholder to GONE so the row no longer takes space.
 */
package app.audio.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FacebookHideAnimListener extends AnimatorListenerAdapter {
    final FolderFacebookAdListener listener;

    FacebookHideAnimListener(FolderFacebookAdListener facebookAdListener) {
        listener = facebookAdListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.shimmerLayout.setVisibility(View.GONE);
    }
}
