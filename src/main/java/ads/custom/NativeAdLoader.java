/*
 * Fetches native ads from Google AdMob and the Facebook Audience Network, keeps each loaded ad in
 * a caller-owned ArrayList, and inflates and binds the newest one into a LinearLayout. The preload
 * methods start an asynchronous request; on success they report true and then replace the list
 * contents with the new ad, so after each successful load the list holds one ad.
 * loadNativeAdWithFallback picks a network from the loading type and size and shows whatever the
 * list already holds. It then uses the show result to preload the next ad into the same list, or,
 * in the two fallback modes, to show the other network's stored ad. An ad must be preloaded into a
 * list before a show from it can succeed.
 */
package ads.custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;

/**
 * Holds only static helpers; the ad lists and callbacks passed in carry all state between a
 * preload and a later show.
 */
public class NativeAdLoader {

    private static final String TAG = "CustomAds";

    /**
     * Starts loading a Facebook NativeAd for the given placement and returns at once. The listener
     * later reports false on error, or true on load, after which the list is cleared and the ad
     * added. Because the callback runs before the list is updated, code inside the callback that
     * reads the list still sees the earlier ad.
     */
    public static void preloadFacebookNativeAd(Context context, String facebookPlaceId, ArrayList<Object> objectArrayList, AdLoadCallback adLoadCallback) {
        NativeAd nativeAd = new NativeAd(context, facebookPlaceId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "FACEBOOK_NATIVE_PRE_LOADING_AD - Failed to load " + adError);
                // A failed load leaves the list unchanged, so a previously stored ad stays
                // available to show.
                adLoadCallback.onResult(false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "FACEBOOK_NATIVE_PRE_LOADING_AD - Loaded ");
                adLoadCallback.onResult(true);
                // Clearing first keeps the list at a single ad; the show methods read the last
                // element, so that one ad is what they display.
                objectArrayList.clear();
                objectArrayList.add(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };

        // The listener is attached through a load config built from this same ad instance, which
        // is the instance onAdLoaded stores.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }

    /**
     * Same flow as preloadFacebookNativeAd but for a NativeBannerAd, the type that
     * showFacebookNativeBannerAd accepts.
     */
    public static void preloadFacebookNativeBannerAd(Context context, String facebookPlaceId, ArrayList<Object> objectArrayList, AdLoadCallback adLoadCallback) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, facebookPlaceId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "FACEBOOK_NATIVE_BANNER_PRE_LOADING_AD - Failed to load " + adError);
                adLoadCallback.onResult(true);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "FACEBOOK_NATIVE_BANNER_PRE_LOADING_AD - Loaded ");
                // A load event for any ad other than the one created here is ignored, so only this
                // instance is stored; such an event is still logged as loaded because the log
                // comes first.
                if (nativeBannerAd != ad) return;
                adLoadCallback.onResult(true);
                objectArrayList.clear();
                objectArrayList.add(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };

        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Builds an AdMob AdLoader for native ads with the given ad unit id and sends a default
     * AdRequest. The forNativeAd lambda runs on success, reports true, then replaces the list
     * contents with the loaded ad; failures reach onAdFailedToLoad, where the list is left
     * untouched.
     */
    public static void preloadGoogleNativeAd(Activity activity, String googleAd, ArrayList<Object> arrayAdList, AdLoadCallback adLoadCallback) {
        new AdLoader.Builder(activity, googleAd)
                .forNativeAd(nativeAd -> {
                    Log.d(TAG, "GOOGLE_NATIVE_PRE_LOADING_AD - Loaded ");
                    adLoadCallback.onResult(true);
                    arrayAdList.clear();
                    arrayAdList.add(nativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        Log.d(TAG, "GOOGLE_NATIVE_PRE_LOADING_AD - Failed to load " + adError);
                        adLoadCallback.onResult(true);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /****
     * Shows a preloaded native ad in the given layout, chosen by loading type and size,
     * and preloads the next one once it has been shown
     * @param activity your context
     * @param linearLayout Is parent LinearLayout for binding of View
     * @param admobId AdMob ID
     * @param fbId Facebook ID
     * @param typeOfLoading Google, Facebook, Any, Google_Fail_Facebook or Facebook_Fail_Google
     * @param bannerSize Size of Native Ad supported SMALL,BIG
     * @param fbLayout Facebook Xml Layout File
     * @param admbLayout AdMob Layout File
     * @param googleNativeAd ArrayList for AdMob Object
     * @param facebookNativeAd ArrayList for Facebook Object
     */
    public static void loadNativeAdWithFallback(Activity activity,
                                                LinearLayout linearLayout,
                                                String admobId,
                                                String fbId,
                                                String typeOfLoading,
                                                BannerSize bannerSize,
                                                int admbLayout, int fbLayout,
                                                ArrayList<Object> googleNativeAd,
                                                ArrayList<Object> facebookNativeAd) {
        // A null size ends the call with nothing shown; a size other than SMALL or BIG also falls
        // through both branches.
        if (bannerSize == null) return;
        if (bannerSize.equals(BannerSize.SMALL)) {//If you select Small Native Layout
            // Switching on a String throws NullPointerException when typeOfLoading is null, and a
            // value that matches no case shows nothing and preloads nothing.
            switch (typeOfLoading) {
                case "Google_Fail_Facebook":
                    // The show result decides the next step. True means the stored AdMob ad is now
                    // on screen, so a fresh one is preloaded into googleNativeAd for the next
                    // call. False means the list had no usable ad, so the stored Facebook banner
                    // ad is shown instead and its own result is ignored.
                    AdLoadCallback googleCallBack = b -> {
                        if (b) {
                            preloadGoogleNativeAd(activity, admobId, googleNativeAd, b1 -> {
                            });
                        } else
                            showFacebookNativeBannerAd(activity, linearLayout, fbLayout, facebookNativeAd, callback -> {
                            });
                    };
                    //First Call for showing Native Ad
                    showGoogleNativeAd(activity, linearLayout, admbLayout, googleNativeAd, googleCallBack);
                    break;
                case "Facebook_Fail_Google":
                    // Mirror of the case above: a shown Facebook banner triggers a preload of the
                    // next banner, and a missing one falls back to the stored AdMob ad.
                    AdLoadCallback facebookCallBack = b -> {
                        if (b) {
                            preloadFacebookNativeBannerAd(activity, fbId, facebookNativeAd, b1 -> {
                            });
                        } else
                            showGoogleNativeAd(activity, linearLayout, admbLayout, googleNativeAd, callback -> {
                            });
                    };
                    //First Call for showing Native Ad
                    showFacebookNativeBannerAd(activity, linearLayout, fbLayout, facebookNativeAd, facebookCallBack);
                    break;
                case "Facebook":
                    // Single-network mode: on success the next banner ad is preloaded. On failure
                    // nothing else is tried, and the layout keeps whatever it showed before
                    // because a failed show never clears it.
                    AdLoadCallback facebookMonoCallBack = b -> {
                        if (b) {
                            preloadFacebookNativeBannerAd(activity, fbId, facebookNativeAd, b1 -> {
                            });
                        }
                    };
                    //First Call for showing Native Ad
                    showFacebookNativeBannerAd(activity, linearLayout, fbLayout, facebookNativeAd, facebookMonoCallBack);
                    break;
                case "Google":
                    AdLoadCallback googleMonoCallBack = b -> {
                        if (b) {
                            preloadGoogleNativeAd(activity, admobId, googleNativeAd, b1 -> {
                            });
                        }
                    };
                    //First Call for showing Native Ad
                    showGoogleNativeAd(activity, linearLayout, admbLayout, googleNativeAd, googleMonoCallBack);
                    break;
                case "Any":
                    //If you select both Google and Facebook
                    int show = MediaUtils.randomPercent();
                    if (show % 2 == 0) {//Even Number
                        AdLoadCallback nativeBAnner = b -> {
                            if (b) {
                                preloadGoogleNativeAd(activity, admobId, googleNativeAd, b1 -> {
                                });
                            }
                        };
                        showGoogleNativeAd(activity, linearLayout, admbLayout, googleNativeAd, nativeBAnner);
                    } else {//Odd Number
                        AdLoadCallback nativeBAnner = b -> {
                            if (b) {
                                preloadFacebookNativeBannerAd(activity, fbId, facebookNativeAd, b1 -> {
                                });
                            }
                        };
                        showFacebookNativeBannerAd(activity, linearLayout, fbLayout, facebookNativeAd, nativeBAnner);
                    }
                    break;
            }//Ending of Switch Method
        } else if (bannerSize.equals(BannerSize.BIG)) {//If you select Big Native Ad
            switch (typeOfLoading) {
                // Both fallback cases here still show and preload NativeBannerAd objects, so for
                // them facebookNativeAd must hold a banner ad even though BIG was chosen.
                case "Google_Fail_Facebook":
                    AdLoadCallback googleCallBack = b -> {
                        if (b) {
                            preloadGoogleNativeAd(activity, admobId, googleNativeAd, b1 -> {
                            });
                        } else
                            showFacebookNativeBannerAd(activity, linearLayout, fbLayout, facebookNativeAd, callback -> {
                            });
                    };
                    //First Call for showing Native Ad
                    showGoogleNativeAd(activity, linearLayout, admbLayout, googleNativeAd, googleCallBack);
                    break;
                case "Facebook_Fail_Google":
                    AdLoadCallback facebookCallBack = b -> {
                        if (b) {
                            preloadFacebookNativeBannerAd(activity, fbId, facebookNativeAd, b1 -> {
                            });
                        } else
                            showGoogleNativeAd(activity, linearLayout, admbLayout, googleNativeAd, callback -> {
                            });
                    };
                    //First Call for showing Native Ad
                    showFacebookNativeBannerAd(activity, linearLayout, fbLayout, facebookNativeAd, facebookCallBack);
                    break;
                // Big Facebook mode expects a full NativeAd in facebookNativeAd; a NativeBannerAd
                // stored there fails the instanceof check and nothing is shown.
                case "Facebook":
                    AdLoadCallback facebookMonoCallBack = b -> {
                        if (b) {
                            preloadFacebookNativeAd(activity, fbId, facebookNativeAd, b1 -> {
                            });
                        }
                    };
                    //First Call for showing Native Ad
                    showFacebookNativeAd(activity, linearLayout, fbLayout, facebookNativeAd, facebookMonoCallBack);
                    break;
                case "Google":
                    AdLoadCallback googleMonoCallBack = b -> {
                        if (b) {
                            preloadGoogleNativeAd(activity, admobId, googleNativeAd, b1 -> {
                            });
                        }
                    };
                    //First Call for showing Native Ad
                    showGoogleNativeAd(activity, linearLayout, admbLayout, googleNativeAd, googleMonoCallBack);
                    break;
                case "Any":
                    //If you select both Google and Facebook
                    int show = MediaUtils.randomPercent();
                    if (show % 2 == 0) {//Even Number
                        AdLoadCallback nativeBAnner = b -> {
                            if (b) {
                                preloadGoogleNativeAd(activity, admobId, googleNativeAd, b1 -> {
                                });
                            }
                        };
                        showGoogleNativeAd(activity, linearLayout, admbLayout, googleNativeAd, nativeBAnner);
                    } else {//Odd Number
                        AdLoadCallback nativeBAnner = b -> {
                            if (b) {
                                preloadFacebookNativeAd(activity, fbId, facebookNativeAd, b1 -> {
                                });
                            }
                        };
                        showFacebookNativeAd(activity, linearLayout, fbLayout, facebookNativeAd, nativeBAnner);
                    }
                    break;
            }//Ending of Switch Method
        }
    }//Ending of Method

    /****
     * Reports whether an ad was loaded or shown
     */
    public interface AdLoadCallback {
        /**
         * Called once per show or preload; a show passes false only when its list is empty or the
         * last element is not the expected ad type.
         */
        void onResult(boolean loaded);
    }

    /**
     * Inflates fbLayout, whose root must be a LinearLayout or the cast throws, then binds the last
     * list element if it is a Facebook NativeAd. On success the container's old views are replaced
     * and the callback gets true. An empty list or an element of another type leaves the container
     * untouched and reports false. The ad stays in the list, so a second call rebinds the same ad.
     */
    static void showFacebookNativeAd(Activity context, LinearLayout linearLayout, int fbLayout, ArrayList<Object> objectArrayList, AdLoadCallback adLoadCallback) {
        LinearLayout smallNativeVideoParentView = (LinearLayout) context.getLayoutInflater().inflate(fbLayout, null);
        // Size minus one equals -1 only for an empty list, so this is a non-empty check; the last
        // element is taken because the preload methods clear and then add, leaving the newest ad
        // there.
        if ((objectArrayList.size() - 1) != -1) {
            Object objectNativeAd = objectArrayList.get(objectArrayList.size() - 1);
            if (objectNativeAd instanceof NativeAd) {
                // Binding happens on the detached view, so the container changes only after
                // AdViewBinder returns.
                AdViewBinder.bindFacebookAd(context, (NativeAd) objectNativeAd, smallNativeVideoParentView);
                // Removing all views first keeps a single ad in the container across repeated
                // calls.
                linearLayout.removeAllViews();
                linearLayout.addView(smallNativeVideoParentView);
                adLoadCallback.onResult(true);
                return;
            }
        }

        adLoadCallback.onResult(false);
    }

    /**
     * Same steps as showFacebookNativeAd, but it accepts only a NativeBannerAd and binds it
     * through bindFacebookNativeBannerAd; a full NativeAd in the list counts as missing and
     * reports false.
     */
    static void showFacebookNativeBannerAd(Activity context, LinearLayout linearLayout, int fb_small_layout, ArrayList<Object> objectArrayList, AdLoadCallback adLoadCallback) {
        LinearLayout smallNativeVideoParentView = (LinearLayout) context.getLayoutInflater().inflate(fb_small_layout, null);
        if ((objectArrayList.size() - 1) != -1) {
            Object objectNativeAd = objectArrayList.get(objectArrayList.size() - 1);
            if (objectNativeAd instanceof NativeBannerAd) {
                AdViewBinder.bindFacebookNativeBannerAd(context, (NativeBannerAd) objectNativeAd, smallNativeVideoParentView);
                linearLayout.removeAllViews();
                linearLayout.addView(smallNativeVideoParentView);
                adLoadCallback.onResult(true);
                return;
            }
        }

        adLoadCallback.onResult(false);
    }

    /**
     * Same pattern for AdMob: the layout root must be a NativeAdView, and the last element must be
     * the Google NativeAd type, which is written in full because the imported Facebook NativeAd
     * holds the short name.
     */
    static void showGoogleNativeAd(Activity context, LinearLayout linearLayout, int admobLayoutId, ArrayList<Object> nativeAd, AdLoadCallback adLoadCallback) {
        NativeAdView adView = (NativeAdView) context.getLayoutInflater().inflate(admobLayoutId, null);
        if ((nativeAd.size() - 1) != -1) {
            Object google_native_obj = nativeAd.get(nativeAd.size() - 1);
            if (google_native_obj instanceof com.google.android.gms.ads.nativead.NativeAd) {
                AdViewBinder.bindGoogleAd((com.google.android.gms.ads.nativead.NativeAd) google_native_obj, adView);
                linearLayout.removeAllViews();
                linearLayout.addView(adView);
                adLoadCallback.onResult(true);
                return;
            }
        }
        adLoadCallback.onResult(false);
    }
}
