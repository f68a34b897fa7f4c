/*
 * Loads every image listed in the device's MediaStore on a worker thread, groups them by bucket
 * name for a toolbar spinner filter, and shows them in a three-column grid. Taps are tracked in
 * the selectedMedia list and Hide button that this class shares with CV_Folder_Photo_Activity_2_0
 * through static fields. onCreate runs initViews, which starts the load, then initListeners. The
 * load posts onMediaLoaded back to the UI thread. Hiding copies the selection, moves each file
 * into FileUtils2.photosDir on a background thread, records it in the database, then clears the
 * selection and finishes.
 */
package belberex.videohider.calculator.Activity;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import app.ui.adapters.SpinnerAdapter;
import app.ui.adapters.FolderImageAdapter;
import belberex.videohider.calculator.Activity.encrypted.CV_Folder_Photo_Activity_2_0;
import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class CV_Folder_Photo_Child_Activity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {


    /**
     * Set by select-all and reset by back, by toggling off and in onDestroy, so a new instance
     * does not start in select mode.
     */
    public static boolean selectMode;
    /**
     * The same Button is also stored in CV_Folder_Photo_Activity_2_0.hideButton, so both classes
     * update one label.
     */
    public static Button hideButton;
    /**
     * Captured in onCreateOptionsMenu; onBackPressed and onOptionsItemSelected use it to hide the
     * item again.
     */
    public static MenuItem selectMenuItem;
    // FolderImageAdapter toggles taps in CV_Folder_Photo_Activity_2_0's list and button, so this screen uses those.
    public static ArrayList<Model_Media> selectedMedia = CV_Folder_Photo_Activity_2_0.selectedMedia;
    /**
     * Rebuilt on every non-zero spinner pick; select-all uses it whenever the spinner is not on
     * "All Images".
     */
    ArrayList<Model_Media> filteredMedia = new ArrayList<>();
    /**
     * Filled by loadMedia on the worker thread; UI code reads it only after onMediaLoaded has been
     * posted.
     */
    ArrayList<Model_Media> allMedia = new ArrayList<>();
    private Spinner folderSpinner;
    private RecyclerView photoRecyclerView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    /**
     * Index 0 is always "All Images", followed by distinct bucket names in first-seen order;
     * spinner positions index straight into this list.
     */
    ArrayList<String> folderNames = new ArrayList<String>();
    private FolderImageAdapter mediaAdapter;
    private DatabaseHelper database;
    private LinearLayout noPhotoLayout;


    private void initListeners() {

        // Position 0 shows everything, and other positions keep items whose folder exactly equals
        // that name. Example: with [All Images, Camera, Screenshots], position 2 keeps only
        // "Screenshots" items. Items with a null folder appear only under position 0.
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                if (position != 0) {
                    filteredMedia.clear();
                    for (int i = 0; i < allMedia.size(); i++) {

                        if (allMedia.get(i).getFolder() != null)
                            if (allMedia.get(i).getFolder().equals(folderNames.get(position)))
                                filteredMedia.add(allMedia.get(i));

                    }
                    showMedia(filteredMedia);
                } else {
                    showMedia(allMedia);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        hideButton.setOnClickListener(this);

    }


    /**
     * The spinner adapter is attached only when at least one image was found, so with no images
     * the spinner has no entries and the empty-state layout shows instead.
     */
    private void updateVisibility() {
        if (allMedia.size() > 0) {
            folderSpinner.setVisibility(View.VISIBLE);
            hideButton.setVisibility(View.VISIBLE);
            noPhotoLayout.setVisibility(View.GONE);
            ArrayAdapter<String> spinnerAdapter = new SpinnerAdapter(this, folderNames);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            folderSpinner.setAdapter(spinnerAdapter);
        } else {
            folderSpinner.setVisibility(View.GONE);
            hideButton.setVisibility(View.GONE);
            noPhotoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        database = new DatabaseHelper(this);
        toolbar = findViewById(R.id.photo_toolbar);
        folderSpinner = toolbar.findViewById(R.id.navigationSpinner);
        photoRecyclerView = findViewById(R.id.local_photo_recyclerView);
        noPhotoLayout = findViewById(R.id.no_photo_folder);
        progressBar = findViewById(R.id.progress);
        // Both static fields get this button so the shared adapter logic can change its text and
        // state.
        hideButton = CV_Folder_Photo_Activity_2_0.hideButton = ((Button) findViewById(R.id.btn_photo_hide));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Stays visible until onMediaLoaded hides it on the UI thread.
        progressBar.setVisibility(View.VISIBLE);

        // The MediaStore query and file checks run off the main thread; results return via
        // runOnUiThread in loadMedia.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        });
        thread.start();
    }

    /**
     * Tries a rename first and falls back to copy-then-delete when rename fails. Either way the
     * old MediaStore row is removed, the new path is scanned, and a hidden record is written.
     * Exceptions inside the try are printed and swallowed; only the channel closes in finally can
     * throw.
     */
    private void moveFile(File file, File dir) throws IOException {
        // Creates the destination folder so both rename and FileOutputStream have a parent
        // directory.
        if (!dir.getParentFile().exists())
            dir.getParentFile().mkdirs();

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (file.renameTo(dir)) {
                // The path is placed between quotes in this selection, so a path holding an
                // apostrophe skips the delete here; the copy branch passes it as a ? argument
                // instead.
                if (!file.getPath().contains("'"))
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "='" + file.getPath() + "'", null);
            } else {
                if (!dir.exists()) {
                    dir.createNewFile();
                }
                inChannel = new FileInputStream(file).getChannel();
                outChannel = new FileOutputStream(dir).getChannel();
                // Copies inChannel.size() bytes into the output starting at position 0.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
                inChannel.close();
                // The MediaStore row is removed only when the source file was actually deleted.
                if (file.delete())
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
            }
            // Lets MediaStore index the file at its new location; the callback only logs the
            // result.
            MediaScannerConnection.scanFile(this, new String[]{dir.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
            // Stores the source name and path, not the destination, and runs whenever no exception
            // was thrown above.
            Model_Hide media = new Model_Hide();
            media.setName(file.getName());
            media.setPath(file.getPath());
            database.insertHidden(media);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }


    /**
     * Clears both lists first so a repeat call does not duplicate entries. Rows arrive newest
     * DATE_TAKEN first, so the grid and folder order follow that. If the query returns null,
     * onMediaLoaded is never posted and the progress bar stays visible.
     */
    public void loadMedia() {
        allMedia.clear();
        folderNames.clear();
        folderNames.add("All Images");

        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};
        final String orderBy = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
        Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);

        if (imagecursor != null) {
            while (imagecursor.moveToNext()) {
                File file = null;

                String path = imagecursor.getString(imagecursor.getColumnIndex(columns[0]));
                String name = imagecursor.getString(imagecursor.getColumnIndex(columns[1]));
                if (name == null)
                    name = "";

                String modifieddate = imagecursor.getString(imagecursor.getColumnIndex(columns[2]));
                String folder = imagecursor.getString(imagecursor.getColumnIndex(columns[3]));
                // Index 4 is SIZE, the fifth entry of columns, read by position instead of
                // getColumnIndex.
                long size = imagecursor.getLong(4);
                String addeddate = imagecursor.getString(imagecursor.getColumnIndex(columns[5]));
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Folder names are collected before the existence check, so a bucket can appear in
                // the spinner even when none of its files exist.
                if (!folderNames.contains(folder) && folder != null) {
                    folderNames.add(folder);
                }
                // Only list images whose file is still present on disk
                if (file != null && file.exists()) {
                    Model_Media mediaItem = new Model_Media();

                    mediaItem.setName(name);
                    mediaItem.setPath(path);

                    mediaItem.setFolder(folder);
                    mediaItem.setLength(String.valueOf(size));
                    mediaItem.setAddeddate(addeddate);
                    mediaItem.setModifieddate(modifieddate);
                    allMedia.add(mediaItem);

                }
            }
            imagecursor.close();

            runOnUiThread(new Runnable() {
                public void run() {
                    onMediaLoaded();
                }

            });
        }
    }

    /**
     * Builds a new adapter on every call, so mediaAdapter always refers to the list currently
     * shown. The view cache size equals the item count, so bound rows are kept rather than
     * rebound.
     */
    public void showMedia(ArrayList<Model_Media> mediaList) {
        mediaAdapter = new FolderImageAdapter(this, mediaList);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        photoRecyclerView.setAdapter(mediaAdapter);
        photoRecyclerView.setItemViewCacheSize(mediaList.size());
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setDrawingCacheEnabled(true);
        photoRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }


    public void onMediaLoaded() {
        progressBar.setVisibility(View.GONE);
        updateVisibility();
        showMedia(allMedia);
    }


    /**
     * With a selection, back clears it and resets the label to "Hide (0)" instead of leaving; a
     * second back closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (selectedMedia.size() != 0) {
            selectMode = false;
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            selectedMedia.clear();
            selectMenuItem.setVisible(false);
            hideButton.setText("Hide (" + selectedMedia.size() + ")");
            mediaAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_photo_hide) {
            progressBar.setVisibility(View.VISIBLE);
            hideButton.setEnabled(false);
            // A snapshot, so the worker loop iterates a list the UI thread cannot change
            // underneath it.
            final ArrayList<Model_Media> toHide = new ArrayList<>(selectedMedia);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < toHide.size(); i++) {
                        File currentFile = new File(toHide.get(i).getPath());
                        // The destination keeps only the file name, so if two selected images
                        // share a name, only the first is moved and the other is skipped.
                        File newFile = new File(FileUtils2.photosDir + "/" + currentFile.getName());
                        try {
                            if (!newFile.exists())
                                moveFile(currentFile, newFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after all moves whatever their individual outcome; clearing first keeps
                    // the shared list empty for the other screen.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            selectedMedia.clear();
                            finish();
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_folder_photo);
        // Must precede initListeners, which attaches to views and the static hideButton found
        // here.
        initViews();
        initListeners();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_item, menu);

        MenuItem selected_item = menu.findItem(R.id.select);
        MenuItem selected_deleteItem = menu.findItem(R.id.delete_sweep);
        selectMenuItem = selected_item;
        // Both items start hidden.
        selected_item.setVisible(false);
        selected_deleteItem.setVisible(false);


        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectMode = false;
    }

    /**
     * Called when an options item is clicked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The select item toggles between selecting every item in the current view and selecting
        // none; the method returns false in every case.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.select) {
            if (!selectMode) {

                selectMode = true;
                item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

                // Position 0 means "All Images", so the selection comes from allMedia; otherwise
                // from filteredMedia, which holds the shown folder's items.
                if (folderSpinner.getSelectedItemPosition() == 0) {
                    selectedMedia.clear();
                    selectedMedia.addAll(allMedia);
                } else {
                    selectedMedia.clear();
                    selectedMedia.addAll(filteredMedia);
                }
            } else {
                selectMode = false;
                item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                selectedMedia.clear();
                selectMenuItem.setVisible(false);

            }

            // Shows the count, e.g. selecting 12 images gives "Hide (12)"; notifyDataSetChanged
            // redraws cells so they reflect the new selection.
            hideButton.setText("Hide (" + selectedMedia.size() + ")");
            mediaAdapter.notifyDataSetChanged();
        }
        return false;
    }

}
