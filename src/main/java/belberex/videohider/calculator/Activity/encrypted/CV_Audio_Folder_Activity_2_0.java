/*
 * Lists the hidden audio folders and files kept directly under FileUtils.AUDIO_FILE, and lets the
 * user sort, select, delete, unhide, create and rename them. On each onResume, reloadFolders
 * clears folderItems and starts a background thread running scanAudioFolders, which posts
 * onFoldersLoaded to the UI thread; that rebuilds the adapter through refreshList, with native ad
 * entries mixed in. The sort actions reorder folderItems in place and call refreshList again,
 * while storage changes go through the inherited helper and then trigger another reload. Selection
 * mode is entered with delete_sweep and left through back, delete or unhide; its state lives in
 * public static fields that are only set once onCreate and onCreateOptionsMenu have run.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import app.audio.folder.AudioFolderAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements OnClickListener so that one onClick serves the two floating buttons and the bottom
 * delete and unhide buttons wired in setClickListeners.
 */
public class CV_Audio_Folder_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    private FloatingActionButton audioListFab;
    /**
     * Static, so it can be reached without an instance; onCreate reassigns it, so it holds the
     * view of the most recently created screen.
     */
    public static FloatingActionsMenu floatingMenu;
    private FloatingActionButton addFolderFab;
    private LinearLayout deleteLayout, unhideLayout;
    /**
     * Bottom bar with the delete and unhide buttons; it is visible only in selection mode, and
     * onBackPressed reads its visibility to tell which mode is on.
     */
    public static LinearLayout audioButtonLayout;

    public RecyclerView audioRecycler;
    /**
     * Null until refreshList first sees a non-empty list, then replaced by a new adapter on every
     * refreshList call, so a reference kept elsewhere goes stale after a sort or reload.
     */
    public AudioFolderAdapter audioAdapter;
    public LinearLayout noAudioLayout;
    public ProgressBar progressBar;
    /**
     * Assigned in onCreateOptionsMenu; the selection and delete code dereferences them without
     * null checks, so they must not be touched before the menu exists.
     */
    public static MenuItem selectItem, deleteSweepItem, backItem, deleteItem, unhideItem, sortNameItem, sortDateItem, sortSizeItem;
    /**
     * Shared selection, filled by the select action and by the item popup, and read by the delete
     * and unhide flows; being static it outlives the activity, and onDestroy resets only
     * isAllSelected.
     */
    public static ArrayList<MMedia> selectedMedia = new ArrayList<>();
    /**
     * Set when the select action selected every item; together with selectedMedia's size it
     * decides whether the next select tap selects everything or clears.
     */
    public static boolean isAllSelected = false;

    /**
     * Refilled with every audio row from the helper at the start of confirmUnhide.
     */
    ArrayList<MMedia> allAudios = new ArrayList<>();
    /**
     * Kept in a field because the cancel and confirm handlers, attached as method references,
     * dismiss it after showUnhideDialog has returned.
     */
    Dialog unhideDialog = null;
    /**
     * List the screen works on: scanned folders first, then files; cleared by reloadFolders,
     * refilled by the scan thread, reordered in place by the sort actions and edited by
     * deleteSelectedItems.
     */
    ArrayList<MMedia> folderItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views and click handlers and sets the audioRefresh preference to 0; the list
        // itself is not loaded here but by the reloadFolders call in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_audio_hide_screen);

        setTitle("Audio");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        PrefHelper.putInt("audioRefresh", 0);



        SetAdData.getAdDataFromConfig(this, false);

        LinearLayout linearLayout50;
        linearLayout50 = findViewById(R.id.linear_ad);

        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);
        // The banner is requested only with a network connection; without one the shimmer
        // placeholder is hidden instead of being left to animate.
        if (MediaUtils.isNetworkConnected(CV_Audio_Folder_Activity_2_0.this)) {
            BannerAds.showBanner(CV_Audio_Folder_Activity_2_0.this, linearLayout50, shimmerFrameLayout,
                    SetAdData.KEY_GOOGLE_BANNER_AUDIO_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_AUDIO_SCREEN,
                    SetAdData.SHOW_BANNER_AUDIO_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        } else {
            shimmerFrameLayout.setVisibility(View.GONE);
        }

        floatingMenu = findViewById(R.id.floating_btn_audio);
        addFolderFab = findViewById(R.id.fab_add_audio_folder);
        audioListFab = findViewById(R.id.fab_audio_list);
        audioRecycler = findViewById(R.id.audio_recycler);
        audioButtonLayout = findViewById(R.id.audio_btn_lay);
        deleteLayout = findViewById(R.id.audio_delete);
        unhideLayout = findViewById(R.id.audio_unhide);
        noAudioLayout = findViewById(R.id.no_audio);
        progressBar = findViewById(R.id.progress);

        prepareViews();

        setClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stores the menu items in the static fields and starts in browse mode: the select, back,
        // delete and unhide actions are hidden, the others keep the visibility the menu resource
        // gives them.
        getMenuInflater().inflate(R.menu.menu_sort, menu);

        MenuItem items = menu.findItem(R.id.select);
        MenuItem sweepIt = menu.findItem(R.id.delete_sweep);
        MenuItem backIt = menu.findItem(R.id.back);
        MenuItem deleteIt = menu.findItem(R.id.delete);
        MenuItem unhideIt = menu.findItem(R.id.unhide);
        MenuItem sortNameIt = menu.findItem(R.id.sort_name);
        MenuItem sortDateIt = menu.findItem(R.id.sort_adate);
        MenuItem sortSizeIT = menu.findItem(R.id.sort_size);

        selectItem = items;
        backItem = backIt;
        deleteSweepItem = sweepIt;
        deleteItem = deleteIt;
        unhideItem = unhideIt;
        sortNameItem = sortNameIt;
        sortDateItem = sortDateIt;
        sortSizeItem = sortSizeIT;

        backIt.setVisible(false);
        deleteIt.setVisible(false);
        unhideIt.setVisible(false);
        items.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns false, so the framework never sees the item as consumed; the home
        // case still runs onBackPressed itself.
        int itemId = item.getItemId();
        // Every action except home and select needs items and a collapsed menu
        if (itemId != android.R.id.home && itemId != R.id.select) {
            // With an empty list the sort, delete, unhide, delete_sweep and back actions do
            // nothing at all.
            if (folderItems.size() == 0) {
                return false;
            }
            if (floatingMenu.isExpanded()) {
                floatingMenu.collapseImmediately();
            }
        }
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return false;

            case R.id.sort_name: {
                // Copies the list, clears it, splits it into folders and files, sorts each group
                // and appends folders and then files; each group is sorted again after every add,
                // so it is fully sorted when the loop ends.
                ArrayList<MMedia> tempps = new ArrayList<>();
                tempps.addAll(folderItems);

                folderItems.clear();
                ArrayList<MMedia> folder = new ArrayList<>();
                ArrayList<MMedia> files = new ArrayList<>();

                for (int i = 0; i < tempps.size(); i++) {
                    if (tempps.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {

                        folder.add(tempps.get(i));
                        // Folders and files are sorted apart and folders are added first, so every
                        // sort keeps folders above files. Folders from the scan have an empty old
                        // file name, so they are sorted by the name they show.
                        Collections.sort(folder, (p1, p2) -> p1.getChildFolderShowName().compareToIgnoreCase(p2.getChildFolderShowName()));

                    } else {

                        files.add(tempps.get(i));
                        // Files are ordered by their original name with case ignored; for example
                        // "b.mp3" and "A.mp3" end up as "A.mp3", "b.mp3".
                        Collections.sort(files, (p1, p2) -> p1.getOldFileName().compareToIgnoreCase(p2.getOldFileName()));
                    }
                }
                folderItems.addAll(folder);
                folderItems.addAll(files);
                refreshList();
                return false;
            }

            case R.id.sort_adate: {
                // Oldest first: both groups are ordered by the last modified time of the hidden
                // copy at newPath plus "/" plus newFileName.
                ArrayList<MMedia> tempps = new ArrayList<>();
                tempps.addAll(folderItems);

                folderItems.clear();
                ArrayList<MMedia> folder = new ArrayList<>();
                ArrayList<MMedia> files = new ArrayList<>();

                for (int i = 0; i < tempps.size(); i++) {
                    if (tempps.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {

                        folder.add(tempps.get(i));
                        Collections.sort(folder, (p1, p2) -> {
                            Long lmImageOne = new File(p1.getNewPath() + "/" + p1.getNewFileName()).lastModified();
                            Long lmImageTwo = new File(p2.getNewPath() + "/" + p2.getNewFileName()).lastModified();
                            long difference = lmImageOne - lmImageTwo;
                            // Turning the long difference into -1, 0 or 1 by its sign, instead of
                            // casting it to int, keeps a large gap between timestamps from
                            // wrapping around to the wrong sign.
                            return difference > 0 ? 1 : ((difference == 0) ? 0 : -1);
                        });

                    } else {

                        files.add(tempps.get(i));
                        Collections.sort(files, (p1, p2) -> {
                            Long lmImageOne = new File(p1.getNewPath() + "/" + p1.getNewFileName()).lastModified();
                            Long lmImageTwo = new File(p2.getNewPath() + "/" + p2.getNewFileName()).lastModified();
                            long difference = lmImageOne - lmImageTwo;
                            return difference > 0 ? 1 : ((difference == 0) ? 0 : -1);
                        });
                    }
                }
                folderItems.addAll(folder);
                folderItems.addAll(files);
                refreshList();
                return false;
            }

            case R.id.sort_size: {
                // Smallest first, measured per file in bytes and per folder in number of entries.
                ArrayList<MMedia> tempps = new ArrayList<>();
                tempps.addAll(folderItems);

                folderItems.clear();
                ArrayList<MMedia> folder = new ArrayList<>();
                ArrayList<MMedia> files = new ArrayList<>();

                for (int i = 0; i < tempps.size(); i++) {
                    if (tempps.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        folder.add(tempps.get(i));

                        Collections.sort(folder, (p1, p2) -> {
                            // Folders are ranked by how many entries their encrypted directory
                            // holds; a folder with 3 entries against one with 7 gives a difference
                            // of -4, returns -1 and sorts first.
                            File[] imageFileOne = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + p1.getChildFolderEncryptName()).listFiles();
                            File[] imageFileTwo = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + p2.getChildFolderEncryptName()).listFiles();
                            long difference = 0;

                            // When either directory can't be listed, listFiles gives null, the
                            // difference stays 0 and the pair counts as equal.
                            if (imageFileOne != null) {
                                if (imageFileTwo != null) {
                                    difference = imageFileOne.length - imageFileTwo.length;
                                }
                            }
                            return difference > 0 ? 1 : ((difference == 0) ? 0 : -1);
                        });


                    } else {
                        files.add(tempps.get(i));

                        Collections.sort(files, (p1, p2) -> {
                            // File.length gives 0 for a file that does not exist, so an entry
                            // whose hidden copy is missing sorts to the front of the files.
                            long imageFileOne = new File(p1.getNewPath() + "/" + p1.getNewFileName()).length();
                            long imageFileTwo = new File(p2.getNewPath() + "/" + p2.getNewFileName()).length();
                            long difference = imageFileOne - imageFileTwo;
                            return difference > 0 ? 1 : ((difference == 0) ? 0 : -1);
                        });

                    }
                }
                folderItems.addAll(folder);
                folderItems.addAll(files);
                refreshList();
                return false;
            }

            case R.id.select:
                // An adapter is needed because it is refreshed at the end of this branch; there is
                // none while the list is empty.
                if (audioAdapter == null) {
                    return false;
                }
                // A selection that already covers every item counts as all selected, so this tap
                // clears it; with 4 items all picked by hand, tapping select empties the
                // selection.
                if (selectedMedia.size() == folderItems.size()) {
                    isAllSelected = true;
                }
                if (!isAllSelected) {
                    item.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    isAllSelected = true;
                    selectedMedia.clear();
                    selectedMedia.addAll(folderItems);
                } else {
                    item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    isAllSelected = false;
                    selectedMedia.clear();
                }
                audioAdapter.notifyDataSetChanged();
                return false;

            case R.id.delete_sweep:
                // Each toggle starts from an empty selection and the unselect icon, whichever way
                // it goes.
                selectedMedia.clear();
                isAllSelected = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (audioAdapter != null) {
                    // Leaving selection mode brings back the floating menu, sorting and
                    // delete_sweep; entering it hides those and shows select, back, delete, unhide
                    // and the bottom bar.
                    if (audioAdapter.isSelectionMode) {
                        floatingMenu.setVisibility(View.VISIBLE);
                        audioButtonLayout.setVisibility(View.GONE);
                        selectedMedia.clear();
                        selectItem.setVisible(false);
                        backItem.setVisible(false);
                        deleteSweepItem.setVisible(true);
                        deleteItem.setVisible(false);
                        unhideItem.setVisible(false);
                        sortNameItem.setVisible(true);
                        sortDateItem.setVisible(true);
                        sortSizeItem.setVisible(true);
                        audioAdapter.isSelectionMode = false;
                        audioAdapter.notifyDataSetChanged();

                    } else {
                        audioAdapter.isSelectionMode = true;
                        selectItem.setVisible(true);
                        backItem.setVisible(true);
                        deleteItem.setVisible(true);
                        deleteSweepItem.setVisible(false);
                        unhideItem.setVisible(true);
                        sortNameItem.setVisible(false);
                        sortDateItem.setVisible(false);
                        sortSizeItem.setVisible(false);
                        floatingMenu.setVisibility(View.GONE);
                        audioButtonLayout.setVisibility(View.VISIBLE);
                        // The guide appears only while this preference still reads true; showGuide
                        // turns it off once its sequence finishes.
                        boolean x = Pref_Manager.isHintShowed();
                        if (audioButtonLayout.getVisibility() == View.VISIBLE && x) {
                            showGuide();
                        }
                        audioAdapter.notifyDataSetChanged();
                    }
                }
                return false;


            case R.id.back:
                onBackPressed();
                return false;


            case R.id.delete:
                showDeleteSelectedDialog();
                return false;

            case R.id.unhide:
                showUnhideDialog();
                return false;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Collapses the floating menu so it is closed when the screen comes back to the front.
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapseImmediately();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume, so the list is rebuilt each time the screen returns, including
        // after the activity opened from fab_audio_list.
        reloadFolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isAllSelected is static and would otherwise carry over into the next instance;
        // selectedMedia is not cleared here.
        isAllSelected = false;
    }

    @Override
    public void onBackPressed() {
        // Stops and releases the adapter's player if it is playing; any exception, such as one
        // from a null adapter or player, is caught so back handling goes on.
        try {
            if (audioAdapter.mediaPlayer.isPlaying()) {
                audioAdapter.mediaPlayer.stop();
                audioAdapter.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        if (audioAdapter != null) {
            audioAdapter.isSelectionMode = false;
        }
        // One level per press: an expanded floating menu collapses first, then selection mode is
        // left, and only in browse mode does the activity finish.
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else {
            // The bottom bar is gone only in browse mode, so this is the one case that closes the
            // activity.
            if (audioButtonLayout.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                isAllSelected = false;
                audioAdapter.isSelectionMode = false;
                floatingMenu.setVisibility(View.VISIBLE);
                audioButtonLayout.setVisibility(View.GONE);
                selectedMedia.clear();
                selectItem.setVisible(false);
                unhideItem.setVisible(false);
                backItem.setVisible(false);
                deleteItem.setVisible(false);
                sortNameItem.setVisible(true);
                sortDateItem.setVisible(true);
                sortSizeItem.setVisible(true);
                deleteSweepItem.setVisible(true);
                audioAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fab_audio_list:
                // Opens the all-audio screen with folderornot set to false, then collapses the
                // floating menu.
                startActivity(new Intent(this, CV_AllAudioHideActivity.class).putExtra("folderornot", false));
                floatingMenu.collapse();
                break;

            case R.id.fab_add_audio_folder:
                // Create-folder dialog at 95% of the screen width with the keyboard forced open;
                // the prefilled "New Folder" is fully selected so typing replaces it.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.custom_dialog_create_folder);
                dialog.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(this) * .95), LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                EditText editTextFolderName = dialog.findViewById(R.id.editTextFolder);
                Button buttonCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                Button buttonHide = dialog.findViewById(R.id.btnCreateFolderOk);
                editTextFolderName.setText("New Folder");
                editTextFolderName.requestFocus();
                editTextFolderName.setSelectAllOnFocus(true);
                editTextFolderName.selectAll();
                buttonCancel.setOnClickListener(view1 -> dialog.dismiss());
                buttonHide.setOnClickListener(view12 -> createFolder(editTextFolderName, dialog, view12));
                dialog.show();
                break;

            case R.id.audio_delete:
                showDeleteSelectedDialog();
                break;

            case R.id.audio_unhide:
                showUnhideDialog();
                break;
        }
    }

    private void setClickListeners() {
        // All four buttons go to onClick, which tells them apart by view id.
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        addFolderFab.setOnClickListener(this);
        audioListFab.setOnClickListener(this);
    }

    private void prepareViews() {
    }

    // Runs on the UI thread once the scan is done
    private void onFoldersLoaded() {
        // Hides the spinner that reloadFolders showed before the adapter is rebuilt.
        progressBar.setVisibility(View.GONE);
        refreshList();
    }

    // Collects the hidden audio folders first, then the hidden audio files
    private void scanAudioFolders() {
        // Runs on the thread started by reloadFolders and only appends to folderItems, which
        // reloadFolders already cleared on the UI thread.
        if (FileUtils.AUDIO_FILE.isDirectory()) {
            File[] files = FileUtils.AUDIO_FILE.listFiles();
            if (files != null) {
                // First pass keeps only directories the helper knows by encrypted name, building
                // each item from the stored show name; unknown directories are skipped.
                for (File file : files) {
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            if (helper.existsFileByEncryptName(MMedia.AUDIO_CONTENT, file.getName())) {
                                MMedia mMedia = new MMedia();
                                mMedia.setContentType(MMedia.AUDIO_CONTENT);
                                mMedia.setIsDirectory(MMedia.DIR_FOLDER);
                                mMedia.setOldPath("");
                                mMedia.setOldFileName("");
                                mMedia.setNewPath("");
                                mMedia.setNewFileName("");
                                mMedia.setChildFolderShowName(helper.getChildFolderShowName(MMedia.AUDIO_CONTENT, file.getName()));
                                mMedia.setChildFolderEncryptName(file.getName());
                                folderItems.add(mMedia);
                            }
                        }
                    }
                }
                // Second pass over the same listing adds the registered files, so within one scan
                // folders come before files, each group in listFiles order.
                for (File file : files) {
                    if (file.exists()) {
                        if (file.isFile()) {
                            if (helper.existsFileContent(MMedia.AUDIO_CONTENT, file.getName())) {
                                MMedia mMedia = helper.getMedia(MMedia.AUDIO_CONTENT, MMedia.DIR_FILE, file.getName());
                                folderItems.add(mMedia);
                            }
                        }
                    }
                }
            }
        }
        // Posted even when the directory is missing or can't be listed, so the spinner still goes
        // away and the empty state is shown.
        runOnUiThread(this::onFoldersLoaded);
    }

    // Handles the rename, delete and unhide actions of the item popup
    private boolean onFolderMenuClick(MMedia folder, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rename) {
            // Rename reuses the create-folder layout with a new title and button text, prefilled
            // with the current show name.
            final Dialog dialogFolder = new Dialog(this);
            dialogFolder.setContentView(R.layout.custom_dialog_create_folder);
            dialogFolder.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(this) * .95), LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogFolder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogFolder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            EditText editTextFolderName = dialogFolder.findViewById(R.id.editTextFolder);
            TextView createRenameTvTitle = dialogFolder.findViewById(R.id.rename_folder);
            Button buttonCancel = dialogFolder.findViewById(R.id.btnCreateFolderCancel);
            Button buttonHide = dialogFolder.findViewById(R.id.btnCreateFolderOk);

            editTextFolderName.setText(folder.getChildFolderShowName());
            editTextFolderName.requestFocus();
            createRenameTvTitle.setText("Rename Folder");
            buttonHide.setText("Rename");
            editTextFolderName.setSelectAllOnFocus(true);
            editTextFolderName.selectAll();
            buttonCancel.setOnClickListener(view -> dialogFolder.dismiss());
            buttonHide.setOnClickListener(view -> renameFolder(editTextFolderName, folder, dialogFolder, view));
            dialogFolder.show();
        } else if (menuItem.getItemId() == R.id.delete_folder) {
            // Delete puts only this item into the shared selection and hands that list to
            // showDeleteDialog, whose cancel and confirm both clear it again.
            selectedMedia.clear();
            selectedMedia.add(folder);
            showDeleteDialog(selectedMedia);

        } else if (menuItem.getItemId() == R.id.un_hide_folder) {
            // The item is added so that showUnhideDialog's checks, which reject folders, see it,
            // and it is removed as soon as that call returns.
            selectedMedia.add(folder);
            showUnhideDialog();
            selectedMedia.remove(folder);

        }

        // Returns true for every menu item, so the popup treats each click as handled.
        return true;
    }

    // Rebuilds the adapter list, with native ads in front and after every fifth item
    private void refreshList() {
        if (folderItems.size() > 0) {
            audioRecycler.setVisibility(View.VISIBLE);
            noAudioLayout.setVisibility(View.GONE);

            ArrayList<Object> adapterItemList = new ArrayList<>();
            ArrayList<MMedia> temp = new ArrayList<>();

            // counter starts at -1 and is set to 0 only when a leading ad is added, after which it
            // equals i; ads then go before items 5, 10, 15 and so on. With 12 items and "Google":
            // ad, items 0-4, ad, items 5-9, ad, items 10-11, 15 entries. With a setting other than
            // the three names, no ad is added anywhere.
            int counter = -1;
            for (int i = 0; i < folderItems.size(); i++, counter++) {
                if (i == 0) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN) {

                        case "Any":
                            // "Any" picks the Google builder or the Facebook native ad by the
                            // parity of MediaUtils.randomPercent, decided again for each ad slot.
                            adapterItemList.add(MediaUtils.randomPercent() % 2 == 0 ? new AdLoader.Builder(this,
                                    SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN) :
                                    new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN));
                            counter = 0;

                            break;

                        case "Google":
                            adapterItemList.add(new AdLoader.Builder(this,
                                    SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN));
                            counter = 0;

                            break;

                        case "Facebook":
                            adapterItemList.add(new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN));
                            counter = 0;

                            break;

                    }
                }

                if ((counter % 5 == 0) && (counter != 0)) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN) {

                        case "Any":
                            adapterItemList.add(MediaUtils.randomPercent() % 2 == 0 ? new AdLoader.Builder(this,
                                    SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN) :
                                    new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN));
                            break;

                        case "Google":
                            adapterItemList.add(new AdLoader.Builder(this,
                                    SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN));
                            break;

                        case "Facebook":
                            adapterItemList.add(new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN));
                            break;

                    }

                }
                adapterItemList.add(folderItems.get(i));

                // temp collects only the files, handed to the adapter apart from the mixed list of
                // ads, folders and files.
                if (folderItems.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                    temp.add(folderItems.get(i));
                }

            }

            // The adapter also gets folderItems.size(), the count without ad entries; its callback
            // opens showFolderMenu for the view and item it passes.
            audioAdapter = new AudioFolderAdapter(this, temp, adapterItemList, folderItems.size(), (view, folder)
                    -> showFolderMenu(view, folder));
            audioRecycler.setLayoutManager(new LinearLayoutManager(this));
            audioRecycler.setHasFixedSize(true);
            audioRecycler.setItemViewCacheSize(25);
            audioRecycler.setAdapter(audioAdapter);

        } else {
            audioRecycler.setVisibility(View.GONE);
            noAudioLayout.setVisibility(View.VISIBLE);
        }
    }

    // Shows the popup menu of an item
    private void showFolderMenu(View view, MMedia folder) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        //registering all the items of popup with OnClickListener to handle the click's action
        popupMenu.setOnMenuItemClickListener(menuItem -> onFolderMenuClick(folder, menuItem));
        popupMenu.show();
    }

    // Creates a folder and moves it to a random encrypted name
    private void createFolder(EditText editTextFolderName, Dialog dialog, View view) {
        String newFolderNameTxt = editTextFolderName.getText().toString();
        // An empty name resolves to the audio root itself, which exists, so it falls through to
        // the else branch and its prompt to enter a name.
        File directory = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/", newFolderNameTxt);

        if (!directory.exists()) {
            // The folder is first made under the typed name, then renamed to a random 30-character
            // name that becomes its name on disk; the typed text survives only as the show name in
            // the database row.
            directory.mkdirs();

            String folderName = MediaUtils.randomString(30);
            String newPath = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folderName;

            File dir = new File(newPath);
            boolean success = directory.renameTo(dir);

            // Only a successful rename writes the row; in both outcomes the list is reloaded and
            // the dialog closes.
            if (success) {
                newPath = dir.getAbsolutePath();
                MMedia mMedia = new MMedia();
                mMedia.setContentType(MMedia.AUDIO_CONTENT);
                mMedia.setIsDirectory(MMedia.DIR_FOLDER);
                mMedia.setOldPath("");
                mMedia.setOldFileName("");
                mMedia.setNewPath(newPath);
                mMedia.setNewFileName("");
                mMedia.setChildFolderShowName(newFolderNameTxt);
                mMedia.setChildFolderEncryptName(folderName);
                helper.insertMedia(mMedia);
            }
            reloadFolders();
            dialog.dismiss();

        } else {
            // A non-empty name that already exists gets "File Already Exists", and the dialog
            // stays open for another try.
            Toast.makeText(this, !newFolderNameTxt.equals("") && !newFolderNameTxt.isEmpty() && newFolderNameTxt != null ?
                    "File Already Exists" : "Please enter folder name", Toast.LENGTH_SHORT).show();
        }

        // Runs after either branch, so the floating menu closes even when the dialog stays open.
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        }
    }

    // Renames the shown folder name and moves the folder to a new encrypted name
    private void renameFolder(EditText editTextFolderName, MMedia folder, Dialog dialog, View view) {
        String newFolderNameTxt = editTextFolderName.getText().toString();
        // Two renames: encrypted name to the typed name, then to a fresh random 30-character name.
        // A folder shown as Songs under X renamed to Mix goes X to Mix to Y, and the row is
        // updated with Y, Mix and Y's absolute path.
        if (!newFolderNameTxt.equals(folder.getChildFolderShowName())) {
            String path = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folder.getChildFolderEncryptName();
            String nePath = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + newFolderNameTxt;

            File dir = new File(path);
            File newDir = new File(nePath);

            boolean suc = dir.renameTo(newDir);

            // If the first rename fails, nothing further happens and the dialog stays open with no
            // message.
            if (suc) {
                String folderName = MediaUtils.randomString(30);

                String MED_FILE = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folderName;

                File MEDIA_FIL = new File(MED_FILE);
                boolean succ = newDir.renameTo(MEDIA_FIL);
                if (succ) {
                    helper.updateFileFolderNames(MMedia.AUDIO_CONTENT, folder.getChildFolderEncryptName(), folderName, newFolderNameTxt, MEDIA_FIL.getAbsolutePath(), folder);
                }
                reloadFolders();
                dialog.dismiss();
            }

        } else {
            // Keeping the same name is refused with "File Already Exists"; the empty-text prompt
            // shows here only when the current show name is itself empty.
            Toast.makeText(this, !newFolderNameTxt.equals("") && !newFolderNameTxt.isEmpty() ? "File Already Exists" : "Please enter folder name", Toast.LENGTH_SHORT).show();
        }
    }

    // Asks before deleting a single folder
    private void showDeleteDialog(ArrayList<MMedia> folderPath) {
        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.custom_dialog_delete);
        deleteDialog.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(this) * .95), LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button btnCancel = deleteDialog.findViewById(R.id.cancel);
        Button btnDone = deleteDialog.findViewById(R.id.done);
        // Cancel empties the passed list, which from onFolderMenuClick is the shared selection
        // itself.
        btnCancel.setOnClickListener(v -> {
            folderPath.clear();
            deleteDialog.dismiss();
        });
        btnDone.setOnClickListener(v -> deleteFolder(folderPath, deleteDialog, v));
        deleteDialog.show();
    }

    // Deletes the folder from storage and from the database
    private void deleteFolder(ArrayList<MMedia> folderPath, Dialog dialog, View v) {
        // Only the first entry is used; the one caller puts a single item into the list.
        File dir = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folderPath.get(0).getChildFolderEncryptName());

        try {
            // If deleteRecursive throws FileNotFoundException, the stack trace is printed and the
            // database row is still removed.
            FileUtils.deleteRecursive(dir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        helper.deleteChildFolder(MMedia.AUDIO_CONTENT, folderPath.get(0).getChildFolderShowName(),
                folderPath.get(0).getChildFolderEncryptName());
        // Clearing the passed list empties the shared selection before the rescan starts.
        folderPath.clear();
        dialog.dismiss();
        reloadFolders();
    }

    // Asks before deleting the selected folders and files
    private void showDeleteSelectedDialog() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, "please select folders", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.custom_dialog_delete);
        deleteDialog.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(this) * .95), LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button btnCancel = deleteDialog.findViewById(R.id.cancel);
        Button btnDone = deleteDialog.findViewById(R.id.done);
        btnCancel.setOnClickListener(v -> deleteDialog.dismiss());
        btnDone.setOnClickListener(v -> deleteSelectedItems(deleteDialog, v));
        deleteDialog.show();
    }

    // Deletes the selected folders and files, then leaves selection mode
    private void deleteSelectedItems(Dialog deleteDialog, View v) {
        // The progress dialog is shown and dismissed within this same UI-thread call, with all
        // deletes running in between.
        ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Deleting files");
        mProgressDialog.show();

        deleteDialog.dismiss();
        for (int j = 0; j < selectedMedia.size(); j++) {
            // Folders are deleted recursively by encrypted name and files by new file name
            // directly under the audio root; each is also removed from folderItems and from the
            // database, so the visibility check below sees the reduced list.
            if (selectedMedia.get(j).getIsDirectory() == MMedia.DIR_FOLDER) {
                File dir = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + selectedMedia.get(j).getChildFolderEncryptName());

                try {
                    FileUtils.deleteRecursive(dir);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                folderItems.remove(selectedMedia.get(j));
                helper.deleteChildFolder(MMedia.AUDIO_CONTENT, selectedMedia.get(j).getChildFolderShowName(),
                        selectedMedia.get(j).getChildFolderEncryptName());

            } else if (selectedMedia.get(j).getIsDirectory() == MMedia.DIR_FILE) {
                Log.i("TAG", "delete_audio: " + j + " And this is file " + selectedMedia.get(j).getOldFileName());

                File dir = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + selectedMedia.get(j).getNewFileName());
                try {
                    FileUtils.deleteRecursive(dir);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                folderItems.remove(selectedMedia.get(j));
                helper.deleteFileContent(MMedia.AUDIO_CONTENT, selectedMedia.get(j).getNewFileName());

            }
        }
        Toast.makeText(this, "Delete successfully", Toast.LENGTH_SHORT).show();

        // Leaves selection mode: floating menu and sort items back, selection actions and bottom
        // bar hidden, unselect icon restored.
        selectedMedia.clear();
        floatingMenu.setVisibility(View.VISIBLE);
        audioButtonLayout.setVisibility(View.GONE);
        audioAdapter.isSelectionMode = false;
        isAllSelected = false;
        selectItem.setVisible(false);
        sortNameItem.setVisible(true);
        sortDateItem.setVisible(true);
        sortSizeItem.setVisible(true);
        deleteSweepItem.setVisible(true);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        backItem.setVisible(false);
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

        if (folderItems.size() > 0) {
            audioRecycler.setVisibility(View.VISIBLE);
            noAudioLayout.setVisibility(View.GONE);
        } else {
            audioRecycler.setVisibility(View.GONE);
            noAudioLayout.setVisibility(View.VISIBLE);
        }
        // The rescan clears folderItems and refills it in the background, replacing the list
        // edited above.
        reloadFolders();
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void dismissUnhideDialog(View v) {
        // Cancel handler of the unhide dialog; showUnhideDialog assigns unhideDialog before this
        // button can be tapped.
        unhideDialog.dismiss();
    }

    // Moves the selected files back to their original location
    private void confirmUnhide(View view1) {
        allAudios.clear();
        allAudios.addAll(helper.getMediaByType(MMedia.AUDIO_CONTENT));

        for (int i = 0; i < selectedMedia.size(); i++) {
            // Only entries whose hidden copy exists at newPath plus newFileName are moved; others
            // are skipped without a message.
            File from = new File(selectedMedia.get(i).getNewPath() + "/" + selectedMedia.get(i).getNewFileName());
            if (from.isFile()) {

                File resultFile = null;
                try {
                    // copyOrMoveFile places the file in the stored old directory; if it throws
                    // IOException, resultFile stays null and the entry is skipped.
                    resultFile = MediaUtils.copyOrMoveFile(this, from, new File(selectedMedia.get(i).getOldPath()), false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (resultFile != null) {
                    // The result is renamed to the stored original name in the same directory, and
                    // that path goes to the media scanner so the system media index picks the file
                    // up.
                    File to = new File(resultFile.getParent() + "/" + selectedMedia.get(i).getOldFileName());
                    resultFile.renameTo(to);
                    MediaScannerConnection.scanFile(this, new String[]{resultFile.getParent() + "/" + selectedMedia.get(i).getOldFileName()}, null, (path, uri) -> Log.i("TAG", "onScanCompleted: " + path));
                }


            }


        }

        Toast.makeText(this, "Unhide successfully", Toast.LENGTH_SHORT).show();
        reloadFolders();
        unhideDialog.dismiss();

        // Resets the selection and menus the same way deleteSelectedItems does after deleting.
        selectedMedia.clear();
        audioAdapter.notifyDataSetChanged();
        floatingMenu.setVisibility(View.VISIBLE);
        audioButtonLayout.setVisibility(View.GONE);
        audioAdapter.isSelectionMode = false;
        isAllSelected = false;
        selectItem.setVisible(false);
        backItem.setVisible(false);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        deleteSweepItem.setVisible(true);
        sortNameItem.setVisible(true);
        sortDateItem.setVisible(true);
        sortSizeItem.setVisible(true);
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));


        if (folderItems.size() > 0) {
            audioRecycler.setVisibility(View.VISIBLE);
            noAudioLayout.setVisibility(View.GONE);
        } else {
            audioRecycler.setVisibility(View.GONE);
            noAudioLayout.setVisibility(View.VISIBLE);
        }

    }

    private void reloadFolders() {
        // Clears the list at once on the UI thread, shows the spinner and scans on a new thread;
        // the result comes back through onFoldersLoaded.
        folderItems.clear();

        progressBar.setVisibility(View.VISIBLE);
        Thread thread = new Thread(this::scanAudioFolders);
        thread.start();
    }

    private void showUnhideDialog() {

        // An empty selection only gets a toast; a selection holding any folder is refused below,
        // so only files can be unhidden.
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, "please select audio", Toast.LENGTH_SHORT).show();
            return;
        }

        for (int i = 0; i < selectedMedia.size(); i++) {
            if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, "You can't unhide folder", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        unhideDialog = new Dialog(this);
        unhideDialog.setContentView(R.layout.custom_unhide_dialog);
        unhideDialog.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(CV_Audio_Folder_Activity_2_0.this) *
                .95), LinearLayout.LayoutParams.WRAP_CONTENT);
        unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancelHideDialog = unhideDialog.findViewById(R.id.cancel);
        Button doneHide = unhideDialog.findViewById(R.id.un_hide);
        TextView pathShowHide = unhideDialog.findViewById(R.id.unhide_path);

        cancelHideDialog.setOnClickListener(this::dismissUnhideDialog);

        doneHide.setOnClickListener(this::confirmUnhide);
        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // the dialog is not shown then.
        if (!isFinishing()) {
            unhideDialog.show();
        }
    }

    // Highlights the unhide and delete buttons one after another
    private void showGuide() {
        TapTargetSequence sequence = new TapTargetSequence(this);
        // continueOnCancel moves on to the next target when one is cancelled, and
        // considerOuterCircleCanceled(false) keeps taps on the outer circle from counting as a
        // cancel.
        sequence.continueOnCancel(true);

        TapTarget unhideTarget = TapTarget.forView(findViewById(R.id.audio_unhide), "Unhide Audios", "You can Unhide Selected Audios");
        unhideTarget.outerCircleColor(R.color.white2);
        unhideTarget.targetCircleColor(R.color.white2);
        unhideTarget.titleTextColor(R.color.theme_color);
        unhideTarget.dimColor(R.color.white);
        unhideTarget.descriptionTextColor(R.color.black);
        TapTarget deleteTarget = TapTarget.forView(findViewById(R.id.audio_delete), "Delete Audios", "Delete Selected Audios");
        deleteTarget.outerCircleColor(R.color.white2);
        deleteTarget.targetCircleColor(R.color.white2);
        deleteTarget.titleTextColor(R.color.theme_color);
        deleteTarget.dimColor(R.color.white);
        deleteTarget.descriptionTextColor(R.color.black);

        sequence.targets(new TapTarget[]{unhideTarget, deleteTarget});
        sequence.considerOuterCircleCanceled(false);
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {

            }

            @Override
            public void onSequenceFinish() {
                // The flag is turned off only here, so once a sequence runs to its end the
                // delete_sweep check no longer shows the guide.
                Pref_Manager.setHintShowed(false);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

            }
        });
        sequence.start();
    }

}
