/*
 * Shows the videos kept in one vault folder (folderPath under FileUtils2.videosDir) as a list,
 * brings a picked video into that folder, and moves selected videos back out or deletes them.
 * onCreate reads the folder name, sets up a banner and calls initViews, which binds views and runs
 * loadVideos; loadVideos fills mediaList from the directory and refreshList turns it into adapter
 * rows with native ad slots mixed in. Selection state lives in the static selectedMedia list and
 * isSelectMode flag, and the menu items are static fields that stay null until onCreateOptionsMenu
 * runs, so dialog and back handling depend on the menu existing. Hiding and unhiding both go
 * through moveFile, and DatabaseHelper hidden records tie a vault file name to the path it came
 * from. onResume reloads only when the folder's file count differs from the count at the last
 * load.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdLoader;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import ads.custom.BannerAds;

import app.ui.adapters.VideoAdapter;
import app.vault.core.database.DatabaseHelper;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;
import belberex.videohider.calculator.Util.UriPathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CV_Home_Videos_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Items the user has chosen for unhide or delete. The select menu action fills it with every
     * element of mediaList. Delete, unhide, back and delete_sweep clear it. Being static, it
     * belongs to the class, not to one activity instance.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    /**
     * Becomes true when the select action marks every video. Back, both dialogs, delete_sweep and
     * onDestroy set it to false again.
     */
    public static boolean isSelectMode = false;
    public static FloatingActionsMenu floatingMenu;
    /**
     * Assigned in onCreateOptionsMenu; until then every one of these is null.
     */
    public static MenuItem selectItem, deleteSweepItem, backItem, deleteItem, sortNameItem, sortDateItem, sortSizeItem, unhideItem;
    public static LinearLayout buttonLayout;
    public DatabaseHelper dbHelper;
    public VideoAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Destination for the video being unhidden in the current loop pass: either the original path
     * from its hidden record or a file in newFolder.
     */
    File targetFile;
    /**
     * Folder name from the "folderPath" intent extra. It is appended to FileUtils2.videosDir for
     * every listing, used as the screen title, and passed on when hiding from another folder.
     */
    String folderPath;
    /**
     * Snapshot of every hidden record, reloaded from the database each time unhide is confirmed.
     */
    ArrayList<Model_Hide> hiddenList = new ArrayList<>();
    private FloatingActionButton galleryFab;
    private FloatingActionButton folderFab;
    private LinearLayout unhideButton;
    private LinearLayout deleteButton;
    /**
     * The videos shown, in display order. Sorting reorders this list, and refreshList builds the
     * rows from it.
     */
    ArrayList<Model_Media> mediaList = new ArrayList<>();
    /**
     * Per-file flag in the unhide loop. It stops the record search after the first name match and
     * decides whether the newFolder fallback runs.
     */
    Boolean moved = false;
    String separator;
    /**
     * Number of directory entries seen by the last loadVideos. onResume compares it with a fresh
     * count.
     */
    int fileCount = 0;

    /**
     * Splits the milliseconds into hours, leftover minutes and leftover seconds. Example: 3725000
     * ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05". %02d only
     * sets a minimum width, so 100 hours prints as "100:...".
     */
    public static String formatDuration(long millis) {
        String output = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        return output;
    }

    /**
     * Rebuilds mediaList with one Model_Media per directory entry, then always calls refreshList.
     * If the folder is not a directory, the list stays empty and refreshList shows emptyView.
     * fileCount is left unchanged in that case.
     */
    private void loadVideos() {
        mediaList.clear();
        File root = new File(FileUtils2.videosDir + "/" + folderPath);
        File[] list;
        if (root.isDirectory()) {
            list = root.listFiles();
            fileCount = list.length;
            for (File f : list) {

                Model_Media mediaModel = new Model_Media();
                mediaModel.setName(f.getName());
                mediaModel.setPath(f.getAbsolutePath());
                mediaModel.setFolder(f.getParent());
                // A second File for the same path, used below for the size and modification time.
                File file = new File(f.getAbsolutePath());
                FileInputStream inputStream;
                try {
                    // This checks the folder, not the entry itself.
                    if (new File(root.getPath()).exists()) {
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        inputStream = new FileInputStream(f.getPath());
                        try {
                            // The retriever reads through the file descriptor of the open stream,
                            // so the stream has to stay open until extraction finishes.
                            metaRetriever.setDataSource(inputStream.getFD());
                            // extractMetadata returns milliseconds as text. A missing or
                            // non-numeric value makes parseLong throw NumberFormatException, which
                            // is caught as IllegalArgumentException, and the model keeps no
                            // duration.
                            long duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            mediaModel.setDuration(formatDuration(duration));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } finally {
                            metaRetriever.release();
                            inputStream.close();
                        }

                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Size in bytes, stored as text. The size sort parses it back with Long.parseLong.
                mediaModel.setLength(String.valueOf(file.length()));
                Date date = new Date(file.lastModified());
                // Both dates are stored in Date.toString form. The date sort compares the file's
                // modification time rather than this text. The text keeps
                // whole seconds only.
                mediaModel.setModifieddate(String.valueOf((date)));
                mediaModel.setAddeddate(String.valueOf(date));
                mediaList.add(mediaModel);
            }


            // Reverses the order returned by listFiles. File.listFiles makes no promise about
            // order, so the first row is simply the last entry the listing returned.
            Collections.reverse(mediaList);
        }
        refreshList();
    }

    /**
     * Creates a new VideoAdapter and a new layout manager on every call, so a sort or deletion
     * only needs mediaList changed and this method called. When the list is empty, it just swaps
     * visibility and keeps the previous adapter.
     */
    private void refreshList() {
        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // A native ad slot goes before the first video and after every fifth one
            ArrayList<Object> dataObjects = new ArrayList<>();
            // j counts videos since the first one. Trace: i=0 adds an ad and then video 0; i=1..4
            // add only videos; i=5 gives j=5, so an ad goes before video 5; i=10 puts one before
            // video 10. With exactly 5 videos there is a single ad at the top and none at the end.
            int j = -1;
            for (int i = 0; i < mediaList.size(); i++) {
                j++;
                if (i == 0) {
                    Object object = null;
                    // Any setting other than these three strings adds no ad rows, so the list
                    // holds only videos.
                    switch (SetAdData.SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN) {
                        case "Any":
                            // "Any" picks the ad type by parity: an even randomPercent() result
                            // makes an AdLoader.Builder, an odd one makes a NativeAd.
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                object = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            } else {
                                object = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            }
                            dataObjects.add(object);
                            break;
                        case "Google":
                            object = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            dataObjects.add(object);
                            break;
                        case "Facebook":
                            object = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            dataObjects.add(object);
                            break;

                    }
                    j = 0;
                }
                // The j != 0 test keeps the first video from getting a second ad right after the
                // one added above.
                if (j % 5 == 0 && j != 0) {
                    Object object = null;
                    switch (SetAdData.SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN) {
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                object = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            } else {
                                object = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            }
                            dataObjects.add(object);
                            break;
                        case "Google":
                            object = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            dataObjects.add(object);
                            break;
                        case "Facebook":
                            object = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            dataObjects.add(object);
                            break;

                    }
                }
                dataObjects.add(mediaList.get(i));
            }

            // The adapter gets both the mixed row list and the plain mediaList.
            adapter = new VideoAdapter(this, dataObjects, mediaList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every one of these views is handled in onClick. This must run after initViews, because the
     * fields are null before findViewById fills them.
     */
    private void setClickListeners() {
        galleryFab.setOnClickListener(this);
        folderFab.setOnClickListener(this);
        unhideButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Also called again after unhide. It rebinds every view, makes a new DatabaseHelper and
     * reloads mediaList from disk, so the list matches what actually remains in the folder.
     */
    private void initViews() {

        floatingMenu = findViewById(R.id.floating_btn_video);
        galleryFab = findViewById(R.id.fab_gallery);
        folderFab = findViewById(R.id.fab_folder);
        recyclerView = findViewById(R.id.video_recyclerView);
        buttonLayout = findViewById(R.id.video_btn_lay);
        unhideButton = findViewById(R.id.video_unhide);
        deleteButton = findViewById(R.id.video_delete);
        emptyView = findViewById(R.id.no_video);
        dbHelper = new DatabaseHelper(this);
        loadVideos();
    }

    /**
     * Two-step guided tour over the unhide and delete buttons, started from delete_sweep while the
     * "showed" preference is true. Only onSequenceFinish writes false, so a tour that ends any
     * other way is offered again the next time selection mode opens.
     */
    public void showTapTargets() {
        TapTargetSequence sequence = new TapTargetSequence(this);
        sequence.continueOnCancel(true);
        // The array size matches the two targets set below.
        TapTarget[] targets = new TapTarget[2];
        TapTarget unhideTarget = TapTarget.forView(findViewById(R.id.video_unhide), "Unhide Videos", "You can Unhide Selected Videos");
        unhideTarget.outerCircleColor(R.color.white2);
        unhideTarget.targetCircleColor(R.color.white2);
        unhideTarget.titleTextColor(R.color.theme_color);
        unhideTarget.dimColor(R.color.white);
        unhideTarget.descriptionTextColor(R.color.Black);
        targets[0] = unhideTarget;
        TapTarget deleteTarget = TapTarget.forView(findViewById(R.id.video_delete), "Delete Videos", "Delete Selected Videos");
        deleteTarget.outerCircleColor(R.color.white2);
        deleteTarget.targetCircleColor(R.color.white2);
        deleteTarget.titleTextColor(R.color.theme_color);
        deleteTarget.dimColor(R.color.white);
        deleteTarget.descriptionTextColor(R.color.Black);
        targets[1] = deleteTarget;
        sequence.targets(targets);

        // False means a tap on the outer circle does not count as cancelling the step.
        sequence.considerOuterCircleCanceled(false);
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
            }

            @Override
            public void onSequenceFinish() {
                PrefHelper.putBoolean("showed", false);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
            }
        });
        sequence.start();
    }

    /**
     * Moves a file by trying a rename first and copying if the rename fails. Every Throwable is
     * caught and printed, so callers learn whether it worked only by checking whether inputFile
     * still exists afterwards, which every caller in this class does.
     */
    public void moveFile(File inputFile, File outputFile) {

        // Creates every missing parent directory, so callers only need to name the target file.
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // renameTo returns false instead of throwing when it cannot move the file, for example
            // across storage volumes; that case goes to the copy branch.
            if (inputFile.renameTo(outputFile)) {
                // The path is placed inside single quotes in the selection, so a path containing a
                // quote skips the MediaStore row removal.
                if (!inputFile.getPath().contains("'")) {
                    // Removes the media index row whose _data column equals the old path, so the
                    // old location no longer appears as a video.
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data='" + inputFile.getPath() + "'", null);
                }

            } else {
                //do copy
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                inChannel = new FileInputStream(inputFile).getChannel();
                outChannel = new FileOutputStream(outputFile).getChannel();
                try {
                    // Copies from position 0 for the full source size in one transferFrom call
                    // into the new output file.
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    // The source is deleted only after the transfer returns without throwing. If
                    // the transfer throws, the original stays where it was.
                    inputFile.delete();
                } catch (Throwable th) {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel != null) {
                        outChannel.close();
                    }
                    // Rethrows after closing both channels, so the outer catch prints it and the
                    // scan step is skipped.
                    throw th;
                }
            }
            // Asks the media scanner to index the destination path. The completion callback only
            // logs the result.
            MediaScannerConnection.scanFile(this, new String[]{outputFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri2) {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri2);
                }
            });
            // Both channels are null after a successful rename. After a copy, inChannel was
            // already closed and outChannel is closed here.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        } catch (Throwable th) {
            try {
                throw th;
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    public void showDeleteDialog() {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, "please select videos", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(CV_Home_Videos_Activity.this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            // The dialog is 95% of the screen width, measured with the photos activity's helper,
            // and as tall as its content.
            dialog.getWindow().setLayout((int) (CV_Home_Photos_Activity.getScreenWidth(CV_Home_Videos_Activity.this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Button cancel = dialog.findViewById(R.id.cancel);
            Button deletetrash = dialog.findViewById(R.id.done);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button permant_delete = dialog.findViewById(R.id.permanently_delete);
            deletetrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For each selected video: deletes the file, removes the hidden and folder
                    // records stored under its name, and drops it from mediaList. remove() matches
                    // by equals, which finds the element when selectedMedia holds objects taken
                    // from mediaList. The boolean result of delete() is ignored.
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        File deleteFile = new File(selectedMedia.get(i).getPath());
                        deleteFile.delete();
                        dbHelper.deleteHiddenByName(selectedMedia.get(i).getName());
                        dbHelper.deleteFolderByName(selectedMedia.get(i).getName());
                        mediaList.remove(selectedMedia.get(i));
                    }
                    // Writes 1 under FileUtils2.videoCountKey after the folder content changes.
                    // The same write follows unhide and the reload in onResume.
                    PrefHelper.putInt(FileUtils2.videoCountKey, 1);
                    selectedMedia.clear();
                    // The rows are built from mediaList, so the list is rebuilt without the deleted videos.
                    refreshList();
                    // If every video was deleted, refreshList kept the previous adapter, and this
                    // call and the selectionMode reset below act on that adapter.
                    adapter.notifyDataSetChanged();
                    adapter.selectionMode = false;
                    isSelectMode = false;
                    floatingMenu.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.GONE);
                    // Returns the menu to browse mode: sort and delete_sweep items shown,
                    // selection-only items hidden. Back and delete_sweep use the same set.
                    selectItem.setVisible(false);
                    sortNameItem.setVisible(true);
                    sortSizeItem.setVisible(true);
                    sortDateItem.setVisible(true);
                    deleteSweepItem.setVisible(true);
                    unhideItem.setVisible(false);
                    deleteItem.setVisible(false);
                    backItem.setVisible(false);
                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    // Repeats the visibility choice refreshList already made for the new list
                    // size.
                    if (mediaList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Moves selected videos out of the vault. A video whose name matches a hidden record
     * goes back to the path saved when it was hidden. Everything else lands in newFolder under its
     * own name.
     */
    public void showUnhideDialog() {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, "please select videos", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(CV_Home_Videos_Activity.this);
            dialog.setContentView(R.layout.custom_unhide_dialog);
            dialog.getWindow().setLayout((int) (CV_Home_Photos_Activity.getScreenWidth(CV_Home_Videos_Activity.this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Button cancel = dialog.findViewById(R.id.cancel);
            Button unhide = dialog.findViewById(R.id.un_hide);
            TextView unhide_path = dialog.findViewById(R.id.unhide_path);
            unhide_path.setText("Unhide to : " + Environment.getExternalStorageDirectory() + "/Calculator Vault/Videos");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            unhide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloaded on each confirm, so records inserted by onActivityResult since the
                    // last unhide are included.
                    hiddenList.clear();
                    hiddenList.addAll(dbHelper.getAllHidden());

                    // File(parent, child) joins the two parts even though the child starts with a
                    // slash, giving DCIM/Calculator Vault/Videos.
                    File newFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + "Calculator Vault/", "/Videos");
                    if (!newFolder.exists()) {
                        // mkdir creates only the last level. moveFile calls mkdirs on the target's
                        // parent anyway, so a missing Calculator Vault directory is still created
                        // when a file is moved there.
                        newFolder.mkdir();
                    }

                    for (int i = 0; i < selectedMedia.size(); i++) {
                        File mInputfiles = new File(selectedMedia.get(i).getPath());
                        moved = false;
                        separator = String.valueOf("/");
                        // Scans the records for the first name match. Names are compared exactly,
                        // so a renamed vault file such as "1_clip.mp4" matches only a record saved
                        // under that same name.
                        for (int h = 0; h < hiddenList.size() && !moved; h++) {
                            if (mInputfiles.getName().equals(hiddenList.get(h).getName())) {
                                // The record path is the location the video had before it was
                                // hidden. A record with no path falls back to newFolder.
                                if (hiddenList.get(h).getPath() != null) {
                                    targetFile = new File(hiddenList.get(h).getPath());
                                } else {
                                    targetFile = new File((newFolder + separator + mInputfiles.getName()));
                                }
                                moveFile(mInputfiles, targetFile);
                                moved = true;
                                // The source disappearing is how success is detected. Only then
                                // are the record and list entry dropped. moved is set either way,
                                // so a failed move here does not retry into newFolder.
                                if (!mInputfiles.exists()) {
                                    dbHelper.deleteHiddenByName(hiddenList.get(h).getName());
                                    mediaList.remove(selectedMedia.get(i));
                                }

                            }
                        }

                        // No hidden record had this name, so the video goes to newFolder under its
                        // vault name.
                        if (!moved) {
                            File outputFile = new File(newFolder + separator + mInputfiles.getName());
                            moveFile(mInputfiles, outputFile);
                            if (!mInputfiles.exists()) {
                                mediaList.remove(selectedMedia.get(i));
                            }
                        }
                    }
                    // Reloads everything from disk and builds a new adapter, so the list matches
                    // the folder whatever the individual moves did.
                    initViews();
                    PrefHelper.putInt(FileUtils2.videoCountKey, 1);
                    dialog.dismiss();
                    selectedMedia.clear();
                    // Acts on the adapter that initViews just built, or on the previous one if the
                    // folder is now empty.
                    adapter.notifyDataSetChanged();
                    floatingMenu.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.GONE);
                    adapter.selectionMode = false;
                    isSelectMode = false;

                    selectItem.setVisible(false);
                    backItem.setVisible(false);
                    unhideItem.setVisible(false);
                    deleteItem.setVisible(false);
                    deleteSweepItem.setVisible(true);
                    sortNameItem.setVisible(true);
                    sortSizeItem.setVisible(true);
                    sortDateItem.setVisible(true);

                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    if (mediaList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Handles the result of the video chooser opened with request code 101. The picked content URI
     * is turned into a file path, and the video is moved into the current vault folder. onResume
     * runs after this callback, sees the higher file count and reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 101) {
            if (data != null) {
                File mInputFile = new File(UriPathUtils.getPath(CV_Home_Videos_Activity.this, data.getData()));
                // The picked video keeps its file name inside the current folder. If a file
                // there already has that name, a numbered prefix is added to keep both.
                File mSecondFile = new File(FileUtils2.videosDir + "/" + folderPath + "/" + mInputFile.getName());
                int copyIndex = 1;
                // Name clash example: if "clip.mp4" exists, it tries "1_clip.mp4", then
                // "2_clip.mp4", and so on until a name is free.
                while (mSecondFile.exists()) {
                    mSecondFile = new File(FileUtils2.videosDir + "/" + folderPath + "/" + copyIndex + "_" + mInputFile.getName());
                    copyIndex++;
                }
                // The vault name and original path are recorded after the move, so the unhide path can
                // later restore the video to where it came from.
                Model_Hide model_hide = new Model_Hide();
                model_hide.setName(mSecondFile.getName());
                model_hide.setPath(mInputFile.getPath());
                moveFile(mInputFile, mSecondFile);
                // The record is inserted only when the source is gone, meaning the move succeeded;
                // a failed move leaves no record.
                if (!mInputFile.exists()) {
                    dbHelper.insertHidden(model_hide);
                }
            }
        }
    }

    /**
     * Back first collapses an open floating menu. Otherwise it leaves selection mode if the button
     * bar is visible, and only when neither applies does it close the activity.
     */
    @Override
    public void onBackPressed() {

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else {
            if (buttonLayout.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                isSelectMode = false;
                adapter.selectionMode = false;
                floatingMenu.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                // Drops the selection and puts the menu back in browse mode, then redraws so the
                // rows lose their selection state.
                selectedMedia.clear();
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
     * Only the two floating buttons fall through to collapse the floating menu. Unhide and delete
     * return early because their dialogs handle that UI themselves.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_folder:
                // Opens the screen for hiding videos from a folder, passing this vault folder's
                // name as the destination.
                startActivity(new Intent(this, AllVideoHideActivity.class).putExtra("videofolderornot", true).putExtra("videoimagefoldername", folderPath));
                break;
            case R.id.fab_gallery:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 101 is the one onActivityResult checks for.
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 101);
                break;
            case R.id.video_unhide:
                showUnhideDialog();
                return;
            case R.id.video_delete:
                showDeleteDialog();
                return;
            default:
                return;
        }
        floatingMenu.collapse();
    }

    /**
     * Order matters: folderPath must be read before initViews, because loadVideos builds the
     * directory path from it, and setClickListeners needs the views initViews binds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_videos);
        folderPath = getIntent().getStringExtra("folderPath");
        setTitle(folderPath);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called before the banner and the list, because both read values from SetAdData.
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout adContainer = findViewById(R.id.linear_ad);
        ShimmerFrameLayout mShimmerViewContainer = findViewById(R.id.shimmer_50);
        // Without a network connection, no banner is requested and the shimmer placeholder is
        // hidden.
        if (MediaUtils.isNetworkConnected(this))
            BannerAds.showBanner(this, adContainer, mShimmerViewContainer, SetAdData.KEY_GOOGLE_BANNER_VIDEO_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_VIDEO_LIST_SCREEN, SetAdData.SHOW_BANNER_VIDEO_LIST_SCREEN, com.google.android.gms.ads.AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        else
            mShimmerViewContainer.setVisibility(View.GONE);
        initViews();
        setClickListeners();
    }

    /**
     * Keeps every item in a static field for the dialogs and back handling. Items that only make
     * sense in selection mode start hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        selectItem = menu.findItem(R.id.select);
        deleteSweepItem = menu.findItem(R.id.delete_sweep);
        backItem = menu.findItem(R.id.back);
        deleteItem = menu.findItem(R.id.delete);
        unhideItem = menu.findItem(R.id.unhide);
        sortNameItem = menu.findItem(R.id.sort_name);
        sortDateItem = menu.findItem(R.id.sort_adate);
        sortSizeItem = menu.findItem(R.id.sort_size);
        backItem.setVisible(false);
        deleteItem.setVisible(false);
        unhideItem.setVisible(false);
        selectItem.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The flag is static and would otherwise keep its value into the next instance of this
        // screen.
        isSelectMode = false;
    }

    /**
     * Every branch returns false, including the handled ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return false;

            case R.id.select:

                // Toggles select-all: the first press copies every video into selectedMedia, the
                // next press empties it. Nothing happens before the first adapter exists.
                if (adapter == null) {
                    return false;
                } else {
                    if (!isSelectMode) {
                        isSelectMode = true;
                        item.setIcon(getResources().getDrawable(R.drawable.ic_select));
                        selectedMedia.clear();
                        selectedMedia.addAll(mediaList);

                    } else {
                        isSelectMode = false;
                        item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                        selectedMedia.clear();
                    }
                    adapter.notifyDataSetChanged();
                    return false;

                }
            case R.id.unhide:
                // The unhide, delete and back actions do nothing while the list is empty.
                if (mediaList.size() != 0) {
                    showUnhideDialog();
                    return false;
                } else
                    return false;


            case R.id.delete:
                if (mediaList.size() != 0) {
                    showDeleteDialog();
                    return false;
                } else
                    return false;

            case R.id.back:
                if (mediaList.size() != 0) {
                    onBackPressed();
                    return false;
                } else
                    return false;

            // Switches selection mode on or off. Turning it on shows the select, back, delete and
            // unhide items and the button bar, and hides the sort items and floating menu; turning
            // it off reverses that. Either way the selection starts empty.
            case R.id.delete_sweep:
                if (mediaList.size() != 0) {
                    selectedMedia.clear();
                    isSelectMode = false;
                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    if (adapter != null) {
                        if (adapter.selectionMode) {
                            floatingMenu.setVisibility(View.VISIBLE);
                            buttonLayout.setVisibility(View.GONE);
                            selectedMedia.clear();
                            selectItem.setVisible(false);
                            backItem.setVisible(false);
                            deleteSweepItem.setVisible(true);
                            deleteItem.setVisible(false);
                            unhideItem.setVisible(false);
                            sortNameItem.setVisible(true);
                            sortSizeItem.setVisible(true);
                            sortDateItem.setVisible(true);
                            adapter.selectionMode = false;
                            adapter.notifyDataSetChanged();
                        } else {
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

                            // The layout was just made visible, so the tour starts whenever the
                            // "showed" preference is true; it defaults to true until a finished
                            // tour writes false.
                            if (buttonLayout.getVisibility() == View.VISIBLE)

                                if (PrefHelper.getBoolean("showed", true)) {
                                    showTapTargets();
                                }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Without an adapter, this only opens the delete dialog.
                        showDeleteDialog();
                    }
                    return false;
                } else
                    return false;

            case R.id.sort_name:
                if (mediaList.size() != 0) {
                    // Case-insensitive name order. refreshList then rebuilds the rows, so ads stay
                    // at the same row positions while the videos between them change.
                    Collections.sort(mediaList, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media o1, Model_Media o2) {
                            return (o1.getName().compareToIgnoreCase(o2.getName()));
                        }
                    });
                    refreshList();
                    return false;
                } else
                    return false;

            case R.id.sort_size:
                if (mediaList.size() != 0) {
                    Collections.sort(mediaList, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media o1, Model_Media o2) {
                            // Sizes are parsed from their stored text, and the sign of the
                            // difference becomes -1, 0 or 1. Example: 2048 against 1024 gives 1,
                            // so the list is smallest first.
                            long diff = (Long.parseLong(o1.getLength()) - Long.parseLong(o2.getLength()));
                            if (diff > 0)
                                return 1;
                            else if (diff == 0)
                                return 0;
                            else
                                return -1;
                        }
                    });
                    refreshList();
                    return false;
                } else
                    return false;

            case R.id.sort_adate:
                if (mediaList.size() != 0) {
                    Collections.sort(mediaList, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media o1, Model_Media o2) {
                            // The modification time of each file is compared, and the
                            // order is ascending, oldest first.
                            long diff = (new File(o1.getPath()).lastModified() - new File(o2.getPath()).lastModified());
                            if (diff > 0)
                                return 1;
                            else if (diff == 0)
                                return 0;
                            else
                                return -1;
                        }
                    });
                    refreshList();
                    return false;
                } else
                    return false;

        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null listing, for example when the folder does not exist, skips the check entirely.
        File folder = new File(FileUtils2.videosDir + "/" + folderPath);
        File[] listallfiles = folder.listFiles();

        // Reloads only when the count changed. Example: fileCount 4 and a picked video moved in
        // gives 5, so the list reloads. The first onResume after onCreate sees the same count and
        // does nothing.
        if (listallfiles != null && fileCount != listallfiles.length) {
            loadVideos();
            PrefHelper.putInt(FileUtils2.videoCountKey, 1);

        }
    }
}
