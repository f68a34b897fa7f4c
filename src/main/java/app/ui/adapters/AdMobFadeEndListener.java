/*
 * Ends the AdMob failure animation by setting the owning listener's shimmer to GONE, so the faded
 * placeholder stops taking space in the grid.
 */
package app.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AdMobFadeEndListener extends AnimatorListenerAdapter {
    final AdMobErrorListener listener;
    AdMobFadeEndListener(AdMobErrorListener listener){
        this.listener=listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.shimmerLayout.setVisibility(View.GONE);
    }

}
