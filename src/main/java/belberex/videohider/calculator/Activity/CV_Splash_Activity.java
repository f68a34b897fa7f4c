/*
 * Runs the splash screen. With an active network it loads stored ad data, starts loading a splash
 * interstitial whose closing opens the calculator screen, and fetches remote config. The JSON
 * values from remote config are saved to preferences before ad data is loaded again. Without a
 * network it opens the calculator screen after three seconds and does none of this. The
 * interstitialAd field is set only on the network path, so showInterstitialAd depends on onCreate
 * having taken that branch.
 */
package belberex.videohider.calculator.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.tasks.Task;
import ads.custom.InterstitialAds;
import ads.custom.NativeAdLoader;

import app.update.AppUpdater;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.Pref_Manager;
import belberex.videohider.calculator.Util.PrefHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CV_Splash_Activity extends AppCompatActivity {

    
    AppUpdater appUpdateManager = new AppUpdater();

    LinearLayout loadingLayout;
    InterstitialAds interstitialAd;

    /**
     * Opens the calculator with type 0 and old_pass false, the same extras openCalculator sends,
     * and finishes the splash so that going back does not return to it.
     */
    private class InterstitialCloseListener implements InterstitialAds.DismissListener {
        @Override
        public void onClosed() {
            Intent intent = new Intent(CV_Splash_Activity.this, CaclActivity_2_0.class);
            intent.putExtra("type", 0);
            intent.putExtra("old_pass", false);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Called only when the fetch completed without an exception. It reads the "calculator_vault"
     * JSON string and copies its fields into preferences, then loads ad data whether or not
     * parsing succeeded.
     */
    private void applyRemoteConfig(FirebaseRemoteConfig mFirebaseRemoteConfig, Task<Boolean> task) {
        if (task.isSuccessful()) {
            mFirebaseRemoteConfig.fetchAndActivate();
        }
        String string = mFirebaseRemoteConfig.getString("calculator_vault");
        // A missing required key throws partway through, and keys already written stay saved. For
        // example, if "update_app" is absent, the privacy policy and terms are stored, both ad
        // keys keep their old values, and the catch still loads ad data.
        try {
            JSONObject jSONObject = new JSONObject(string);
            PrefHelper.putString("key_privacy_policy", jSONObject.getString("privacy_policy"));
            PrefHelper.putString("key_terms_and_conditions", jSONObject.getString("terms_and_conditions"));
            PrefHelper.putString("key_update_app_data", jSONObject.getString("update_app"));
            // An absent optional ad key is saved as an empty string, which replaces any value left
            // from an earlier launch.
            if (jSONObject.has("ads_model_data")) {
                PrefHelper.putString("ads_model_data", jSONObject.getString("ads_model_data"));
            } else {
                PrefHelper.putString("ads_model_data", "");
            }
            if (jSONObject.has("ads_data")) {
                PrefHelper.putString("key_ads_data", jSONObject.getString("ads_data"));
            } else {
                PrefHelper.putString("key_ads_data", "");
            }
            loadAdDataFromConfig();
        } catch (JSONException e) {
            e.printStackTrace();
            loadAdDataFromConfig();
        }
    }

    /**
     * The failure path ends the same way as a successful one, by loading ad data, so setup
     * continues even when remote config is unreachable.
     */
    private void handleConfigError(Exception e) {
        System.out.println(e.getMessage());
        loadAdDataFromConfig();
    }

    private void openCalculator() {
        Intent intent = new Intent(CV_Splash_Activity.this, CaclActivity_2_0.class);
        intent.putExtra("type", 0);
        intent.putExtra("old_pass", false);
        startActivity(intent);
        finish();
    }

    private void showInterstitialAd() {
        interstitialAd.show();
    }

    /**
     * Starts loading three native ads under their screen keys using unit data from Pref_Manager.
     * Every callback is empty, so the outcome of each load is ignored here.
     */
    private void preloadAds() {
        NativeAdLoader.preloadGoogleNativeAd(this, SetAdData.KEY_GOOGLE_NATIVE_HOME_SCREEN, Pref_Manager.getGoogleNativeAds(), new NativeAdLoader.AdLoadCallback() {
            @Override
            public void onResult(boolean z) {

            }
        });
        NativeAdLoader.preloadFacebookNativeBannerAd(this, SetAdData.KEY_FACEBOOK_BANNER_VIDEO_FOLDER_SCREEN, Pref_Manager.getFacebookNativeBannerAds(), loaded -> {

        });
        NativeAdLoader.preloadFacebookNativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_HOME_SCREEN, Pref_Manager.getFacebookNativeAds(), loaded -> {

        });
    }

    /**
     * The no-argument Handler posts to the current thread's looper, which is the main thread when
     * this is called from UI code. The ad is shown two seconds later.
     */
    private void showAdAfterDelay() {
        new Handler().postDelayed(() -> showInterstitialAd(), 2000L);
    }

    /**
     * Native ads are queued before the update check starts.
     */
    public void checkForUpdate() {
        Log.e("TAG", "checkForUpdate: ++++");

        preloadAds();
        appUpdateManager.checkForUpdate(this);
    }

    public void fetchRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum interval makes every launch fetch fresh values instead of reusing values
        // cached from an earlier fetch.
        builder.setMinimumFetchIntervalInSeconds(0L);
        mFirebaseRemoteConfig.setConfigSettingsAsync(builder.build());

        // A failed fetch also completes; only its failure listener goes on, so ad setup runs once.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> { if (task.getException() == null) applyRemoteConfig(mFirebaseRemoteConfig, task); }).addOnFailureListener(this, e -> handleConfigError(e));
    }

    /**
     * True hides the loading indicator. False shows the splash interstitial after two seconds,
     * which needs interstitialAd to have been created in onCreate.
     */
    public void handleAdResult(boolean success) {
        if (success) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            showAdAfterDelay();
        }

    }


    public void loadAdDataFromConfig() {
        SetAdData.getAdDataFromConfig(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cv_activity_splash);
        ImageView splashIcon = findViewById(R.id.splash_icon);
        TextView splashName = findViewById(R.id.splash_name);

        loadingLayout = findViewById(R.id.linear_loading);
        // Ad data is loaded once from stored preferences before the interstitial loads. It is
        // loaded again with the second argument set to true after remote config answers.
        if (MediaUtils.hasActiveNetwork(this)) {
            SetAdData.getAdDataFromConfig(this, false);
            this.interstitialAd = new InterstitialAds(this);
            interstitialAd.load(SetAdData.SHOW_INTER_SPLASH_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_SPLASH_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_SPLASH_ACTIVITY, false, new InterstitialCloseListener());
            Log.e("TAG", "onCreate: create");
            fetchRemoteConfig();
        } else {
            // With no network there is no ad or config work, only a fixed three-second wait before
            // the calculator opens.
            new Handler().postDelayed(() -> openCalculator(), 3000L);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // The system UI flags are applied again each time the window gains focus, not just once in
        // onCreate.
        if (z) {
            // Immersive fullscreen: hide navigation and status bars
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
