/*
 * Lists the saved entries of the "Other" category, or an empty placeholder, under a banner ad,
 * with a floating button that opens the add screen for this category. onCreate loads the ads,
 * binds the views and listener, then registers a HomeKeyWatcher whose callbacks close the app's
 * task. onBackPressed unregisters that watcher before leaving. onResume reloads the entries from
 * the inherited helper and redraws through doUI. The static placeholder field is rebound on resume
 * and cleared on destroy only while it still holds this instance's view.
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
import belberex.videohider.calculator.Models.encrypted.MOtherDetail;
import belberex.videohider.calculator.R;

import passwords.adapter.OtherAdapter;

import java.util.ArrayList;
import java.util.List;

public class CV_Password_Other_Activity_2_0 extends BaseActivity implements View.OnClickListener{
    /**
     * Created and registered at the end of onCreate, and unregistered in onBackPressed.
     */
    HomeKeyWatcher _hkw;
    ArrayList<MOtherDetail> otherAccList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Shared across instances, which is why onResume looks it up again before doUI touches it.
     */
    public static LinearLayout empty_other;
    private FloatingActionButton mAdd;
    /**
     * With entries present, a new OtherAdapter and layout manager are attached on every call. With
     * none, the recycler is hidden and the placeholder is shown.
     */
    private void doUI() {
        if (otherAccList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            empty_other.setVisibility(View.GONE);
            OtherAdapter _adapterOther = new OtherAdapter(this, otherAccList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(_adapterOther);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            empty_other.setVisibility(View.VISIBLE);
        }
    }

    private void bindEvents() {
        mAdd.setOnClickListener(this);
    }

    /**
     * Runs after setContentView so that the lookups find the inflated views. The list is cleared
     * before filling so that entries are never doubled.
     */
    private void bindUI() {
        mRecyclerView = findViewById(R.id.other_recyclerView);
        empty_other = findViewById(R.id.empty_other);
        mAdd = findViewById(R.id.floating_button_other);
        otherAccList.clear();
        otherAccList.addAll(helper.getOtherDetails());

    }

    @Override
    public void onBackPressed() {
        // Releases the watcher registered in onCreate before the screen finishes.
        _hkw.unregister();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the add button opens the add screen.
        if (v.getId() == R.id.floating_button_other){
            Intent intent = new Intent(this, CV_Add_Other_Activity_2_0.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_other);
        setTitle("Other");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        FrameLayout shimmer_50 = findViewById(R.id.shimmer_50);
        // Offline, the banner is not requested and the shimmer loading area is hidden.
        if (MediaUtils.hasActiveNetwork(this)) {

            BannerAds.showBanner(this, linearLayout, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_OTHER_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_OTHER_LIST_SCREEN, SetAdData.SHOW_BANNER_OTHER_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer_50.setVisibility(View.GONE);
        }
        // bindEvents uses mAdd from bindUI, so their order matters; the watcher is set up only
        // after both have run.
        bindUI();
        bindEvents();
        // Leaving the app through home or recent apps removes its task
        _hkw = new HomeKeyWatcher(this);
        _hkw.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onHomePressed() {
                final ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // getAppTasks and finishAndRemoveTask need API 21; on older versions this callback
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> appTasks = mActivityManager.getAppTasks();
                    // The size check avoids get(0) on an empty list; only the first task returned
                    // is finished.
                    if (appTasks.size() > 0) {
                        appTasks.get(0).finishAndRemoveTask();
                    }
                }
            }

            @Override
            public void onRecentAppsPressed() {
                final ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> appTasks = mActivityManager.getAppTasks();
                    if (appTasks.size() > 0) {
                        appTasks.get(0).finishAndRemoveTask();
                        // Unlike the home case, the recent-apps case also ends the process right
                        // after removing the task.
                        System.exit(0);
                    }
                }
            }
        });
        // Registration follows setListener, so both callbacks are in place before the watcher
        // starts.
        _hkw.register();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing the up arrow through onBackPressed also unregisters the watcher.
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the shared field to this instance's view in case another instance replaced or
        // cleared it.
        empty_other = findViewById(R.id.empty_other);
        otherAccList.clear();
        // Reloading on each resume shows entries saved on the add screen once the user comes back.
        otherAccList.addAll(helper.getOtherDetails());
        doUI();
    }

    @Override
    public void onDestroy() {
        // Nulls the shared field only if it still refers to this activity's view, so a newer
        // instance keeps its binding.
        if (empty_other == findViewById(R.id.empty_other)) {
            empty_other = null;
        }
        super.onDestroy();
    }
}
