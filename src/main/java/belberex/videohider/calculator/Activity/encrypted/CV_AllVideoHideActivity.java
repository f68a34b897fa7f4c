/*
 * Shows a two-tab video screen: the first tab is a VideoListFragment and the second a
 * VideoHideFragment, each created by the pager adapter. onCreate reads optional folder extras from
 * the launching intent and copies them into one Bundle that was made in the constructor. The
 * adapter then sets that same Bundle as the arguments of each fragment it creates. A banner ad is
 * requested only when MediaUtils.hasActiveNetwork reports a connection; otherwise the shimmer
 * placeholder is hidden. The back icon routes through onBackPressed.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.tabs.TabLayout;

import ads.custom.BannerAds;

import app.ui.fragments.VideoListFragment;
import app.browser.ui.VideoHideFragment;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.R;

public class CV_AllVideoHideActivity extends AppCompatActivity {
    ImageView backIcon;
    String imageFolderName;
    boolean folderOrNot;
    String videoFolderShowName;
    VideoPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Created in the constructor so it is ready before onCreate; the same instance is passed to
     * both tabs.
     */
    Bundle arguments;

    public CV_AllVideoHideActivity() {
        Bundle bundle = new Bundle();
        this.arguments = bundle;
    }

    private void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cvallvideohide);
        Intent intent = getIntent();
        // The video screen uses its own extra names, all prefixed with "video", and a missing flag
        // reads as false.
        this.folderOrNot = intent.getBooleanExtra("videofolderornot", false);
        if (intent.getStringExtra("videoimagefoldername") != null) {
            this.imageFolderName = intent.getStringExtra("videoimagefoldername");
        }
        if (intent.getStringExtra("videofoldershowname") != null) {
            this.videoFolderShowName = intent.getStringExtra("videofoldershowname");
        }
        // The "videoimagefoldername" extra is forwarded as "videofolderpath". Absent string extras
        // leave their keys out of the bundle. Example: videofolderornot=false with only
        // videofoldershowname="Trip" yields videofolderornot=false and videofoldershowname="Trip".
        this.arguments.putBoolean("videofolderornot", this.folderOrNot);
        if (intent.getStringExtra("videoimagefoldername") != null) {
            this.arguments.putString("videofolderpath", this.imageFolderName);
        }
        if (intent.getStringExtra("videofoldershowname") != null) {
            this.arguments.putString("videofoldershowname", this.videoFolderShowName);
        }

        // Runs before the banner request below, which passes the multiple-hide video list keys.
        SetAdData.getAdDataFromConfig(CV_AllVideoHideActivity.this, false);

        LinearLayout mLLTopAd = findViewById(R.id.linear_ad);
        final ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);

        // Without a network no ad is requested, and the shimmer placeholder is hidden so it is not
        // left showing.
        if (MediaUtils.hasActiveNetwork(this)) {

            BannerAds.showBanner(CV_AllVideoHideActivity.this, mLLTopAd, shimmerFrameLayout, SetAdData.KEY_GOOGLE_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN, SetAdData.SHOW_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        } else {
            shimmerFrameLayout.setVisibility(View.GONE);
        }

        this.backIcon = findViewById(R.id.back_icon);
        this.viewPager = findViewById(R.id.gallery_page);
        this.tabLayout = findViewById(R.id.gallery_tabs);
        this.backIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CV_AllVideoHideActivity.this.goBack(view);
            }
        });
        // Tabs are built from the adapter, so their labels come from getPageTitle.
        VideoPagerAdapter videoPagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        this.pagerAdapter = videoPagerAdapter;
        this.viewPager.setAdapter(videoPagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    /**
     * Page count, fragment creation and titles must stay in step at two pages.
     */
    public class VideoPagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        public VideoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new VideoListFragment();
            } else if (position != 1) {
                return null;
            } else {
                fragment = new VideoHideFragment();
            }
            // Both tab fragments share one Bundle object and so see the same keys.
            fragment.setArguments(CV_AllVideoHideActivity.this.arguments);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            if (i == 0) {
                return "All Videos";
            }
            if (i == 1) {
                return "Browse";
            }
            return null;
        }
    }
}
