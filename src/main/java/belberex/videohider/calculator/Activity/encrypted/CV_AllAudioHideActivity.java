/*
 * Shows a two-tab audio screen: the first tab is an AudioListFragment and the second an
 * AudioBrowserFragment, each created by the pager adapter. onCreate copies the optional folder
 * extras from the launching intent into one Bundle that was made in the constructor. The adapter
 * then sets that same Bundle as the arguments of each fragment it creates. A banner ad is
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

import app.ui.fragments.AudioListFragment;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.R;

public class CV_AllAudioHideActivity extends AppCompatActivity {
    AudioPagerAdapter pagerAdapter;
    ImageView backIcon;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Built in the constructor, so it exists before onCreate fills it; a single instance is shared
     * by both tab fragments.
     */
    Bundle arguments;
    private String audioFolderShowName;
    boolean folderOrNot;
    String imageFolderName;

    public CV_AllAudioHideActivity() {
        Bundle bundle = new Bundle();
        this.arguments = bundle;
    }

    private void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cv_allaudiohide);
        Intent intent = getIntent();
        // Absent extra gives false, so the flag is always written to the bundle even when the
        // caller sent nothing.
        this.folderOrNot = intent.getBooleanExtra("folderornot", false);
        if (intent.getStringExtra("imagefoldername") != null) {
            this.imageFolderName = intent.getStringExtra("imagefoldername");
        }
        if (intent.getStringExtra("audiofoldershowname") != null) {
            this.audioFolderShowName = intent.getStringExtra("audiofoldershowname");
        }
        // The intent key "imagefoldername" is forwarded under "folderpath", and a missing string
        // extra leaves its key out rather than storing null. Example: extras folderornot=true and
        // imagefoldername="X" produce a bundle with folderornot=true and folderpath="X", and no
        // audiofoldershowname key.
        this.arguments.putBoolean("folderornot", this.folderOrNot);
        if (intent.getStringExtra("imagefoldername") != null) {
            this.arguments.putString("folderpath", this.imageFolderName);
        }
        if (intent.getStringExtra("audiofoldershowname") != null) {
            this.arguments.putString("audiofoldershowname", this.audioFolderShowName);
        }

        // Called with the false flag ahead of the banner request below, which passes SetAdData's
        // audio-gallery keys.
        SetAdData.getAdDataFromConfig(CV_AllAudioHideActivity.this, false);

        LinearLayout mLLTopAd = findViewById(R.id.linear_ad);
        final ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);
        // Offline, no ad is requested and the loading placeholder is removed so it is not left on
        // screen.
        if (MediaUtils.hasActiveNetwork(this)) {

            BannerAds.showBanner(CV_AllAudioHideActivity.this, mLLTopAd, shimmerFrameLayout, SetAdData.KEY_GOOGLE_BANNER_AUDIO_GALLERY_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_AUDIO_GALLERY_SCREEN, SetAdData.SHOW_BANNER_AUDIO_GALLERY_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        } else {
            shimmerFrameLayout.setVisibility(View.GONE);
        }

        this.backIcon = findViewById(R.id.audio_back_icon);
        this.viewPager = findViewById(R.id.audio_gallery_page);
        this.tabLayout = findViewById(R.id.audio_gallery_tabs);
        this.backIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CV_AllAudioHideActivity.this.goBack(view);
            }
        });
        // setupWithViewPager builds the tabs from the adapter, taking their labels from
        // getPageTitle.
        AudioPagerAdapter audioPagerAdapter = new AudioPagerAdapter(getSupportFragmentManager());
        this.pagerAdapter = audioPagerAdapter;
        this.viewPager.setAdapter(audioPagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    /**
     * getCount, getItem and getPageTitle must agree on two pages; adding a tab means changing all
     * three.
     */
    public class AudioPagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        public AudioPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment audioListFragment;
            // ViewPager asks only for positions below getCount, so the null branch is reached only
            // by a direct out-of-range call.
            if (position == 0) {
                audioListFragment = new AudioListFragment();
            } else if (position == 1) {
                audioListFragment = new AudioBrowserFragment();
            } else {
                return null;
            }
            // Both fragments get the same Bundle object, so they read identical keys.
            audioListFragment.setArguments(CV_AllAudioHideActivity.this.arguments);
            return audioListFragment;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            if (i == 0) {
                return "All Musics";
            }
            if (i == 1) {
                return "Browse";
            }
            return null;
        }
    }
}
