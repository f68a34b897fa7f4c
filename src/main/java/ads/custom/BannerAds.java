package ads.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * Class to manage Ads
 */
public class BannerAds {

    /**
     * Show Banner Ad
     * @param activity Main Activity
     * @param layoutView View to add the Ad [LinearLayout]
     * @param preLayout Banner Fixed to Overlay or View to hide
     * @param googleBannerID Google Banner Key
     * @param facebookBannerID Facebook Banner Key
     * @param adOrder Order to load Ads
     * @param googleBannerSize Google Banner Size
     * @param facebookBannerSize Facebook Banner Size
     */
    public static void showBanner(final Activity activity, final LinearLayout layoutView, final ViewGroup preLayout, String googleBannerID, String facebookBannerID, String adOrder, AdSize googleBannerSize, com.facebook.ads.AdSize facebookBannerSize) {
        // A null adOrder throws NullPointerException in this switch. An unlisted value loads
        // nothing and leaves layoutView and preLayout untouched.
        switch (adOrder) {
            case "Google":
                loadGoogleBanner(activity, layoutView, googleBannerID, preLayout, googleBannerSize);
                break;
            case "Facebook":
                loadFacebookBanner(activity, layoutView, facebookBannerID, preLayout, facebookBannerSize);
                break;
            case "Any":
                // randomPercent() returns 1 to 99, which holds 49 even values (2 to 98) and 50 odd
                // ones. So Google is picked with chance 49/99 and Facebook with 50/99.
                if (randomPercent() % 2 == 0) {
                    loadGoogleBanner(activity, layoutView, googleBannerID, preLayout, googleBannerSize);
                } else {
                    loadFacebookBanner(activity, layoutView, facebookBannerID, preLayout, facebookBannerSize);
                }
                break;
            case "Google_Fail_Facebook":
                loadGoogleBannerWithFallback(activity, layoutView,
                        googleBannerID, facebookBannerID, preLayout,
                        googleBannerSize, facebookBannerSize);
                break;
            case "Facebook_Fail_Google":
                loadFacebookBannerWithFallback(activity, layoutView,
                        facebookBannerID, googleBannerID, preLayout,
                        facebookBannerSize, googleBannerSize);
                break;
        }

    }

