/*
 * Lists the device's videos from MediaStore in a three-column grid, lets the user filter them by
 * bucket folder through a toolbar spinner, and moves the selected ones into the app's hidden
 * videos directory. onCreate sets up the banner and calls initViews, which starts LoadVideosTask;
 * its background loadVideos fills allVideos and folderNames, then posts onVideosLoaded to the UI
 * thread to fill the spinner and grid. Selection state is held in static fields, and this screen
 * shares its selection list and hide button with AllVideoFragment. Hiding runs on a plain thread,
 * records each moved file in DatabaseHelper, removes its MediaStore row, then clears the selection
 * and finishes the activity.
 */
package belberex.videohider.calculator.Activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Util.FileUtils2;

import app.ui.adapters.SpinnerAdapter;
import app.ui.adapters.HiddenVideoAdapter;
import app.ui.fragments.AllVideoFragment;
import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CV_Folder_Video_Activity  extends AppCompatActivity implements View.OnClickListener{

    private Spinner folderSpinner;
    private RecyclerView videoRecycler;
    private LinearLayout noVideoLayout;
    private ProgressBar progressBar;
    /**
     * Static so other classes can reach it; initViews assigns the same view to
     * AllVideoFragment.hideButton.
     */
    public static Button hideButton;
    private Toolbar toolbar;


    /**
     * Index 0 is always the "All Videos" entry added by loadVideos, and spinner positions index
     * this list directly, so position 0 means no filter.
     */
    ArrayList<String> folderNames = new ArrayList();
    /**
     * Rebuilt in place on each spinner pick other than 0; select-all copies from it when the
     * spinner is not at 0.
     */
    ArrayList<Model_Media> filteredVideos = new ArrayList();
    /**
     * Filled on the background thread by loadVideos and holds only rows whose file exists on disk.
     */
    ArrayList<Model_Media> allVideos = new ArrayList();
    /**
     * Static, so it survives the activity; it is cleared on back, after hiding and when select-all
     * is turned off.
     */
    // HiddenVideoAdapter toggles taps in AllVideoFragment's list and button, so this screen uses those.
    public static ArrayList<Model_Media> selectedMedia = AllVideoFragment.selectedMedia;
    /**
     * These menu references are set in onCreateOptionsMenu and are null until the menu is
     * inflated.
     */
    public static MenuItem selectItem;
    public static MenuItem deleteSweepItem;
    public static MenuItem deleteItem;
    /**
     * Created in initViews, before the load task starts; receives one Model_Hide row for each file
     * that is moved.
     */
    private DatabaseHelper hideDb;
    /**
     * Replaced on every showVideos call, so onBackPressed and the select toggle notify whichever
     * list is shown now.
     */
    private HiddenVideoAdapter adapter;
    /**
     * Static, so onDestroy resets it; otherwise the next opening of this screen would start in
     * select mode.
     */
    public static boolean selectMode;
    public static MenuItem restoreItem;
    public static MenuItem backItem;
    /**
     * Taken from the "path" extra in onCreate; when null, hidden files go straight into videosDir.
     */
    String folderPath;


    private void setupListeners() {
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matching is exact equality on the bucket name. With folderNames ["All Videos",
                // "Camera", "Downloads"], picking position 2 keeps only videos whose folder equals
                // "Downloads"; videos with a null folder appear only under position 0.
                if (position != 0){
                    filteredVideos.clear();
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).getFolder() != null && allVideos.get(i).getFolder().equals(folderNames.get(position))) {
                            filteredVideos.add(allVideos.get(i));
                        }
                    }
                    showVideos(filteredVideos);
                } else {
                    showVideos(allVideos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        hideButton.setOnClickListener(this);
    }

    /**
     * Must run on the UI thread after loadVideos has filled folderNames, since the spinner adapter
     * is built over that list here.
     */
    private void updateEmptyState() {
        if (allVideos.size() > 0){
            noVideoLayout.setVisibility(View.GONE);
            folderSpinner.setVisibility(View.VISIBLE);
            hideButton.setVisibility(View.VISIBLE);
            SpinnerAdapter adapter = new SpinnerAdapter(this,folderNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            folderSpinner.setAdapter(adapter);
        } else {
            folderSpinner.setVisibility(View.GONE);
            hideButton.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The toolbar must be set as the support action bar before getSupportActionBar is used, or
     * that call returns null.
     */
    private void initViews() {
        hideDb = new DatabaseHelper(this);
        toolbar = findViewById(R.id.video_toolbar);
        folderSpinner = toolbar.findViewById(R.id.navigationSpinner);
        videoRecycler = findViewById(R.id.local_video_recycler);
        noVideoLayout = findViewById(R.id.no_video_folder);
        progressBar = findViewById(R.id.progress);
        // The chained assignment makes both static button fields point at this one view.
        hideButton = AllVideoFragment.hideButton = findViewById(R.id.video_hide);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Stays visible until onVideosLoaded; while it shows, the select menu action is ignored.
        progressBar.setVisibility(View.VISIBLE);
        // executeOnExecutor runs the load on the thread pool, so it does not wait behind other
        // AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadVideosTask().execute(new Void[0]);
        }
    }

    /**
     * Minutes and seconds are remainders after removing whole hours and minutes. For 3,725,000 ms:
     * hours 1, minutes 62 - 60 = 2, seconds 3725 - 3720 = 5, giving "01:02:05". Hours are not
     * wrapped, so 100 or more hours print with more digits.
     */
    public static String formatDuration(long duration) {
        return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toHours(duration)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))});
    }

    /**
     * Called from the hide thread, so the failure toast is posted back through runOnUiThread. A
     * rename is tried first; the copy branch is used only when the rename returns false.
     */
    private void hideFile(File from, File to) {
        if (!to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        try {
            Model_Hide model_video = new Model_Hide();
            model_video.setName(from.getName());
            model_video.setPath(from.getPath());
            // The original name and path are stored only once a branch has moved the file.
            if (from.renameTo(to)) {
                // Removing the MediaStore row keeps the moved video out of gallery queries,
                // including this screen's own loadVideos.
                hideDb.insertHidden(model_video);
                // The path is passed as a selection argument, so quotes in it need no escaping.
                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{from.getPath()});
            } else {
                // Rename failed (e.g. across storage volumes): copy the file, then delete the original
                if (!to.exists()) {
                    to.createNewFile();
                }
                // Opening the source stream happens outside the inner try, so if this throws, the
                // outer catch shows the toast and nothing is recorded.
                FileChannel fromChannel = new FileInputStream(from).getChannel();
                FileChannel toChannel = null;
                try {
                    toChannel = new FileOutputStream(to).getChannel();
                    // Copies from offset 0 up to the source channel's size at this moment.
                    toChannel.transferFrom(fromChannel, 0L, fromChannel.size());
                    // The source is closed before delete so the file is no longer open; the second
                    // close in finally has no effect on a channel that is already closed.
                    fromChannel.close();
                    from.delete();
                    hideDb.insertHidden(model_video);
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{from.getPath()});
                } finally {
                    fromChannel.close();
                    if (toChannel != null) {
                        toChannel.close();
                    }
                }
            }
        } catch (Throwable th) {
            // Catches any failure from either branch, including IOException from createNewFile or
            // the channels.
            th.printStackTrace();
            final String name = from.getName();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Could not hide " + name, Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Runs on the LoadVideosTask background thread. MediaStore is queried newest first by
     * datetaken, and for each row whose file exists the duration is read with
     * MediaMetadataRetriever.
     */
    public void loadVideos() {
        String videoPath;
        String[] projection = new String[]{"_data", "title", "date_modified", "bucket_display_name", "_size", "date_added", "_id"};
        // Clearing both lists first means a second call rebuilds them and does not append
        // duplicates.
        allVideos.clear();
        folderNames.clear();
        folderNames.add("All Videos");
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        if (videoCursor != null) {
            File videoFile = null;
            while (videoCursor.moveToNext()) {
                // Used when no duration metadata is found; it parses to 0 and shows as "00:00:00".
                String duration = "0000";
                videoCursor.getString(videoCursor.getColumnIndex(projection[6]));
                String videoPath2 = videoCursor.getString(videoCursor.getColumnIndex(projection[0]));
                // Despite its name, videoPath holds the title column and becomes the model's name;
                // a null title becomes "".
                videoPath = videoCursor.getString(videoCursor.getColumnIndex(projection[1])) != null ? videoCursor.getString(videoCursor.getColumnIndex(projection[1])) : "";
                String modifieddate = videoCursor.getString(videoCursor.getColumnIndex(projection[2]));
                String folder = videoCursor.getString(videoCursor.getColumnIndex(projection[3]));
                // Reads column 4 by position, which depends on "_size" staying fifth in the
                // projection.
                String size = String.valueOf(videoCursor.getLong(4));
                String datetaksed = videoCursor.getString(videoCursor.getColumnIndex(projection[5]));
                try {
                    videoFile = new File(videoPath2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null and repeated folder names are skipped, so the spinner lists folders in the
                // order first seen under the newest-first sort.
                if (!(this.folderNames.contains(folder) || folder == null)) {
                    this.folderNames.add(folder);
                }

                try {
                    if (new File(videoFile.getPath()).exists()) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        FileInputStream fi = new FileInputStream(videoFile.getPath());
                        try {
                            // The finally block releases the retriever and closes the stream
                            // whether or not extraction throws.
                            retriever.setDataSource(fi.getFD());
                            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null) {
                                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            }
                            Log.e("TAG", "getVideo: " + duration);
                        } catch (IllegalArgumentException e2) {
                            e2.printStackTrace();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        } catch (RuntimeException e4) {
                            e4.printStackTrace();
                        } finally {
                            retriever.release();
                            fi.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Rows whose file no longer exists are left out of allVideos.
                if (videoFile != null && videoFile.exists()) {
                    Model_Media model_video = new Model_Media();
                    model_video.setName(videoPath);
                    model_video.setPath(videoPath2);
                    model_video.setFolder(folder);
                    model_video.setLength(size);
                    model_video.setAddeddate(datetaksed);
                    model_video.setModifieddate(modifieddate);
                    model_video.setDuration(formatDuration(Long.parseLong(duration)));
                    this.allVideos.add(model_video);
                }
            }
            videoCursor.close();
            // onVideosLoaded touches views, so it is posted to the UI thread instead of running on
            // this background thread.
            runOnUiThread(new Runnable() {
                public final void run() {
                    CV_Folder_Video_Activity.this.onVideosLoaded();
                }
            });
        }
    }

    /**
     * A new adapter is built over the given list object each time; for filteredVideos that list is
     * later cleared and refilled in place by the spinner listener.
     */
    public void showVideos(ArrayList<Model_Media> filteredVideos) {
        adapter = new HiddenVideoAdapter(this, filteredVideos);
        // Span count 3, orientation 1 (vertical), not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, 1, false);
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setAdapter(adapter);
        // The view cache is as large as the list, so cells scrolled off screen are kept rather
        // than rebound.
        videoRecycler.setItemViewCacheSize(filteredVideos.size());
        videoRecycler.setHasFixedSize(true);
        videoRecycler.setDrawingCacheEnabled(true);
        // 1048576 is View.DRAWING_CACHE_QUALITY_HIGH.
        videoRecycler.setDrawingCacheQuality(1048576);
    }

    /**
     * Hiding the progress bar here is what lets the select action in onOptionsItemSelected work.
     */
    public void onVideosLoaded() {
        progressBar.setVisibility(View.GONE);
        updateEmptyState();
        showVideos(allVideos);
    }

    /**
     * Only doInBackground does any work; results reach the UI through the runOnUiThread call
     * inside loadVideos, not through onPostExecute.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        private LoadVideosTask() {
            new ProgressDialog(CV_Folder_Video_Activity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadVideos();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * With a selection, the first back press leaves select mode, resets the icon and shows "Hide
     * (0)" instead of leaving; a later press with nothing selected closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (selectedMedia.size() != 0) {
            selectMode = false;
            selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            selectedMedia.clear();
            selectItem.setVisible(true);
            hideButton.setText("Hide (" + selectedMedia.size() + ")");
            adapter.notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The button is disabled so a second tap cannot start another hide thread over the same
        // files.
        if (v.getId() == R.id.video_hide) {
            progressBar.setVisibility(View.VISIBLE);
            hideButton.setEnabled(false);
            // The selection is copied so the background moves are not affected by later taps.
            final ArrayList<Model_Media> toHide = new ArrayList<>(selectedMedia);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < toHide.size(); i++) {
                        File file = new File(toHide.get(i).getPath());
                        // Hidden files keep their name and go under videosDir, in the folder passed as the
                        // "path" extra when there is one.
                        String newpath = folderPath != null ? FileUtils2.videosDir + "/" + folderPath : FileUtils2.videosDir;
                        File file1 = new File(newpath + "/" + file.getName());
                        // A video whose name already exists in the target folder is skipped and
                        // stays where it is.
                        if (!file1.exists()) {
                            hideFile(file, file1);
                        }
                    }
                    // The shared selection is cleared on the UI thread after every file has been
                    // tried, then the screen closes without hiding the progress bar.
                    runOnUiThread(new Runnable() {
                        @Override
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
        setContentView(R.layout.cv_activity_folder_video);
        // Read before initViews so the hide thread sees the target subfolder.
        folderPath=getIntent().getStringExtra("path");
        SetAdData.getAdDataFromConfig(this, false);

        // Declare Id of Facebook and Google Ads
        final LinearLayout adLinearLayout = findViewById(R.id.linear_ad);
        final ShimmerFrameLayout shimmerFrame = findViewById(R.id.shimmer_50);
        String bannerGoogleId = SetAdData.KEY_GOOGLE_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN;
        String bannerFacebookId = SetAdData.KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN;
        String bannerType = SetAdData.SHOW_BANNER_MULTIPLE_HIDE_VIDEO_LIST_SCREEN;
        // The banner is requested only with an active network; otherwise the shimmer placeholder
        // is hidden.
        if (MediaUtils.hasActiveNetwork(CV_Folder_Video_Activity.this)) {
            BannerAds.showBanner(this, adLinearLayout, shimmerFrame, bannerGoogleId, bannerFacebookId, bannerType, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmerFrame.setVisibility(View.GONE);
        }
        // Views must exist before setupListeners, which uses the spinner and the static
        // hideButton.
        initViews();
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only selectMode is reset here; selectedMedia is not cleared.
        selectMode = false;
    }

    /**
     * Of the shared menu's items, only select is shown on this screen; the others are hidden but
     * kept in the static fields.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_item, menu);
        MenuItem item = menu.findItem(R.id.select);
        MenuItem deleteSweep_item = menu.findItem(R.id.delete_sweep);
        MenuItem delete_item = menu.findItem(R.id.delete_item);
        MenuItem restore = menu.findItem(R.id.restore_item);
        MenuItem back = menu.findItem(R.id.back);
        selectItem = item;
        deleteItem = delete_item;
        restoreItem = restore;
        deleteSweepItem = deleteSweep_item;
        backItem = back;
        item.setVisible(true);
        delete_item.setVisible(false);
        restore.setVisible(false);
        deleteSweep_item.setVisible(false);
        back.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 16908332 is android.R.id.home, so the toolbar up arrow goes through onBackPressed and
        // clears a selection first.
        if (id == 16908332) {
            onBackPressed();
        } else if (id == R.id.select) {
            // 8 is View.GONE; while videos are still loading the select action does nothing.
            if (progressBar.getVisibility() != 8) {
                return false;
            }
            // Turning select on selects every video now shown: all of allVideos at spinner
            // position 0, otherwise the current filter. A filter showing 4 videos sets the button
            // to "Hide (4)".
            if (!selectMode) {
                selectMode = true;
                item.setIcon(getResources().getDrawable(R.drawable.ic_select));
                if (folderSpinner.getSelectedItemPosition() == 0) {
                    selectedMedia.clear();
                    selectedMedia.addAll(allVideos);
                } else {
                    selectedMedia.clear();
                    selectedMedia.addAll(filteredVideos);
                }
            } else {
                selectMode = false;
                item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                selectedMedia.clear();
                selectItem.setVisible(true);
            }
            hideButton.setText("Hide (" + selectedMedia.size() + ")");
            adapter.notifyDataSetChanged();
        }
        // Returns false even when the item was handled here.
        return false;
    }
}
