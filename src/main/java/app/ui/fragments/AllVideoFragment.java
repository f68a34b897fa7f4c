/*
 * Lists the videos MediaStore reports whose files still exist in a three-column grid, and moves
 * the selected ones into the app's hidden videos directory. onCreateView reads the folder
 * arguments. initViews then starts LoadVideosTask, whose loadVideos queries MediaStore on a worker
 * thread and posts onVideosLoaded back to the UI thread, which hides the progress bar and builds
 * the adapter. Selection state lives in public static fields, so it outlives any one instance and
 * can be reached from outside. Pressing hide moves each selected file on a background thread,
 * records it in the hide database and finishes the activity.
 */
package app.ui.fragments;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import app.ui.adapters.HiddenVideoAdapter;
import de.mrapp.android.util.ThreadUtil;
import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AllVideoFragment extends Fragment {
    /**
     * Static, so the selection outlives the fragment. The hide button label shows its size, as in
     * Hide (3), and setupHideButton works on a copy of it.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    public static Button hideButton;
    public static MenuItem selectMenuItem;
    /**
     * Static flag that onDestroy resets. It is true after the select item has selected every
     * loaded video.
     */
    public static boolean selectMode;
    /**
     * Filled on the LoadVideosTask thread by loadVideos and read on the UI thread after
     * onVideosLoaded. It is also the list the adapter is built over.
     */
    ArrayList<Model_Media> allMedia = new ArrayList<>();
    ArrayList<String> folderNames = new ArrayList<>();
    /**
     * Set from the videofolderornot argument. When true, hidden files go under
     * videosDir/folderPath instead of videosDir.
     */
    boolean isFolder;
    String folderPath;
    private DatabaseHelper hideDatabase;
    private RecyclerView recyclerView;
    private LinearLayout noVideoLayout;
    private ProgressBar progressBar;
    private HiddenVideoAdapter videoAdapter;

    /**
     * Only doInBackground does work here. The UI update comes from loadVideos posting
     * onVideosLoaded, not from onPostExecute.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {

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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Takes the whole hours first, then the leftover minutes and seconds by subtracting the whole
     * units already counted. For 3725000 ms that is 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 =
     * 5 seconds, giving 01:02:05. Hours are not wrapped, so 100 hours prints as 100:00:00, because
     * %02d sets only a minimum width.
     */
    public static String formatDuration(long j) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(j), TimeUnit.MILLISECONDS.toMinutes(j) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(j)), TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allvideos, container, false);
        // Without arguments, isFolder stays false and folderPath stays null, so videos go straight
        // into videosDir.
        if (getArguments() != null) {
            this.isFolder = getArguments().getBoolean("videofolderornot");
            if (getArguments().getString("videofolderpath") != null) {
                this.folderPath = getArguments().getString("videofolderpath");
            }
        }
        // initViews must run before setupHideButton, because it assigns the static hideButton that
        // the listener is attached to.
        initViews(view);
        setupHideButton();
        return view;
    }

    /**
     * Reads the static hideButton, so initViews must have assigned it first. Each selected file
     * goes to videosDir, or videosDir/folderPath when opened for a folder, keeping its file name;
     * a file whose target already exists is skipped.
     * The work runs on a background thread, and the activity is finished afterwards even if some
     * moves failed.
     */
    private void setupHideButton() {
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Copying the list lets the worker thread iterate a fixed snapshot while the UI
                // thread keeps changing selectedMedia.
                final ArrayList<Model_Media> toHide = new ArrayList<>(selectedMedia);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < toHide.size(); i++) {
                            File videoFile = new File(toHide.get(i).getPath());
                            StringBuilder sb = new StringBuilder();
                            sb.append(isFolder ? FileUtils2.videosDir + "/" + folderPath : FileUtils2.videosDir);
                            sb.append("/");
                            sb.append(videoFile.getName());
                            File fileOut = new File(sb.toString());
                            if (!fileOut.exists()) {
                                moveToHidden(videoFile, fileOut);
                            }
                        }
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedMedia.clear();
                                // getActivity() is null if the fragment was detached while files
                                // were moving, and then nothing is finished.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }


    private void initViews(View view) {
        // Created before the task starts, since moveToHidden writes through it.
        this.hideDatabase = new DatabaseHelper(getContext());
        this.recyclerView = view.findViewById(R.id.allvideo_recycler);
        this.noVideoLayout = view.findViewById(R.id.no_video_folder);
        this.progressBar = view.findViewById(R.id.progress);
        hideButton = view.findViewById(R.id.video_hide);

        // Stays visible until onVideosLoaded hides it. While it shows, onOptionsItemSelected
        // ignores the select item.
        progressBar.setVisibility(View.VISIBLE);
        // From Honeycomb on, plain execute runs tasks one at a time on a serial executor. The
        // thread pool lets loading start without waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new LoadVideosTask().execute(new Void[0]);
        }
    }

    /**
     * The hide record is written only after the move succeeds. A rename is tried first. If it
     * fails, the bytes are copied and the source deleted. Both paths remove the MediaStore row.
     * Every error is printed and swallowed.
     */
    private void moveToHidden(File file, File file2) {
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        try {
            // Records the source name and path before the move changes where the file lives.
            Model_Hide hide = new Model_Hide();
            hide.setName(file.getName());
            hide.setPath(file.getPath());
            FileChannel fileChannel = null;
            FileChannel fileChannel2 = null;
            // renameTo succeeds only within one filesystem. Across storage volumes it returns
            // false and the copy branch runs.
            if (file.renameTo(file2)) {
                // Paths with a quote are skipped because they would break the selection string
                if (!file.getPath().contains("'") && getActivity() != null) {
                    getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data='" + file.getPath() + "'", null);
                }
            } else {
                if (!file2.exists()) {
                    file2.createNewFile();
                }
                fileChannel2 = new FileInputStream(file).getChannel();
                try {
                    fileChannel = new FileOutputStream(file2).getChannel();
                    // transferFrom writes size() bytes from position 0 of the target. The source
                    // is closed before it is deleted, and closing it again in the finally block
                    // has no effect on a closed channel.
                    fileChannel.transferFrom(fileChannel2, 0, fileChannel2.size());
                    fileChannel2.close();
                    file.delete();
                    if (getActivity() != null) {
                        // A bound argument is used here, so unlike in the rename branch, a quote
                        // in the path needs no skip.
                        getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getPath()});
                    }
                } finally {
                    if (fileChannel2 != null) {
                        fileChannel2.close();
                    }
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                }
            }
            hideDatabase.insertHidden(hide);
            // Any channel opened above has already been closed by the finally block, so these
            // calls do nothing more.
            if (fileChannel != null) {
                fileChannel.close();
            }
            if (fileChannel2 != null) {
                fileChannel2.close();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // selectMode is static and would otherwise stay true for the next instance.
        selectMode = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The home item clears any selection. Returning false in every case lets the normal menu
        // handling continue.
        if (itemId != android.R.id.home) {
            // The progress bar is GONE only after onVideosLoaded, which is also when videoAdapter
            // is created, so the toggle cannot reach a null adapter during loading.
            if (itemId == R.id.select && this.progressBar.getVisibility() == View.GONE) {
                // Entering select mode selects every loaded video at once, and leaving it empties
                // the selection. selectMenuItem must be set by then, since leaving calls
                // setVisible on it.
                if (!selectMode) {
                    selectMode = true;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedMedia.clear();
                    selectedMedia.addAll(this.allMedia);
                } else {
                    selectMode = false;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedMedia.clear();
                    selectMenuItem.setVisible(true);
                }
                // With 12 loaded videos, entering select mode shows Hide (12) and leaving shows
                // Hide (0).
                hideButton.setText("Hide (" + selectedMedia.size() + ")");
                this.videoAdapter.notifyDataSetChanged();
            }
        } else {
            clearSelection();
        }
        return false;
    }

    /**
     * Called from LoadVideosTask.doInBackground, so it must not touch views. The result is handed
     * to ThreadUtil.runOnUiThread instead. onVideosLoaded is called even when the query returns
     * null, so the progress bar is hidden.
     */
    public void loadVideos() {
        // Clearing first means a reload replaces the list rather than appending to it. folderNames
        // always starts with the All Videos entry.
        this.allMedia.clear();
        this.folderNames.clear();
        this.folderNames.add("All Videos");
        android.app.Activity activity = getActivity();
        // A detached fragment returns here without posting onVideosLoaded, so the progress bar is
        // not hidden.
        if (activity == null) {
            return;
        }
        // Rows come newest first by datetaken. Columns are looked up by name, except date_added,
        // which is read by its index in the projection.
        Cursor query = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "title", "date_modified", "_size", "date_added"}, null, null, "datetaken DESC");
        if (query != null) {
            File file2 = null;
            String ConvertMS = "0000";
            while (query.moveToNext()) {
                // Reset for each row, so a video whose duration cannot be read shows 00:00:00
                // rather than the previous row's duration. Long.parseLong of 0000 gives 0.
                ConvertMS = "0000";
                query.getString(query.getColumnIndex("date_added"));
                String string = query.getString(query.getColumnIndex("_data"));
                String string2 = query.getString(query.getColumnIndex("title"));
                if (string2 == null) {
                    string2 = "";
                }
                String string3 = query.getString(query.getColumnIndex("date_modified"));
                // Index 4 is date_added in the projection, and this value is what setLength
                // receives.
                long j = query.getLong(4);

                String string4 = query.getString(query.getColumnIndex("_size"));

                try {
                    file2 = new File(string);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    // The retriever reads through the file's descriptor, so the file has to exist.
                    // The finally block releases the retriever and closes the stream even when
                    // extraction throws.
                    if (new File(file2.getPath()).exists()) {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        FileInputStream fileInputStream2 = new FileInputStream(file2.getPath());
                        try {
                            mediaMetadataRetriever.setDataSource(fileInputStream2.getFD());
                            // Key 9 is the duration in milliseconds
                            ConvertMS = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null ? mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) : "0000";
                        } catch (IllegalArgumentException e2) {
                            e2.printStackTrace();
                            ConvertMS = "0000";
                        } catch (IOException e3) {
                            e3.printStackTrace();
                            ConvertMS = "0000";
                        } catch (RuntimeException e4) {
                            e4.printStackTrace();
                            ConvertMS = "0000";
                        } finally {
                            mediaMetadataRetriever.release();
                            fileInputStream2.close();
                        }
                    }
                } catch (FileNotFoundException e5) {
                    e5.printStackTrace();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }

                // MediaStore can still list files that were deleted, so rows whose file is gone
                // are left out of the grid.
                if (file2 != null && file2.exists()) {
                    Model_Media model_media = new Model_Media();
                    model_media.setName(string2);
                    model_media.setPath(string);
                    model_media.setLength(String.valueOf(j));
                    model_media.setAddeddate(string4);
                    model_media.setModifieddate(string3);
                    // ConvertMS holds milliseconds, so 65000 becomes 00:01:05.
                    model_media.setDuration(formatDuration(Long.parseLong(ConvertMS)));
                    this.allMedia.add(model_media);
                }
            }
            query.close();
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AllVideoFragment.this.onVideosLoaded();
            }
        });
    }

    public void onVideosLoaded() {
        // Runs on the UI thread. The empty-state layout shows only when no existing video was
        // found.
        this.progressBar.setVisibility(View.GONE);
        this.noVideoLayout.setVisibility(this.allMedia.size() > 0 ? View.GONE : View.VISIBLE);
        showVideoGrid(this.allMedia);
    }

    public void showVideoGrid(ArrayList<Model_Media> arrayList) {
        if (getActivity() != null) {
            // A new adapter is built on each call, over the same list object that selection mode
            // copies from.
            this.videoAdapter = new HiddenVideoAdapter(getActivity(), arrayList);
            this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
            this.recyclerView.setAdapter(this.videoAdapter);
            // Caching as many item views as there are videos keeps cells that scroll off screen
            // from being rebound.
            this.recyclerView.setItemViewCacheSize(arrayList.size());
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setDrawingCacheEnabled(true);
            this.recyclerView.setDrawingCacheQuality(1048576);
        }
    }

    public void clearSelection() {
        // With an empty selection nothing happens, so videoAdapter and selectMenuItem are not
        // touched.
        if (selectedMedia.size() != 0) {
            selectMode = false;
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            selectedMedia.clear();
            selectMenuItem.setVisible(true);
            hideButton.setText("Hide (" + selectedMedia.size() + ")");
            this.videoAdapter.notifyDataSetChanged();
        }
    }
}
