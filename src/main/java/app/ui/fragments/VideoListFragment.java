/*
 * Lists the device's videos from the media store, newest first, in a three-column grid, and moves
 * the selected ones into the hidden video folder. An AsyncTask runs loadVideoFiles on the thread
 * pool, which posts onVideosLoaded to the UI thread to show the list. The static selectedItems,
 * selectionMode, hideButton and selectMenuItem are shared with code outside this class; the select
 * menu toggles between selecting every video and none. Hiding runs on a worker thread that calls
 * hideFromIndex once per selected item; the call for the last item writes the videoRefresh
 * preference, clears the selection and finishes the activity from the UI thread.
 */
package app.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.PrefHelper;

import app.audio.folder.VideoAdapter;
import de.mrapp.android.util.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class VideoListFragment extends BaseFragment {
    private LinearLayout noVideoLayout;
    private RecyclerView recyclerView;
    /**
     * Static and replaced by a new empty list in onViewCreated; the hide thread copies it before
     * use because hideFromIndex clears it.
     */
    public static ArrayList<Model_Media> selectedItems = new ArrayList<>();
    ArrayList<Model_Media> videoList = new ArrayList<>();
    ArrayList<String> folderNames = new ArrayList<>();
    /**
     * Reset in onDestroy so a later instance does not start in selection mode.
     */
    public static boolean selectionMode = false;
    private VideoAdapter videoAdapter;
    private ProgressBar progressBar;
    public static Button hideButton;
    public static MenuItem selectMenuItem;

    /**
     * Splits milliseconds into hours, the minutes left after whole hours and the seconds left
     * after whole minutes; 3,725,000 ms gives "01:02:05".
     */
    public static String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d", Long.valueOf(TimeUnit.MILLISECONDS.toHours(millis)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
    }

    private void setHideClickListener() {
        hideButton.setOnClickListener(view -> onHideClicked(view));
    }
    /**
     * The spinner shown here stays up until updateVideoViews hides it; the load runs on the shared
     * thread-pool executor rather than the serial AsyncTask one.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.allvideo_recycler);
        noVideoLayout = view.findViewById(R.id.no_video_folder);
        progressBar = view.findViewById(R.id.progress);
        hideButton = view.findViewById(R.id.video_hide);
        progressBar.setVisibility(View.VISIBLE);
        new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        private LoadVideosTask() {
            new ProgressDialog(VideoListFragment.this.requireContext());
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadVideoFiles();
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    private void onVideosLoaded() {
        updateVideoViews();
    }
    /**
     * The selection is copied because hideFromIndex clears the static list on the last item;
     * looping over the live list would then change it mid-iteration.
     */
    private void startHiding() {
        if (selectedItems != null) {
            if (selectedItems.size() != 0) {
                ArrayList<Model_Media> items = new ArrayList<>(selectedItems);
                // An exception for any item stops the run here, and no completion
                // callback is posted for it.
                try {
                    for (Model_Media m : items) {
                        // Each call handles one item; for three items, the first two calls only
                        // move their files and the third also writes the preference and posts
                        // completion.
                        hideFromIndex(items, m);
                    }
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        }
    }
    private void onHideClicked(View view) {
        if (selectedItems.isEmpty()) {
            Toast.makeText(getContext(), "Please select video", Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Moves and database writes run off the UI thread; the spinner is hidden again by the
            // completion callback.
            new Thread(this::startHiding).start();
        }
    }
    /**
     * Chosen when the last item's move failed; it ends the same way as onHideDone by hiding the
     * spinner and finishing the activity.
     */
    private void onHideFailedDone() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        requireActivity().finish();
    }
    private void onHideDone() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        requireActivity().finish();
    }

    /**
     * Set from the arguments in onCreateView; folder mode sends files into a named child folder
     * under the video folder and stores both folder names in the record.
     */
    boolean folderMode;
    String childFolderName,folderShowName;

    // Moves the item into the hidden video folder and records it; the caller moves on to the next item of the list.
    private void hideFromIndex(ArrayList<Model_Media> arrayList, Model_Media item) {
        // The item's position is looked up by path, taking the first match, and only decides
        // whether this call is the last one.
        int currentIndex = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getPath().equals(item.getPath())) {
                currentIndex = i;
                break;
            }
        }
        String s = item.getPath();
        File movedFile = null;
        File targetFile = null;
        try {
            if (folderMode) {
                // For example, with childFolderName "abc" the target is the video folder path
                // followed by "/abc".
                targetFile = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + childFolderName);
                movedFile = MediaUtils.copyOrMoveFile(getContext(), new File(s), targetFile, false);
            } else {
                targetFile = FileUtils.VIDEO_FILE;
                movedFile = MediaUtils.copyOrMoveFile(getContext(), new File(s), targetFile, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (movedFile != null && targetFile != null) {
            String newFileName = MediaUtils.randomString(35);
            String newfilepath = Objects.requireNonNull(movedFile.getParentFile()).getAbsolutePath() + "/" + newFileName;
            // Unlike the audio screen, a record is written only when the rename to the random
            // 35-character name succeeds; a file that moved but kept its name gets no record.
            if (movedFile.renameTo(new File(newfilepath))) {
                MMedia mFileHidden = new MMedia();
                mFileHidden.setContentType(MMedia.VIDEO_CONTENT);
                mFileHidden.setIsDirectory(MMedia.DIR_FILE);
                mFileHidden.setOldPath(new File(item.getPath()).getParentFile().getAbsolutePath());
                mFileHidden.setOldFileName(new File(item.getPath()).getName());
                mFileHidden.setNewPath(targetFile.getAbsolutePath());
                mFileHidden.setNewFileName(newFileName);
                if (folderMode) {
                    mFileHidden.setChildFolderEncryptName(childFolderName);
                    mFileHidden.setChildFolderShowName(folderShowName);
                }
                hideStore.insertMedia(mFileHidden);
            }
            int index=currentIndex;
            // Only the call for the last position ends the run; the preference is 1 in folder mode
            // and 0 otherwise.
            if (arrayList.size() - 1 == index) {
                if (folderMode) {
                    PrefHelper.putInt("videoRefresh", 1);
                } else {
                    PrefHelper.putInt("videoRefresh", 0);
                }
                selectedItems.clear();
                ThreadUtil.runOnUiThread( this::onHideDone);
            }
        } else {
            int index=currentIndex;
            // When the last item fails to move, the run still ends here, with onHideFailedDone
            // posted instead of onHideDone.
            if (arrayList.size() - 1 == index) {
                if (folderMode) {
                    PrefHelper.putInt("videoRefresh", 1);
                } else {
                    PrefHelper.putInt("videoRefresh", 0);
                }
                selectedItems.clear();
                ThreadUtil.runOnUiThread( this::onHideFailedDone);
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_cv_all_videos, viewGroup, false);
        if (getArguments() != null) {
            // These argument keys differ from the audio screen's; missing strings leave the folder
            // names null.
            folderMode = getArguments().getBoolean("videofolderornot");
            if (getArguments().getString("videofolderpath") != null) {
                childFolderName = getArguments().getString("videofolderpath");
            }
            if (getArguments().getString("videofoldershowname") != null) {
                folderShowName = getArguments().getString("videofoldershowname");
            }
        }
        // initViews assigns hideButton, so it must run before setHideClickListener.
        initViews(view);
        setHideClickListener();
        return view;
    }

    @Override
    public void onDestroy() {
        VideoListFragment.selectionMode = false;
        super.onDestroy();
    }


    @Override

    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int itemId = menuItem.getItemId();

        // The home button only clears the selection; the event is still reported as not consumed,
        // because each path returns false.
        if (itemId == android.R.id.home) {
            clearSelection();
        } else if (itemId == R.id.select && this.progressBar.getVisibility() == View.GONE) {
            if (!VideoListFragment.selectionMode) {
                VideoListFragment.selectionMode = true;
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                VideoListFragment.selectedItems.clear();
                // Entering selection mode selects every loaded video at once; leaving it clears
                // the selection and keeps the select item visible.
                VideoListFragment.selectedItems.addAll(videoList);
            } else {
                VideoListFragment.selectionMode = false;
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                VideoListFragment.selectedItems.clear();
                VideoListFragment.selectMenuItem.setVisible(true);
            }
            // The button label shows the count, for example "Hide (12)" after selecting twelve
            // videos.
            VideoListFragment.hideButton.setText("Hide (" + VideoListFragment.selectedItems.size() + ")");
            this.videoAdapter.notifyDataSetChanged();
        }
        return false;
    }
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (selectedItems != null) {
            selectedItems = new ArrayList<>();
        }
    }
    /**
     * Runs on the AsyncTask's background thread; nothing is posted when the context is gone or the
     * query returns no cursor.
     */
    public void loadVideoFiles() {
        videoList.clear();
        folderNames.clear();
        folderNames.add("All Videos");
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED};
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Rows are ordered by the date taken, newest first; columns are found by name, while the
        // added date is read by its position 4 in the projection.
        Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        if (query != null) {
            while (query.moveToNext()) {
                query.getString(query.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                String path = query.getString(query.getColumnIndex(MediaStore.Video.Media.DATA));
                String title = query.getString(query.getColumnIndex(MediaStore.Video.Media.TITLE));
                if (title == null) {
                    title = "";
                }
                String dateModified = query.getString(query.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                long dateAdded = query.getLong(4);
                // The size column, in bytes, is what is stored as the media length here.
                String size = query.getString(query.getColumnIndex(MediaStore.Video.Media.SIZE));
                File file = null;
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (file != null && file.exists()) {
                    Model_Media media = new Model_Media();
                    media.setName(title);
                    media.setPath(path);
                    media.setLength(size);
                    media.setAddeddate(String.valueOf(dateAdded));
                    media.setModifieddate(dateModified);
                    // The duration is formatted from zero, so every row gets "00:00:00".
                    media.setDuration(formatDuration(Long.parseLong("0000")));
                    videoList.add(media);
                }
            }
            query.close();
            // Views may only be changed on the UI thread, so showing the list is posted there.
            ThreadUtil.runOnUiThread(() -> {
                VideoListFragment.this.onVideosLoaded();
            });
        }
    }

    /**
     * The empty-state layout is shown only when no existing video was found.
     */
    public void updateVideoViews() {
        progressBar.setVisibility(View.GONE);
        if (videoList.size() > 0) {
            noVideoLayout.setVisibility(View.GONE);
        } else {
            noVideoLayout.setVisibility(View.VISIBLE);
        }
        showVideos(videoList);
    }


    public void showVideos(ArrayList<Model_Media> arrayList) {
        if (getActivity() != null) {
            videoAdapter = new VideoAdapter(getActivity(), arrayList);
            // Videos are shown in a vertical grid of three columns. Nothing is set up when getActivity()
            // returns null.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(videoAdapter);
            // The view cache is sized to the full list, so every cell stays built once it has been
            // shown.
            recyclerView.setItemViewCacheSize(arrayList.size());
            recyclerView.setHasFixedSize(true);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        }
    }
    /**
     * Does nothing when nothing is selected; otherwise it leaves selection mode and resets the
     * icon, label and adapter, which expects selectMenuItem and videoAdapter to be set already.
     */
    public void clearSelection() {
        if (selectedItems.size() != 0) {
            selectionMode = false;
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            selectedItems.clear();
            selectMenuItem.setVisible(true);
            hideButton.setText("Hide (" + selectedItems.size() + ")");
            videoAdapter.notifyDataSetChanged();
        }
    }
}
