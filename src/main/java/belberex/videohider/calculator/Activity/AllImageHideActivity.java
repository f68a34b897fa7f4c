/*
 * Shows a two-tab image screen, "All Images" and "Browse", with a banner ad above. onCreate moves
 * the folder flag and optional folder name from the intent into a Bundle, asks for a banner only
 * while a network is active, and then sets up the back icon. A ViewPager adapter passes that one
 * Bundle to both tab fragments as their arguments.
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

import app.ui.fragments.AllImageFragment;
import app.ui.fragments.ImageBrowseFragment;

public class AllImageHideActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    ImagePagerAdapter pagerAdapter;
    ImageView backIcon;
    boolean isFolder;
    String folderName;
    /**
     * Built up in onCreate before the adapter exists; both tab fragments get this same Bundle, so
     * they read identical folderornot and folderpath values.
     */
    Bundle bundle=new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allimagehide);
         Intent intent=getIntent();
         // A missing extra gives false; folderornot keeps its key in the bundle, while the name
         // comes in as imagefoldername and goes out as folderpath.
         isFolder=intent.getBooleanExtra("folderornot",false);
         if(intent.getStringExtra("imagefoldername")!=null)
             folderName=intent.getStringExtra("imagefoldername");
         bundle.putBoolean("folderornot", isFolder);
         // Without a folder name the folderpath key is simply absent from the bundle.
         if(intent.getStringExtra("imagefoldername")!=null)
             bundle.putString("folderpath", folderName);
        // Runs ahead of showBanner, which receives the SetAdData keys and show flag for the
        // multiple hide image list screen.
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);
        // With no active network the banner is skipped and the shimmer view is set to GONE,
        // freeing its space.
        if (MediaUtils.hasActiveNetwork(AllImageHideActivity.this)) {
            BannerAds.showBanner(AllImageHideActivity.this, linearLayout, shimmerFrameLayout
                    , SetAdData.KEY_GOOGLE_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN
                    , SetAdData.SHOW_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN, AdSize.BANNER
                    , com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else shimmerFrameLayout.setVisibility(View.GONE);
        backIcon = findViewById(R.id.image_back_icon);
        viewPager=findViewById(R.id.image_gallery_page);
        tabLayout=findViewById(R.id.image_gallery_tabs);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter must be attached for setupWithViewPager to build tabs from getPageTitle.
        pagerAdapter=new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Declared as an inner class so getItem can reach the activity's bundle.
     */
    public class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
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
            if(position==0){
                return "All Images";
            }
            else if(position==1){
                return "Browse";
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Called by FragmentPagerAdapter for a position it has no fragment for; the new
            // fragment is given the shared bundle as its arguments.
            Fragment fragment = null;
            if(position==0) {
            fragment = new AllImageFragment();
            }
            else if(position==1){
                fragment = new ImageBrowseFragment();
            }
            if (fragment == null) return null;
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
