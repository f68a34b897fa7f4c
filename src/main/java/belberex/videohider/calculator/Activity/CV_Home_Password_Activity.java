/*
 * Shows password categories in a three-column grid built from FileUtils2.passCategories and
 * FileUtils2.passIconResIds, with a native ad loaded into the top container. Each time the screen
 * comes to the foreground the grid is rebound, the scroll view goes back to the top and the
 * adapter refreshes its interstitial.
 */
package belberex.videohider.calculator.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import ads.custom.BannerSize;
import ads.custom.NativeAdLoader;

import app.ui.adapters.PasswordCategoryAdapter;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.Pref_Manager;

public class CV_Home_Password_Activity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private PasswordCategoryAdapter passwordAdapter;
    NestedScrollView scrollView;

    private void setupAdapter() {
        // A three-column vertical grid; for example, 7 categories give rows of 3, 3 and 1.
        passwordAdapter = new PasswordCategoryAdapter(this, FileUtils2.passCategories, FileUtils2.passIconResIds);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(passwordAdapter);
    }

    private void findRecyclerView() {
        recyclerView = findViewById(R.id.password_recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Passwords");

        scrollView = findViewById(R.id.nested_scroll);

        LinearLayout adContainer = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_300);

        // Ad settings are loaded before the native ad loader reads its keys and show flag from
        // SetAdData.
        SetAdData.getAdDataFromConfig(this, false);

        NativeAdLoader.loadNativeAdWithFallback(this, adContainer,
                SetAdData.KEY_GOOGLE_NATIVE_PASSWORD_SCREEN,
                SetAdData.KEY_FACEBOOK_NATIVE_PASSWORD_SCREEN,
                SetAdData.SHOW_NATIVE_HOME_SCREEN,
                BannerSize.BIG,
                R.layout.ad_google_layout_300_dp,
                R.layout.ad_facebook_layout_300_dp, Pref_Manager.getGoogleNativeAds(), Pref_Manager.getFacebookNativeAds());


        // The recycler view has to be found before setupAdapter attaches the adapter to it.
        findRecyclerView();
        setupAdapter();

        // fullScroll jumps toward the top and smoothScrollTo then animates to the very origin, so
        // the screen opens at its top.
        scrollView.fullScroll(View.FOCUS_UP);
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        // Returns false for every item, home included, so the menu event is not reported as
        // consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every grid cell each time the screen returns.
        passwordAdapter.notifyDataSetChanged();

        scrollView.fullScroll(View.FOCUS_UP);
        scrollView.smoothScrollTo(0, 0);
        if (passwordAdapter != null) {
            passwordAdapter.refreshInterstitial();
        }
    }
}
