/*
 * Lists the saved email account entries, or an empty placeholder when there are none, under a
 * banner ad, with a floating button that opens the add-email screen. onCreate loads the ad
 * configuration and banner, then binds the views and the listener. Each onResume reloads the
 * entries from the inherited helper and rebuilds the list through doUI. The placeholder view is
 * held in a static field that onResume rebinds and onDestroy releases.
 */
package belberex.videohider.calculator.Activity.encrypted.passwords;

import android.content.Intent;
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
import belberex.videohider.calculator.Models.encrypted.MEmailDetail;
import belberex.videohider.calculator.R;

import passwords.adapter.EmailAdapter;

import java.util.ArrayList;

public class CV_Password_Email_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    /**
     * Refilled in place from the helper, and the adapter built in doUI receives this same list.
     */
    ArrayList<MEmailDetail> emailsList = new ArrayList<>();
    private RecyclerView emailRecycler;
    /**
     * Static, so it is shared by all instances; each one rebinds it on resume and clears it on
     * destroy only if it still points at its own view.
     */
    public static LinearLayout empty_email;
    private FloatingActionButton mAdd;
    /**
     * With at least one entry, a fresh EmailAdapter and layout manager replace the previous ones
     * on each call. With an empty list, only the placeholder stays visible.
     */
    private void doUI() {
        if (emailsList.size() > 0) {
            emailRecycler.setVisibility(View.VISIBLE);
            empty_email.setVisibility(View.GONE);
            EmailAdapter _adapterEmail = new EmailAdapter(this, emailsList);
            emailRecycler.setLayoutManager(new LinearLayoutManager(this));
            emailRecycler.setAdapter(_adapterEmail);
        } else {
            emailRecycler.setVisibility(View.GONE);
            empty_email.setVisibility(View.VISIBLE);
        }
    }

    private void bindEvents() {

        mAdd.setOnClickListener(this);
    }

    /**
     * All lookups depend on setContentView having run in onCreate. Clearing first keeps a second
     * call from doubling the list.
     */
    private void bindUI() {
        emailsList.clear();
        emailRecycler = findViewById(R.id.email_recycler);
        empty_email = findViewById(R.id.empty_email);
        mAdd = findViewById(R.id.floating_button_email);
        emailsList.addAll(helper.getEmailDetails());
    }

    @Override
    public void onClick(View v) {
        // The id check limits this listener to the add button.
        if (v.getId() == R.id.floating_button_email) {
            Intent intent = new Intent(this, CV_Add_Email_Activity_2_0.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_email);
        setTitle("Email");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        FrameLayout shimmer_50 = findViewById(R.id.shimmer_50);
        // Without an active network the banner is skipped and the shimmer loading area is hidden
        // instead.
        if (MediaUtils.hasActiveNetwork(this)) {

            BannerAds.showBanner(this, linearLayout, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_LIST_SCREEN, SetAdData.SHOW_BANNER_EMAIL_ACCOUNT_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer_50.setVisibility(View.GONE);
        }
        // The listener is attached to mAdd, so bindEvents has to follow bindUI.
        bindUI();
        bindEvents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow calls the inherited back handling directly; this screen has no home-key
            // watcher to release first.
            super.onBackPressed();
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Points the shared field back at this instance's view, since another instance may have
        // changed or cleared it while this one was paused.
        empty_email = findViewById(R.id.empty_email);
        emailsList.clear();
        // A reload on every resume shows entries saved on the add screen once it closes.
        emailsList.addAll(helper.getEmailDetails());
        doUI();
    }

    @Override
    public void onDestroy() {
        // Comparing references clears the shared field only when it still refers to this
        // activity's view, leaving a newer instance's binding intact.
        if (empty_email == findViewById(R.id.empty_email)) {
            empty_email = null;
        }
        super.onDestroy();
    }
}
