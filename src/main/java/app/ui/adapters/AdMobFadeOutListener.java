/*
 * Animation callback that sets the failed AdMob slot's shimmer to GONE once its fade-out ends. It
 * reaches the view through the AdMobAdListener it was built with.
 */
package app.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AdMobFadeOutListener extends AnimatorListenerAdapter {
    final AdMobAdListener adListener;

    AdMobFadeOutListener(AdMobAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        adListener.shimmerLayout.setVisibility(View.GONE);
    }
}
