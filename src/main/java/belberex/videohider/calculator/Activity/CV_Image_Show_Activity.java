/*
 * Shows the vault photos passed in the intent in a full-screen swipe pager, and lets the user
 * delete or unhide the photo on screen. onCreate reads the start index, the photo list and a type
 * from the intent, turns any Model_Media entries into MMedia, loads an interstitial, and then
 * calls setupViews, which needs the list and index ready. The medias list is shared by the pager
 * adapter, the page listener and both menu actions. Each removal is followed by resetting the
 * adapter, and the screen finishes once the list is empty. Back, from the key or the toolbar, only
 * shows the interstitial; the real back navigation runs when it is dismissed.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import ads.custom.InterstitialAds;

import app.vault.core.database.DatabaseHelper;

import app.ui.adapters.ImagePagerAdapter;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.BaseActivity;
import belberex.videohider.calculator.Custom.HackyViewPager;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.PrefHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CV_Image_Show_Activity extends BaseActivity {
    public HackyViewPager viewPager;
    public Toolbar toolbar;
    /**
     * Replaced in onCreate by the list from the photodata extra. The same list object is passed to
     * the adapter, and delete and unhide remove entries from it at the pager's current index.
     */
    public ArrayList<MMedia> medias = new ArrayList<>();
    public ImagePagerAdapter adapter;
    /**
     * Loaded in onCreate, before any back press can reach onBackPressed, which calls show on it.
     */
    InterstitialAds interstitialAd;
    /**
     * Index of the first page shown, from the pos extra; 0 when the extra is absent.
     */
    private int position;
    /**
     * From the type extra: 0 shows unhide and delete, 1 shows delete only, and 2 shows neither.
     * Any other value leaves the menu as inflated.
     */
    private int type;

    /**
     * Completes back navigation once the interstitial is dismissed. It calls the superclass
     * onBackPressed because this class's own override would only show the ad again.
     */
    private class AdCloseCallback implements InterstitialAds.DismissListener {

        @Override
        public void onClosed() {
            CV_Image_Show_Activity.super.onBackPressed();
        }
    }

    private void setupViews() {
        // The helper built here is not kept; the new database's calls go through the inherited
        // helper field, and the old hidden records' through a helper built where they are used.
        new DatabaseHelper(this);
        toolbar = findViewById(R.id.mytoolbar);
        viewPager = findViewById(R.id.image_viewpager);
        toolbar.setTitle(medias.get(position).getOldFileName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Tints the navigation icon white. This follows the home-as-up calls above, which give the
        // toolbar that icon.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        adapter = new ImagePagerAdapter(this, medias, toolbar);
        viewPager.setAdapter(adapter);
        // Set after setAdapter so the pager has pages to jump to; the title set above already
        // matches this index.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setTitle(medias.get(position).getOldFileName());
                Log.i("CV_IMAGE_TAG", "onPageScrolled: " + medias.get(position).getOldFileName());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setVisibility(View.GONE);
                    }
                }, 3000);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reads the title from the pager's current item because this callback only
                // receives the scroll state.
                toolbar.setTitle(medias.get(viewPager.getCurrentItem()).getOldFileName());
                Log.e("TAG", "onPageScrollStateChanged: " + state);
                Log.i("CV_IMAGE_TAG", "onPageSelected: " + medias.get(viewPager.getCurrentItem()).getOldFileName());
            }
        });
        toolbar.setTitle(medias.get(position).getOldFileName());
    }

    /**
     * Deletes the file at newPath + "/" + newFileName only if it exists. If deleteRecursive
     * throws, the database row and list entry are kept and the dialog closes. A missing file
     * changes nothing, but the dialog still closes.
     */
    private void deleteCurrentPhoto(final Dialog dialog, View view1) {
        File file;
        // The photo's location inside the vault, built from its new folder and new file name.
        String path = medias.get(viewPager.getCurrentItem()).getNewPath() + "/" + medias.get(viewPager.getCurrentItem()).getNewFileName();
        file = new File(path);
        if (file.exists()) {
            try {
                FileUtils.deleteRecursive(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                dialog.dismiss();
                return;
            } catch (Exception e) {
                e.getLocalizedMessage();
                dialog.dismiss();
                return;
            }
            // Reached only after the file delete succeeds, so the refresh flag, the MMedia row and
            // the old hidden record change only together with the file.
            PrefHelper.putInt("photoRefresh", 1);
            // Both records are keyed by the file name; the new database is reached through the
            // inherited helper.
            helper.deleteFileContent(MMedia.PHOTO_CONTENT, file.getName());
            new DatabaseHelper(this).deleteHiddenByName(file.getName());
            // Removes the current entry, then resetting the adapter rebuilds the pages from the
            // shorter list.
            medias.remove(medias.get(viewPager.getCurrentItem()));
            viewPager.setAdapter(adapter);
            // With no photos left there is nothing to page to, so the screen closes.
            if (medias.size() == 0) {
                finish();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial instead of going back; AdCloseCallback performs the back
        // navigation when the ad is dismissed.
        interstitialAd.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cv_activity_image_show);
        position = getIntent().getIntExtra("pos", 0);
        // Despite the declared type, the list can hold Model_Media as well as MMedia.
        medias = (ArrayList<MMedia>) getIntent().getSerializableExtra("photodata");
        // The older screens' adapters send Model_Media: each is shown as the MMedia of the same file.
        // Its old path is the folder its old hidden record names, or DCIM/Calculator Vault/Photos
        // without one, as the older lists unhide.
        for (int i = 0; i < medias.size(); i++) {
            // Read through ArrayList<?> so that no cast to MMedia is applied to an element that
            // may be a Model_Media.
            Object item = ((ArrayList<?>) medias).get(i);
            if (item instanceof Model_Media) {
                File file = new File(((Model_Media) item).getPath());
                String oldPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Calculator Vault/Photos";
                // Each Model_Media rescans every old hidden record. If several records share the
                // file's name, the last match sets the folder.
                for (Model_Hide hide : new DatabaseHelper(this).getAllHidden()) {
                    if (file.getName().equals(hide.getName())) oldPath = new File(hide.getPath()).getParent();
                }
                // Example: /v/a.jpg with a hidden record at /sdcard/Pictures/a.jpg becomes newPath
                // /v, new and old names a.jpg, and oldPath /sdcard/Pictures.
                medias.set(i, new MMedia(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, oldPath, file.getName(), file.getParent(), file.getName(), null, null));
            }
        }
        type = getIntent().getIntExtra("type", 0);
        interstitialAd = new InterstitialAds(CV_Image_Show_Activity.this);
        // Loaded here so the ad can be ready when back is pressed; AdCloseCallback is its dismiss
        // listener.
        interstitialAd.load(SetAdData.SHOW_INTER_IMAGE_SHOW_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_IMAGE_SHOW_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_IMAGE_SHOW_ACTIVITY, false, new AdCloseCallback());
        // Runs last because it reads medias and position, which are set above.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hide_item, menu);
        // The visibility of both items is set only for types 0, 1 and 2.
        if (type == 0) {
            menu.findItem(R.id.menu_unhide).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
        } else if (type == 1) {
            menu.findItem(R.id.menu_unhide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(true);
        } else if (type == 2) {
            menu.findItem(R.id.menu_unhide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_delete) {
            final Dialog dialog = new Dialog(CV_Image_Show_Activity.this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            // The delete dialog is 95% of the screen width; for example, 684 pixels on a 720-pixel
            // screen.
            dialog.getWindow().setLayout((int) (0.95 * CV_Home_Photos_Activity.getScreenWidth(CV_Image_Show_Activity.this)), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button done = dialog.findViewById(R.id.done);
            cancel.setOnClickListener(v -> dialog.dismiss());
            // Confirming deletes the current photo. deleteCurrentPhoto dismisses the dialog on
            // every path.
            done.setOnClickListener(view -> deleteCurrentPhoto(dialog, view));
            dialog.show();
        } else if (id == R.id.menu_unhide) {
            // Unhide copies the file back to its old path, renames it to the old file name, and
            // scans it so the media store can list it again. The database row and list entry are
            // removed even if the file was missing, but kept if the copy throws.
            File file2 = null;
            String filepath = medias.get(viewPager.getCurrentItem()).getNewPath() + "/" + medias.get(viewPager.getCurrentItem()).getNewFileName();
            String output_path = medias.get(viewPager.getCurrentItem()).getOldPath();
            File file1 = new File(filepath);
            // Only an existing regular file is copied back. Otherwise the records below are still
            // removed.
            if (file1.isFile()) {
                try {
                    file2 = MediaUtils.copyOrMoveFile(this, file1, new File(output_path), false);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the copy fails, the method returns before any record or list entry is
                    // removed.
                    return false;
                }
                if (file2 != null) {
                    // The copy keeps the vault's file name, so it is renamed to the old file name,
                    // and the renamed path is the one that gets scanned.
                    file2.renameTo(new File(file2.getParent() + "/" + medias.get(viewPager.getCurrentItem()).getOldFileName()));
                    MediaScannerConnection.scanFile(CV_Image_Show_Activity.this, new String[]{
                            file2.getParent() + "/" + medias.get(viewPager.getCurrentItem()).getOldFileName()}, null, (path, uri) -> Log.i("TAG", "onScanCompleted: " + path));
                }
            }
            // Runs whether or not the file existed, clearing both records by the vault file name.
            helper.deleteFileContent(MMedia.PHOTO_CONTENT, file1.getName());
            new DatabaseHelper(this).deleteHiddenByName(file1.getName());
            medias.remove(medias.get(viewPager.getCurrentItem()));
            viewPager.setAdapter(adapter);
            if (medias.size() == 0) {
                finish();
            }
        }
        // False is returned for every item, including those handled above.
        return false;
    }
}
