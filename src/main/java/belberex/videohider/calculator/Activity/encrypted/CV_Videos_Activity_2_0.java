/*
 * Shows the hidden videos of one folder, lets the user add more from a picker or another screen,
 * and unhides or deletes a selection. Files are read from the folder under FileUtils.VIDEO_FILE
 * named by folderPath, and each file is kept only if the helper database has a video row for its
 * name. Disk and database work runs on plain threads, and results go back through runOnUiThread
 * before folderVideos or the adapter change. updateVideoList rebuilds the adapter each time with
 * native ad slots placed among the videos. Selection mode is driven by static menu items and the
 * static selectedItems list, and every exit path resets the same set of views.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import ads.custom.BannerAds;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.Util.Pref_Manager;
import belberex.videohider.calculator.Util.PrefHelper;
import belberex.videohider.calculator.Util.UriPathUtils;

import app.audio.folder.VideoListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The static menu items are assigned in onCreateOptionsMenu, so they stay null until the options
 * menu has been inflated. Any code that touches them earlier would fail.
 */
public class CV_Videos_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    public static FloatingActionsMenu floatingMenu;
    public static MenuItem selectItem;
    public static MenuItem deleteSweepItem;
    public static MenuItem backItem;
    public static MenuItem deleteItem;
    public static MenuItem unhideItem;
    public static MenuItem sortNameItem;
    public static MenuItem sortDateItem;
    public static MenuItem sortSizeItem;
    public static LinearLayout buttonLayout;
    /**
     * This list is static, so it outlives this activity and is shared by every instance. It holds
     * the media that unhide and delete act on, and each path that leaves selection mode clears it.
     */
    public static ArrayList<MMedia> selectedItems = new ArrayList<>();
    /**
     * This flag records whether the select action last chose every video. The select case flips
     * it, and it is reset when selection mode ends and in onDestroy.
     */
    public static boolean allSelected = false;
    String folderPath, folderShowName;
    /**
     * This list is filled with every video row from the database when unhide starts. No later step
     * in this class reads it.
     */
    ArrayList<MMedia> dbVideos = new ArrayList<>();
    /**
     * These are the videos shown for this folder, in display order. Change it only on the main
     * thread, because the adapter receives this same list.
     */
    ArrayList<MMedia> folderVideos = new ArrayList<>();
    public LinearLayout noVideoLayout;
    public VideoListAdapter adapter;
    ProgressBar progressBar;
    public RecyclerView recyclerView;
    private FloatingActionButton galleryFab, folderFab;
    private LinearLayout unhideLayout, deleteLayout;
    /**
     * moveFile sets this flag, and the caller reads it on the same thread right after the call
     * returns to decide whether to record the file.
     */
    private boolean moveFailed;

    /**
     * The progress dialog is built here on the main thread, and only its show call is posted from
     * the worker. Creating it inside the thread would fail, because dialogs need a thread that has
     * a Looper.
     */
    private void startUnhide(Dialog dialog, View view) {
        dbVideos.clear();
        dbVideos.addAll(helper.getMediaByType(MMedia.VIDEO_CONTENT));
        ProgressDialog progressDialog = new ProgressDialog(CV_Videos_Activity_2_0.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        new Thread(() -> unhideInBackground(dialog, progressDialog)).start();
    }

    /**
     * Highlights the unhide and delete buttons one after the other. continueOnCancel lets the
     * sequence go on to the next target after one is dismissed. considerOuterCircleCanceled(false)
     * keeps a tap on the outer circle from cancelling it.
     */
    private void showTapTargets() {
        TapTargetSequence sequence = new TapTargetSequence(this);
        sequence.continueOnCancel(true);

        TapTarget unhideTarget = TapTarget.forView(findViewById(R.id.video_unhide), "Unhide Videos", "You can Unhide Selected Videos");
        unhideTarget.outerCircleColor(R.color.white2);
        unhideTarget.targetCircleColor(R.color.white2);
        unhideTarget.titleTextColor(R.color.theme_color);
        unhideTarget.dimColor(R.color.white);
        unhideTarget.descriptionTextColor(R.color.black);

        TapTarget deleteTarget = TapTarget.forView(findViewById(R.id.video_delete), "Delete Videos", "Delete Selected Videos");
        deleteTarget.outerCircleColor(R.color.white2);
        deleteTarget.targetCircleColor(R.color.white2);
        deleteTarget.titleTextColor(R.color.theme_color);
        deleteTarget.dimColor(R.color.white);
        deleteTarget.descriptionTextColor(R.color.black);

        sequence.targets(new TapTarget[]{unhideTarget, deleteTarget});

        sequence.considerOuterCircleCanceled(false);
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget target) {
            }

            // The delete_sweep case shows this sequence only while the stored hint value is true.
            // Storing false here means the tour stops appearing once it has been finished. A
            // cancel leaves the value unchanged, so the tour appears again next time.
            @Override
            public void onSequenceFinish() {
                Pref_Manager.setHintShowed(false);
            }

            @Override
            public void onSequenceStep(TapTarget target, boolean clicked) {
            }
        });
        sequence.start();
    }

    /**
     * This can be called from any thread. showLoading is posted to the main thread and the disk
     * read runs on a new thread.
     */
    private void reloadVideos() {

        runOnUiThread(CV_Videos_Activity_2_0.this::showLoading);
        // The list is replaced on the main thread once loadVideoFiles has read the folder.
        File folder = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folderPath);
        new Thread(this::loadVideoFiles).start();

    }

    /**
     * The whole adapter is rebuilt on every call, so sort order and ad slots always follow the
     * current folderVideos.
     */
    private void updateVideoList() {
        if (folderVideos.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noVideoLayout.setVisibility(View.GONE);

            // a native ad goes before the first video and after every fifth one
            ArrayList<Object> adapter_list = new ArrayList<>();
            // i indexes the videos and x counts them since the first one. Tracing 12 videos gives
            // an ad, v0 to v4, an ad, v5 to v9, an ad, then v10 and v11, which is 15 entries. If
            // SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN matches none of the three strings, no ad entry
            // is added.
            int i = 0;
            int x = -1;
            while (i < folderVideos.size()) {
                x++;
                if (i == 0) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN) {
                        case "Any":
                            // With "Any", each slot picks its ad type separately, using the parity
                            // of a random number.
                            if ((MediaUtils.randomPercent() % 2) == 0) {
                                adapter_list.add(new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN));
                            } else
                                adapter_list.add(new NativeAd(CV_Videos_Activity_2_0.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN));
                            break;
                        case "Facebook":
                            adapter_list.add(new NativeAd(CV_Videos_Activity_2_0.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN));
                            break;
                        case "Google":
                            adapter_list.add(new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN));
                            break;
                    }
                    // Resetting x here keeps the first video out of the every-fifth check below.
                    // Without this reset, index 0 would get a second ad.
                    x = 0;
                }
                if ((x % 5) == 0 && x != 0) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN) {
                        case "Any":
                            if ((MediaUtils.randomPercent() % 2) == 0) {
                                adapter_list.add(new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN));
                            } else
                                adapter_list.add(new NativeAd(CV_Videos_Activity_2_0.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN));
                            break;
                        case "Facebook":
                            adapter_list.add(new NativeAd(CV_Videos_Activity_2_0.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN));
                            break;
                        case "Google":
                            adapter_list.add(new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN));
                            break;
                    }
                }
                adapter_list.add(folderVideos.get(i));
                i++;
            }

            // The adapter gets both the mixed list for display and folderVideos, which holds the
            // media alone.
            adapter = new VideoListAdapter(CV_Videos_Activity_2_0.this, adapter_list, folderVideos);
            recyclerView.setLayoutManager(new LinearLayoutManager(CV_Videos_Activity_2_0.this));
            recyclerView.setAdapter(adapter);

            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(25);
        } else {
            recyclerView.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
        }

    }

    private void setListeners() {
        galleryFab.setOnClickListener(this);
        folderFab.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    private void refreshVideos() {
        reloadVideos();
    }

    /**
     * The confirm dialog is closed and the progress dialog shown from the worker, through the main
     * thread. Only entries whose getIsDirectory equals DIR_FILE are deleted, and other entries are
     * skipped but still cleared from the selection at the end.
     */
    private void deleteInBackground(Dialog o, View view) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Deleting files");
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                CV_Videos_Activity_2_0.this.runOnUiThread(() -> {
                    progressDialog.show();
                    o.dismiss();
                });
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                        File oldFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                        // If FileNotFoundException is thrown, it is logged and the entry is still
                        // removed from the list and the database.
                        try {
                            FileUtils.deleteRecursive(oldFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        MMedia removed = selectedItems.get(i);
                        // The removal is posted because folderVideos backs the adapter and must
                        // only change on the main thread. removed is captured first, because the
                        // loop index keeps moving before the post runs.
                        CV_Videos_Activity_2_0.this.runOnUiThread(() -> CV_Videos_Activity_2_0.this.folderVideos.remove(removed));
                        CV_Videos_Activity_2_0.this.helper.deleteFileContent(MMedia.VIDEO_CONTENT, selectedItems.get(i).getNewFileName());
                    }
                }

                CV_Videos_Activity_2_0.this.runOnUiThread(() -> onDeleteDone(progressDialog));
            }

            // Runs on the main thread after every posted removal has been queued. It leaves
            // selection mode with the same view and menu reset that onUnhideComplete and
            // onBackPressed use, then reloads from disk.
            private void onDeleteDone(ProgressDialog dialog) {
                Toast.makeText(CV_Videos_Activity_2_0.this, "Delete successfully", Toast.LENGTH_SHORT).show();
                CV_Videos_Activity_2_0.selectedItems.clear();

                adapter.notifyDataSetChanged();
                adapter.selectionMode = false;
                allSelected = false;
                floatingMenu.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                selectItem.setVisible(false);
                sortNameItem.setVisible(true);
                sortSizeItem.setVisible(true);
                sortDateItem.setVisible(true);
                deleteSweepItem.setVisible(true);
                CV_Videos_Activity_2_0.unhideItem.setVisible(false);
                CV_Videos_Activity_2_0.deleteItem.setVisible(false);
                CV_Videos_Activity_2_0.backItem.setVisible(false);
                // The select icon goes back to its unselected form, so the next selection starts
                // from a clear state.
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

                if (folderVideos.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noVideoLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
                // refreshVideos reads the folder again, so the list matches the disk even if a
                // file could not be deleted.
                refreshVideos();
                dialog.dismiss();
            }
        }).start();
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * hideLoading also rebuilds the list, so every completed load shows its result.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        updateVideoList();
    }

    /**
     * This runs off the main thread. A file is shown only if it exists, is a regular file, and has
     * a video row under its name, so subfolders and unrecorded files are left out. listFiles
     * returns null when the folder cannot be read, and the list then comes out empty.
     */
    private void loadVideoFiles() {
        ArrayList<MMedia> loaded = new ArrayList<>();
        File folder = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folderPath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                int count = files.length;
                for (File file : files) {
                    if (file.exists() && file.isFile() && helper.existsFileContent(MMedia.VIDEO_CONTENT, file.getName())) {
                        MMedia mModel = helper.getMedia(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, file.getName());
                        loaded.add(mModel);
                    }
                }
            }
        }
        // The new list is built locally and swapped in on the main thread. The adapter's list is
        // never seen half filled.
        runOnUiThread(() -> {
            folderVideos.clear();
            folderVideos.addAll(loaded);
            hideLoading();
        });
    }

    /**
     * This closes only the progress dialog. The selection state is reset by onUnhideComplete,
     * which is posted after it.
     */
    private void onUnhideSuccess(ProgressDialog dialog) {
        dialog.dismiss();
        Toast.makeText(CV_Videos_Activity_2_0.this, "Unhide successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * This resets selection mode in the same way onDeleteDone does. Its empty check reads
     * folderVideos as it stands when the post runs, which can be before the reload started just
     * before it has finished. The later hideLoading updates the views again.
     */
    private void onUnhideComplete(Dialog dialog) {
        dialog.dismiss();
        selectedItems.clear();
        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();
        floatingMenu.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        allSelected = false;
        selectItem.setVisible(false);
        backItem.setVisible(false);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        deleteSweepItem.setVisible(true);
        sortNameItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortDateItem.setVisible(true);
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
        if (folderVideos.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noVideoLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a worker thread. The hidden copy at getNewPath plus getNewFileName is moved toward
     * getOldPath. It is then renamed back to getOldFileName in the directory of the returned file,
     * and its row is removed. Only entries whose hidden file exists as a regular file are handled.
     */
    private void unhideInBackground(Dialog dialog, ProgressDialog progressDialog) {

        runOnUiThread(() -> {
            dialog.dismiss();
            progressDialog.show();
        });

        for (int i = 0; i < selectedItems.size(); i++) {
            File oldFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());

            if (oldFile.isFile()) {
                File from_file = oldFile;
                File to_file = new File(selectedItems.get(i).getOldPath());
                File new_file = null;

                try {
                    // If copyOrMoveFile throws, new_file stays null. The entry then keeps its
                    // database row and stays hidden.
                    new_file = (MediaUtils.copyOrMoveFile(CV_Videos_Activity_2_0.this, from_file, to_file, false));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The database row is dropped only after a file came back, so a failed move leaves
                // the video listed here.
                if (new_file != null) {
                    File oldName = new File(new_file.getParent() + "/" + selectedItems.get(i).getOldFileName());
                    new_file.renameTo(oldName);
                    helper.deleteFileContent(MMedia.VIDEO_CONTENT, selectedItems.get(i).getNewFileName());
                    // The restored path is scanned so it can be seen by other apps reading the
                    // media store.
                    MediaScannerConnection.scanFile(this, new String[]{new_file.getParent() + "/" + selectedItems.get(i).getOldFileName()}, null, (path, uri) -> {
                    });
                }
            }
        }

        // These three steps run in order. The progress dialog closes, a reload is started, and the
        // selection state is reset. The reload finishes on its own thread later.
        runOnUiThread(() -> onUnhideSuccess(progressDialog));
        reloadVideos();
        runOnUiThread(() -> onUnhideComplete(dialog));
    }

    /**
     * selectedItems is checked before the dialog opens. With nothing selected, only a toast is
     * shown.
     */
    public void showUnhideDialog() {
        if (selectedItems != null && selectedItems.size() != 0) {
            Dialog dialog = new Dialog(CV_Videos_Activity_2_0.this);
            dialog.setContentView(R.layout.custom_unhide_dialog);
            // The dialog is 95 percent of the width returned by MediaUtils.updateScreenWidth. For
            // example, 1080 gives 1026. The cast drops the fraction.
            dialog.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(CV_Videos_Activity_2_0.this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button unhide = dialog.findViewById(R.id.un_hide);
            TextView path = dialog.findViewById(R.id.unhide_path);
            // The target path line is hidden, since each video goes back to the old path stored in
            // its own row.
            path.setVisibility(View.GONE);
            cancel.setOnClickListener(view -> dialog.dismiss());
            unhide.setOnClickListener(view -> startUnhide(dialog, view));
            dialog.show();
        } else
            Toast.makeText(CV_Videos_Activity_2_0.this, "please select videos", Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves a file by rename when possible. If rename fails, it copies through FileChannel and
     * deletes the source. The parent directory of the target is created first, so that both ways
     * can write. Callers must read moveFailed after the call, because it is reset to false at the
     * start.
     */
    public void moveFile(File from, File to) {
        FileChannel src = null;
        FileChannel dst = null;
        moveFailed = false;
        if (!to.getParentFile().exists())
            to.getParentFile().mkdirs();

        try {
            if (from.renameTo(to)) {
                // After a rename, the media store row for the old path is deleted. Paths
                // containing an apostrophe are skipped, because the quote would end the quoted
                // literal in the _data selection.
                if (!from.getPath().contains("'"))
                    CV_Videos_Activity_2_0.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data='" + from.getPath() + "'", null);

            } else {
                if (!to.exists()) {
                    // The copy branch uses the whole source size as the transfer count, starting
                    // at position 0. The source is deleted only after transferFrom returns without
                    // throwing.
                    to.createNewFile();
                }

                src = new FileInputStream(from).getChannel();
                try {
                    dst = new FileOutputStream(to).getChannel();
                    try {
                        dst.transferFrom(src, 0, src.size());
                        src.close();
                        from.delete();
                    } finally {
                        if (dst != null)
                            dst.close();
                    }
                } finally {
                    if (src != null)
                        src.close();
                }
            }

            // The new path is scanned in both branches.
            MediaScannerConnection.scanFile(this, new String[]{to.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });

            if (src != null)
                src.close();
            if (dst != null)
                dst.close();
        } catch (Throwable error) {
            try {
                throw error;
            } catch (Throwable e) {
                moveFailed = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * This works like showUnhideDialog, with the same 95 percent width and the same
     * empty-selection toast. The confirm button starts deleteInBackground.
     */
    public void showDeleteDialog() {

        if (selectedItems != null && selectedItems.size() != 0) {
            Dialog dialog = new Dialog(CV_Videos_Activity_2_0.this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            dialog.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(CV_Videos_Activity_2_0.this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button done = dialog.findViewById(R.id.done);
            cancel.setOnClickListener(view -> dialog.dismiss());
            done.setOnClickListener(view -> deleteInBackground(dialog, view));
            dialog.show();
        } else
            Toast.makeText(CV_Videos_Activity_2_0.this, "please select videos", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 matches the picker that onClick starts for fab_gallery.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                if (null == data)
                    return;
                // UriPathUtils turns the picked content URI into a file path. The hidden copy
                // keeps the same file name inside this folder.
                File file = new File(UriPathUtils.getPath(this, data.getData()));
                String newFileName = file.getName();
                File newFile = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folderPath + "/" + newFileName);
                // hideImage is filled in but not passed anywhere in this method.
                Model_Hide hideImage = new Model_Hide();
                hideImage.setName(file.getName());
                hideImage.setPath(file.getPath());
                // The move and the insert run off the main thread, and reloadVideos posts its own
                // main-thread work.
                new Thread(() -> {
                    // A hidden file of the same name is kept, and then nothing is moved or recorded.
                    if (newFile.exists())
                        return;
                    moveFile(file, newFile);
                    if (moveFailed)
                        return;
                    // loadVideoFiles lists only files with a row, so the picked video gets one in this folder.
                    helper.insertMedia(new MMedia(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, file.getParent(), newFileName, newFile.getParent(), newFileName, folderShowName, folderPath));
                    reloadVideos();
                }).start();
            }
        }
    }

    /**
     * Back works in three levels. It first collapses an expanded FAB menu, then leaves selection
     * mode while the button bar is visible. Otherwise it closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else {
            // A visible button bar is used as the sign that selection mode is active.
            if (buttonLayout.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                allSelected = false;
                adapter.selectionMode = false;
                floatingMenu.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                selectedItems.clear();
                selectItem.setVisible(false);
                unhideItem.setVisible(false);
                backItem.setVisible(false);
                deleteItem.setVisible(false);
                sortNameItem.setVisible(true);
                sortSizeItem.setVisible(true);
                sortDateItem.setVisible(true);
                deleteSweepItem.setVisible(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * fab_gallery opens a system video picker whose result comes back to onActivityResult.
     * fab_folder opens another screen with this folder's path and display name as extras.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_gallery:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 101);
                floatingMenu.collapse();
                break;
            case R.id.fab_folder:
                startActivity(new Intent(CV_Videos_Activity_2_0.this, CV_AllVideoHideActivity.class)
                        .putExtra("videofolderornot", true)
                        .putExtra("videoimagefoldername", folderPath)
                        .putExtra("videofoldershowname", folderShowName)
                );
                floatingMenu.collapse();
                break;
            case R.id.video_unhide:
                showUnhideDialog();
                break;
            case R.id.video_delete:
                showDeleteDialog();
                break;
            default:
        }
    }

    /**
     * The view fields must all be bound before refreshVideos. On the main thread, runOnUiThread
     * runs showLoading at once, and that touches progressBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_v__videos_);

        // folderPath is a path relative to FileUtils.VIDEO_FILE. If the extra is missing, it is
        // null, and the folder resolves to a directory named "null".
        folderPath = getIntent().getStringExtra("folderPath");
        folderShowName = getIntent().getStringExtra("folderShowName");
        setTitle(folderShowName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The refresh flag is cleared on creation, so the first onResume does not load a second
        // time right after refreshVideos.
        PrefHelper.putInt("videoRefresh", 0);
        SetAdData.getAdDataFromConfig(this, false);

        LinearLayout linear_ad = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer_50 = findViewById(R.id.shimmer_50);

        // The banner is requested only when there is an active network. Otherwise the shimmer
        // placeholder is hidden.
        if (MediaUtils.hasActiveNetwork(this))
            BannerAds.showBanner(this, linear_ad, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_VIDEO_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_VIDEO_LIST_SCREEN, SetAdData.SHOW_BANNER_VIDEO_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        else
            shimmer_50.setVisibility(View.GONE);

        floatingMenu = findViewById(R.id.floating_btn_video);
        galleryFab = findViewById(R.id.fab_gallery);
        folderFab = findViewById(R.id.fab_folder);
        recyclerView = findViewById(R.id.video_recyclerView);
        buttonLayout = findViewById(R.id.video_btn_lay);
        unhideLayout = findViewById(R.id.video_unhide);
        deleteLayout = findViewById(R.id.video_delete);
        noVideoLayout = findViewById(R.id.no_video);
        progressBar = findViewById(R.id.progressBar);

        refreshVideos();
        setListeners();
    }

    /**
     * The found items are copied into the static fields so that other methods can show or hide
     * them. Selection-only actions start hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        MenuItem selectItem = menu.findItem(R.id.select);
        MenuItem deleteSweepItem = menu.findItem(R.id.delete_sweep);
        MenuItem backItem = menu.findItem(R.id.back);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem unhideItem = menu.findItem(R.id.unhide);
        MenuItem sortNameItem = menu.findItem(R.id.sort_name);
        MenuItem sortDateItem = menu.findItem(R.id.sort_adate);
        MenuItem sortSizeItem = menu.findItem(R.id.sort_size);
        CV_Videos_Activity_2_0.selectItem = selectItem;
        CV_Videos_Activity_2_0.backItem = backItem;
        CV_Videos_Activity_2_0.deleteSweepItem = deleteSweepItem;
        CV_Videos_Activity_2_0.deleteItem = deleteItem;
        CV_Videos_Activity_2_0.unhideItem = unhideItem;
        CV_Videos_Activity_2_0.sortNameItem = sortNameItem;
        CV_Videos_Activity_2_0.sortDateItem = sortDateItem;
        CV_Videos_Activity_2_0.sortSizeItem = sortSizeItem;
        backItem.setVisible(false);
        deleteItem.setVisible(false);
        unhideItem.setVisible(false);
        selectItem.setVisible(false);
        return true;
    }

    /**
     * allSelected is static and outlives the activity, so it is reset here for the next instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        allSelected = false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        ArrayList<MMedia> list;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // The sort runs again after each element is added. The final order is ascending by
            // file modification time, so the oldest come first, and it is written back into
            // folderVideos before the list is rebuilt.
            case R.id.sort_adate:
                if (floatingMenu.isExpanded())
                    floatingMenu.collapseImmediately();

                list = new ArrayList<>();
                list.addAll(folderVideos);

                folderVideos.clear();
                final ArrayList<MMedia> modelArrayList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    modelArrayList.add(list.get(i));
                    // The time is read from the hidden file at getNewPath plus getNewFileName. A
                    // file that is gone reports 0 and sorts first.
                    Collections.sort(modelArrayList, (media1, media2) -> {
                        Long l1 = (new File(media1.getNewPath() + "/" + media1.getNewFileName())).lastModified();
                        Long l2 = (new File(media2.getNewPath() + "/" + media2.getNewFileName())).lastModified();
                        return l1.compareTo(l2);
                    });
                }
                folderVideos.addAll(modelArrayList);
                updateVideoList();
                break;
            case R.id.sort_name:
                if (floatingMenu.isExpanded()) {
                    floatingMenu.collapseImmediately();
                }

                list = new ArrayList<>();
                list.addAll(folderVideos);
                folderVideos.clear();
                final ArrayList<MMedia> modelArrayList2 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    modelArrayList2.add(list.get(i));

                    // Names compare case-insensitively on the original file name, not on the
                    // hidden name.
                    Collections.sort(modelArrayList2, (media1, media2) -> media1.getOldFileName().compareToIgnoreCase(media2.getOldFileName()));
                }
                folderVideos.addAll(modelArrayList2);
                progressBar.setVisibility(View.GONE);
                updateVideoList();
                break;
            case R.id.sort_size:
                if (floatingMenu.isExpanded()) {
                    floatingMenu.collapseImmediately();
                }

                list = new ArrayList<>();
                list.addAll(folderVideos);
                folderVideos.clear();
                ArrayList<MMedia> modelArrayList3 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    modelArrayList3.add(list.get(i));
                    // Sorts ascending by the hidden file's length in bytes. A missing file reports
                    // 0 and comes first.
                    Collections.sort(modelArrayList3, (media1, media2) -> {
                        Long l1 = (new File(media1.getNewPath() + "/" + media1.getNewFileName())).length();
                        Long l2 = (new File(media2.getNewPath() + "/" + media2.getNewFileName())).length();
                        return l1.compareTo(l2);
                    });
                }
                folderVideos.addAll(modelArrayList3);
                updateVideoList();
                break;
            case R.id.back:
                if (floatingMenu.isExpanded()) {
                    floatingMenu.collapseImmediately();
                }
                onBackPressed();
                break;
            case R.id.delete:
                if (floatingMenu.isExpanded()) {
                    floatingMenu.collapseImmediately();
                }
                showDeleteDialog();
                break;
            // This action toggles selection mode. Entering it shows the selection actions and the
            // button bar and hides the sort items and the FAB menu. Leaving it restores them.
            // Nothing happens while the adapter is still null, before the first load has finished.
            case R.id.delete_sweep:
                if (floatingMenu.isExpanded()) {
                    floatingMenu.collapseImmediately();
                }
                selectedItems.clear();
                allSelected = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (adapter != null) {
                    if (!adapter.selectionMode) {
                        adapter.selectionMode = true;
                        selectItem.setVisible(true);
                        backItem.setVisible(true);
                        deleteItem.setVisible(true);
                        deleteSweepItem.setVisible(false);
                        unhideItem.setVisible(true);
                        sortNameItem.setVisible(false);
                        sortSizeItem.setVisible(false);
                        sortDateItem.setVisible(false);
                        floatingMenu.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.VISIBLE);
                        boolean hintStatus = Pref_Manager.isHintShowed();
                        // The hint tour runs only when the stored hint value is true.
                        // onSequenceFinish stores false.
                        if (buttonLayout.getVisibility() == View.VISIBLE && hintStatus) {
                            showTapTargets();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.selectionMode = false;
                        floatingMenu.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.GONE);
                        selectedItems.clear();
                        selectItem.setVisible(false);
                        backItem.setVisible(false);
                        deleteSweepItem.setVisible(true);
                        deleteItem.setVisible(false);
                        unhideItem.setVisible(false);
                        sortNameItem.setVisible(true);
                        sortSizeItem.setVisible(true);
                        sortDateItem.setVisible(true);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.select:
                if (adapter == null) {
                    break;
                }
                if (floatingMenu.isExpanded()) {
                    floatingMenu.collapseImmediately();
                }
                // When the selection already holds as many items as the list, the tap is treated
                // as deselect. With an empty folder, 0 equals 0 and the tap only clears the
                // selection.
                if (selectedItems.size() == folderVideos.size()) {
                    allSelected = true;
                }
                if (!allSelected) {
                    allSelected = true;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedItems.clear();
                    selectedItems.addAll(folderVideos);
                } else {
                    allSelected = false;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedItems.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.unhide:
                if (floatingMenu.isExpanded()) {
                    floatingMenu.collapseImmediately();
                }
                showUnhideDialog();
                break;
            default:
                if (floatingMenu.isExpanded()) {
                    floatingMenu.collapseImmediately();
                }
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapseImmediately();
        }
    }

    /**
     * A stored videoRefresh of 1 forces a reload from disk and is then reset to 0. Otherwise the
     * adapter is asked for an interstitial ad, but only once an adapter exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (PrefHelper.getInt("videoRefresh", 0) == 1) {
            Log.i("REFRESH_TAG", "IN FOLDER onResume: Refreshing Video");
            reloadVideos();
            PrefHelper.putInt("videoRefresh", 0);
        } else {
            if (adapter != null)
                adapter.loadInterAd();
        }

    }
}
