/*
 * Lists the hidden videos and video folders kept under FileUtils.VIDEO_FILE, and lets the user
 * sort, select, delete and unhide them and create, rename or delete folders. onResume calls
 * reloadFolders, whose worker thread scans the root folder, keeps only entries that helper has
 * records for, and posts the results to the UI thread. hideLoading then calls refreshList, which
 * builds a new MediaListAdapter over the entries with native ad rows placed between them. The
 * delete_sweep item switches selection mode on and off by swapping menu items and by swapping the
 * floating menu for a bottom bar; this state lives in static fields shared across methods. Delete
 * and unhide run on worker threads behind a progress dialog, then return the screen to browse mode
 * and reload.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import app.audio.folder.MediaListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements View.OnClickListener so the bottom bar's two buttons and both floating buttons share
 * the single onClick dispatcher.
 */
public class CV_Video_Folder_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    /**
     * Bottom bar holding the delete and unhide buttons. It is visible only in selection mode, and
     * onBackPressed uses its visibility to decide whether back leaves selection mode or closes the
     * screen.
     */
    public static LinearLayout photoBtnLayout;
    /**
     * Floating menu shown outside selection mode; most actions collapse it first so it is not left
     * open over the list.
     */
    public static FloatingActionsMenu floatingActionsMenu;
    /**
     * Action-bar items cached in onCreateOptionsMenu so the selection toggle, resetSelection,
     * resetUiAfterDelete and onBackPressed can show or hide them; they stay null until the menu
     * has been created.
     */
    public static MenuItem selectItem;
    public static MenuItem backItem;
    public static MenuItem deleteSweepItem;
    public static MenuItem deleteItem;
    public static MenuItem unhideItem;
    public static MenuItem sortNameItem;
    public static MenuItem sortDateItem;
    public static MenuItem sortSizeItem;
    /**
     * Entries the user has chosen. Being static, it outlives a single instance, and the worker
     * threads in unhideSelected and deleteInBackground iterate it while UI code may also change
     * it.
     */
    public static ArrayList<MMedia> selectedMedia = new ArrayList<>();
    /**
     * Whether the select item last selected everything; it is reset on destroy, after a delete or
     * unhide, and when leaving selection mode.
     */
    public static boolean allSelected = false;
    /**
     * Refilled from helper with every video record each time an unhide starts.
     */
    ArrayList<MMedia> videoList = new ArrayList<>();
    /**
     * Entries shown in the list, folders first and then files, as loadFolders builds them and the
     * sort options rearrange them. It is cleared and refilled through runOnUiThread, but a
     * background delete removes entries from it directly.
     */
    ArrayList<MMedia> displayedMedia = new ArrayList<>();
    /**
     * Held in a field because showUnhideProgress, a later runnable, has to dismiss it.
     */
    Dialog unhideDialog = null;
    private FloatingActionButton addFolderFab, galleryFab;
    private LinearLayout deleteLayout, unhideLayout;
    public RecyclerView recyclerView;
    public LinearLayout noImageLayout;
    public ProgressBar progressBar;
    /**
     * Replaced by every refreshList call that finds entries, so it stays null until the first
     * non-empty load.
     */
    public MediaListAdapter mediaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_folder);
        setTitle("Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Called before the SetAdData keys and switches are read below.
        SetAdData.getAdDataFromConfig(this, false);

        LinearLayout layout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout frameLayout = findViewById(R.id.shimmer_50);
        // The banner is requested only when a network is active; otherwise the shimmer placeholder
        // is hidden so no empty loading strip remains.
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(
                    this,
                    layout,
                    frameLayout,
                    SetAdData.KEY_GOOGLE_BANNER_VIDEO_FOLDER_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_VIDEO_FOLDER_SCREEN,
                    SetAdData.SHOW_BANNER_VIDEO_FOLDER_SCREEN,
                    AdSize.BANNER,
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        // No list loading happens here; onResume, which follows onCreate, starts the first
        // reloadFolders.
        floatingActionsMenu = findViewById(R.id.floating_btn_photo);
        addFolderFab = findViewById(R.id.fab_add_folder);
        galleryFab = findViewById(R.id.fab_gallery);

        recyclerView = findViewById(R.id.photo_recycler);
        photoBtnLayout = findViewById(R.id.photo_btn_lay);
        deleteLayout = findViewById(R.id.photo_delete);
        unhideLayout = findViewById(R.id.photo_unhide);
        noImageLayout = findViewById(R.id.no_image);
        progressBar = findViewById(R.id.progress);

        setClickListeners();
    }

    private void setClickListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        addFolderFab.setOnClickListener(this);
        galleryFab.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sort, menu);

        // Every item is cached in a static field. The four hidden below are the selection-mode
        // items, which later code shows only while selecting.
        MenuItem item = menu.findItem(R.id.select);
        MenuItem delete_sweep = menu.findItem(R.id.delete_sweep);
        MenuItem back1 = menu.findItem(R.id.back);
        MenuItem delete1 = menu.findItem(R.id.delete);
        MenuItem unhide_sweep = menu.findItem(R.id.unhide);
        MenuItem sort_name = menu.findItem(R.id.sort_name);
        MenuItem sort_date = menu.findItem(R.id.sort_adate);
        MenuItem sort_size = menu.findItem(R.id.sort_size);
        selectItem = item;
        backItem = back1;
        deleteSweepItem = delete_sweep;
        deleteItem = delete1;
        unhideItem = unhide_sweep;
        sortNameItem = sort_name;
        sortDateItem = sort_date;
        sortSizeItem = sort_size;
        back1.setVisible(false);
        delete1.setVisible(false);
        unhide_sweep.setVisible(false);
        item.setVisible(false);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this flag is reset; selectedMedia and the cached menu items stay in their static
        // fields.
        allSelected = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // A branch returns false early when there is nothing to act on; handled items also end by
        // returning false.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.select:
                // With no adapter there is no list to select from, so the press is ignored.
                if (mediaAdapter == null)
                    return false;
                // If every displayed entry is already selected, the flag is forced on so this
                // press clears the selection. For example, with 3 entries all picked by hand, the
                // press unselects all 3.
                if (selectedMedia.size() == displayedMedia.size())
                    allSelected = true;
                if (!allSelected) {
                    allSelected = true;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedMedia.clear();
                    // Copies every displayed entry into the shared list; notifyDataSetChanged then
                    // redraws the rows.
                    selectedMedia.addAll(displayedMedia);
                } else {
                    allSelected = false;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedMedia.clear();
                }
                mediaAdapter.notifyDataSetChanged();
                break;
            case R.id.back:
                // Ignored when the list is empty; otherwise it leaves selection mode through
                // onBackPressed.
                if (displayedMedia.size() == 0)
                    return false;
                if (floatingActionsMenu.isExpanded())
                    floatingActionsMenu.collapseImmediately();
                onBackPressed();
                break;
            case R.id.delete_sweep:
                if (displayedMedia.size() == 0)
                    return false;
                if (floatingActionsMenu.isExpanded())
                    floatingActionsMenu.collapseImmediately();
                // Entering or leaving selection mode always starts from an empty selection and the
                // unselected icon.
                selectedMedia.clear();
                allSelected = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (mediaAdapter != null) {
                    // Entering selection mode swaps the browse controls (delete_sweep, the sort
                    // items and the floating menu) for the selection items and the bottom bar.
                    if (!mediaAdapter.selectionMode) {
                        mediaAdapter.selectionMode = true;
                        selectItem.setVisible(true);
                        backItem.setVisible(true);
                        deleteItem.setVisible(true);
                        deleteSweepItem.setVisible(false);
                        unhideItem.setVisible(true);
                        sortNameItem.setVisible(false);
                        sortSizeItem.setVisible(false);
                        sortDateItem.setVisible(false);
                        floatingActionsMenu.setVisibility(View.GONE);
                        photoBtnLayout.setVisibility(View.VISIBLE);
                        // The hint runs only while Pref_Manager.isHintShowed() is true, and only
                        // once the bottom bar it points at is visible.
                        boolean is_first = Pref_Manager.isHintShowed();
                        if (photoBtnLayout.getVisibility() == View.VISIBLE && is_first)
                            showTutorial();
                    } else {
                        // Restores the browse layout, the reverse of the branch above.
                        floatingActionsMenu.setVisibility(View.VISIBLE);
                        photoBtnLayout.setVisibility(View.GONE);
                        selectedMedia.clear();
                        selectItem.setVisible(false);
                        backItem.setVisible(false);
                        deleteSweepItem.setVisible(true);
                        deleteItem.setVisible(false);
                        unhideItem.setVisible(false);
                        sortNameItem.setVisible(true);
                        sortSizeItem.setVisible(true);
                        sortDateItem.setVisible(true);
                        mediaAdapter.selectionMode = false;
                    }
                    mediaAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.sort_name:
                if (displayedMedia.size() == 0)
                    return false;
                if (floatingActionsMenu.isExpanded())
                    floatingActionsMenu.collapseImmediately();
                // Name sort splits folders from files, sorts each group ignoring case and puts
                // folders back first. Folders sort by shown name and files by original name, so
                // "beta", "Alpha" becomes "Alpha", "beta".
                ArrayList<MMedia> temp11 = new ArrayList<>();
                temp11.addAll(displayedMedia);
                displayedMedia.clear();
                ArrayList<MMedia> filesListNameFoldersPair = new ArrayList<>();
                ArrayList<MMedia> filesListNameFilesPair = new ArrayList<>();
                for (int i = 0; i < temp11.size(); i++) {
                    if (temp11.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        filesListNameFoldersPair.add(temp11.get(i));
                        // The group is re-sorted after every add, so it is in order once the loop
                        // ends.
                        Collections.sort(filesListNameFoldersPair, (o1, o2) -> o1.getChildFolderShowName().compareToIgnoreCase(o2.getChildFolderShowName()));
                    } else {
                        filesListNameFilesPair.add(temp11.get(i));
                        Collections.sort(filesListNameFilesPair, (o1, o2) -> o1.getOldFileName().compareToIgnoreCase(o2.getOldFileName()));
                    }
                }
                displayedMedia.addAll(filesListNameFoldersPair);
                displayedMedia.addAll(filesListNameFilesPair);
                // refreshList builds a new adapter over the reordered list and places the ad rows
                // again.
                refreshList();
                break;
            case R.id.sort_size:
                if (displayedMedia.size() == 0)
                    return false;
                if (floatingActionsMenu.isExpanded())
                    floatingActionsMenu.collapseImmediately();
                // Size sort, smallest first, with folders before files.
                ArrayList<MMedia> temp13 = new ArrayList<>();
                temp13.addAll(displayedMedia);
                displayedMedia.clear();
                ArrayList<MMedia> filesListSizeFoldersPair = new ArrayList<>();
                ArrayList<MMedia> filesListSizeFilesPair = new ArrayList<>();
                for (int i = 0; i < temp13.size(); i++) {
                    if (temp13.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        filesListSizeFoldersPair.add(temp13.get(i));
                        // Folders compare by how many entries their encrypted directory holds, so
                        // 2 comes before 7. If either directory cannot be listed, the pair
                        // compares as equal.
                        Collections.sort(filesListSizeFoldersPair, (o1, o2) -> {
                            File[] files1 = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + o1.getChildFolderEncryptName()).listFiles();
                            File[] files2 = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + o2.getChildFolderEncryptName()).listFiles();
                            long diff1 = 0;
                            if (files1 != null && files2 != null)
                                diff1 = files1.length - files2.length;

                            if (diff1 > 0) {
                                return 1;
                            } else if (diff1 == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        });
                    } else {
                        filesListSizeFilesPair.add(temp13.get(i));
                        Collections.sort(filesListSizeFilesPair, (o1, o2) -> {
                            // Files compare by the byte length of the stored file. File.length
                            // gives 0 for a missing file, so missing files sort first. The
                            // difference is mapped to -1, 0 or 1 rather than cast to int, which
                            // could cut a large long difference down to the wrong sign.
                            long diff = new File(o1.getNewPath() + "/" + o1.getNewFileName()).length() - new File(o2.getNewPath() + "/" + o2.getNewFileName()).length();

                            if (diff > 0) {
                                return 1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        });
                    }
                }
                displayedMedia.addAll(filesListSizeFoldersPair);
                displayedMedia.addAll(filesListSizeFilesPair);
                refreshList();
                break;
            case R.id.sort_adate:
                if (displayedMedia.size() == 0)
                    return false;
                if (floatingActionsMenu.isExpanded())
                    floatingActionsMenu.collapseImmediately();
                // Date sort, oldest first, with folders before files.
                ArrayList<MMedia> temp12 = new ArrayList<>();
                temp12.addAll(displayedMedia);
                displayedMedia.clear();
                ArrayList<MMedia> datesListFoldersPair = new ArrayList<>();
                ArrayList<MMedia> datesListFilesPair = new ArrayList<>();

                for (int i = 0; i < temp12.size(); i++) {
                    if (temp12.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        datesListFoldersPair.add(temp12.get(i));
                        Collections.sort(datesListFoldersPair, (o1, o2) -> {
                            // Folders compare by the last-modified time of their encrypted
                            // directory. File.lastModified returns 0 for a missing path, so such
                            // entries come first.
                            long lastModifiedTime =
                                    new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + o1.getChildFolderEncryptName()).lastModified()
                                            - new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + o2.getChildFolderEncryptName()).lastModified();

                            if (lastModifiedTime > 0) {
                                return 1;
                            } else if (lastModifiedTime == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        });
                    } else {
                        datesListFilesPair.add(temp12.get(i));
                        Collections.sort(datesListFilesPair, (o1, o2) -> {
                            // Files use the stored file at newPath/newFileName, with the same
                            // ordering as folders.
                            long lastModifiedTime =
                                    new File(o1.getNewPath() + "/" + o1.getNewFileName()).lastModified()
                                            - new File(o2.getNewPath() + "/" + o2.getNewFileName()).lastModified();

                            if (lastModifiedTime > 0) {
                                return 1;
                            } else if (lastModifiedTime == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        });
                    }
                }

                displayedMedia.addAll(datesListFoldersPair);
                displayedMedia.addAll(datesListFilesPair);

                refreshList();
                break;

            // Unhide and delete act on selectedMedia; the dialogs they open check first that it is
            // not empty.
            case R.id.unhide:
                if (displayedMedia.size() == 0)
                    return false;
                if (floatingActionsMenu.isExpanded())
                    floatingActionsMenu.collapseImmediately();
                showUnhideDialog();
                break;
            case R.id.delete:
                if (displayedMedia.size() == 0)
                    return false;
                if (floatingActionsMenu.isExpanded())
                    floatingActionsMenu.collapseImmediately();
                confirmDelete();
                break;
            default:
                // Any other item only collapses the floating menu, and only when the list has
                // entries.
                if (displayedMedia.size() == 0)
                    return false;
                if (floatingActionsMenu.isExpanded())
                    floatingActionsMenu.collapseImmediately();
                break;
        }

        return false;
    }

    private void showUnhideDialog() {
        // Stops with a toast on an empty selection, and also if any selected entry is a folder;
        // folder entries built by loadFolders have an empty original path.
        if (selectedMedia == null || !(selectedMedia.size() != 0)) {
            Toast.makeText(this, "please select videos", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < selectedMedia.size(); i++) {
            if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, "You can't unhide folder", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        this.unhideDialog = new Dialog(this);
        this.unhideDialog.setContentView(R.layout.custom_unhide_dialog);
        Window window = unhideDialog.getWindow();
        // The dialog is 95% of the screen width, so 1080 px gives 1026 px; its height wraps the
        // content.
        window.setLayout((int) (MediaUtils.updateScreenWidth(this) * 0.95), FrameLayout.LayoutParams.WRAP_CONTENT);
        unhideDialog.getWindow().setBackgroundDrawableResource(17170445);
        Button cancel = unhideDialog.findViewById(R.id.cancel);
        Button unhide1 = unhideDialog.findViewById(R.id.un_hide);
        TextView unhidePathTxt = unhideDialog.findViewById(R.id.unhide_path);
        cancel.setOnClickListener(this::dismissUnhideDialog);

        unhide1.setOnClickListener(this::startUnhide);
        // The dialog is not shown once the activity is finishing, so no window is attached to a
        // closing screen.
        if (!isFinishing())
            unhideDialog.show();
    }

    private void dismissUnhideDialog(View view) {
        unhideDialog.dismiss();
    }

    /**
     * Runs on the UI thread when the dialog's unhide button is pressed; the file work runs on a
     * new thread so the progress dialog can be drawn.
     */
    private void startUnhide(View view) {
        videoList.clear();
        videoList.addAll(helper.getMediaByType(MMedia.VIDEO_CONTENT));

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        new Thread(() -> unhideSelected(progressDialog)).start();
    }

    /**
     * Runs on a worker thread. Each selected entry whose stored file exists at newPath/newFileName
     * is copied or moved back to its recorded original path, renamed to its original file name,
     * and passed to the media scanner so the system media index picks it up again.
     */
    private void unhideSelected(ProgressDialog progressDialog) {
        runOnUiThread(() -> showUnhideProgress(progressDialog));

        for (int i = 0; i < selectedMedia.size(); i++) {
            File newFile;
            File sdFile;
            File oldFile;

            newFile = new File(selectedMedia.get(i).getNewPath() + "/" + selectedMedia.get(i).getNewFileName());
            if (newFile.isFile()) {

                try {
                    sdFile = new File(selectedMedia.get(i).getOldPath());

                    // A thrown IOException leaves oldFile null, so that entry is skipped and the
                    // loop goes on to the next one.
                    oldFile = MediaUtils.copyOrMoveFile(this, newFile, sdFile, false);

                } catch (IOException e) {
                    oldFile = null;
                    e.printStackTrace();
                }

                if (oldFile != null) {
                    // The returned file is renamed in place to the recorded original name and
                    // keeps its parent folder.
                    File to = new File(oldFile.getParent() + "/" + selectedMedia.get(i).getOldFileName());
                    oldFile.renameTo(to);
                    // The scan uses the renamed path; its completion callback does nothing.
                    MediaScannerConnection.scanFile(
                            this,
                            new String[]{oldFile.getParent() + "/" + selectedMedia.get(i).getOldFileName()},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                }
            }
        }

        // These posts run in order on the UI thread: the finish toast, then the clear and spinner
        // posted by reloadFolders, then resetSelection. resetSelection can therefore see an empty
        // list and show the empty view until the loader's refreshList restores the list.
        runOnUiThread(() -> onUnhideFinished(progressDialog));
        reloadFolders();
        runOnUiThread(this::resetSelection);
    }

    /**
     * Swaps the confirmation dialog for the non-cancelable progress dialog.
     */
    private void showUnhideProgress(ProgressDialog progressDialog) {
        unhideDialog.dismiss();
        progressDialog.show();
    }

    private void onUnhideFinished(ProgressDialog progressDialog) {
        progressDialog.dismiss();
        Toast.makeText(this, "Unhide successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the screen to browse mode, like resetUiAfterDelete, but without a reload, because
     * unhideSelected has already started one.
     */
    private void resetSelection() {
        selectedMedia.clear();
        mediaAdapter.notifyDataSetChanged();
        floatingActionsMenu.setVisibility(View.VISIBLE);
        photoBtnLayout.setVisibility(View.GONE);
        mediaAdapter.selectionMode = false;
        allSelected = false;

        selectItem.setVisible(false);
        backItem.setVisible(false);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);

        deleteSweepItem.setVisible(true);
        sortNameItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortDateItem.setVisible(true);

        selectItem.setIcon(this.getResources().getDrawable(R.drawable.ic_unselect));

        // Visibility follows the current size of displayedMedia, which may be the cleared list
        // while a reload is running.
        if (displayedMedia.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same empty check as unhide, but folders are allowed here.
     */
    private void confirmDelete() {
        if (selectedMedia == null || !(selectedMedia.size() != 0)) {
            Toast.makeText(this, "please select folders", Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialogDeleteConfirm = new Dialog(this);
        dialogDeleteConfirm.setContentView(R.layout.custom_dialog_delete);
        Window window = dialogDeleteConfirm.getWindow();

        window.setLayout((int) (MediaUtils.updateScreenWidth(this) * 0.95), FrameLayout.LayoutParams.WRAP_CONTENT);
        dialogDeleteConfirm.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button cancel = dialogDeleteConfirm.findViewById(R.id.cancel);
        Button done = dialogDeleteConfirm.findViewById(R.id.done);
        cancel.setOnClickListener(view -> dialogDeleteConfirm.dismiss());

        done.setOnClickListener(view -> startDelete(dialogDeleteConfirm, view));
        dialogDeleteConfirm.show();
    }

    /**
     * The deletion runs on a new thread so the progress dialog can show while files are removed.
     */
    private void startDelete(Dialog dialog, View view) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Deleting files");
        progressDialog.setCancelable(false);

        new Thread(() -> deleteInBackground(dialog, progressDialog)).start();
    }

    /**
     * Runs on a worker thread. A folder is removed with its whole encrypted directory and its
     * folder record; a file is removed from the root folder by its stored name together with its
     * record. Each entry is also dropped from displayedMedia directly on this thread.
     */
    private void deleteInBackground(Dialog dialog, ProgressDialog progressDialog) {
        runOnUiThread(() -> {
            dialog.dismiss();
            progressDialog.show();
        });

        for (int i = 0; i < selectedMedia.size(); i++) {

            if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                File sdcard_file1 = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + selectedMedia.get(i).getChildFolderEncryptName());
                try {
                    // A FileNotFoundException only skips the disk delete; the entry and its record
                    // are still removed below.
                    FileUtils.deleteRecursive(sdcard_file1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                displayedMedia.remove(selectedMedia.get(i));

                helper.deleteChildFolder(MMedia.VIDEO_CONTENT, selectedMedia.get(i).getChildFolderShowName(), selectedMedia.get(i).getChildFolderEncryptName());
            } else if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FILE) {

                File sdcard_file = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + selectedMedia.get(i).getNewFileName());

                try {
                    FileUtils.deleteRecursive(sdcard_file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                displayedMedia.remove(selectedMedia.get(i));

                helper.deleteFileContent(MMedia.VIDEO_CONTENT, selectedMedia.get(i).getNewFileName());

            }
        }

        // The toast is posted first and resetUiAfterDelete after it; selectedMedia is cleared on
        // this thread between the two posts.
        runOnUiThread(() -> onDeleteFinished(progressDialog));

        selectedMedia.clear();
        runOnUiThread(() -> resetUiAfterDelete(progressDialog));
    }

    /**
     * Restores browse mode and sets list visibility from what remains after the removals, then
     * reloads from disk.
     */
    private void resetUiAfterDelete(ProgressDialog progressDialog) {
        floatingActionsMenu.setVisibility(View.VISIBLE);
        photoBtnLayout.setVisibility(View.GONE);
        mediaAdapter.selectionMode = false;
        allSelected = false;

        selectItem.setVisible(false);
        sortSizeItem.setVisible(true);
        sortNameItem.setVisible(true);
        sortDateItem.setVisible(true);
        deleteSweepItem.setVisible(true);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        backItem.setVisible(false);

        selectItem.setIcon(this.getResources().getDrawable(R.drawable.ic_unselect));

        if (displayedMedia.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
        }
        reloadFolders();

        // onDeleteFinished, posted earlier, has normally dismissed the dialog already; the check
        // avoids dismissing it a second time.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void onDeleteFinished(ProgressDialog progressDialog) {
        progressDialog.dismiss();
        Toast.makeText(this, "Delete successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from the create dialog's OK button. The folder is first made under the typed name and
     * then moved to a random name, and a record linking both names is inserted through helper.
     */
    private void createFolder(EditText editText, Dialog dialog, View view) {


        String folderName = editText.getText().toString();

        File createFile = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/", folderName);
        // An empty name resolves to the root folder itself, which exists, so it goes to the else
        // branch and gets the "Please enter folder name" toast.
        if (!createFile.exists()) {
            createFile.mkdirs();


            // The folder is stored on disk under a random name; the shown name goes to the database
            String newFolderName = null;
            newFolderName = MediaUtils.randomString(30);

            File newFile = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + newFolderName);
            File oldFile = createFile;
            // If the rename fails, no record is inserted and the folder keeps its typed name.
            // loadFolders lists only folders helper knows by encrypted name, so the folder is not
            // listed.
            if (oldFile.renameTo(newFile)) {
                String newPath = newFile.getAbsolutePath();


                MMedia folder1 = new MMedia();
                folder1.setContentType(MMedia.VIDEO_CONTENT);
                folder1.setIsDirectory(MMedia.DIR_FILE);
                folder1.setOldPath("");
                folder1.setOldFileName("");
                folder1.setNewPath(newPath);
                folder1.setNewFileName("");
                folder1.setChildFolderShowName(folderName);
                folder1.setChildFolderEncryptName(newFolderName);


                helper.insertMedia(folder1);

            }
            // The reload and the dismiss happen whether or not the rename succeeded.
            reloadFolders();
            dialog.dismiss();
        } else {
            if (folderName.equals("") || folderName.isEmpty() || folderName == null) {
                Toast.makeText(this, "Please enter folder name", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "File Already Exists", Toast.LENGTH_SHORT).show();
            }
        }
        if (floatingActionsMenu.isExpanded())
            floatingActionsMenu.collapse();
    }

    /**
     * Shows the empty view when nothing is displayed; otherwise builds the adapter's mixed list of
     * ad rows and entries.
     */
    private void refreshList() {
        if (displayedMedia.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);


            // A native ad goes before the first item and after every fifth item
            ArrayList<Object> updatedFileList = new ArrayList<>();
            ArrayList<MMedia> fileList = new ArrayList<>();
            // Trace: count is forced to 0 at i=0 and afterwards equals i, so ads land before items
            // 0, 5, 10 and so on. Seven entries give: ad, items 0-4, ad, items 5-6.
            int count = 0;
            for (int i = 0; i < displayedMedia.size(); i++) {
                count++;
                if (i == 0) {
                    count = 0;
                    Object adView = null;
                    // The ad type follows the configured switch string; any value other than these
                    // three adds no ad.
                    switch (SetAdData.SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN) {
                        case "Facebook":
                            adView = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            updatedFileList.add(adView);
                            break;
                        case "Google":
                            adView = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            updatedFileList.add(adView);
                            break;
                        case "Any":
                            // "Any" picks Google when randomPercent() is even and Facebook
                            // otherwise.
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                adView = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            } else {
                                adView = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            }
                            updatedFileList.add(adView);
                            break;
                    }
                }
                // Position 0 is excluded because the block above has already placed the first ad.
                if (count % 5 == 0 && count != 0) {
                    Object adView = null;
                    switch (SetAdData.SHOW_NATIVE_BANNER_VIDEO_LIST_SCREEN) {
                        case "Facebook":
                            adView = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            updatedFileList.add(adView);
                            break;
                        case "Google":
                            adView = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            updatedFileList.add(adView);
                            break;
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                adView = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            } else {
                                adView = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_VIDEO_LIST_SCREEN);
                            }
                            updatedFileList.add(adView);
                            break;
                    }
                }
                updatedFileList.add(displayedMedia.get(i));
                // fileList holds only the file entries, with no folders or ads; the adapter also
                // receives the total entry count.
                if (displayedMedia.get(i).getIsDirectory() == MMedia.DIR_FILE)
                    fileList.add(displayedMedia.get(i));
            }

            // A new adapter is created on every refresh. showFolderPopup is passed in as the popup
            // callback, taking the tapped view and the entry.
            mediaAdapter = new MediaListAdapter(this, fileList, updatedFileList, displayedMedia.size(), this::showFolderPopup);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(mediaAdapter);
            recyclerView.setHasFixedSize(true);
            // Keeps up to 25 off-screen rows bound instead of rebinding them on scroll.
            recyclerView.setItemViewCacheSize(25);
        }
    }

    private void reloadFolders() {
        // displayedMedia is cleared on the UI thread, and the loader's results replace it there
        // too. The spinner is posted to the UI thread because callers include worker threads.
        runOnUiThread(displayedMedia::clear);
        runOnUiThread(this::showLoading);
        new Thread(this::loadFolders).start();
    }

    /**
     * Runs on the loader thread. Two passes over the root folder put folders before files: a
     * directory counts only if helper knows its name as a folder's encrypted name, and a plain
     * file only if helper has a record for it.
     */
    private void loadFolders() {
        try {
            ArrayList<MMedia> loaded = new ArrayList<>();
            File rootFolder = FileUtils.VIDEO_FILE;
            if (rootFolder.isDirectory()) {
                File[] files = rootFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Folder entries carry no paths or file names, only the shown name fetched
                        // from helper and the on-disk name.
                        if (file.exists() && file.isDirectory() && helper.existsFileByEncryptName(MMedia.VIDEO_CONTENT, file.getName())) {
                            MMedia folder = new MMedia();
                            folder.setContentType(MMedia.VIDEO_CONTENT);
                            folder.setIsDirectory(MMedia.DIR_FOLDER);
                            folder.setOldPath("");
                            folder.setOldFileName("");
                            folder.setNewPath("");
                            folder.setNewFileName("");
                            String foldername = helper.getChildFolderShowName(MMedia.VIDEO_CONTENT, file.getName());
                            folder.setChildFolderShowName(foldername);
                            folder.setChildFolderEncryptName(file.getName());
                            loaded.add(folder);
                        }
                    }

                    for (File file : files) {
                        if (file.exists() && file.isFile() && helper.existsFileContent(MMedia.VIDEO_CONTENT, file.getName())) {
                            // File entries come straight from the record stored through helper.
                            MMedia media = helper.getMedia(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, file.getName());
                            loaded.add(media);
                        }
                    }
                }
            }

            // The UI thread replaces the list, and hideLoading then calls refreshList.
            runOnUiThread(() -> {
                displayedMedia.clear();
                displayedMedia.addAll(loaded);
                hideLoading();
            });
        } catch (Exception e1) {
            // Any exception ends the load without posting, so displayedMedia stays as
            // reloadFolders cleared it and the spinner stays visible.
            e1.getLocalizedMessage();
        }
    }

    /**
     * Opens the rename/delete/unhide menu for one folder entry; refreshList hands this method to
     * the adapter as its callback.
     */
    private void showFolderPopup(View v, final MMedia folder) {
        PopupMenu menu = new PopupMenu(this, v);
        menu.getMenuInflater().inflate(R.menu.folder_rename, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> handleFolderMenuItem(folder, item));
        menu.show();
    }

    /**
     * Always reports the click as handled.
     */
    private boolean handleFolderMenuItem(MMedia folder, MenuItem item) {
        if (item.getItemId() == R.id.rename) {
            // Rename reuses the create-folder dialog with a new title and button text, filled in
            // with the current shown name and fully selected.
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_create_folder);
            Window window = dialog.getWindow();
            window.setLayout((int) (MediaUtils.updateScreenWidth(this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            EditText editText = dialog.findViewById(R.id.editTextFolder);
            TextView title = dialog.findViewById(R.id.rename_folder);
            Button cancel = dialog.findViewById(R.id.btnCreateFolderCancel);
            Button createFolder = dialog.findViewById(R.id.btnCreateFolderOk);
            editText.setText(folder.getChildFolderShowName());
            editText.requestFocus();
            title.setText("Rename Folder");
            createFolder.setText("Rename");
            editText.setSelectAllOnFocus(true);
            editText.selectAll();
            cancel.setOnClickListener(view -> dialog.dismiss());
            createFolder.setOnClickListener(view -> renameFolder(editText, folder, dialog, view));
            dialog.show();
        } else if (item.getItemId() == R.id.delete_folder) {
            // Delete uses selectedMedia as a one-element list for this folder; either button of
            // the confirmation clears it again.
            selectedMedia.clear();
            selectedMedia.add(folder);
            showDeleteConfirm(selectedMedia);
        } else if (item.getItemId() == R.id.un_hide_folder) {
            // The folder is added only for the check in showUnhideDialog and is removed once that
            // call returns.
            selectedMedia.add(folder);
            showUnhideDialog();
            selectedMedia.remove(folder);
        }
        return true;
    }

    /**
     * Renames in two steps: the encrypted directory is first renamed to the typed name and then to
     * a fresh random name. helper then receives the old and new encrypted names, the new shown
     * name and the new path.
     */
    private void renameFolder(EditText editText, MMedia folder, Dialog dialog, View view) {

        String folderNewName = editText.getText().toString();

        // A name equal to the current shown name, empty or not, goes to the toasts below.
        if (!folderNewName.equals(folder.getChildFolderShowName())) {
            String oldFolderName = FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folder.getChildFolderEncryptName();
            String newFolderName = FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folderNewName;
            File newFile = new File(newFolderName);
            File oldFile = new File(oldFolderName);
            // If the first rename fails, nothing changes and the dialog stays open.
            if (oldFile.renameTo(newFile)) {


                String newFolderName1 = null;
                newFolderName1 = MediaUtils.randomString(30);

                File newFile1 = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + newFolderName1);
                File oldFile1 = newFile;
                // If the second rename fails, the folder keeps the typed name on disk and no
                // record is updated; the list is reloaded either way.
                if (oldFile1.renameTo(newFile1)) {
                    String newPath = newFile1.getAbsolutePath();
                    helper.updateFileFolderNames(MMedia.VIDEO_CONTENT, folder.getChildFolderEncryptName(), newFolderName1, folderNewName, newPath, folder);

                }
                reloadFolders();
                dialog.dismiss();
            }
        } else {
            if (folderNewName.equals("") || folderNewName.isEmpty() || folderNewName == null) {
                Toast.makeText(this, "Please enter folder name", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "File Already Exists", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both buttons empty the folders list, so a caller passing selectedMedia ends up with it
     * empty.
     */
    private void showDeleteConfirm(ArrayList<MMedia> folders) {
        Dialog dialogDeleteConfirm = new Dialog(this);
        dialogDeleteConfirm.setContentView(R.layout.custom_dialog_delete);
        Window window = dialogDeleteConfirm.getWindow();
        window.setLayout((int) (MediaUtils.updateScreenWidth(this) * 0.95), FrameLayout.LayoutParams.WRAP_CONTENT);
        dialogDeleteConfirm.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel = dialogDeleteConfirm.findViewById(R.id.cancel);
        Button done = dialogDeleteConfirm.findViewById(R.id.done);
        cancel.setOnClickListener(view -> {
            folders.clear();
            dialogDeleteConfirm.dismiss();
        });

        done.setOnClickListener(view -> deleteFolder(folders, dialogDeleteConfirm, view));

        dialogDeleteConfirm.show();
    }

    /**
     * Runs on the UI thread and deletes only the first entry: its encrypted directory on disk and
     * its folder record. The list is then cleared and the screen reloaded.
     */
    private void deleteFolder(ArrayList<MMedia> folders, Dialog dialogDeleteConfirm, View view) {
        File sdcard_file = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folders.get(0).getChildFolderEncryptName());
        try {
            FileUtils.deleteRecursive(sdcard_file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        helper.deleteChildFolder(MMedia.VIDEO_CONTENT, folders.get(0).getChildFolderShowName(), folders.get(0).getChildFolderEncryptName());
        folders.clear();

        dialogDeleteConfirm.dismiss();
        reloadFolders();
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the spinner and rebuilds the list; only loadFolders' UI-thread post calls it.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        refreshList();
    }


    /**
     * Checks run in order: an expanded floating menu is collapsed first; otherwise a hidden bottom
     * bar means browse mode, and back closes the screen; otherwise back leaves selection mode.
     */
    @Override
    public void onBackPressed() {
        // selectionMode is cleared on every back press, even when the press only collapses the
        // floating menu.
        if (mediaAdapter != null)
            mediaAdapter.selectionMode = false;
        if (floatingActionsMenu.isExpanded())
            floatingActionsMenu.collapse();
        else {
            if (photoBtnLayout.getVisibility() == View.GONE)
                super.onBackPressed();

            else {
                // mediaAdapter is non-null here, because the bottom bar is made visible only by
                // the delete_sweep branch after it has found an adapter.
                allSelected = false;
                mediaAdapter.selectionMode = false;
                floatingActionsMenu.setVisibility(View.VISIBLE);
                photoBtnLayout.setVisibility(View.GONE);
                selectedMedia.clear();

                selectItem.setVisible(false);
                unhideItem.setVisible(false);
                backItem.setVisible(false);
                deleteItem.setVisible(false);
                sortNameItem.setVisible(true);
                sortDateItem.setVisible(true);
                sortSizeItem.setVisible(true);
                deleteSweepItem.setVisible(true);

                mediaAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The bottom bar's delete and unhide buttons open the same dialogs as the matching menu
        // items.
        switch (v.getId()) {
            case R.id.photo_delete:
                confirmDelete();
                break;
            case R.id.photo_unhide:
                showUnhideDialog();
                break;
            case R.id.fab_add_folder:
                // The create dialog is filled in with "New Folder", fully selected so typing
                // replaces it, and the keyboard is forced visible.
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.custom_dialog_create_folder);
                Window window = dialog.getWindow();

                window.setLayout((int) (MediaUtils.updateScreenWidth(this) * 0.95), FrameLayout.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


                EditText editText = dialog.findViewById(R.id.editTextFolder);
                Button cancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                Button createFolder = dialog.findViewById(R.id.btnCreateFolderOk);

                editText.setText("New Folder");
                editText.requestFocus();
                editText.setSelectAllOnFocus(true);
                editText.selectAll();
                cancel.setOnClickListener(view -> dialog.dismiss());

                createFolder.setOnClickListener(view -> createFolder(editText, dialog, view));
                dialog.show();
                break;
            case R.id.fab_gallery:
                // Opens CV_AllVideoHideActivity with videofolderornot set to false; coming back
                // here runs onResume's reload.
                startActivity(new Intent(this, CV_AllVideoHideActivity.class).putExtra("videofolderornot",false));
                floatingActionsMenu.collapse();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Collapsed without animation so the menu is closed when the screen comes back.
        if (floatingActionsMenu.isExpanded())
            floatingActionsMenu.collapseImmediately();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen, including the first one after onCreate, reloads from disk,
        // so changes made on other screens appear.
        reloadFolders();
    }

    /**
     * Two-step walkthrough over the bottom bar's unhide and delete buttons, started from
     * delete_sweep while the hint flag is true.
     */
    private void showTutorial() {
        TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        // With continueOnCancel, cancelling one target moves on to the next;
        // considerOuterCircleCanceled(false) keeps taps on the outer circle from counting as a
        // cancel.
        tapTargetSequence.continueOnCancel(true);
        tapTargetSequence.targets(
                TapTarget.forView(findViewById(R.id.photo_unhide), "Unhide Videos", "You can Unhide Selected Videos")
                        .outerCircleColor(R.color.white2)
                        .targetCircleColor(R.color.white2)
                        .titleTextColor(R.color.theme_color)
                        .dimColor(R.color.white)
                        .descriptionTextColor(R.color.black),

                TapTarget.forView(findViewById(R.id.photo_delete), "Delete Videos", "Delete Selected Videos")
                        .outerCircleColor(R.color.white2)
                        .targetCircleColor(R.color.white2)
                        .titleTextColor(R.color.theme_color)
                        .dimColor(R.color.white)
                        .descriptionTextColor(R.color.black)
        );
        tapTargetSequence.considerOuterCircleCanceled(false);
        tapTargetSequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
            }

            @Override
            public void onSequenceFinish() {
                // Clearing the flag when the sequence finishes stops delete_sweep from starting
                // the walkthrough again.
                Pref_Manager.setHintShowed(false);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
            }
        });
        tapTargetSequence.start();
    }
}
