/*
 * Lists the stored bank entries, and its floating button opens the add screen with "type" 0.
 * bankList is filled from helper.getBankDetails, once in findViews and again on every onResume. On
 * resume, updateListVisibility then builds a fresh adapter or shows the empty view, so entries
 * added on the other screen appear on return. emptyView is a static field shared by all instances:
 * it is reassigned on resume and cleared on destroy only if it still holds this activity's view. A
 * HomeKeyWatcher ends the task on Home or Recents, and Back unregisters it.
 */
package belberex.videohider.calculator.Activity.encrypted.passwords;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import belberex.videohider.calculator.Models.encrypted.MBankDetail;
import belberex.videohider.calculator.R;

import passwords.adapter.BankAdapter;

import java.util.ArrayList;
import java.util.List;

public class CV_Password_Bank_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Static, so it outlives this instance. onDestroy clears it only when it still points at this
     * activity's view, which leaves another instance's assignment intact.
     */
    public static LinearLayout emptyView;
    ArrayList<MBankDetail> bankList = new ArrayList<>();
    private FloatingActionButton addButton;
    HomeKeyWatcher exitGuard;

    /**
     * A non-empty list gets a new adapter and layout manager on every call. An empty list only
     * swaps visibility, so any earlier adapter stays attached to the hidden list.
     */
    private void updateListVisibility() {
        if (bankList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            BankAdapter bankAdapter = new BankAdapter(this,bankList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(bankAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        addButton.setOnClickListener(this);
    }

    private void findViews() {
        // The list loaded here is replaced in onResume, which runs after onCreate.
        bankList.clear();
        recyclerView = findViewById( R.id.bank_recyclerView);
        emptyView = findViewById( R.id.empty_bank);
        addButton = findViewById( R.id.floating_button_bank);
        bankList.addAll(helper.getBankDetails());
    }

    @Override
    public void onBackPressed() {
        exitGuard.unregister();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.floating_button_bank) {
            Intent intent = new Intent(this, CV_Add_Bank_Activity_2_0.class);
            // Type 0 opens the add screen empty, in add mode.
            intent.putExtra("type", 0);
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.cv_activity_bank);
        setTitle("Bank");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SetAdData.getAdDataFromConfig(this, false);

        LinearLayout ad_view = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_50);


        boolean isConnected = MediaUtils.hasActiveNetwork(this);
        if (isConnected) {
            BannerAds.showBanner(this,ad_view,shimmer,SetAdData.KEY_GOOGLE_BANNER_BANK_ACCOUNT_LIST_SCREEN,SetAdData.KEY_FACEBOOK_BANNER_BANK_ACCOUNT_LIST_SCREEN,SetAdData.SHOW_BANNER_BANK_ACCOUNT_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer.setVisibility(View.GONE);
        }

        findViews();
        bindListeners();

        exitGuard = new HomeKeyWatcher(this);
        exitGuard.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onHomePressed() {
                // A Home press finishes this app's first task and removes it from Recents. This
                // only runs on API 21 and later, where these calls exist.
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> task = am.getAppTasks();
                    if (task.size() > 0) {
                        task.get(0).finishAndRemoveTask();
                    }
                }
            }

            @Override
            public void onRecentAppsPressed() {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> task = am.getAppTasks();
                    if (task.size() > 0) {
                        task.get(0).finishAndRemoveTask();
                        // After removing the task on Recents, the whole process is ended.
                        System.exit(0);
                    }
                }
            }
        });
        exitGuard.register();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reassigned on every resume so the static field points at this activity's view again,
        // even if another instance replaced it meanwhile.
        emptyView = findViewById(R.id.empty_bank);
        bankList.clear();
        bankList.addAll(helper.getBankDetails());
        updateListVisibility();
    }

    @Override
    public void onDestroy() {
        // Compares against this activity's own view, so a value set by a newer instance is not
        // cleared.
        if (emptyView == findViewById(R.id.empty_bank)) {
            emptyView = null;
        }
        super.onDestroy();
    }
}
