/*
 * Shows the saved email accounts from DatabaseHelper in a vertical list, with a floating button
 * that opens the add-email screen. onCreate requests a banner only when a network is active, then
 * calls initViews to find the views and load the rows, setListeners to wire the button, and
 * refreshList to show either the list or the empty view. That order matters because the later two
 * use views the first one finds. onResume reloads every row and refreshes, so an account added on
 * the add screen appears on return. The database helper is created once and reused.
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

import app.vault.core.database.DatabaseHelper;

import app.ui.adapters.EmailAdapter;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Email;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class CV_Password_Email_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it holds the empty view of the most recently created or resumed instance until
     * that instance is destroyed.
     */
    public static LinearLayout emptyView;

    /**
     * Emptied and refilled on each load, so it holds exactly the last query's rows.
     */
    ArrayList<Model_Email> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    private DatabaseHelper database;

    /**
     * Creates a new adapter and layout manager every time. When items is empty, it swaps the
     * recycler out for the empty view.
     */
    private void refreshList() {
        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            EmailAdapter adapter = new EmailAdapter(CV_Password_Email_Activity.this, items);
            recyclerView.setLayoutManager(new LinearLayoutManager(CV_Password_Email_Activity.this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        addButton.setOnClickListener(this);
    }

    private void initViews() {
        // Clearing first keeps a second call from doubling the list.
        items.clear();
        recyclerView = findViewById(R.id.email_recycler);
        emptyView = findViewById(R.id.empty_email);
        addButton = findViewById(R.id.floating_button_email);
        // Stored so that onResume can reuse it.
        database = new DatabaseHelper(this);
        items.addAll(database.getAllEmails());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.floating_button_email) {
            Intent intent = new Intent(CV_Password_Email_Activity.this, CV_Add_Email_Activity.class);
            // Type 0 tells the add screen that a new account is being created.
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

        // Reads the ad settings before the banner below is requested.
        SetAdData.getAdDataFromConfig(CV_Password_Email_Activity.this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        FrameLayout adLayoutCloud = findViewById(R.id.shimmer_50);
        // The banner is requested only with an active network; otherwise the shimmer placeholder
        // is hidden.
        if (MediaUtils.hasActiveNetwork(CV_Password_Email_Activity.this)) {
            BannerAds.showBanner(CV_Password_Email_Activity.this, linearLayout, adLayoutCloud, SetAdData.KEY_GOOGLE_BANNER_EMAIL_ACCOUNT_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_EMAIL_ACCOUNT_LIST_SCREEN, SetAdData.SHOW_BANNER_EMAIL_ACCOUNT_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            adLayoutCloud.setVisibility(View.GONE);
        }

        // Order matters: setListeners and refreshList both need the views that initViews looks up.
        initViews();
        setListeners();
        refreshList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the superclass back handling directly, because this class has no back
            // override.
            super.onBackPressed();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reclaims the static field for this instance, which matters when more than one instance
        // exists.
        emptyView = findViewById(R.id.empty_email);
        items.clear();
        // On the first start this repeats the load done in initViews, since onResume follows
        // onCreate.
        items.addAll(database.getAllEmails());
        refreshList();
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still holds this instance's view, so a newer instance's view
        // remains.
        if (emptyView == findViewById(R.id.empty_email)) {
            emptyView = null;
        }
        super.onDestroy();
    }
}
