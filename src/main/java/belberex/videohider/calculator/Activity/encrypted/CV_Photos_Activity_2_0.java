/*
 * Shows the hidden photos of one vault folder in a three-column grid and lets the user add, sort,
 * delete or restore them. Each onResume calls loadFiles, which rebuilds visibleItems from the
 * files on disk that also have a database row, and updateList then builds a new adapter over that
 * list. Selection state lives in static fields (selectedItems, selectMode, the menu items, the FAB
 * menu and the button bar) that the menu, back and dialog handlers all reset together. The
 * menu-item fields are assigned only in onCreateOptionsMenu, so the handlers that touch them rely
 * on the menu having been created. Adding goes gallery FAB, then the picker with request 101, then
 * onActivityResult, which calls moveFile and inserts a row; the next onResume shows the new photo.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdSize;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import ads.custom.BannerAds;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.HomeKeyWatcher;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.Util.Pref_Manager;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.UriPathUtils;

import app.audio.folder.PhotoSelectAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CV_Photos_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by every non-empty updateList call and never created for an empty folder, so it can
     * be null; the delete_sweep and select branches check for that.
     */
    public PhotoSelectAdapter adapter;
    public LinearLayout emptyLayout;
    public RecyclerView recyclerView;
    /**
     * Static, so the value is shared by every instance of this activity; onCreate reassigns it,
     * and the selection handlers toggle it against buttonLayout.
     */
    public static FloatingActionsMenu fabMenu;
    /**
     * Bar holding the unhide and delete buttons; onBackPressed treats GONE as "not in selection
     * mode".
     */
    public static LinearLayout buttonLayout;
    ArrayList<MMedia> allItems = new ArrayList();
    /**
     * Display name from the "folderShowName" extra, used as the title and stored in each inserted
     * row.
     */
    String folderName;
    /**
     * Path relative to FileUtils.PHOTO_FILE, from the "folderPath" extra; every scan, insert and
     * move target is built from it.
     */
    String folderPath;
    /**
     * Registered in onCreate and released in onBackPressed or onDestroy, whichever comes first.
     */
    HomeKeyWatcher exitHandler;
    public static MenuItem backItem;
    public static MenuItem deleteItem;
    public static MenuItem unhideItem;
    /**
     * Media chosen in the grid; the delete, unhide, back, delete_sweep and select handlers read or
     * clear it. Being static, it is not tied to one activity instance.
     */
    public static ArrayList<MMedia> selectedItems = new ArrayList<>();
    /**
     * True while select-all is on; the select menu item flips it and swaps the icon, and onDestroy
     * resets it.
     */
    public static boolean selectMode = false;
    /**
     * The menu-item fields are null until onCreateOptionsMenu has run.
     */
    public static MenuItem selectItem;
    public static MenuItem sortNameItem;
    public static MenuItem sortDateItem;
    public static MenuItem sortSizeItem;
    public static MenuItem deleteSweepItem;
    private FloatingActionButton galleryFab,folderFab;
    /**
     * Same list object that updateList hands to the adapter, so removals and sorts on it change
     * what the grid shows.
     */
    ArrayList<MMedia> visibleItems = new ArrayList<>();
    private LinearLayout deleteLayout, unhideLayout;

    /**
     * A file is listed only if it is a regular file in the folder and a photo row with the same
     * file name exists; files without rows and rows without files are both left out.
     */
    private void loadFiles() {
        visibleItems.clear();
        // For example, with PHOTO_FILE at /s/photos and folderPath "trip", this scans
        // /s/photos/trip; if it is missing or not a directory, the list stays empty and the empty
        // view is shown.
        File folder = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + folderPath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            // listFiles returns null on an I/O error, which is treated like an empty folder.
            if (files != null) {
                for (File file : files) {
                    // The lookup key is the file name alone, so two rows with the same new name
                    // would map to the same entry.
                    if (file.exists() && file.isFile() && helper.existsFileContent(MMedia.PHOTO_CONTENT, file.getName())) {
                        MMedia media = helper.getMedia(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, file.getName());
                         visibleItems.add(media);
                    }
                }
            }
        }
        updateList();
    }

    /**
     * Creates a fresh adapter and grid layout manager on each call. With an empty list it only
     * swaps visibility and keeps the previous adapter.
     */
    private void updateList() {
        if (visibleItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter = new PhotoSelectAdapter(this, visibleItems);
            GridLayoutManager layoutManager = new GridLayoutManager(CV_Photos_Activity_2_0.this, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListeners() {
        this.galleryFab.setOnClickListener(this);
        this.folderFab.setOnClickListener(this);
        this.unhideLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
    }

    private void clearUiState() {
    }

    private void exitApp() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT>=21) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                // first task is the current task
                tasks.get(0).finishAndRemoveTask();
                System.exit(0);

            }
        }

    }

     /**
      * Dismisses the confirm dialog, then deletes each selected file entry from disk, from
      * visibleItems and from the database, and puts the menu and buttons back into browse state.
      */
     private void deleteSelected(final Dialog dialog, View view) {
        dialog.dismiss();
        ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Deleting files");
        progressDialog.show();
        for (int size=0;size<selectedItems.size();size++){
            // Only plain-file entries are processed; entries of any other kind are skipped.
            if (selectedItems.get(size).getIsDirectory() == MMedia.DIR_FILE) {
                Log.i("TAG", "delete_photo: "+size+" And this is file "+selectedItems.get(size).getOldFileName());
                // The hidden copy lives at newPath/newFileName; the old path fields describe where
                // it came from.
                File file = new File(selectedItems.get(size).getNewPath() + "/" + selectedItems.get(size).getNewFileName());
                try {
                    FileUtils.deleteRecursive(file);
                } catch (FileNotFoundException e) {
                    // A missing file only logs, and the row and grid entry are still removed
                    // below, so the database and grid stay in step with each other.
                    e.printStackTrace();
                }
                // Removing from visibleItems changes the adapter's own list, which
                // notifyDataSetChanged below then redraws.
                visibleItems.remove(selectedItems.get(size));
                helper.deleteFileContent(MMedia.PHOTO_CONTENT, selectedItems.get(size).getNewFileName());
            }
        }
           Toast.makeText(this, "Delete successfully", Toast.LENGTH_SHORT).show();
            // This reset block matches the one in unhideSelected, onBackPressed and delete_sweep;
            // a change to the browse-state menu must be made in all four.
            selectedItems.clear();
            adapter.notifyDataSetChanged();
             adapter.selectionMode = false;
             selectMode = false;
             fabMenu.setVisibility(View.VISIBLE);
             buttonLayout.setVisibility(View.GONE);
             selectItem.setVisible(false);
             sortSizeItem.setVisible(true);
             sortDateItem.setVisible(true);
             sortNameItem.setVisible(true);
             deleteSweepItem.setVisible(true);
             unhideItem.setVisible(false);
             deleteItem.setVisible(false);
             backItem.setVisible(false);
             selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
             // Visibility is recomputed here instead of calling updateList, so the existing
             // adapter is kept.
             if (visibleItems.size() > 0) {
                 recyclerView.setVisibility(View.VISIBLE);
                 emptyLayout.setVisibility(View.GONE);
             } else {
                 recyclerView.setVisibility(View.GONE);
                 emptyLayout.setVisibility(View.VISIBLE);
             }
             clearUiState();
             progressDialog.dismiss();
     }
    /**
     * Copies or moves each selected hidden file back to its old directory, gives it its old name,
     * and asks the media scanner to index it. The grid is then rebuilt from disk by loadFiles.
     */
    private  void unhideSelected(final Dialog dialog, View view) {
        allItems.clear();
        allItems.addAll(helper.getMediaByType(MMedia.PHOTO_CONTENT));
        for (int size=0;size<selectedItems.size();size++) {
            File file = new File(selectedItems.get(size).getNewPath() + "/" + selectedItems.get(size).getNewFileName());
            // Selected entries whose hidden file is gone are skipped without a message.
            if (file.isFile()) {
            File file2=null;
            try {
                file2=MediaUtils.copyOrMoveFile(this,file, new File(selectedItems.get(size).getOldPath()),false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // file2 stays null when copyOrMoveFile threw, so the rename and scan are skipped for
            // that entry.
            if (file2 != null) {
                // The restored copy arrives under the hidden name; renaming it to getOldFileName
                // returns it to its name before hiding, and the scan uses that renamed path.
                file2.renameTo(new File(file2.getParent() + "/" + selectedItems.get(size).getOldFileName()));
                MediaScannerConnection.scanFile(this, new String[]{file2.getParent() + "/" + selectedItems.get(size).getOldFileName()}, null, (s, uri) -> Log.i("TAG", "onScanCompleted: " + s));
            }


            }
        }
        Toast.makeText(this, "Unhide successfully", Toast.LENGTH_SHORT).show();
        // loadFiles can replace the adapter, so the selectionMode reset below applies to the
        // adapter now shown.
        loadFiles();
        dialog.dismiss();
        selectedItems.clear();
        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();
        fabMenu.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        CV_Photos_Activity_2_0.selectMode = false;
        selectItem.setVisible(false);
        backItem.setVisible(false);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        deleteSweepItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortDateItem.setVisible(true);
        sortNameItem.setVisible(true);
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
        if (visibleItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Two-step walkthrough over the unhide and delete buttons. continueOnCancel lets a tap outside
     * move on to the next step.
     */
    private void showTutorial() {

        TapTargetSequence sequence = new TapTargetSequence(this);
        sequence.continueOnCancel(true);

        TapTarget unhide = TapTarget.forView(findViewById(R.id.video_unhide), "Unhide Photos",
                "You can Unhide Selected Photos");
        unhide.outerCircleColor(R.color.white2);
        unhide.targetCircleColor(R.color.white2);
        unhide.titleTextColor(R.color.theme_color);
        unhide.dimColor(R.color.white);
        unhide.descriptionTextColor(R.color.black);

        TapTarget CStarget2 = TapTarget.forView(findViewById(R.id.video_delete), "Delete Photos",
                "Delete Selected Photos");
        CStarget2.outerCircleColor(R.color.white2);
        CStarget2.targetCircleColor(R.color.white2);
        CStarget2.titleTextColor(R.color.theme_color);
        CStarget2.dimColor(R.color.white);
        CStarget2.descriptionTextColor(R.color.black);

        sequence.targets(new TapTarget[]{unhide, CStarget2});
        sequence.considerOuterCircleCanceled(false);
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                // The delete_sweep branch shows this sequence only while isHintShowed() is true,
                // so clearing it here keeps the walkthrough to one full run.
                Pref_Manager.setHintShowed(false);
            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
            }

            @Override
            public void onSequenceStep(TapTarget target, boolean clicked) {
            }
        });
        sequence.start();
    }

    /**
     * All errors are caught and printed, none reach the caller. onActivityResult therefore checks
     * the file system afterwards to decide whether the move happened.
     */
    public void moveFile(final File source, File target) {
        FileChannel src = null;
        FileChannel dst = null;
        // Creates the destination folder on first use; the callers always pass a target with a
        // parent.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        try {
            try {
                // If the rename succeeds, the old path's row is removed from the images media table
                // so the gallery stops listing it there. If it fails (for instance across
                // filesystems), the bytes are copied through channels and the source is deleted
                // afterward.
                if (source.renameTo(target)) {
                    // The path is placed inside single quotes in the selection, so a path with an
                    // apostrophe would end the quoted value early; for such paths the row delete
                    // is skipped.
                    if (!source.getPath().contains("'")) {
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data='" + source.getPath() + "'", null);
                    }
                } else {
                    if (!target.exists()) {
                        target.createNewFile();
                    }
                    src = new FileInputStream(source).getChannel();
                    dst = new FileOutputStream(target).getChannel();
                    // One transferFrom call from position 0 for the full source size.
                    dst.transferFrom(src, 0L, src.size());
                    // The input channel is closed before the delete; the later close is then a
                    // no-op, because closing an already closed channel returns at once.
                    src.close();
                    // The gallery row is removed only if the source was deleted; otherwise both
                    // copies stay on disk and the source stays listed.
                    if (source.delete()) {
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{source.getPath()});
                    }
                }
                // Indexes the new location; the callback only logs the path and URI.
                MediaScannerConnection.scanFile(this, new String[]{target.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                    }
                });
                try {
                    if (src != null) {
                        src.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    if (dst != null) {
                        dst.close();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    try {
                        if (src != null) {
                            src.close();
                        }
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                    try {
                        if (dst != null) {
                            dst.close();
                            throw th2;
                        }
                        throw th2;
                    } catch (IOException e5) {
                        e5.printStackTrace();
                        throw th2;
                    }

                }
            }
        } catch (Throwable e6) {
            e6.printStackTrace();
        }
    }
    /**
     * Does nothing but show a toast when no photo is selected; otherwise shows a confirm dialog
     * whose done button runs deleteSelected.
     */
    public void showDeleteDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, "please select photos", Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            // The dialog width is 95% of the screen width, truncated; for example (int)(0.95 ×
            // 1080) = 1026 pixels.
            dialog.getWindow().setLayout((int) (0.95d * MediaUtils.updateScreenWidth(this)), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button done = dialog.findViewById(R.id.done);
            cancel.setOnClickListener(view -> dialog.dismiss());
            done.setOnClickListener(view -> deleteSelected(dialog,view));
            dialog.show();
        }

    }
    /**
     * Handles the gallery picker started with request code 101 in onClick. The resolved file is
     * moved into this folder, and a row is inserted only if the move succeeded. No reload happens
     * here: the activity result arrives before onResume, whose loadFiles then shows the photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 101 && intent != null) {
            File file = new File(UriPathUtils.getPath(this,intent.getData()));
            String absolutePath = FileUtils.PHOTO_FILE.getAbsolutePath()+"/"+folderPath;
            // The picked file keeps its name inside the folder; a same-named file already there
            // is kept and the picked file is not moved.
            File file2 = new File(absolutePath + "/" + file.getName());
            Model_Hide modelHide = new Model_Hide();
            modelHide.setName(file.getName());
            modelHide.setPath(file.getPath());
            if (!file2.exists())
                moveFile(file, file2);
            // The row is inserted only when the target exists and the source is gone, that is
            // after a completed move. If a same-named file was already present, the source still
            // exists and nothing is recorded.
            if (file2.exists() && !file.exists()) {
                // The row keeps the source directory and name as the old values and this folder
                // with the same name as the new ones; unhide later restores to those old values.
                helper.insertMedia(new MMedia(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, file.getParent(), file.getName(), absolutePath, file.getName(), folderName, folderPath));
            }
        }
    }
    /**
     * Three cases in order: an expanded FAB menu is collapsed, browse state leaves the screen, and
     * selection mode is exited without leaving.
     */
    @Override
    public void onBackPressed() {
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
        } else if (buttonLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
            // The watcher registered in onCreate is released here, or in onDestroy otherwise.
            if (exitHandler != null) {
                exitHandler.unregister();
                exitHandler = null;
            }
        } else {
            selectMode = false;
            adapter.selectionMode = false;
            fabMenu.setVisibility(View.VISIBLE);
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
    /**
     * Button-bar taps route to the same confirm dialogs as the delete and unhide menu items.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the folder picker screen with this folder's path and display name.
            case R.id.fab_folder:
                Intent intent = new Intent(this, CV_Folder_Photo_Activity_2_0.class);
                intent.putExtra("path", folderPath);
                intent.putExtra("folderShowName", folderName);
                startActivity(intent);
                break;
            // Starts an image picker for any image type with request 101, which onActivityResult
            // matches.
            case R.id.fab_gallery:
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(Intent.createChooser(intent2, "Select Video"), 101);
                break;
            // The fab cases break to reach the fabMenu.collapse() call below; the button-bar cases return
            // before it.
            case R.id.video_unhide:
                showUnhideDialog();
                return;
            case R.id.video_delete:
                showDeleteDialog();
                return;
            default:
                return;
        }
        fabMenu.collapse();
    }
    /**
     * Reads the folder extras, shows a banner only with an active network (otherwise hides the
     * shimmer placeholder), binds the views and click listeners, and registers the home-key
     * watcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_v__videos_);
        folderPath = getIntent().getStringExtra("folderPath");
        folderName = getIntent().getStringExtra("folderShowName");
        setTitle(folderName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SetAdData.getAdDataFromConfig(this,false);
        LinearLayout linear_ad = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimerLayout = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this)) {
        BannerAds.showBanner(this, linear_ad, shimerLayout, SetAdData.KEY_GOOGLE_BANNER_IMAGE_LIST_SCREEN,SetAdData.KEY_FACEBOOK_BANNER_IMAGE_LIST_SCREEN,SetAdData.SHOW_BANNER_IMAGE_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimerLayout.setVisibility(View.GONE);
        }
        fabMenu = findViewById(R.id.floating_btn_video);
        galleryFab =  findViewById(R.id.fab_gallery);
        folderFab =  findViewById(R.id.fab_folder);
        recyclerView = findViewById(R.id.video_recyclerView);
        buttonLayout = findViewById(R.id.video_btn_lay);
        unhideLayout =  findViewById(R.id.video_unhide);
        deleteLayout =  findViewById(R.id.video_delete);
        emptyLayout = findViewById(R.id.no_video);
        folderFab.setTitle("Add photos from gallery");
        folderFab.setIconDrawable(getResources().getDrawable(R.drawable.ic_image));
        clearUiState();
        setClickListeners();
        exitHandler = new HomeKeyWatcher(this);
        // Home ends the task and the whole process through exitApp. Recents only finishes and
        // removes the task, without calling System.exit.
        exitHandler.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onHomePressed() {
                exitApp();
            }

            @Override
            public void onRecentAppsPressed() {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if(Build.VERSION.SDK_INT>=21) {
                    List<ActivityManager.AppTask> tasks = am.getAppTasks();
                    if (tasks.size() > 0) {
                        // first task is the current task
                        tasks.get(0).finishAndRemoveTask();

                    }
                }

            }
        });
        exitHandler.register();
    }
    /**
     * Stores each menu item in its static field and hides the selection-mode items, so sorting and
     * delete_sweep are the visible actions at first.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        MenuItem Mselect = menu.findItem(R.id.select);
        MenuItem MdeleteSweep = menu.findItem(R.id.delete_sweep);
        MenuItem Mback = menu.findItem(R.id.back);
        MenuItem Mdelete = menu.findItem(R.id.delete);
        MenuItem Munhide = menu.findItem(R.id.unhide);
        MenuItem MsortName = menu.findItem(R.id.sort_name);
        MenuItem MsortDate = menu.findItem(R.id.sort_adate);
        MenuItem MSortSIze = menu.findItem(R.id.sort_size);
        selectItem = Mselect;
        backItem = Mback;
        deleteSweepItem = MdeleteSweep;
        deleteItem = Mdelete;
        unhideItem = Munhide;
        sortNameItem = MsortName;
        sortDateItem = MsortDate;
        sortSizeItem = MSortSIze;
        Mback.setVisible(false);
        Mdelete.setVisible(false);
        Munhide.setVisible(false);
        Mselect.setVisible(false);
        return true;
    }
    /**
     * selectMode is static, so it is reset here to keep a later instance from starting with
     * select-all on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectMode = false;
        if (exitHandler != null) {
            exitHandler.unregister();
            exitHandler = null;
        }
    }
    /**
     * Every branch returns false; most first collapse an expanded FAB menu at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.back: {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapseImmediately();
                }
                  onBackPressed();
                return false;
            }
            case R.id.delete: {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapseImmediately();
                }
                showDeleteDialog();
                return false;
            }
            // Toggles selection mode. If it is on, the browse state comes back; if it is off, the
            // selection items and button bar are shown and the sort items and FAB menu are hidden.
            // With a null adapter, only the selection is cleared.
            case R.id.delete_sweep: {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapseImmediately();
                }
                selectedItems.clear();
                selectMode = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (adapter != null) {
                    if (adapter.selectionMode) {
                        adapter.selectionMode = false;
                        fabMenu.setVisibility(View.VISIBLE);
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
                        return false;
                    }
                    adapter.selectionMode = true;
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
                    // 0 is View.VISIBLE, which was just set, so only the hint preference decides
                    // whether the walkthrough runs.
                    if (buttonLayout.getVisibility() == 0 && Pref_Manager.isHintShowed()) {
                        showTutorial();
                    }
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
            // Toggles select-all over visibleItems, but only once an adapter exists.
            case R.id.select: {
                if (adapter == null) {
                    return false;

                }
                if (fabMenu.isExpanded()) {
                    fabMenu.collapseImmediately();
                }
                // With every item already picked by hand, for example 3 of 3, selectMode is forced
                // on so this tap clears the selection. An empty grid with nothing selected (0 ==
                // 0) also takes this path and just clears.
                if (selectedItems.size() == visibleItems.size()) {
                    selectMode = true;
                }
                if (!selectMode) {
                    selectMode = true;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedItems.clear();
                    selectedItems.addAll(visibleItems);
                } else {
                    selectMode = false;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedItems.clear();
                }
                adapter.notifyDataSetChanged();
                return false;
            }
            // Rebuilds visibleItems sorted by the hidden file's last-modified time, oldest first.
            // The list is re-sorted after each insert; the final order equals a single sort of the
            // whole list.
            case R.id.sort_adate: {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapseImmediately();
                }
                ArrayList<MMedia> arrayList = new ArrayList<>();
                arrayList.addAll(visibleItems);
                visibleItems.clear();
                ArrayList<MMedia> arrayList2 = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); i++) {
                    arrayList2.add((MMedia) arrayList.get(i));
                    Collections.sort(arrayList2, (model_image, t1) -> {
                        long Mmodified = new File(model_image.getNewPath() + "/" + model_image.getNewFileName()).lastModified();
                        long Ymodified = new File(t1.getNewPath() + "/" + t1.getNewFileName()).lastModified();
                        // Returns the sign of the difference: with times 100 and 200, j is -100,
                        // which gives -1, so the older file comes first. Missing files report 0
                        // and sort to the front.
                        long j = Mmodified - Ymodified;
                        if (j > 0) {
                            return 1;
                        }
                        return j == 0 ? 0 : -1;
                    });
                }
                visibleItems.addAll(arrayList2);
                updateList();
                return false;
            }
            // Case-insensitive by original file name, so "A.jpg" comes before "b.jpg".
            case R.id.sort_name: {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapseImmediately();
                }
                ArrayList<MMedia> arrayList3 = new ArrayList<>();
                arrayList3.addAll(visibleItems);
                visibleItems.clear();
                ArrayList<MMedia> arrayList4 = new ArrayList<>();
                for (int i2 = 0; i2 < arrayList3.size(); i2++) {
                    arrayList4.add((MMedia) arrayList3.get(i2));
                    Collections.sort(arrayList4, (model_image, t1) -> model_image.getOldFileName().compareToIgnoreCase(t1.getOldFileName()));
                }
                visibleItems.addAll(arrayList4);
                updateList();
                return false;
            }
            // Ascending by the hidden file's byte length; a missing file has length 0 and comes
            // first.
            case R.id.sort_size: {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapseImmediately();
                }
                ArrayList<MMedia> arrayList5 = new ArrayList<>();
                arrayList5.addAll(visibleItems);
                visibleItems.clear();
                ArrayList<MMedia> arrayList6 = new ArrayList<>();
                for (int i3 = 0; i3 < arrayList5.size(); i3++) {
                    arrayList6.add((MMedia) arrayList5.get(i3));
                    Collections.sort(arrayList6, (model_image, t1) -> {
                        long Mmodified = new File(model_image.getNewPath() + "/" + model_image.getNewFileName()).length();
                        long Ymodified = new File(t1.getNewPath() + "/" + t1.getNewFileName()).length();
                        long j = Mmodified - Ymodified;
                        if (j > 0) {
                            return 1;
                        }
                        return j == 0 ? 0 : -1;
                    });
                }
                visibleItems.addAll(arrayList6);
                updateList();
                return false;
            }
            case R.id.unhide: {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapseImmediately();
                }
                showUnhideDialog();
                return false;
            }
            // The action-bar Up arrow behaves exactly like the back key.
            case android.R.id.home: {
                onBackPressed();
                return false;
            }
            default:
                if (fabMenu.isExpanded()) {
                    fabMenu.collapseImmediately();
                }
                return false;
        }
    }
    /**
     * Collapses the FAB menu without animation so it is closed when the screen returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (fabMenu.isExpanded()) {
            fabMenu.collapseImmediately();
        }
    }
    /**
     * Reloads on every resume, which also picks up photos added by the picker or the folder
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFiles();
    }
    /**
     * Same flow as showDeleteDialog but runs unhideSelected. The destination label is hidden
     * because each photo goes back to its own old path.
     */
    public void showUnhideDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, "please select photos", Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_unhide_dialog);
        dialog.getWindow().setLayout((int) (0.95d * MediaUtils.updateScreenWidth(this)), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button unhide = dialog.findViewById(R.id.un_hide);
        TextView unhide_to = dialog.findViewById(R.id.unhide_path);
        unhide_to.setVisibility(View.GONE);
        cancel.setOnClickListener(view -> dialog.dismiss());
        unhide.setOnClickListener(view -> unhideSelected(dialog,view));
        dialog.show();
    }
}
