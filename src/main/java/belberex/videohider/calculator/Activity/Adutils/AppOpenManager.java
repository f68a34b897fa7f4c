/*
 * Loads and shows a Google app open ad whenever the app as a whole returns to the foreground. The
 * constructor registers the instance for per-activity callbacks, which keep currentActivity
 * pointing at the screen that last started or resumed. It also registers for process lifecycle
 * events, whose ON_START runs onStart. onStart refreshes ad settings and then calls showAd when
 * the config selects Google, unless a preference suppresses ads or the current screen is one of
 * five excluded activities. showAd shows the cached ad or starts a load, and each dismissal or
 * failure to show drops the ad and loads a fresh one.
 */
package belberex.videohider.calculator.Activity.Adutils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import belberex.videohider.calculator.Activity.AllAudioHideActivity;
import belberex.videohider.calculator.Activity.AllVideoHideActivity;
import belberex.videohider.calculator.Activity.CV_Audio_Hide_Activity;
import belberex.videohider.calculator.Activity.CV_Docs_Hide_Activity;
import belberex.videohider.calculator.Activity.FolderDocList;
import belberex.videohider.calculator.Util.Pref_Manager;
import belberex.videohider.calculator.Util.PrefHelper;

import java.util.Date;

public class AppOpenManager
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so the showing flag is shared by every instance; while it is true, showAd will not
     * start a second ad.
     */
    private static boolean isAdShowing = false;
    /**
     * Updated by the activity callbacks below; it is null after any destroy until the next start
     * or resume.
     */
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    /**
     * Serves both as the target of registerActivityLifecycleCallbacks and as the Context handed to
     * AppOpenAd.load.
     */
    private final Pref_Manager prefManager;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Time of the last successful load, in epoch milliseconds.
     */
    private long loadTimeMillis;

    public AppOpenManager(Pref_Manager prefManager2) {
        prefManager = prefManager2;
        prefManager2.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * The early return only skips when an ad is already cached; a load still in flight does not
     * stop another request.
     */
    public void loadAd() {
        if (isAdLoaded()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(final AppOpenAd ad) {
                super.onAdLoaded(ad);
                Log.e("AppOpenManager", "onAppOpenAdLoaded: +++");
                // Caching the ad here is what makes isAdLoaded true, so the next showAd can
                // display it.
                appOpenAd = ad;
                loadTimeMillis = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load leaves appOpenAd null, so the next showAd call falls into its else
                // branch and tries to load again.
                Log.e("AppOpenManager", "onAppOpenAdFailedToLoad: ++");

            }
        };
        AdRequest request = buildAdRequest();
        // SetAdData.KEY_GOOGLE_APP_OPEN is read at call time, so a unit id changed by a config
        // refresh applies from the next load.
        AppOpenAd.load(
                prefManager,
                SetAdData.KEY_GOOGLE_APP_OPEN,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);

    }


    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    /**
     * Shows only when no ad is on screen and one is cached; otherwise it logs and calls loadAd,
     * which does nothing if an ad is already cached, for example while one is showing.
     */
    public void showAd() {
        if (!isAdShowing && isAdLoaded()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Each ad object is shown once: clearing it before loadAd lets loadAd
                            // pass its cached check and fetch a replacement.
                            appOpenAd = null;
                            isAdShowing = false;
                            loadAd();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // isAdShowing was never set on this path, so it stays false and a
                            // later showAd is not blocked.
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set only once the ad is actually on screen, not when show is called.
                            isAdShowing = true;

                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            // currentActivity is whichever screen most recently started or resumed.
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");

            loadAd();
        }
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroy clears the reference, even one for an activity other than the current one,
        // so it stays null until the next start or resume.
        currentActivity = null;
    }

    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both start and resume refresh currentActivity, so it tracks the screen most recently
        // brought forward.
        currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
    }

    /**
     * Driven by the process lifecycle, so it fires when the app comes to the foreground, not on
     * every switch between activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs on every foreground return, before the dont_show_ad and SHOW_APP_OPEN checks below.
        SetAdData.getAdDataFromConfig(currentActivity, false);
        if (PrefHelper.getBoolean("dont_show_ad", false)) {
            return;
        }
        // These five screens never trigger the ad from here; for example, returning while
        // AllVideoHideActivity is current skips showAd entirely, so no load is started either.
        if (!(currentActivity instanceof AllVideoHideActivity) &&
                !(currentActivity instanceof CV_Docs_Hide_Activity) &&
                !(currentActivity instanceof CV_Audio_Hide_Activity) &&
                !(currentActivity instanceof FolderDocList) &&
                !(currentActivity instanceof AllAudioHideActivity)) {

            // Only the exact string Google enables the ad; null or any other value skips it.
            if ("Google".equals(SetAdData.SHOW_APP_OPEN)) {
                showAd();
                Log.d("AppOpenManager", "onStart");
            }
        }
    }
}
