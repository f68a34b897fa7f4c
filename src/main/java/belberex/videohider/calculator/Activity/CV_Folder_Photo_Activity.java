/*
 * Lets the user pick device images from MediaStore and move them into the app's photos directory,
 * recording each moved file through DatabaseHelper.insertHidden. onCreate sets up the ads, then
 * initViews starts a background thread running loadMedia. loadMedia builds allMedia and
 * folderNames and posts onMediaLoaded to the UI thread, which fills the folder spinner and a
 * three-column grid. The spinner filters allMedia by bucket name into albumPhotoData. The select
 * menu item fills or clears the static selectedMedia list, and the hide button moves every
 * selected file and then finishes. The selection list and hide button are static fields shared
 * with CV_Folder_Photo_Activity_2_0.
 */
package belberex.videohider.calculator.Activity;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import app.ui.adapters.SpinnerAdapter;
import belberex.videohider.calculator.Activity.encrypted.CV_Folder_Photo_Activity_2_0;
import app.ui.adapters.FolderImageAdapter;
import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class CV_Folder_Photo_Activity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView photoRecycler;
    private ProgressBar progressBar;
    private DatabaseHelper presenter;
    /**
     * Index 0 is always "All Images", added first by loadMedia. Later entries are distinct
     * non-null bucket names in query order, and spinner position i maps to folderNames.get(i).
     */
    ArrayList<String> folderNames = new ArrayList<>();
    private Toolbar toolbar;
    private Spinner folderSpinner;
    /**
     * Set to true by the select menu item. It is set back to false by back, by a second tap on
     * select, and by onDestroy.
     */
    public static boolean selectionMode = false;
    /**
     * Static and public, so the selection is shared across instances and reachable from other
     * classes. Back and hide clear it, but onDestroy resets only selectionMode.
     */
    // FolderImageAdapter toggles taps in CV_Folder_Photo_Activity_2_0's list and button, so this screen uses those.
    public static ArrayList<Model_Media> selectedMedia = CV_Folder_Photo_Activity_2_0.selectedMedia;
    /**
     * initViews assigns the same view to this field and to
     * CV_Folder_Photo_Activity_2_0.hideButton.
     */
    public static Button hideButton;
    private LinearLayout noPhotoLayout;
    /**
     * Taken from the "path" extra. When it is non-null, moved files go into a subfolder of
     * photosDir with this name.
     */
    String folderPath;
    /**
     * Assigned in onCreateOptionsMenu. onBackPressed calls selectItem whenever the selection is
     * non-empty.
     */
    public static MenuItem selectItem, deleteSweepItem, deleteItem, restoreItem, backItem;
    private FolderImageAdapter photoAdapter;
    /**
     * Rebuilt on each non-zero spinner selection. Select-all copies it when a folder is chosen.
     */
    ArrayList<Model_Media> albumPhotoData = new ArrayList();
    ArrayList<Model_Media> allMedia = new ArrayList();

    private void setupListeners() {
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int folderPosition, long j) {
                // For example, with folderNames ["All Images", "Camera", "Screenshots"], position
                // 2 keeps only media whose folder equals "Screenshots". Position 0 shows allMedia
                // unfiltered.
                if (folderPosition != 0) {
                    albumPhotoData.clear();
                    for (int i = 0; i < allMedia.size(); i++) {
                        if (allMedia.get(i).getFolder() != null && allMedia.get(i).getFolder().equals(folderNames.get(folderPosition)))
                            albumPhotoData.add(allMedia.get(i));
                    }
                    showPhotos(albumPhotoData);
                } else {
                    showPhotos(allMedia);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        hideButton.setOnClickListener(this);
    }

    /**
     * With no media, the spinner and hide button are hidden and the empty-state layout is shown.
     * Otherwise a new adapter over folderNames is set on the spinner.
     */
    private void refreshFolderViews() {
        if (allMedia.size() > 0) {
            folderSpinner.setVisibility(View.VISIBLE);
            hideButton.setVisibility(View.VISIBLE);
            noPhotoLayout.setVisibility(View.GONE);
            SpinnerAdapter adapter = new SpinnerAdapter(this, folderNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            folderSpinner.setAdapter(adapter);
        } else {
            folderSpinner.setVisibility(View.GONE);
            hideButton.setVisibility(View.GONE);
            noPhotoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        presenter = new DatabaseHelper(this);
        toolbar =  findViewById(R.id.photo_toolbar);
        folderSpinner =  toolbar.findViewById(R.id.navigationSpinner);
        photoRecycler = findViewById(R.id.local_photo_recyclerView);
        noPhotoLayout = findViewById(R.id.no_photo_folder);
        progressBar = findViewById(R.id.progress);
        hideButton = CV_Folder_Photo_Activity_2_0.hideButton = findViewById(R.id.btn_photo_hide);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // loadMedia runs off the UI thread. The progress bar stays visible until onMediaLoaded
        // hides it, and the select item ignores taps while it is visible.
        new Thread(new Runnable() {
            public void run() {
                loadMedia();
            }
        }).start();
    }

    private void moveFile(File oldLocation, File newLocation) {
        if (!newLocation.getParentFile().exists()) {
            newLocation.getParentFile().mkdirs();
        }
        try {
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            // renameTo is tried first. On success the MediaStore row is removed using a selection
            // built from the path string, and that step is skipped when the path contains a single
            // quote, which would break the quoted value.
            if (oldLocation.renameTo(newLocation)) {
                if (!oldLocation.getPath().contains("'")) {
                    getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, "_data='" + oldLocation.getPath() + "'", null);
                }
            } else {
                // Rename failed: copy the file and delete the original
                if (!newLocation.exists()) {
                    newLocation.createNewFile();
                }
                // Fallback copy: transferFrom copies from position 0 for the whole input size. The
                // original is deleted only after the copy, and its MediaStore row is removed only
                // if that delete succeeds, this time passing the path as a selection argument.
                inChannel = new FileInputStream(oldLocation).getChannel();
                outChannel = new FileOutputStream(newLocation).getChannel();
                try {
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    if (oldLocation.delete()) {
                        getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{oldLocation.getPath()});
                    }
                } catch (Throwable th) {
                    // Closes both channels and rethrows. The outer catch then prints the trace, so
                    // a failed copy skips the scan and the database insert.
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel != null) {
                        outChannel.close();
                    }
                    throw th;
                }
            }
            // Asks the media scanner to index the new path. The callback only logs the result.
            MediaScannerConnection.scanFile(this, new String[]{newLocation.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            // The hidden record stores the original file name and path, not the new location,
            // whichever route moved the file.
            Model_Hide int_hide = new Model_Hide();
            int_hide.setName(oldLocation.getName());
            int_hide.setPath(oldLocation.getPath());
            this.presenter.insertHidden(int_hide);
        } catch (Throwable th) {
            try {
                throw th;
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    public void loadMedia() {
        // Both lists are cleared before refilling, and "All Images" is added first so that it
        // stays at spinner position 0.
        this.allMedia.clear();
        this.folderNames.clear();
        folderNames.add("All Images");
        String[] projection = new String[]{Media.DATA, Media.TITLE, Media.DATE_MODIFIED, Media.BUCKET_DISPLAY_NAME, Media.SIZE, Media.DATE_ADDED};
        // Rows come newest-taken first, and allMedia keeps that order.
        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        if (cursor != null) {
            File file = null;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                if (name == null) {
                    name = "";
                }
                String modifiedDate = cursor.getString(cursor.getColumnIndex(projection[2]));
                String folderName = cursor.getString(cursor.getColumnIndex(projection[3]));
                // Read by position: column 4 is Media.SIZE in the projection order.
                long size = cursor.getLong(4);
                String addedDate = cursor.getString(cursor.getColumnIndex(projection[5]));
                file = null;
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A bucket name is added even when its file is missing, so a folder can appear in
                // the spinner with no photos in it.
                if (!folderNames.contains(folderName) && folderName != null)
                    this.folderNames.add(folderName);
                // Only rows whose file exists on disk become Model_Media. A null path makes new
                // File throw; the exception is caught and leaves file null, so that row is
                // skipped.
                if (file != null && file.exists()) {
                    Model_Media model = new Model_Media();
                    model.setName(name);
                    model.setPath(path);
                    model.setFolder(folderName);
                    model.setLength(String.valueOf(size));
                    model.setAddeddate(addedDate);
                    model.setModifieddate(modifiedDate);
                    allMedia.add(model);
                }
            }
            cursor.close();
            // onMediaLoaded is posted only when the cursor is non-null. A null cursor leaves the
            // progress bar showing and the select item inactive.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMediaLoaded();
                }
            });
        }
    }


    /**
     * Each call creates a new adapter and layout manager with 3 columns. The item view cache is
     * sized to the list, so every item's view can be kept.
     */
    public void showPhotos(ArrayList<Model_Media> photo) {
        photoAdapter = new FolderImageAdapter(this, photo);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        photoRecycler.setLayoutManager(mLayoutManager);
        photoRecycler.setAdapter(photoAdapter);
        photoRecycler.setItemViewCacheSize(photo.size());
        photoRecycler.setHasFixedSize(true);
        photoRecycler.setDrawingCacheEnabled(true);
        photoRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    public void onMediaLoaded() {
        this.progressBar.setVisibility(View.GONE);
        refreshFolderViews();
        showPhotos(allMedia);
    }

    @Override
    public void onBackPressed() {
        // With a selection, back clears it, resets the select icon and sets the button to "Hide
        // (0)", then stays on the screen. A second back with an empty selection leaves.
        if (selectedMedia.size() != 0) {
            selectionMode = false;
            selectItem.setIcon(this.getResources().getDrawable(R.drawable.ic_unselect));
            selectedMedia.clear();
            selectItem.setVisible(true);
            hideButton.setText("Hide (" + selectedMedia.size() + ")");
            photoAdapter.notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_photo_hide) {
            // Runs on the UI thread. For example, with folderPath "Trip", a selected file a.jpg
            // targets photosDir + "/Trip/a.jpg". If the target already exists, the source is left
            // where it is.
            for (int i = 0; i < selectedMedia.size(); i++) {
                progressBar.setVisibility(View.VISIBLE);
                File oldFile = new File(selectedMedia.get(i).getPath());
                String hidePath;
                if (folderPath != null) {
                    hidePath = FileUtils2.photosDir + "/" + folderPath + "/" + oldFile.getName();
                } else {
                    hidePath = FileUtils2.photosDir + "/" + oldFile.getName();
                }
                File newFile = new File(hidePath);
                if (!newFile.exists()) {
                    moveFile(oldFile, newFile);
                }
            }
            // Clears the shared list before finishing, so the next screen that uses it starts with
            // no selection.
            selectedMedia.clear();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cv_activity_folder_photo);
        folderPath = getIntent().getStringExtra("path");
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linear = findViewById(R.id.linear_ad);
        FrameLayout frame = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(this, linear, frame, SetAdData.KEY_GOOGLE_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN, SetAdData.SHOW_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            frame.setVisibility(View.GONE);
        }
        initViews();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the select item starts visible. The references are kept in static fields for
        // onBackPressed and onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.menu_select_item, menu);
        MenuItem item_select = menu.findItem(R.id.select);
        MenuItem item_delete_sweep = menu.findItem(R.id.delete_sweep);
        MenuItem item_delete = menu.findItem(R.id.delete_item);
        MenuItem item_restore = menu.findItem(R.id.restore_item);
        MenuItem item_back = menu.findItem(R.id.back);
        selectItem = item_select;
        deleteItem = item_delete;
        restoreItem = item_restore;
        deleteSweepItem = item_delete_sweep;
        backItem = item_back;
        item_select.setVisible(true);
        item_delete.setVisible(false);
        item_restore.setVisible(false);
        item_delete_sweep.setVisible(false);
        item_back.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectionMode = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == 16908332) {
            onBackPressed();
        } else if (id == R.id.select) {
            // The first tap copies every item in the current view into selectedMedia: allMedia at
            // spinner position 0, otherwise albumPhotoData. The next tap clears the selection. For
            // example, with "Camera" showing 12 of 40 images, the button reads "Hide (12)".
            if (progressBar.getVisibility() == View.GONE) {
                if (!selectionMode) {
                    selectionMode = true;
                    menuItem.setIcon(this.getResources().getDrawable(R.drawable.ic_select));
                    if (folderSpinner.getSelectedItemPosition() == 0) {
                        selectedMedia.clear();
                        selectedMedia.addAll(allMedia);
                    } else {
                        selectedMedia.clear();
                        selectedMedia.addAll(albumPhotoData);
                    }
                } else {
                    selectionMode = false;
                    menuItem.setIcon(this.getResources().getDrawable(R.drawable.ic_unselect));
                    selectedMedia.clear();
                    selectItem.setVisible(true);
                }
                hideButton.setText("Hide (" + selectedMedia.size() + ")");
                photoAdapter.notifyDataSetChanged();
            }
        }
        return false;
    }
}
