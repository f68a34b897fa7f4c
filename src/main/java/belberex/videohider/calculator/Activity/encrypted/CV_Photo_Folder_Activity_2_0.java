/*
 * Shows the hidden photo folders and loose photo files kept under FileUtils.PHOTO_FILE and lets
 * the user create, rename, delete and unhide them. onResume calls loadMedia, which scans the
 * directory on a worker thread and keeps only names that have a database record; showMediaList
 * then mixes native ad objects between the entries and hands everything to a new FolderAdapter. A
 * delete_sweep tap switches to select mode: the floating menu is swapped for the bottom button bar
 * and the static menu items change visibility. Delete and unhide act on the static selectedMedia,
 * then restore the normal menu state and reload. Select-mode steps use the menu items that
 * onCreateOptionsMenu stores, so the options menu must exist first.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.Util.Pref_Manager;
import belberex.videohider.calculator.Util.PrefHelper;

import app.audio.folder.FolderAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists hidden photo folders and loose photo files under FileUtils.PHOTO_FILE. Selection state is
 * kept in static fields, so it outlives a single instance of this screen; the static view and menu
 * fields are cleared when the instance that set them is destroyed.
 */
public class CV_Photo_Folder_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    /**
     * Refilled with every photo record at the start of each unhide. No later step in this screen
     * reads it.
     */
    ArrayList<MMedia> hiddenPhotos = new ArrayList<>();

    /**
     * Holds folders first, then files. It is refilled on the UI thread from a list built on a
     * worker thread.
     */
    ArrayList<MMedia> mediaList = new ArrayList<>();

    /**
     * Public static so code outside this instance can reach it. onDestroy nulls this and the menu
     * item fields only when the instance being destroyed owns the current fabMenu view.
     */
    public static FloatingActionsMenu fabMenu;
    public static LinearLayout buttonLayout;
    /**
     * These menu items stay null until onCreateOptionsMenu runs. Back handling, delete, unhide and
     * the delete_sweep toggle call setVisible on them without a null check, so they rely on the
     * menu having been created.
     */
    public static MenuItem selectItem;
    public static MenuItem deleteSweepItem;
    public static MenuItem backItem;

    public static MenuItem deleteItem;

    public static MenuItem sortNameItem;
    /**
     * These two views route their clicks through onClick (photo_delete and photo_unhide), which
     * opens the delete or unhide dialog for the current selection.
     */
    private LinearLayout deleteLayout;
    private LinearLayout unhideLayout;
    private FloatingActionButton fabGallery, fabAddFolder;
    /**
     * Stays null until showMediaList sees at least one entry. Each non-empty showMediaList call
     * builds a new adapter, so selectMode set on the previous adapter does not carry over to the
     * new one.
     */
    public FolderAdapter folderAdapter;
    public LinearLayout noImageLayout;
    public RecyclerView recyclerView;
    /**
     * Kept as a field so cancelUnhide and unhideSelected can dismiss it from their click handlers.
     * Each showUnhideDialog call that passes its checks replaces it.
     */
    Dialog unhideDialog = null;
    ProgressBar progressBar;
    /**
     * Written on the loadMedia worker thread. It counts every entry in PHOTO_FILE, including
     * entries that have no database record.
     */
    int fileCount;

    public static MenuItem sortDateItem;
    public static MenuItem sortSizeItem;
    public static MenuItem unhideItem;

    /**
     * Static, so a selection made in one instance is still present in the next. Delete, unhide,
     * the back path out of select mode and the select toggle clear it; onDestroy does not.
     */
    public static ArrayList<MMedia> selectedMedia = new ArrayList<>();
    /**
     * True after the select item has selected every entry, so the next tap clears the selection
     * instead of selecting everything again.
     */
    public static boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder);




        setTitle("Photos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Stores 0 under the "photoRefresh" key every time this screen is created.
        PrefHelper.putInt("photoRefresh",0);


        // Called before the banner call below reads SetAdData's keys and show flag for this
        // screen.
        SetAdData.getAdDataFromConfig(this,false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_50);
        // With no active network no banner is requested, and the shimmer placeholder is hidden so
        // it does not keep animating.
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(this, linearLayout, shimmer,SetAdData.KEY_GOOGLE_BANNER_IMAGE_FOLDER_SCREEN,SetAdData.KEY_FACEBOOK_BANNER_IMAGE_FOLDER_SCREEN,  SetAdData.SHOW_BANNER_IMAGE_FOLDER_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer.setVisibility(View.GONE);
        }

        progressBar = findViewById(R.id.progress);
        fabMenu = findViewById(R.id.floating_btn_photo);
        fabAddFolder = findViewById(R.id.fab_add_folder);
        fabGallery = findViewById(R.id.fab_gallery);
        recyclerView = findViewById(R.id.photo_recycler);
        buttonLayout = findViewById(R.id.photo_btn_lay);
        deleteLayout = findViewById(R.id.photo_delete);
        unhideLayout = findViewById(R.id.photo_unhide);
        noImageLayout = findViewById(R.id.no_image);

        fabGallery.setTitle("Add photos from gallery");
        fabGallery.setIconDrawable(getResources().getDrawable(R.drawable.ic_image));

        // The list is not loaded here. onResume, which Android always runs after onCreate, calls
        // loadMedia.
        initData();
        setClickListeners();
    }
    private void setClickListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        fabAddFolder.setOnClickListener(this);
        fabGallery.setOnClickListener(this);
    }
    private void initData() {
    }
    /**
     * An empty name builds a File whose path is PHOTO_FILE itself, which exists when the photo
     * root is present. That case ends in the not-success branch and gets the prompt for a name,
     * while any other existing name gets the already-exists toast.
     */
    private void createFolder(final EditText editText, final Dialog dialog, View view) {
        String folder_name = editText.getText().toString();
        File photoListFolder = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/", folder_name);
        boolean success = true;
        if (photoListFolder.exists()) {
            success = false;
        }
        if (!success) {
            if (folder_name.equals("") || folder_name.isEmpty() || folder_name == null) {
                Toast.makeText(this, "Please enter folder name", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "File Already Exists", Toast.LENGTH_SHORT).show();
            }

        }

        // On failure the dialog stays open so the user can type another name. Only the success
        // path reloads and dismisses.
        if (success) {
            // The folder is first made under the typed name and then renamed. If the rename fails
            // no record is inserted, and loadMedia, which lists only recorded names, will not show
            // that folder.
            photoListFolder.mkdirs();

            // The folder is stored on disk under a random name
            String encryptName = MediaUtils.randomString(30);
            File fdelete = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + encryptName);
            if (photoListFolder.renameTo(fdelete)) {
                String folder_path = fdelete.getAbsolutePath();

                // For folders the shown name lives only in the database, and the on-disk name is
                // the random encryptName. The old path and old name stay empty, which is why
                // sorting by name uses the shown name for folders.
                MMedia childPhotoList = new MMedia();
                childPhotoList.setContentType(MMedia.PHOTO_CONTENT);
                childPhotoList.setIsDirectory(MMedia.DIR_FOLDER);
                childPhotoList.setOldPath("");
                childPhotoList.setOldFileName("");
                childPhotoList.setNewPath(folder_path);
                childPhotoList.setNewFileName("");
                childPhotoList.setChildFolderShowName(folder_name);
                childPhotoList.setChildFolderEncryptName(encryptName);
                helper.insertMedia(childPhotoList);
            }
            loadMedia();
            dialog.dismiss();
        }
        // Collapses whether or not the folder was created, so the floating menu is closed after
        // either a toast or a dismiss.
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
        }
    }

    @Override
    public void onBackPressed() {
        // selectMode is cleared on every back press, before any of the branches below runs.
        if (folderAdapter != null) {
            folderAdapter.selectMode = false;
        }

        // When fabMenu.isExpanded() is true, back only calls fabMenu.collapse() and stays on this screen.
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
        } else if (buttonLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            // Leaves select mode: clears the selection and restores the normal menu, where sort
            // and delete_sweep are visible and select, unhide, back and delete are hidden.
            // folderAdapter is non-null here because select mode can only be entered through it.
            isSelectAll = false;
            folderAdapter.selectMode = false;
            fabMenu.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            selectedMedia.clear();
            selectItem.setVisible(false);
            unhideItem.setVisible(false);
            backItem.setVisible(false);
            deleteItem.setVisible(false);
            sortNameItem.setVisible(true);
            sortSizeItem.setVisible(true);
            sortDateItem.setVisible(true);
            deleteSweepItem.setVisible(true);
            folderAdapter.notifyDataSetChanged();
        }
    }


    private void showDeleteDialog() {
        // An empty selection shows only a toast and opens no dialog.
        if (selectedMedia != null && selectedMedia.size() != 0) {

            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            Window window = dialog.getWindow();
            // The dialog is 95% of the width that MediaUtils reports. For example, 1080 gives
            // (int)(1080 × 0.95) = 1026 pixels, with height wrapping the content.
            window.setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button dele = dialog.findViewById(R.id.done);

            cancel.setOnClickListener(view -> dialog.dismiss());
            dele.setOnClickListener(view -> {
                deleteSelected(dialog, view);
            });
            dialog.show();
        } else {
            Toast.makeText(this, "please select folders", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Runs entirely on the UI thread, so the progress dialog is shown and dismissed within this
     * same call. Folders are found by their encrypted name and files by their new file name, both
     * directly under PHOTO_FILE.
     */
    private void deleteSelected(Dialog dialog, View view) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Deleting files");
        progressDialog.show();
        dialog.dismiss();
        // selectedMedia is not modified inside the loop, so the indices stay valid.
        // mediaList.remove uses MMedia's equals to find each entry.
        for (int i = 0; i < selectedMedia.size(); i++) {
            if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                File dir = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + selectedMedia.get(i).getChildFolderEncryptName());
                try {
                    // If deleteRecursive throws, the stack trace is printed and the database
                    // record is still removed below.
                    FileUtils.deleteRecursive(dir);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Asks the media scanner to rescan the removed path. The completion callback does
                // nothing.
                MediaScannerConnection.scanFile(this, new String[]{dir.getAbsolutePath()}, null,
                        (path, uri) -> {

                        });
                mediaList.remove(selectedMedia.get(i));
                helper.deleteChildFolder(MMedia.PHOTO_CONTENT, selectedMedia.get(i).getChildFolderShowName(), selectedMedia.get(i).getChildFolderEncryptName());
            } else if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                Log.i("TAG", "delete_photo: " + i + " And this is file " + selectedMedia.get(i).getOldFileName());
                // Loose files are addressed as PHOTO_FILE plus getNewFileName, not through
                // getNewPath.
                File dir = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + selectedMedia.get(i).getNewFileName());
                try {
                    FileUtils.deleteRecursive(dir);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                MediaScannerConnection.scanFile(this, new String[]{dir.getAbsolutePath()}, null,
                        (path, uri) -> {

                        });
                mediaList.remove(selectedMedia.get(i));
                // File records are removed by content type and on-disk name.
                helper.deleteFileContent(MMedia.PHOTO_CONTENT, selectedMedia.get(i).getNewFileName());

            }
        }
        Toast.makeText(this, "Delete successfully", Toast.LENGTH_SHORT).show();
        selectedMedia.clear();
        fabMenu.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        folderAdapter.selectMode = false;
        isSelectAll = false;
        selectItem.setVisible(false);
        sortNameItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortDateItem.setVisible(true);
        deleteSweepItem.setVisible(true);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        backItem.setVisible(false);
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));


        // This visibility reflects mediaList after the local removals. loadMedia, called next,
        // clears the list and sets the visibility again from its UI callback.
        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        }
        loadMedia();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }



    /**
     * The list passed in is selectedMedia. Cancel clears it, so cancelling a popup delete also
     * empties the selection.
     */
    private void showDeleteFolderDialog(ArrayList<MMedia> mMediaArrayList) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_delete);
        Window window = dialog.getWindow();
        window.setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button dele = dialog.findViewById(R.id.done);

        cancel.setOnClickListener(view -> {
            mMediaArrayList.clear();
            dialog.dismiss();
        });
        dele.setOnClickListener(view -> {
            deleteFolder(mMediaArrayList, dialog, view);
        });
        dialog.show();
    }

    private void showUnhideDialog() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, "please select Photos", Toast.LENGTH_SHORT).show();
        } else {
            // Any folder in the selection stops the whole unhide with a toast before the dialog is
            // built. This is why the popup's unhide entry for a folder always ends with that
            // toast.
            for (int i = 0; i < selectedMedia.size(); i++) {
                if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    Toast.makeText(this, "You can't unhide folder", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            unhideDialog = new Dialog(this);
            unhideDialog.setContentView(R.layout.custom_unhide_dialog);
            Window window = unhideDialog.getWindow();
            window.setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = unhideDialog.findViewById(R.id.cancel);
            Button hide = unhideDialog.findViewById(R.id.un_hide);


            TextView unhidePath = unhideDialog.findViewById(R.id.unhide_path);

            cancel.setOnClickListener(view -> {
                cancelUnhide(view);
            });
            hide.setOnClickListener(view -> {
                unhideSelected(view);
            });

            // The dialog is not shown while the activity is finishing, because a dialog cannot
            // attach to a window that is going away.
            if (!isFinishing()) {
                unhideDialog.show();
            }
        }
    }

    private void cancelUnhide(View view) {
        unhideDialog.dismiss();
    }

    /**
     * Each selected file is read from newPath/newFileName and copied or moved to its old directory
     * by MediaUtils.copyOrMoveFile, then given its old file name. Entries whose hidden file is not
     * a regular file are skipped, and the success toast shows anyway.
     */
    private void unhideSelected(View view) {
        hiddenPhotos.clear();
        hiddenPhotos.addAll(helper.getMediaByType(MMedia.PHOTO_CONTENT));
        for (int i = 0; i < selectedMedia.size(); i++) {

            File photoFile = new File(selectedMedia.get(i).getNewPath() + "/" + selectedMedia.get(i).getNewFileName());
            File moveFile = null;
            // No database call is made here. loadMedia lists only files present in PHOTO_FILE, so
            // an entry whose file is no longer there stops appearing.
            if (photoFile.isFile()) {
                try {
                    moveFile = MediaUtils.copyOrMoveFile(this, photoFile, new File(selectedMedia.get(i).getOldPath()), false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (moveFile != null) {
                    // The result of renameTo is not checked, and the scan request below always
                    // uses the old file name.
                    moveFile.renameTo(new File(moveFile.getParent() + "/" + selectedMedia.get(i).getOldFileName()));
                    MediaScannerConnection.scanFile(this,
                            new String[]{moveFile.getParent() + "/" + selectedMedia.get(i).getOldFileName()},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("TAG", "onScanCompleted: " + path);
                                }
                            });
                }
            }
        }
        Toast.makeText(this, "Unhide successfully", Toast.LENGTH_SHORT).show();
        // loadMedia clears mediaList synchronously and refills it later from its worker thread's
        // UI callback.
        loadMedia();
        unhideDialog.dismiss();
        selectedMedia.clear();
        // Notifies the current adapter. showMediaList replaces it once loadMedia's callback runs.
        folderAdapter.notifyDataSetChanged();
        fabMenu.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        folderAdapter.selectMode = false;
        isSelectAll = false;
        selectItem.setVisible(false);
        backItem.setVisible(false);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        deleteSweepItem.setVisible(true);
        sortNameItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortDateItem.setVisible(true);
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));



        // Because loadMedia has already cleared mediaList, this check sees size 0 and shows the
        // empty layout until showMediaList runs from loadMedia's callback.
        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showHints() {
        TapTargetSequence sequence = new TapTargetSequence(this);
        // With continueOnCancel, dismissing one target still moves on to the next.
        sequence.continueOnCancel(true);
        TapTarget[] targets = new TapTarget[2];
        TapTarget unhideTarget = TapTarget.forView(findViewById(R.id.photo_unhide), "Unhide Photos", "You can Unhide Selected Photos");
        unhideTarget.outerCircleColor(R.color.white2);
        unhideTarget.targetCircleColor(R.color.white2);
        unhideTarget.titleTextColor(R.color.theme_color);
        unhideTarget.dimColor(R.color.white);
        unhideTarget.descriptionTextColor(R.color.black);
        targets[0] = unhideTarget;
        TapTarget deleteTarget = TapTarget.forView(findViewById(R.id.photo_delete), "Delete Photos", "Delete Selected Photos");
        deleteTarget.outerCircleColor(R.color.white2);
        deleteTarget.targetCircleColor(R.color.white2);
        deleteTarget.titleTextColor(R.color.theme_color);
        deleteTarget.dimColor(R.color.white);
        deleteTarget.descriptionTextColor(R.color.black);
        targets[1] = deleteTarget;
        sequence.targets(targets);
        sequence.considerOuterCircleCanceled(false);
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
            }

            @Override
            public void onSequenceFinish() {
                // Only a finished sequence turns the flag off. A cancelled sequence leaves it on,
                // so the hints come back the next time select mode is entered.
                Pref_Manager.setHintShowed(false);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
            }
        });
        sequence.start();
    }

    /**
     * Clears mediaList on the calling thread, builds the entries on a worker thread, with folders
     * first and files second, and refills mediaList on the UI thread. Between this call and the UI
     * callback the list is empty, so callers must not read it in that window. Only entries whose on-disk name has a
     * database record are listed.
     */
    private void loadMedia()
    {
        mediaList.clear();
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                final ArrayList<MMedia> loaded = new ArrayList<>();
                final File photoDir = FileUtils.PHOTO_FILE;
                try {
                    if (photoDir.isDirectory()) {
                        File[] listFiles = photoDir.listFiles();
                        // listFiles returns null on an I/O error or when the path is not a
                        // directory. Then nothing is loaded and an empty list is posted.
                        if (listFiles != null) {
                            fileCount = listFiles.length;
                            for (File file : listFiles) {
                                // Two passes over the same array put every folder ahead of every
                                // file, whatever order listFiles returns.
                                if (file.exists() && file.isDirectory()) {
                                    if (helper.existsFileByEncryptName(MMedia.PHOTO_CONTENT, file.getName())) {
                                        MMedia childPhotoList = new MMedia();
                                        childPhotoList.setContentType(MMedia.PHOTO_CONTENT);
                                        childPhotoList.setIsDirectory(MMedia.DIR_FOLDER);
                                        childPhotoList.setOldPath("");
                                        childPhotoList.setOldFileName("");
                                        childPhotoList.setNewPath("");
                                        childPhotoList.setNewFileName("");
                                        // Folders get only their shown name from the database.
                                        // newPath is left empty here, unlike the record written by
                                        // createFolder.
                                        childPhotoList.setChildFolderShowName(helper.getChildFolderShowName(MMedia.PHOTO_CONTENT, file.getName()));
                                        childPhotoList.setChildFolderEncryptName(file.getName());
                                        loaded.add(childPhotoList);
                                    }
                                }
                            }
                            for (File file : listFiles) {
                                if (file.exists() && file.isFile()) {

                                    if (helper.existsFileContent(MMedia.PHOTO_CONTENT, file.getName())) {
                                        // Files take their full record from the database,
                                        // including the old path and name that unhide and
                                        // sort-by-name use.
                                        MMedia childPhotoList = helper.getMedia(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, file.getName());
                                        loaded.add(childPhotoList);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // Views and the adapter may only be touched on the main thread, so the results are
                // handed over through runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Clearing again means that when two loads overlap, the last callback
                        // replaces the list instead of appending to it.
                        mediaList.clear();
                        mediaList.addAll(loaded);
                        progressBar.setVisibility(View.GONE);
                        showMediaList();
                    }
                });
            }
        }).start();

    }

    /**
     * advancedList mixes ad objects with MMedia entries for the adapter, mMediaArrayList holds
     * only the file entries, and countImage ends up equal to mediaList.size() because one "1" is
     * added per entry.
     */
    private void showMediaList() {
        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);

            ArrayList<Object> advancedList = new ArrayList<>();
            ArrayList<MMedia> mMediaArrayList = new ArrayList<>();
            ArrayList<String> setShowHide = new ArrayList<>();

            int adCounter = -1;

            Object nativeAds = null;
            // A native ad goes before the first item and after every fifth item
            for (int i = 0; i < mediaList.size(); i++) {
                // adCounter counts entries since the first ad. With 12 entries the order is: ad,
                // entries 0–4, ad, entries 5–9, ad, entries 10–11. An ad comes before the entries
                // at indices 0, 5 and 10.
                adCounter++;
                if (i == 0) {
                    // When the configured value is none of the three strings, no ad object is
                    // added at this slot.
                    switch (SetAdData.SHOW_NATIVE_BANNER_IMAGE_FOLDER_SCREEN) {
                        case "Google":
                            // The list receives an AdLoader.Builder here, or a NativeAd in the
                            // other cases. Neither is loaded in this method.
                            nativeAds = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);

                            advancedList.add(nativeAds);
                            break;


                        case "Facebook":
                            nativeAds = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            advancedList.add(nativeAds);
                            break;
                        case "Any":
                            // With "Any", the parity of a fresh random value picks the ad source
                            // separately for each slot.
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                nativeAds = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            } else {
                                nativeAds = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            }

                            advancedList.add(nativeAds);
                            break;
                    }
                    // The counter restarts at 0 after the first ad, so later ads fall on multiples
                    // of 5.
                    adCounter = 0;
                }
                if ((adCounter % 5 == 0 && adCounter != 0)) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_IMAGE_FOLDER_SCREEN) {
                        case "Google":
                            nativeAds = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);

                            advancedList.add(nativeAds);
                            break;


                        case "Facebook":
                            nativeAds = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            advancedList.add(nativeAds);
                            break;
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                nativeAds = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            } else {
                                nativeAds = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            }

                            advancedList.add(nativeAds);
                            break;
                    }
                }
                advancedList.add(mediaList.get(i));
                if (mediaList.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                    mMediaArrayList.add(mediaList.get(i));
                }


                setShowHide.add("1");
            }
            int countImage = setShowHide.size();
            // Each tap on an item's menu control reaches showFolderMenu through this callback,
            // with the view and entry for that item.
            folderAdapter = new FolderAdapter(this, mMediaArrayList, advancedList, countImage,
                    (view, mMedia) -> {
                        showFolderMenu(view, mMedia);
                    });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(folderAdapter);
            // Returns early so the empty-state lines below run only when mediaList is empty.
            return;
        }
        // On an empty list the previous adapter, if any, stays attached but is hidden.
        recyclerView.setVisibility(View.GONE);
        noImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first entry of the list is deleted, and its record is removed even if
     * deleteRecursive throws. The list is cleared afterwards, so the folder leaves selectedMedia.
     */
    private void deleteFolder(ArrayList<MMedia> list, Dialog dialog, View view) {


        // The folder is found by its encrypted name under PHOTO_FILE.
        File dir = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + list.get(0).getChildFolderEncryptName());
        try {
            FileUtils.deleteRecursive(dir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The record is matched by both the shown name and the encrypted name.
        helper.deleteChildFolder(MMedia.PHOTO_CONTENT, list.get(0).getChildFolderShowName(), list.get(0).getChildFolderEncryptName());
        list.clear();
        dialog.dismiss();

        loadMedia();

    }


    /**
     * A changed name is applied in two renames: from the encrypted name to the typed name, then to
     * a fresh 30-character random name. The database then gets the old encrypted name, the new
     * encrypted name, the new shown name and the new path.
     */
    private void renameFolder(Dialog dialog, EditText editText, MMedia MMedia, View view) {
        String newName = editText.getText().toString();
        if (!newName.equals(MMedia.getChildFolderShowName())) {
            String oldAbsolutePath = FileUtils.PHOTO_FILE.getAbsolutePath() + "/" +
                    MMedia.getChildFolderEncryptName();
            String newAbsolutePath = FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + newName;
            File oldFile = new File(oldAbsolutePath);
            File newFile = new File(newAbsolutePath);
            // If this first rename fails, nothing changes, no toast appears and the dialog stays
            // open.
            boolean success = oldFile.renameTo(newFile);
            if (success) {
                String encryptName = MediaUtils.randomString(30);
                File fdelete = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + encryptName);
                // When this second rename fails, the record is not updated.
                if (newFile.renameTo(fdelete)) {
                    String folder_path = fdelete.getAbsolutePath();
                    helper.updateFileFolderNames(MMedia.PHOTO_CONTENT, MMedia.getChildFolderEncryptName(), encryptName, newName, folder_path, MMedia);
                }
                loadMedia();
                dialog.dismiss();
            }
        } else {
            // This branch is reached only when the typed name equals the current shown name. The
            // empty-name prompt therefore appears only when that shown name is itself empty, and
            // otherwise the already-exists toast appears.
            if (newName.equals("") || newName.isEmpty() || newName == null) {
                Toast.makeText(this, "Please enter folder name", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "File Already Exists", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * delete_folder replaces the selection with this one entry. un_hide_folder adds the folder to
     * the selection only for showUnhideDialog, which refuses it, and then takes it out again.
     * Always returns true, so the click counts as handled.
     */
    private boolean onFolderMenuItemClick(MMedia Photo, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rename) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_create_folder);
            Window window = dialog.getWindow();
            window.setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            final EditText editText = dialog.findViewById(R.id.editTextFolder);

            final TextView videoFolder = dialog.findViewById(R.id.rename_folder);

            final Button cancel = dialog.findViewById(R.id.btnCreateFolderCancel);
            final Button done = dialog.findViewById(R.id.btnCreateFolderOk);

            // The current shown name is prefilled and fully selected, so typing replaces it.
            editText.setText(Photo.getChildFolderShowName());
            editText.requestFocus();
            videoFolder.setText("Rename Folder");
            done.setText("Rename");
            editText.setSelectAllOnFocus(true);
            editText.selectAll();

            cancel.setOnClickListener(view -> dialog.dismiss());
            done.setOnClickListener(view -> renameFolder(dialog, editText, Photo, view));
            dialog.show();
        } else if (menuItem.getItemId() == R.id.delete_folder) {
            selectedMedia.clear();
            selectedMedia.add(Photo);
            showDeleteFolderDialog(selectedMedia);
        } else if (menuItem.getItemId() == R.id.un_hide_folder) {
            selectedMedia.add(Photo);
            showUnhideDialog();
            selectedMedia.remove(Photo);
        }
        return true;
    }

    /**
     * The popup is anchored to the tapped view and uses the folder_rename menu. Item handling goes
     * to onFolderMenuItemClick.
     */
    private void showFolderMenu(View view, MMedia MMedia) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItem -> onFolderMenuItemClick(MMedia, menuItem));
        popupMenu.show();
    }

    /**
     * Every case returns immediately. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_add_folder:
                showCreateFolderDialog();
                return;
            case R.id.fab_gallery:
                // On return from the gallery screen, onResume reloads the list, so imported photos
                // show up without any extra call here.
                startActivity(new Intent(this, CV_Folder_Photo_Activity_2_0.class));
                fabMenu.collapse();
                return;

            case R.id.photo_delete:
                showDeleteDialog();
                return;

            case R.id.photo_unhide:
                showUnhideDialog();
                return;
            default:
                return;
        }
    }

    /**
     * The soft keyboard is forced open and "New Folder" is fully selected, so typing replaces the
     * default name.
     */
    private void showCreateFolderDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_create_folder);
        Window window = dialog.getWindow();
        window.setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final EditText editText = dialog.findViewById(R.id.editTextFolder);
        final Button cancel = dialog.findViewById(R.id.btnCreateFolderCancel);
        final Button done = dialog.findViewById(R.id.btnCreateFolderOk);
        editText.setText("New Folder");
        editText.requestFocus();
        editText.setSelectAllOnFocus(true);
        editText.selectAll();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        done.setOnClickListener(view -> createFolder(editText, dialog, view));
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);

        MenuItem select = menu.findItem(R.id.select);
        MenuItem delete_sweep = menu.findItem(R.id.delete_sweep);
        MenuItem back = menu.findItem(R.id.back);
        MenuItem action_delete = menu.findItem(R.id.delete);
        MenuItem unhide = menu.findItem(R.id.unhide);

        MenuItem sort_name = menu.findItem(R.id.sort_name);
        MenuItem sort_date = menu.findItem(R.id.sort_adate);
        MenuItem sort_size = menu.findItem(R.id.sort_size);

        // These assignments fill the static fields used by back handling, delete, unhide and the
        // select-mode toggle.
        selectItem = select;
        backItem = back;
        deleteSweepItem = delete_sweep;
        deleteItem = action_delete;
        unhideItem = unhide;

        sortNameItem = sort_name;
        sortDateItem = sort_date;
        sortSizeItem = sort_size;

        // Starts in normal mode with the select-mode items hidden. Sort and delete_sweep keep
        // their visibility from the menu resource.
        back.setVisible(false);
        action_delete.setVisible(false);
        unhide.setVisible(false);
        select.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Every path in this method returns false.
        int itemId = menuItem.getItemId();

        // The toolbar's up arrow behaves exactly like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return false;
        }

        if (itemId == R.id.select){
            if (folderAdapter == null) {
                return false;
            }
            // If the selection already has as many entries as the list, it counts as all-selected
            // and this tap clears it. For example, with 3 entries picked one by one and
            // isSelectAll false, the flag becomes true and the else branch runs.
            if (selectedMedia.size() == mediaList.size()) {
                isSelectAll = true;
            }
            if (!isSelectAll) {
                isSelectAll = true;
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                selectedMedia.clear();
                selectedMedia.addAll(mediaList);
            } else {
                isSelectAll = false;
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                selectedMedia.clear();
            }
            folderAdapter.notifyDataSetChanged();
            return false;
        }
        // Every item below, including back, does nothing while mediaList is empty.
        if (mediaList.size() == 0) {
            return false;
        }
        // The floating menu is closed without animation before any of the actions below.
        if (fabMenu.isExpanded()) {
            fabMenu.collapseImmediately();
        }

        switch (itemId) {
            // break skips to the onBackPressed call after the switch. This is the only case that
            // reaches it.
            case R.id.back:
                break;
            case R.id.delete:
                showDeleteDialog();
                return false;
            case R.id.delete_sweep:
                // The selection is cleared whether select mode is being entered or left. If
                // folderAdapter is null, clearing it is all that happens.
                selectedMedia.clear();
                isSelectAll = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

                if (folderAdapter != null) {
                    // An adapter already in select mode means this tap leaves select mode,
                    // restoring the normal menu and showing the floating menu again.
                    if (folderAdapter.selectMode) {
                        fabMenu.setVisibility(View.VISIBLE);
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
                        folderAdapter.selectMode = false;
                        folderAdapter.notifyDataSetChanged();
                        return false;
                    }
                    folderAdapter.selectMode = true;
                    selectItem.setVisible(true);
                    backItem.setVisible(true);
                    deleteItem.setVisible(true);
                    deleteSweepItem.setVisible(false);
                    unhideItem.setVisible(true);
                    sortNameItem.setVisible(false);
                    sortSizeItem.setVisible(false);
                    sortDateItem.setVisible(false);
                    fabMenu.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);

                    // Hints show only while isHintShowed() is true. The onSequenceFinish() callback in showHints
                    // sets it to false.
                    boolean showHint = Pref_Manager.isHintShowed();
                    // buttonLayout was just made visible, so in practice this test depends only on
                    // showHint.
                    if (buttonLayout.getVisibility() == View.VISIBLE && showHint) {
                        showHints();
                    }
                    folderAdapter.notifyDataSetChanged();
                }
                return false;
            case R.id.unhide:
                showUnhideDialog();
                return false;
            // Folders and files are sorted separately by last-modified time, oldest first, and
            // folders go first. Each list is re-sorted after every addition, and the final order
            // is the same as one sort of the complete list.
            case R.id.sort_adate:
                ArrayList<MMedia> adateFilePhoto = new ArrayList<>();
                adateFilePhoto.addAll(mediaList);
                mediaList.clear();
                List<MMedia> videoFolder = new ArrayList<>();
                List<MMedia> videoFileFolder = new ArrayList<>();

                for (int i = 0; i < adateFilePhoto.size(); i++) {
                    if (adateFilePhoto.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        videoFolder.add(adateFilePhoto.get(i));
                        Collections.sort(videoFolder, (lhs, rhs) -> {
                            // Folders are timed by their encrypted directory, and files by
                            // newPath/newFileName. A missing file reports lastModified 0 and sorts
                            // first.
                            File left = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + lhs.getChildFolderEncryptName());
                            File right = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + rhs.getChildFolderEncryptName());
                            long diff = left.lastModified() - right.lastModified();
                            // The long difference is mapped to 1, 0 or -1 instead of being cast. A
                            // difference of 4294967296 cast to int would give 0 and make two
                            // different times compare equal.
                            if (diff > 0) {
                                return (int) 1;
                            } else {
                                if (diff == 0) {
                                    return (int) 0;
                                } else {
                                    return (int) -1;
                                }
                            }
                        });
                    } else {
                        videoFileFolder.add(adateFilePhoto.get(i));
                        Collections.sort(videoFileFolder, (lhs, rhs) -> {
                            File left = new File(lhs.getNewPath() + "/" + lhs.getNewFileName());
                            File right = new File(rhs.getNewPath() + "/" + rhs.getNewFileName());
                            long diff = left.lastModified() - right.lastModified();
                            if (diff > 0) {
                                return (int) 1;
                            } else {
                                if (diff == 0) {
                                    return (int) 0;
                                } else {
                                    return (int) -1;
                                }
                            }
                        });
                    }
                }
                mediaList.addAll(videoFolder);
                mediaList.addAll(videoFileFolder);
                // Shows the reordered list through showMediaList. Only the comparators touch the
                // disk; loadMedia is not called.
                showMediaList();
                return false;
            // Compares without regard to case: folders by their shown name (their old name is
            // empty), files by their old file name.
            case R.id.sort_name:
                ArrayList<MMedia> nameFilePhoto = new ArrayList<>();
                nameFilePhoto.addAll(mediaList);
                mediaList.clear();
                List<MMedia> videoFolder1 = new ArrayList<>();
                List<MMedia> videoFileFolder1 = new ArrayList<>();

                for (int i = 0; i < nameFilePhoto.size(); i++) {
                    if (nameFilePhoto.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        videoFolder1.add(nameFilePhoto.get(i));
                        Collections.sort(videoFolder1, (lhs, rhs) -> lhs.getChildFolderShowName().compareToIgnoreCase(rhs.getChildFolderShowName()));
                    } else {
                        videoFileFolder1.add(nameFilePhoto.get(i));
                        Collections.sort(videoFileFolder1, (lhs, rhs) -> lhs.getOldFileName().compareToIgnoreCase(rhs.getOldFileName()));
                    }
                }
                // Folders stay ahead of files after the name sort as well.
                mediaList.addAll(videoFolder1);
                mediaList.addAll(videoFileFolder1);
                showMediaList();
                return false;
            case R.id.sort_size:
                ArrayList<MMedia> sizeFilePhoto = new ArrayList<>();
                sizeFilePhoto.addAll(mediaList);
                mediaList.clear();
                List<MMedia> videoFolder2 = new ArrayList<>();
                List<MMedia> videoFileFolder2 = new ArrayList<>();

                for (int i = 0; i < sizeFilePhoto.size(); i++) {
                    if (sizeFilePhoto.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        videoFolder2.add(sizeFilePhoto.get(i));
                        // Folders are compared by the number of direct entries in their directory.
                        // For example, 3 entries against 7 gives -4, so the first folder goes
                        // first. If either listing is null, the pair counts as equal.
                        Collections.sort(videoFolder2, (lhs, rhs) -> {

                            long diff = 0;
                            File[] list = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + lhs.getChildFolderEncryptName()).listFiles();
                            File[] list2 = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + rhs.getChildFolderEncryptName()).listFiles();
                            if (list != null && list2 != null) {
                                diff = list.length - list2.length;
                            }
                            if (diff > 0) {
                                return (int) 1;
                            } else {
                                if (diff == 0) {
                                    return (int) 0;
                                } else {
                                    return (int) -1;
                                }
                            }
                        });
                    } else {
                        videoFileFolder2.add(sizeFilePhoto.get(i));
                        Collections.sort(videoFileFolder2, (lhs, rhs) -> {
                            // Files are compared by size in bytes, smallest first. A missing file
                            // reports length 0.
                            File left = new File(lhs.getNewPath() + "/" + lhs.getNewFileName());
                            File right = new File(rhs.getNewPath() + "/" + rhs.getNewFileName());
                            long diff = left.length() - right.length();
                            if (diff > 0) {
                                return (int) 1;
                            } else {
                                if (diff == 0) {
                                    return (int) 0;
                                } else {
                                    return (int) -1;
                                }
                            }
                        });
                    }
                }
                mediaList.addAll(videoFolder2);
                mediaList.addAll(videoFileFolder2);
                showMediaList();
                return false;
            default:
                return false;
        }
        // Reached only from the back case, so the menu's back item behaves like the back key.
        onBackPressed();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The selection list itself is not cleared here and carries over to the next instance.
        isSelectAll = false;
        // The static fields are nulled only if this instance's view is the one currently stored.
        // If a newer instance has already replaced them, destroying the older one leaves them in
        // place.
        if (fabMenu != null && fabMenu == findViewById(R.id.floating_btn_photo)) {
            fabMenu = null;
            buttonLayout = null;
            selectItem = null;
            deleteSweepItem = null;
            backItem = null;
            deleteItem = null;
            sortNameItem = null;
            sortDateItem = null;
            sortSizeItem = null;
            unhideItem = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt every time the screen comes to the front, for example after
        // returning from the gallery import screen.
        loadMedia();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The floating menu is closed without animation, so it is collapsed when the screen
        // returns.
        if (fabMenu.isExpanded()) {
            fabMenu.collapseImmediately();
        }
    }
}
