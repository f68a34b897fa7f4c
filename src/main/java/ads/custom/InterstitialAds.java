/*
 * Loads and shows a full-screen interstitial from the Google or Facebook ad network, choosing the
 * network from an order string. load stores the ids, order, reload flag and DismissListener, then
 * loadByOrder starts the matching load routines. Their callbacks set loaded and keep the ad
 * objects in fields. show then uses the same order string to pick which held ad to display. When
 * no ad is ready, finish runs at once; after a shown ad is dismissed, its callback calls finish,
 * which clears loaded and notifies the listener. load must come before show, since switching on a
 * null adOrder throws a NullPointerException.
 */
package ads.custom;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAds {
    /**
     * Replaced by each Facebook load routine; the show methods check isAdLoaded on it rather than
     * the loaded flag.
     */
    com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Set only by a successful Google load and cleared on dismissal or failed load, so null means
     * there is no Google ad to show.
     */
    InterstitialAd googleInterstitial;
    /**
     * Set true by either network's onAdLoaded and false by a failure or finish. In "Any" both
     * networks load, so it reflects whichever callback ran last. show does not read it.
     */
    public boolean loaded = false;
    Activity activity;
    String adOrder;
    String googleUnitId;
    String facebookPlacementId;
    DismissListener listener;
    /**
     * When true, the reloading Google routines and the Facebook routines called directly by
     * loadByOrder start a new load of the same network on dismissal, before finish runs.
     */
    boolean reloadOnDismiss;
    /**
     * The position given to show(int), handed to the AdCallback when the ad closes.
     */
    int position;

    public InterstitialAds(Activity activity) {
        this.activity = activity;
    }

    /**
     * Used for "Google" and "Any". A failed load only logs and clears the ad; no other network is
     * tried.
     */
    private void loadGoogleInterstitialReloading() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, googleUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Log.d("CustomAds", "GOOGLE_INTERSTITIAL_AD - Loaded");
                loaded = true;
                googleInterstitial = interstitialAd;
                googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // showGoogle only tests for null, so clearing here keeps the same ad from
                        // being shown twice.
                        googleInterstitial = null;
                        if (reloadOnDismiss)
                            loadGoogleInterstitialReloading();
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("CustomAds", "GOOGLE_INTERSTITIAL_AD - Failed to load " + loadAdError);
                loaded = false;
                googleInterstitial = null;
            }
        });
    }

    /**
     * Used for "Google_Fail_Facebook". It matches the reloading routine, except that a failed load
     * falls back to Facebook. Because the reload calls this method again, later failures fall back
     * as well.
     */
    private void loadGoogleInterstitialWithFallback() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, googleUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Log.d("CustomAds", "GOOGLE_INTERSTITIAL_AD - Loaded ");
                loaded = true;
                googleInterstitial = interstitialAd;
                googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        googleInterstitial = null;
                        if (reloadOnDismiss)
                            loadGoogleInterstitialWithFallback();
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("CustomAds", "GOOGLE_INTERSTITIAL_AD - Failed to load " + loadAdError);
                loaded = false;
                googleInterstitial = null;
                // The Once variant is used here, so a Facebook ad shown after a Google failure
                // never reloads, even with reloadOnDismiss set.
                loadFacebookInterstitialOnce();
            }
        });
    }

    /**
     * Calling finish when nothing is loaded means the caller's listener still runs although no ad
     * appears.
     */
    private void showFacebook() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
            facebookInterstitial.show();
        else
            finish();
    }

    /**
     * Pairs with "Facebook_Fail_Google", where a Google ad only exists after the Facebook load has
     * errored. It tries Facebook, then Google, then finish.
     */
    private void showFacebookThenGoogle() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
            facebookInterstitial.show();
        else {
            if (googleInterstitial != null) {
                googleInterstitial.show(activity);
            } else
                finish();
        }
    }

    private void showGoogle() {
        if (googleInterstitial != null) {
            googleInterstitial.show(activity);
        } else
            finish();
    }

    /**
     * Mirror of showFacebookThenGoogle for "Google_Fail_Facebook": the held Google ad first, then
     * a loaded Facebook ad, otherwise finish.
     */
    private void showGoogleThenFacebook() {
        if (googleInterstitial != null) {
            googleInterstitial.show(activity);
        } else {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
                facebookInterstitial.show();
            else
                finish();

        }
    }

    /**
     * nextInt(99) returns 0 to 98, so the result is 1 to 99; for example, 41 becomes 42. show uses
     * only its parity. There are 49 even values (2 to 98) against 50 odd ones (1 to 99), so
     * Facebook is picked slightly more often.
     */
    int randomPercent() {
        return new java.util.Random().nextInt(99) + 1;

    }

    void loadByOrder() {
        // The strings must match exactly. An unknown order loads nothing, and show's default
        // branch then calls finish straight away.
        switch (adOrder) {
            case "Google":
                loadGoogleInterstitialReloading();
                break;
            case "Facebook":
                loadFacebookInterstitial();
                break;
            case "Facebook_Fail_Google":
                loadFacebookInterstitialWithFallback();
                break;
            case "Google_Fail_Facebook":
                loadGoogleInterstitialWithFallback();
                break;
            case "Any":
                // "Any" loads both networks at once, so either one may be ready when show picks at
                // random.
                loadGoogleInterstitialReloading();
                loadFacebookInterstitial();
                break;
        }

    }

    /**
     * The ad callbacks and show read these fields later, so all of them are assigned before
     * loadByOrder starts any request.
     */
    public void load(String type, String googleId, String facebookId, boolean reloadOnDismiss, DismissListener dismissListener) {
        adOrder = type;
        googleUnitId = googleId;
        facebookPlacementId = facebookId;
        listener = dismissListener;
        this.reloadOnDismiss = reloadOnDismiss;
        loadByOrder();

    }

    /**
     * Same as the load above, for callers that open an item after the ad: the AdCallback gets
     * the position last given to show(int).
     */
    public void load(String type, String googleId, String facebookId, boolean reloadOnDismiss, AdCallback adCallback) {
        // The lambda reads the position field when the ad closes, not now. For example, show(3)
        // followed by a dismissal calls onAdClosed(3). If only show() was ever used, the field
        // keeps its default of 0.
        load(type, googleId, facebookId, reloadOnDismiss, () -> adCallback.onAdClosed(position));
    }

    /**
     * Used for "Facebook" and "Any". The reload calls loadAd() again on the same object, and an
     * error only clears loaded, with no fallback.
     */
    void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, facebookPlacementId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (reloadOnDismiss)
                    facebookInterstitial.loadAd();
                finish();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.d("CustomAds", "FACEBOOK_INTERSTITIAL_AD - Failed to load " + adError);
                loaded = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("CustomAds", "FACEBOOK_INTERSTITIAL_AD - Loaded ");
                loaded = true;

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // Load the interstitial ad
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * Used for "Facebook_Fail_Google". On error it starts loadGoogleInterstitial, whose dismissal
     * does not reload.
     */
    void loadFacebookInterstitialWithFallback() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, facebookPlacementId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (reloadOnDismiss)
                    facebookInterstitial.loadAd();
                finish();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.d("CustomAds", "FACEBOOK_INTERSTITIAL_AD - Failed to load " + adError);
                loaded = false;
                // The Google ad loads into googleInterstitial, where showFacebookThenGoogle finds
                // it once no Facebook ad is loaded.
                loadGoogleInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("CustomAds", "FACEBOOK_INTERSTITIAL_AD - Loaded ");
                loaded = true;

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // Load the interstitial ad
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * Fallback target after a Google failure. Dismissal only calls finish, with no reload.
     */
    void loadFacebookInterstitialOnce() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, facebookPlacementId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.d("CustomAds", "FACEBOOK_INTERSTITIAL_AD - Failed to load " + adError);
                loaded = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("CustomAds", "FACEBOOK_INTERSTITIAL_AD - Loaded ");
                loaded = true;

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // Load the interstitial ad
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * Fallback target after a Facebook failure. Dismissal clears the ad and calls finish, and a
     * failed load leaves nothing to show.
     */
    void loadGoogleInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, googleUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Log.d("CustomAds", "GOOGLE_INTERSTITIAL_AD - Loaded ");
                loaded = true;
                googleInterstitial = interstitialAd;
                googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        googleInterstitial = null;
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("CustomAds", "GOOGLE_INTERSTITIAL_AD - Failed to load " + loadAdError);
                loaded = false;
                googleInterstitial = null;
            }
        });
    }

    /**
     * All paths that notify the caller go through here, whether show found nothing or an ad was
     * dismissed. listener is set only by load, so calling this earlier throws a
     * NullPointerException.
     */
    void finish() {
        loaded = false;
        listener.onClosed();
    }

    public void show() {
        switch (adOrder) {
            case "Google":
                showGoogle();
                break;
            case "Facebook":
                showFacebook();
                break;
            case "Facebook_Fail_Google":
                showFacebookThenGoogle();
                break;
            case "Google_Fail_Facebook":
                showGoogleThenFacebook();
                break;
            case "Any":
                // The pick is made on each call and ignores which network actually loaded. If the
                // chosen one has no ad, finish runs even when the other network has one. For
                // example, 42 is even, so showGoogle runs.
                if (randomPercent() % 2 == 0)
                    showGoogle();
                else
                    showFacebook();
                break;
            default:
                finish();
        }
    }

    /**
     * Keeps the position for the AdCallback, then shows as show() does.
     */
    public void show(int position) {
        // Stored before show because finish may run at once when nothing is ready, and the
        // AdCallback lambda reads this field.
        this.position = position;
        show();
    }

    /**
     * Notified through finish, either after a shown ad is dismissed or when show has nothing to
     * display.
     */
    public interface DismissListener {
        void onClosed();
    }

    /**
     * The DismissListener of load(..., AdCallback), with the position given to show(int).
     */
    public interface AdCallback {
        void onAdClosed(int position);
    }

}
