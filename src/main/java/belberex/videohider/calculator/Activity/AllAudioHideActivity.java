/*
 * Shows a two-tab audio screen, "All Musics" and "Browse", under a banner ad. onCreate copies the
 * folder flag and optional folder name from the launching intent into a Bundle and requests a
 * banner only when a network is active. It then wires the back icon and a ViewPager whose adapter
 * hands that same Bundle to each tab fragment as its arguments.
 */
package belberex.videohider.calculator.Activity;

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

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.R;

import app.ui.fragments.AllAudioFragment;
import app.ui.fragments.BrowseAudioFragment;

public class AllAudioHideActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    AudioPagerAdapter pagerAdapter;
    ImageView backIcon;
    boolean isFolder;
    String folderName;
    /**
     * Filled in onCreate before the adapter is created; each fragment receives this one Bundle, so
     * both tabs see the same folderornot flag and folderpath value.
     */
    Bundle bundle=new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allaudiohide);
        Intent intent = getIntent();
        // The flag defaults to false when the extra is absent; the key folderornot is reused in
        // the bundle, while the name arrives as imagefoldername and is passed on as folderpath.
        isFolder = intent.getBooleanExtra("folderornot", false);
        if (intent.getStringExtra("imagefoldername") != null)
            folderName = intent.getStringExtra("imagefoldername");
        bundle.putBoolean("folderornot", isFolder);
        // When no folder name was sent, folderpath is left out of the bundle rather than stored as
        // null.
        if (intent.getStringExtra("imagefoldername") != null)
            bundle.putString("folderpath", folderName);
        // Called before showBanner, which is given the SetAdData keys and show flag for the audio
        // gallery screen.
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);
        // Offline, no banner request is made and the shimmer placeholder is set to GONE, so it
        // takes no space.
        if (MediaUtils.hasActiveNetwork(AllAudioHideActivity.this)) {
            BannerAds.showBanner(AllAudioHideActivity.this, linearLayout, shimmerFrameLayout
                    , SetAdData.KEY_GOOGLE_BANNER_AUDIO_GALLERY_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_AUDIO_GALLERY_SCREEN
                    , SetAdData.SHOW_BANNER_AUDIO_GALLERY_SCREEN, AdSize.BANNER
                    , com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else shimmerFrameLayout.setVisibility(View.GONE);
        backIcon = findViewById(R.id.audio_back_icon);
        viewPager = findViewById(R.id.audio_gallery_page);
        tabLayout = findViewById(R.id.audio_gallery_tabs);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        // setupWithViewPager makes tabLayout take its tab labels from this adapter's getPageTitle.
        pagerAdapter = new AudioPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Inner class so that getItem can read the activity's bundle field.
     */
    public class AudioPagerAdapter extends FragmentPagerAdapter {

        public AudioPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Kept at 2 because getPageTitle and getItem handle only positions 0 and 1; any other position gets
            // null.
            return 2;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "All Musics";
            } else if (position == 1) {
                return "Browse";
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this when it holds no fragment for a position; each new
            // fragment gets the shared bundle before it is returned.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new AllAudioFragment();
            } else if (position == 1) {
                fragment = new BrowseAudioFragment();
            }
            if (fragment == null) return null;
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
