/*
 * Shows the saved social entries from the database in a vertical list, or an empty-state view when
 * there are none, and opens the add screen from a floating button. onCreate sets up the banner
 * area and then runs initViews, setClickListeners and updateList in that order. onResume reloads
 * the entries from the database and calls updateList again, so entries added on the add screen
 * appear on return. The empty view is held in a static field that is looked up again on resume and
 * cleared on destroy only while it still points at this activity's view.
 */
package belberex.videohider.calculator.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Social;
import belberex.videohider.calculator.R;

import app.ui.adapters.SocialAdapter;
import app.vault.core.database.DatabaseHelper;

import java.util.ArrayList;

public class CV_Password_Social_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so onDestroy clears it only when it still refers to this activity's own view,
     * leaving a newer instance's reference in place.
     */
    public static LinearLayout emptyView;
    private DatabaseHelper dbHelper;
    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    /**
     * Cleared and refilled in place rather than replaced, so the same list object is handed to
     * each adapter built by updateList.
     */
    ArrayList<Model_Social> socialList = new ArrayList<>();

    /**
     * Builds a new adapter and a vertical, non-reversed layout manager on every non-empty call.
     * With zero items the recycler is only hidden, so any earlier adapter stays attached but
     * unseen.
     */
    private void updateList() {
        if (this.socialList.size() > 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            SocialAdapter socialAdapter = new SocialAdapter(this, this.socialList);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
            this.recyclerView.setAdapter(socialAdapter);
            return;
        }
        this.recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void setClickListeners() {
        addButton.setOnClickListener(this);
    }

    private void initViews() {
        this.socialList.clear();
        this.recyclerView = findViewById(R.id.social_recyclerView);
        emptyView = findViewById(R.id.empty_social);
        this.addButton = findViewById(R.id.floating_button_social);
        // Created here so onResume, which runs after onCreate, can read from it.
        this.dbHelper = new DatabaseHelper(this);
        this.socialList.addAll(this.dbHelper.getAllSocials());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.floating_button_social) {
            Intent intent = new Intent(this, CV_Add_Social_Activity.class);
            // The add screen receives 0 under the "type" extra; when the user comes back, onResume
            // reloads the list.
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cv_activity_social);
        setTitle("Social");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        FrameLayout frameLayout = findViewById(R.id.shimmer_50);
        // Without a network the shimmer placeholder is hidden and no banner is requested.
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(this, linearLayout, frameLayout, SetAdData.KEY_GOOGLE_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN, SetAdData.SHOW_BANNER_SOCIAL_ACCOUNT_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        // initViews must bind the views and fill the list before setClickListeners and updateList
        // use them.
        initViews();
        setClickListeners();
        updateList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Back navigation from the action bar, enabled in onCreate, goes to onBackPressed; false
        // is returned in every case.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up again because another instance may have replaced or cleared the shared static
        // field.
        emptyView = findViewById(R.id.empty_social);
        this.socialList.clear();
        this.socialList.addAll(this.dbHelper.getAllSocials());
        updateList();
    }

    @Override
    public void onDestroy() {
        // Identity check: the field is nulled only if no other instance has taken it over.
        if (emptyView == findViewById(R.id.empty_social)) {
            emptyView = null;
        }
        super.onDestroy();
    }
}
