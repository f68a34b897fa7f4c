/*
 * Shows the saved social account entries as a list, or an empty placeholder when there are none,
 * under a banner ad, with a floating button that opens the add-social screen. onCreate loads the
 * ad configuration and banner, binds the views and click listener, then registers a HomeKeyWatcher
 * whose callbacks finish the app task. onBackPressed unregisters that watcher. Each onResume
 * refetches the entries from the inherited helper and rebuilds the list in doUI. The placeholder
 * sits in a static field that each instance rebinds on resume and clears on destroy only if it is
 * still its own.
 */
package belberex.videohider.calculator.Activity.encrypted.passwords;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.BaseActivity;
import belberex.videohider.calculator.Activity.HomeKeyWatcher;
import belberex.videohider.calculator.Models.encrypted.MSocialDetail;
import belberex.videohider.calculator.R;

import passwords.adapter.SocialAdapter;

import java.util.ArrayList;
import java.util.List;

public class CV_Password_Social_Activity_2_0 extends BaseActivity implements View.OnClickListener{
    /**
     * Assigned and registered at the end of onCreate, and unregistered in onBackPressed before the
     * screen finishes.
     */
    HomeKeyWatcher _hkw;
    /**
     * Holds the loaded social entries; it is refilled in place, and doUI passes this same list to
     * the adapter.
     */
    ArrayList<MSocialDetail> calll = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Static, so it is shared by all instances of this screen; onResume rebinds it before doUI
     * reads it.
     */
    public static LinearLayout empty_social;
    private FloatingActionButton mAdd;
    /**
     * With one or more entries, a fresh SocialAdapter and layout manager replace the previous ones
     * on every call. With zero entries, the recycler is hidden and the placeholder shown.
     */
    private void doUI() {
        if (calll.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            empty_social.setVisibility(View.GONE);
            SocialAdapter _adapterSocial = new SocialAdapter(this, calll);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(_adapterSocial);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            empty_social.setVisibility(View.VISIBLE);
        }
    }

    private void bindEvents() {
        mAdd.setOnClickListener(this);
    }

    /**
     * Clearing first keeps a repeated call from duplicating entries. The lookups need the layout
     * set in onCreate.
     */
    private void bindUI() {
        calll.clear();
        mRecyclerView = findViewById(R.id.social_recyclerView);
        empty_social = findViewById(R.id.empty_social);
        mAdd = findViewById(R.id.floating_button_social);
        calll.addAll(helper.getSocialDetails());
    }
    @Override
    public void onBackPressed() {
        // Releases the watcher registered in onCreate before the normal back handling runs.
        _hkw.unregister();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the add button opens the add screen.
        if (v.getId() == R.id.floating_button_social) {
            Intent intent = new Intent(this, CV_Add_Social_Activity_2_0.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_social);
        setTitle("Social");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        FrameLayout shimmer_50 = findViewById(R.id.shimmer_50);
        // Without an active network no banner is requested, and the shimmer loading area is
        // hidden.
        if (MediaUtils.hasActiveNetwork(this)) {

            BannerAds.showBanner(this, linearLayout, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN, SetAdData.SHOW_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer_50.setVisibility(View.GONE);
        }
        // mAdd must be found before bindEvents attaches the listener; the watcher is created only
        // after the views are bound.
        bindUI();
        bindEvents();
        // Leaving the app through home or recent apps removes its task
        _hkw = new HomeKeyWatcher(this);
        _hkw.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onHomePressed() {
                final ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // getAppTasks and finishAndRemoveTask need API 21, so below that level pressing
                // home does nothing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> appTasks = mActivityManager.getAppTasks();
                    // Guarding on size avoids get(0) on an empty task list; only the first
                    // returned task is finished.
                    if (appTasks.size() > 0) {
                        appTasks.get(0).finishAndRemoveTask();
                    }
                }
            }

            @Override
            public void onRecentAppsPressed() {
                final ActivityManager mActivityManager2 = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Same API 21 guard as the home case; on older devices the recent-apps press is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> appTasks2 = mActivityManager2.getAppTasks();
                    if (appTasks2.size() > 0) {
                        ActivityManager.AppTask appTask2 = appTasks2.get(0);

                        appTask2.finishAndRemoveTask();
                        // After the task is removed, the process is also terminated; the home
                        // callback does not do this.
                        System.exit(0);
                    }
                }
            }
        });
        // Registered after setListener, so both callbacks are in place when the watcher starts.
        _hkw.register();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as the back key, so the watcher is unregistered.
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the shared field at this instance's view again, since another instance may have
        // replaced or cleared it.
        empty_social = findViewById(R.id.empty_social);
        calll.clear();
        // Refetching on every resume shows entries saved on the add screen; the first resume
        // repeats the load done in bindUI.
        calll.addAll(helper.getSocialDetails());
        doUI();
    }

    @Override
    public void onDestroy() {
        // The reference check clears the shared field only while it still holds this activity's
        // view, so a newer instance keeps its own.
        if (empty_social == findViewById(R.id.empty_social)) {
            empty_social = null;
        }
        super.onDestroy();
    }
}