    /**
     * Load Google Banner with no fallback NetWork
     * @param activity Main Activity
     * @param layoutView View to add the Ad [LinearLayout]
     * @param googleBannerID Google Banner Key
     * @param preLayout Banner Fixed to Overlay or View to hide
     * @param bannerSize Google Banner Size
     */
    static void loadGoogleBanner(Activity activity, LinearLayout layoutView, String googleBannerID, ViewGroup preLayout, AdSize bannerSize) {
        // The Google view joins layoutView only once it has loaded, so a failed request adds
        // nothing to the layout.
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(bannerSize);
        adView.setAdUnitId(googleBannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("CustomAds", "GOOGLE_BANNER_AD - Loaded ");
                // This clears any earlier child first, such as a Facebook view added by
                // loadFacebookBannerWithFallback before its load failed. Without it, both banners
                // would sit in the layout.
                layoutView.removeAllViews();
                layoutView.setVisibility(View.VISIBLE);
                if (preLayout != null)
                    preLayout.setVisibility(View.GONE);
                layoutView.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                Log.d("CustomAds", "GOOGLE_BANNER_AD - Failed to Load " + adError);
                // On failure, preLayout slides up by its own height and fades out over 1000 ms.
                // layoutView's visibility is not changed here.
                if (preLayout != null)
                    preLayout.animate()
                            .translationY(-preLayout.getHeight())
                            .alpha(0f)
                            .setDuration(1000)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Alpha 0 alone would still reserve the space, so GONE is set
                                    // once the slide ends to remove preLayout from the layout.
                                    preLayout.setVisibility(View.GONE);
                                }
                            });
            }
        });
    }

    /**
     * Load Facebook Banner with no fallback NetWork
     * @param activity Main Activity
     * @param layoutView View to add the Ad [LinearLayout]
     * @param facebookBannerID Facebook Banner ID
     * @param preLayout Banner Fixed to Overlay or View to hide
     * @param bannerSize Facebook Banner Size
     */
    static void loadFacebookBanner(Activity activity, LinearLayout layoutView, String facebookBannerID, ViewGroup preLayout, com.facebook.ads.AdSize bannerSize) {
        // Unlike the Google path, the Facebook view is added before loading and stays in
        // layoutView even if the load fails. Earlier children are not removed here.
        AdView adView = new AdView(activity, facebookBannerID, bannerSize);
        layoutView.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // This failure ends the chain, because no other network is tried from this method.
                Log.d("CustomAds", "FACEBOOK_BANNER_AD - Failed to Load" + adError);
                if (preLayout != null)
                    preLayout.animate()
                            .translationY(-preLayout.getHeight())
                            .alpha(0f)
                            .setDuration(1000)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    preLayout.setVisibility(View.GONE);
                                }
                            });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("CustomAds", "FACEBOOK_BANNER_AD - Loaded");
                if (preLayout != null)
                    preLayout.setVisibility(View.GONE);
                // The view is already a child of layoutView from before the load, so only
                // visibility has to change.
                layoutView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * nextInt(99) yields 0 to 98, so the result is 1 to 99 and 100 never occurs. A new Random is
     * made on each call.
     */
    static int randomPercent() {
        return new java.util.Random().nextInt(99) + 1;

    }

    /**
     * Load Google Banner With Facebook NetWork as fallback
     * @param activity Main Activity
     * @param layoutView View to add the Ad [LinearLayout]
     * @param googleBannerID Google Banner Key
     * @param facebookBannerID Facebook Banner Key
     * @param preLayout Banner Fixed to Overlay or View to hide
     * @param googleBannerSize Google Banner Size
     * @param facebookBannerSize Facebook Banner Size
     */
    static void loadGoogleBannerWithFallback(Activity activity, LinearLayout layoutView, String googleBannerID, String facebookBannerID, ViewGroup preLayout, AdSize googleBannerSize, com.facebook.ads.AdSize facebookBannerSize) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(googleBannerSize);
        adView.setAdUnitId(googleBannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("CustomAds", "GOOGLE_BANNER_AD - Loaded");
                layoutView.removeAllViews();
                if (preLayout != null)
                    preLayout.setVisibility(View.GONE);
                layoutView.setVisibility(View.VISIBLE);
                layoutView.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                Log.d("CustomAds", "GOOGLE_BANNER_AD - Failed to Load " + adError);
                // The fallback uses the plain Facebook loader. If Facebook fails as well,
                // preLayout animates away and no third attempt is made.
                loadFacebookBanner(activity, layoutView, facebookBannerID, preLayout, facebookBannerSize);
            }
        });
    }

    /**
     * Load Facebook Banner With Google NetWork as fallback
     * @param activity Main Activity
     * @param layoutView View to add the Ad [LinearLayout]
     * @param facebookBannerID Facebook Banner Key
     * @param googleBannerID Google Banner Key
     * @param preLayout Banner Fixed to Overlay or View to hide
     * @param facebookBannerSize Facebook Banner Size
     * @param googleBannerSize Google Banner Size
     */
    static void loadFacebookBannerWithFallback(Activity activity, LinearLayout layoutView, String facebookBannerID, String googleBannerID, ViewGroup preLayout, com.facebook.ads.AdSize facebookBannerSize, AdSize googleBannerSize) {
        // This view stays in layoutView while the Google fallback loads. Google's onAdLoaded then
        // removes it through removeAllViews.
        AdView adView = new AdView(activity, facebookBannerID, facebookBannerSize);
        layoutView.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.d("CustomAds", "FACEBOOK_BANNER_AD - Failed to Load" + adError);
                // The fallback uses the plain Google loader, so a Google failure here ends the
                // chain with the preLayout animation.
                loadGoogleBanner(activity, layoutView, googleBannerID, preLayout, googleBannerSize);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("CustomAds", "FACEBOOK_BANNER_AD - Loaded");
                if (preLayout != null)
                    preLayout.setVisibility(View.GONE);
                layoutView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }
}
