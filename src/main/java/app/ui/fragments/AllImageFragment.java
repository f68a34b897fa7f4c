/*
 * Lists the device's images from MediaStore, newest first, in a three-column grid, and moves the
 * selected photos into the app's photo folder. The flow matches the audio page: initViews starts
 * loadPhotos on a worker thread, and loadPhotos posts showResults to the UI thread, which builds
 * the grid. The selection list and hide button are static and are the same objects
 * CV_Folder_Photo_Activity_2_0 holds, so the activity, the adapter and this fragment all act on
 * one selection. The select menu item selects every listed image or none, and the static
 * selectionMode flag tracks which state is active until the fragment is destroyed.
 */
package app.ui.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.FolderImageAdapter;
import belberex.videohider.calculator.Activity.encrypted.CV_Folder_Photo_Activity_2_0;
import app.vault.core.database.DatabaseHelper;

import de.mrapp.android.util.ThreadUtil;

import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class AllImageFragment extends Fragment {
    /**
     * Static; toggled by the select item and by exitSelectionMode, and reset in onDestroy.
     */
    public static boolean selectionMode = false;
    // FolderImageAdapter toggles taps in CV_Folder_Photo_Activity_2_0's list and button, so this page uses those.
    public static ArrayList<Model_Media> selectedMedia = CV_Folder_Photo_Activity_2_0.selectedMedia;
    boolean isFolderMode;
    String folderPath;
    /**
     * exitSelectionMode and the deselect branch call methods on it, so it must be set before
     * either of them runs.
     */
    public static MenuItem selectMenuItem;
    public static Button hideButton;
    private RecyclerView recyclerView;
    /**
     * Collects distinct bucket names, with "All Images" always first.
     */
    ArrayList<String> folderNames = new ArrayList<>();
    private FolderImageAdapter adapter;
    private ProgressBar progressBar;
    private LinearLayout emptyView;
    /**
     * Filled on the worker thread and read on the UI thread only after loadPhotos has posted back.
     */
    ArrayList<Model_Media> mediaList = new ArrayList();
    private DatabaseHelper dbHelper;
    private Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allimages, container, false);
        // Without arguments the fragment runs in flat mode and folderPath stays null.
        if (getArguments() != null) {
            isFolderMode = getArguments().getBoolean("folderornot");
            if (getArguments().getString("folderpath") != null) {
                folderPath = getArguments().getString("folderpath");
            }
        }
        // Must run before bindHideButton, which uses the hideButton looked up here.
        initViews(rootView);
        bindHideButton();
        return rootView;
    }

    private void initViews(View rootView) {
        dbHelper = new DatabaseHelper(getActivity());
        appContext = getActivity().getApplicationContext();
        Toolbar toolbar = rootView.findViewById(R.id.photo_toolbar);
        recyclerView = rootView.findViewById(R.id.local_photo_recyclerView);
        emptyView = rootView.findViewById(R.id.no_photo_folder);
        progressBar = rootView.findViewById(R.id.progress);
        // The fragment's and the activity's static fields both point at this view, so either side
        // can relabel it.
        hideButton = CV_Folder_Photo_Activity_2_0.hideButton = rootView.findViewById(R.id.btn_photo_hide);
        progressBar.setVisibility(View.VISIBLE);
        // The MediaStore query runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                loadPhotos();
            }
        }).start();
    }

    private void bindHideButton() {
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Files are moved one at a time on a worker thread. A failed move is only
                // logged, and the loop carries on. A file whose target already exists is skipped.
                progressBar.setVisibility(View.VISIBLE);
                hideButton.setEnabled(false);
                // Copy of the shared selection taken on the UI thread, so later taps cannot change
                // the list the worker walks.
                final ArrayList<Model_Media> toHide = new ArrayList<>(selectedMedia);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < toHide.size(); i++) {
                            File file = new File(toHide.get(i).getPath());
                            File newFile;
                            if (isFolderMode) {
                                // Only the name is kept. With folderPath "Trip" and source
                                // /sdcard/DCIM/x.jpg the target is photosDir + "/Trip/x.jpg", and
                                // a second x.jpg from another folder is then skipped.
                                newFile = new File(FileUtils2.photosDir + "/" + folderPath + "/" + file.getName());
                            } else {
                                newFile = new File(FileUtils2.photosDir + "/" + file.getName());
                            }
                            if (!newFile.exists()) {
                                moveFile(file, newFile);
                            }
                        }
                        // Posted only after every file in the snapshot has been tried.
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedMedia.clear();
                                // The screen may have been left while the files were moving.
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

    // Moves the file into the hidden folder (copying when a rename is not possible) and records it in the database.
    private void moveFile(File sourceFile, File destinationFile) {
        // mkdirs creates every missing parent, such as the folderPath subfolder on first use.
        if (!destinationFile.getParentFile().exists()) {
            destinationFile.getParentFile().mkdirs();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // A rename works only within one filesystem; when it fails, the bytes are copied
            // instead.
            if (sourceFile.renameTo(destinationFile)) {
                // The path sits inside a quoted selection string here, so the row is removed only
                // for paths without a single quote.
                if (!sourceFile.getPath().contains("'")) {
                    appContext.getContentResolver().delete(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data='" + sourceFile.getPath() + "'", null);
                }
            } else {
                if (!destinationFile.exists()) {
                    destinationFile.createNewFile();
                }
                inChannel = new FileInputStream(sourceFile).getChannel();
                outChannel = new FileOutputStream(destinationFile).getChannel();
                try {
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    sourceFile.delete();
                    // This removal binds the path as a "?" argument, so a quote in the path needs
                    // no check.
                    appContext.getContentResolver().delete(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{sourceFile.getPath()});
                } catch (Throwable th) {
                    // Both channels are closed and the error is rethrown to the outer catch, which
                    // skips the database row for this file.
                    inChannel.close();
                    outChannel.close();
                    throw th;
                }
            }
            MediaScannerConnection.scanFile(appContext, new String[]{destinationFile.getPath()}, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Scanned ");
                    stringBuilder.append(path);
                    stringBuilder.append(":");
                    stringBuilder.append(uri);
                    Log.i("ExternalStorage", stringBuilder.toString());
                }
            });
            // The channels are null on the rename path; on the copy path they are closed here.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            // The row records the source name and path, not the destination.
            Model_Hide model_hideFile = new Model_Hide();
            model_hideFile.setName(sourceFile.getName());
            model_hideFile.setPath(sourceFile.getPath());
            dbHelper.insertHidden(model_hideFile);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // selectionMode is static, so it is cleared here; otherwise the next instance would start
        // in selection mode.
        selectionMode = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitSelectionMode();
                break;
            case R.id.select:
                // Ignored while the progress bar shows, during loading or hiding, when mediaList
                // or the selection is in use on a worker thread.
                if (progressBar.getVisibility() != View.GONE) {
                    break;
                }
                // Entering selects every listed image and leaving clears all of them; with 40
                // images the button reads "Hide (40)", and after toggling back it reads "Hide
                // (0)".
                if (!selectionMode) {
                    selectionMode = true;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedMedia.clear();
                    selectedMedia.addAll(mediaList);
                } else {
                    selectionMode = false;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedMedia.clear();
                    selectMenuItem.setVisible(true);
                }
                hideButton.setText("Hide (" + selectedMedia.size() + ")");
                adapter.notifyDataSetChanged();
                break;
        }
        // Returns false in every case, so the event is not reported as consumed here.
        return false;
    }

    /**
     * Runs on the worker thread started by initViews and clears both lists first, so a reload
     * never duplicates entries.
     */
    public void loadPhotos() {
        mediaList.clear();
        folderNames.clear();
        folderNames.add("All Images");
        ContentResolver cr = appContext.getContentResolver();
        Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{android.provider.MediaStore.Images.Media.DATA, android.provider.MediaStore.Images.Media.TITLE, android.provider.MediaStore.Images.Media.DATE_MODIFIED, android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME, android.provider.MediaStore.Images.Media.SIZE, android.provider.MediaStore.Images.Media.DATE_ADDED};
        // Sorted by date taken, newest first.
        Cursor cur = cr.query(uri, projection, null, null, "datetaken DESC");
        // If the query returns null, showResults is never posted and the progress bar stays
        // visible.
        if (cur != null) {
            File outFile = null;
            while (cur.moveToNext()) {
                // Columns are found by name, except size, which is read by index 4; that index
                // matches its place in the projection.
                String id = cur.getString(cur.getColumnIndex(projection[0]));
                String title = cur.getString(cur.getColumnIndex(projection[1]));
                if (title == null) {
                    title = "";
                }
                String modifieddata = cur.getString(cur.getColumnIndex(projection[2]));
                String bucketname = cur.getString(cur.getColumnIndex(projection[3]));
                long filesize = cur.getLong(4);
                String addeddata = cur.getString(cur.getColumnIndex(projection[5]));
                outFile = null;
                try {
                    outFile = new File(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each non-null bucket is added once, in order of first appearance.
                if (!folderNames.contains(bucketname) && bucketname != null) {
                    folderNames.add(bucketname);
                }
                // Rows whose file no longer exists on disk are dropped.
                if (outFile != null && outFile.exists()) {
                    Model_Media model_media = new Model_Media();
                    model_media.setName(title);
                    model_media.setPath(id);
                    model_media.setFolder(bucketname);
                    // For images the length field holds the size in bytes, e.g. "2048000".
                    model_media.setLength(String.valueOf(filesize));
                    model_media.setAddeddate(addeddata);
                    model_media.setModifieddate(modifieddata);
                    mediaList.add(model_media);
                }
            }
            cur.close();
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    showResults();
                }
            });
        }
    }

    /**
     * Runs on the UI thread after the load; the grid is still built when mediaList is empty.
     */
    public void showResults() {
        progressBar.setVisibility(View.GONE);
        if (mediaList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        setupList(mediaList);
    }


    public void setupList(ArrayList<Model_Media> list) {
        // The load can end after the screen is left, when there is no activity to list into.
        if (getActivity() == null) {
            return;
        }
        adapter = new FolderImageAdapter(getActivity(), list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The cache size equals the list size, so each cell is kept once built.
        recyclerView.setItemViewCacheSize(list.size());
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Acts only when something is selected; with an empty selection, nothing changes.
     */
    public void exitSelectionMode() {
        if (selectedMedia.size() != 0) {
            selectionMode = false;
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            selectedMedia.clear();
            selectMenuItem.setVisible(true);
            hideButton.setText("Hide (" + selectedMedia.size() + ")");
            adapter.notifyDataSetChanged();
        }
    }
}
