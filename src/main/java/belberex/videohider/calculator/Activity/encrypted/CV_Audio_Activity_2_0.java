/*
 * Shows the hidden audio files of one folder under FileUtils.AUDIO_FILE, lets the user pick files
 * and then unhide or delete them, and moves a file picked elsewhere into the folder. A file is
 * listed only if it is in that folder and also has a media record in helper. The list comes from
 * loadAudioFiles and updateList, which rebuild the adapter with native ad slots between the rows.
 * The selection, the select-all flag, the menu items, the action menu and the button bar are
 * static fields. They are shared by every instance of the activity and are switched together
 * between a browse state and a selection state by the menu, the dialogs and the back key. A sort
 * re-orders audioList in place and rebuilds the adapter.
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
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;
import belberex.videohider.calculator.Util.Pref_Manager;
import belberex.videohider.calculator.Util.UriPathUtils;

import app.audio.folder.AudioListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity handles clicks on the two floating buttons and the unhide and delete bars itself
 * through setClickListeners.
 */
public class CV_Audio_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    public static FloatingActionsMenu actionMenu;
    /**
     * The selection is static, so it outlives an instance and is shared by every instance of this
     * activity. Each exit from selection mode clears it.
     */
    public static ArrayList<MMedia> selectedItems = new ArrayList<>();
    /**
     * Tells the select menu item whether the next tap selects every file or clears the selection.
     */
    public static boolean selectAll = false;
    /**
     * The bottom bar with the unhide and delete actions. It is visible only in selection mode, and
     * onBackPressed reads its visibility to tell which state is active.
     */
    public static LinearLayout buttonLayout;
    private FloatingActionButton audioListFab;
    private FloatingActionButton addFolderFab;
    private LinearLayout unhideLayout;
    private LinearLayout deleteLayout;
    public RecyclerView recyclerView;
    /**
     * Filled with every audio record from helper before an unhide runs.
     */
    ArrayList<MMedia> storedMedia = new ArrayList<>();
    /**
     * Media records of the files in this folder, in display order. updateList builds the adapter
     * rows from it, and the sorts re-order it.
     */
    ArrayList<MMedia> audioList = new ArrayList<>();
    /**
     * The menu items are stored in onCreateOptionsMenu and are null until the menu has been
     * inflated. Every path that enters or leaves selection mode changes their visibility.
     */
    public static MenuItem selectItem;
    public static MenuItem deleteSweepItem;
    public static MenuItem backItem;
    public static MenuItem deleteItem;
    public static MenuItem unhideItem;
    public static MenuItem sortNameItem;
    public static MenuItem sortDateItem;
    public static MenuItem sortSizeItem;
    public AudioListAdapter adapter;
    public LinearLayout noAudioLayout;
    /**
     * folderName is a path under FileUtils.AUDIO_FILE, used to find files and to fill new records.
     * folderDisplayName is used for the title and for new records.
     */
    String folderName, folderDisplayName;
    private String logTag = "RefreshAudioTah";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvfolderaudiohidelist);
        // Both values come from the extras of the starting intent, under "folderPath" and
        // "folderShowName".
        folderName = getIntent().getStringExtra("folderPath");
        folderDisplayName = getIntent().getStringExtra("folderShowName");
        setTitle(folderDisplayName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SetAdData.getAdDataFromConfig(this, false);

        LinearLayout bannerAdLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout bannerContainerShimmer = findViewById(R.id.shimmer_50);

        // The banner is requested only when a network is active. Otherwise the shimmer placeholder
        // is hidden so that it does not stay on screen.
        if (MediaUtils.hasActiveNetwork(this))
            BannerAds.showBanner(this, bannerAdLayout, bannerContainerShimmer,
                    SetAdData.KEY_GOOGLE_BANNER_AUDIO_FOLDER_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_AUDIO_FOLDER_SCREEN,
                    SetAdData.SHOW_BANNER_AUDIO_FOLDER_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        else
            bannerContainerShimmer.setVisibility(View.GONE);

        actionMenu = findViewById(R.id.floating_btn_audio);
        audioListFab = findViewById(R.id.fab_audio_list);
        addFolderFab = findViewById(R.id.fab_add_audio_folder);
        recyclerView = findViewById(R.id.audio_recycler);
        buttonLayout = findViewById(R.id.audio_btn_lay);
        unhideLayout = findViewById(R.id.audio_unhide);
        deleteLayout = findViewById(R.id.audio_delete);
        noAudioLayout = findViewById(R.id.no_audio);
        // The list is loaded before the click listeners are set. All views are found first,
        // because updateList uses recyclerView and noAudioLayout.
        refresh();
        setClickListeners();
    }

    /**
     * Rebuilds audioList from the directory on disk, then calls updateList to rebuild the adapter.
     * If the directory is missing or cannot be listed, the list stays empty and the empty-state
     * view is shown.
     */
    private void loadAudioFiles() {
        audioList.clear();
        File folderList = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folderName);
        if (folderList.isDirectory()) {
            File[] fileFilter = folderList.listFiles();
            if (fileFilter != null)
                for (File f : fileFilter) {
                    // A file with no AUDIO_CONTENT record under its name is skipped. An untracked
                    // file in the folder therefore never appears in the list.
                    if (f.exists() && f.isFile() && helper.existsFileContent(MMedia.AUDIO_CONTENT, f.getName())) {
                        MMedia add = helper.getMedia(MMedia.AUDIO_CONTENT, MMedia.DIR_FILE, f.getName());
                        audioList.add(add);
                    }
                }
        }
        updateList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Selection-only actions start hidden. They are shown only when the delete_sweep item
        // turns selection mode on.
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        MenuItem itemSelect = menu.findItem(R.id.select);
        MenuItem itemDelSweep = menu.findItem(R.id.delete_sweep);
        MenuItem itemBack = menu.findItem(R.id.back);
        MenuItem itemDelete = menu.findItem(R.id.delete);
        MenuItem itemUnhide = menu.findItem(R.id.unhide);
        MenuItem itemSortName = menu.findItem(R.id.sort_name);
        MenuItem itemSortDate = menu.findItem(R.id.sort_adate);
        MenuItem itemSortSize = menu.findItem(R.id.sort_size);
        selectItem = itemSelect;
        backItem = itemBack;
        deleteSweepItem = itemDelSweep;
        deleteItem = itemDelete;
        unhideItem = itemUnhide;
        sortNameItem = itemSortName;
        sortDateItem = itemSortDate;
        sortSizeItem = itemSortSize;
        itemBack.setVisible(false);
        itemDelete.setVisible(false);
        itemUnhide.setVisible(false);
        itemSelect.setVisible(false);
        return true;
    }

    private void setClickListeners() {
        audioListFab.setOnClickListener(this);
        addFolderFab.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    private void refresh() {
        loadAudioFiles();
    }

    @Override
    public void onClick(View v) {
        // Both floating buttons open the same picker activity with the same extras: this folder's
        // path, its display name and the flag marking a folder.
        switch (v.getId()) {
            case R.id.fab_audio_list:
                startActivity(new Intent(this, CV_AllAudioHideActivity.class).putExtra("folderornot", true).putExtra("imagefoldername", folderName).putExtra("audiofoldershowname", folderDisplayName));
                actionMenu.collapse();
                actionMenu.collapse();
                break;
            case R.id.fab_add_audio_folder:
                startActivity(new Intent(this, CV_AllAudioHideActivity.class).putExtra("folderornot", true).putExtra("imagefoldername", folderName).putExtra("audiofoldershowname", folderDisplayName));
                actionMenu.collapse();
                break;
            case R.id.audio_unhide:
                showUnhideDialog();
                break;
            case R.id.audio_delete:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.select) {
            // An adapter exists only after updateList has seen at least one file. With an empty
            // folder, select does nothing.
            if (adapter == null) {
                return false;
            }
            if (actionMenu.isExpanded()) {
                actionMenu.collapseImmediately();
            }
            // If every file is already picked one by one, the flag is forced on, so this tap
            // clears the selection instead of selecting all again. With no files and no selection,
            // 0 equals 0 and the tap also clears.
            if (selectedItems.size() == audioList.size()) {
                selectAll = true;
            }
            if (!selectAll) {
                selectAll = true;
                item.setIcon(getResources().getDrawable(R.drawable.ic_select));
                selectedItems.clear();
                selectedItems.addAll(audioList);
            } else {
                selectAll = false;
                item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                selectedItems.clear();
            }
            // The method falls through to return false for every item, including the ones it
            // handled.
            adapter.notifyDataSetChanged();
        } else {
            if (actionMenu.isExpanded()) {
                actionMenu.collapseImmediately();
            }
            switch (id) {
                case R.id.delete:
                    showDeleteDialog();
                    break;
                case R.id.unhide:
                    showUnhideDialog();
                    break;
                case R.id.back:
                    onBackPressed();
                    break;
                // Each sort copies audioList, clears it, then adds the items back one at a time
                // and re-sorts after each add. The end order is the same as one ascending sort.
                // The last-modified and name sorts below work the same way.
                case R.id.sort_size:
                    ArrayList<MMedia> originalList = new ArrayList<>();
                    originalList.addAll(audioList);
                    audioList.clear();
                    ArrayList<MMedia> sortedList = new ArrayList<>();

                    for (int i = 0; i < originalList.size(); i++) {
                        sortedList.add(originalList.get(i));
                        // Sizes are read from the hidden copy at newPath/newFileName. The long
                        // difference is turned into -1, 0 or 1 rather than cast to int. Example
                        // with sizes 30, 10, 20: after each add the list is [30], then [10,30],
                        // then [10,20,30].
                        Collections.sort(sortedList, (o1, o2) -> {
                            File f1 = new File(o1.getNewPath() + "/" + o1.getNewFileName());
                            File f2 = new File(o2.getNewPath() + "/" + o2.getNewFileName());
                            long diff = f1.length() - f2.length();
                            if (diff > 0) {
                                return 1;
                            }
                            return (diff == 0) ? 0 : -1;
                        });
                    }
                    audioList.addAll(sortedList);
                    updateList();
                    break;
                case R.id.sort_adate:
                    ArrayList<MMedia> originalList2 = new ArrayList<>();
                    originalList2.addAll(audioList);
                    audioList.clear();
                    ArrayList<MMedia> sortedList2 = new ArrayList<>();

                    for (int i = 0; i < originalList2.size(); i++) {
                        sortedList2.add(originalList2.get(i));
                        Collections.sort(sortedList2, (o1, o2) -> {
                            File f1 = new File(o1.getNewPath() + "/" + o1.getNewFileName());
                            File f2 = new File(o2.getNewPath() + "/" + o2.getNewFileName());
                            long diff = f1.lastModified() - f2.lastModified();
                            if (diff > 0) {
                                return 1;
                            }
                            return (diff == 0) ? 0 : -1;
                        });
                    }
                    audioList.addAll(sortedList2);
                    updateList();
                    break;
                case R.id.sort_name:
                    ArrayList<MMedia> originalList1 = new ArrayList<>();
                    originalList1.addAll(audioList);
                    audioList.clear();
                    ArrayList<MMedia> sortedList1 = new ArrayList<>();
                    for (int i = 0; i < originalList1.size(); i++) {
                        sortedList1.add(originalList1.get(i));
                        // Names are compared without regard to case, using the original file name
                        // rather than the hidden one.
                        Collections.sort(sortedList1, (o1, o2) ->
                                o1.getOldFileName().compareToIgnoreCase(o2.getOldFileName()));
                    }
                    audioList.addAll(sortedList1);
                    updateList();
                    break;
                // delete_sweep toggles selection mode. Each toggle first empties the selection and
                // resets the select icon, then swaps the visible menu items, the action menu and
                // the button bar in one of the two directions.
                case R.id.delete_sweep:
                    selectedItems.clear();
                    selectAll = false;
                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    if (adapter != null) {
                        if (!adapter.inSelectionMode) {
                            adapter.inSelectionMode = true;
                            selectItem.setVisible(true);
                            backItem.setVisible(true);
                            deleteItem.setVisible(true);
                            deleteSweepItem.setVisible(false);
                            unhideItem.setVisible(true);
                            sortNameItem.setVisible(false);
                            sortSizeItem.setVisible(false);
                            sortDateItem.setVisible(false);
                            actionMenu.setVisibility(View.GONE);
                            buttonLayout.setVisibility(View.VISIBLE);
                            // The tutorial runs only while the Pref_Manager hint flag reads true.
                            boolean b = Pref_Manager.isHintShowed();
                            if (buttonLayout.getVisibility() == View.VISIBLE && b)
                                showTutorial();
                            adapter.notifyDataSetChanged();
                        } else {
                            actionMenu.setVisibility(View.VISIBLE);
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
                            adapter.inSelectionMode = false;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Runs on the calling thread, so the progress dialog is shown and dismissed within this one
     * call. Only items marked DIR_FILE are deleted.
     */
    private void deleteSelected(Dialog dialog, View view) {
        dialog.dismiss();
        ProgressDialog dialog1 = new ProgressDialog(this);
        dialog1.setMessage("Deleting files");
        dialog1.show();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                Log.i("TAG", "delete_audio: " + i + " And this is file " + selectedItems.get(i).getOldFileName());
                File f = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                try {
                    // If the delete throws FileNotFoundException, the item is still removed from
                    // audioList and its record is still deleted.
                    FileUtils.deleteRecursive(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Removes the first element of audioList that equals the selected item. The record
                // is then deleted under the hidden file name.
                audioList.remove(selectedItems.get(i));
                helper.deleteFileContent(MMedia.AUDIO_CONTENT, selectedItems.get(i).getNewFileName());

            }
        }
        // The success toast is shown whatever the outcome of the deletes above.
        Toast.makeText(this, "Delete successfully", Toast.LENGTH_SHORT).show();
        selectedItems.clear();
        adapter.notifyDataSetChanged();
        adapter.inSelectionMode = false;
        selectAll = false;
        actionMenu.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        selectItem.setVisible(false);
        sortNameItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortDateItem.setVisible(true);
        deleteSweepItem.setVisible(true);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        backItem.setVisible(false);
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
        if (audioList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noAudioLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noAudioLayout.setVisibility(View.VISIBLE);
        }
        // The list is reloaded from disk after the UI reset, so it shows only files that are still
        // in the folder and still have a record.
        refresh();
        dialog1.dismiss();

    }

    public void showDeleteDialog() {
        // With nothing selected, no dialog opens and only a toast is shown.
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, "please select audio", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_delete);
        // The dialog is 95% of the screen width, so for a width of 1080 it is 1026, with its
        // height set to wrap the content.
        dialog.getWindow().setLayout((int) (0.95 * MediaUtils.updateScreenWidth(this))
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancelButton = dialog.findViewById(R.id.cancel);
        Button deleteButton = dialog.findViewById(R.id.done);
        cancelButton.setOnClickListener(view -> dialog.dismiss());
        deleteButton.setOnClickListener(view -> deleteSelected(dialog, view));
        dialog.show();
    }

    /**
     * Restores each selected file to its old path through MediaUtils.copyOrMoveFile, renames it to
     * its old name, and asks the media scanner to index it. Items that are not regular files at
     * their hidden path are skipped without a message.
     */
    private void unhideSelected(Dialog dialog, View view) {
        storedMedia.clear();
        storedMedia.addAll(helper.getMediaByType(MMedia.AUDIO_CONTENT));
        boolean allRestored = true;
        for (int i = 0; i < selectedItems.size(); i++) {
            File f = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
            if (f.isFile()) {
                File file = null;
                try {
                    // If the copy or move throws, file stays null and this item is skipped.
                    // The final toast then reports that not every file was restored.
                    file = MediaUtils.copyOrMoveFile(this, f, new File(selectedItems.get(i).getOldPath()), false);
                } catch (IOException e) {
                    e.printStackTrace();
                    allRestored = false;
                }
                if (file != null) {
                    // The copy is renamed to the original name, and the scanner is given the path
                    // built from that original name.
                    file.renameTo(new File(file.getParent() + "/" + selectedItems.get(i).getOldFileName()));
                    String[] str = new String[1];
                    str[0] = file.getParent() + "/" + selectedItems.get(i).getOldFileName();
                    MediaScannerConnection.scanFile(this, str, null, (path, uri) -> Log.i("TAG", "onScanCompleted: " + path));
                }
            }
        }
        Toast.makeText(this, allRestored ? "Unhide successfully" : "Some audio could not be unhidden", Toast.LENGTH_SHORT).show();
        // The list is rebuilt from the folder before the UI leaves selection mode, so audioList
        // here matches what is still on disk.
        loadAudioFiles();
        dialog.dismiss();
        selectedItems.clear();
        adapter.inSelectionMode = false;
        adapter.notifyDataSetChanged();
        actionMenu.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        selectAll = false;
        selectItem.setVisible(false);
        backItem.setVisible(false);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        deleteSweepItem.setVisible(true);
        sortNameItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortDateItem.setVisible(true);
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
        if (audioList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noAudioLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noAudioLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the path text in the layout and opens a dialog like the delete one, with the same
     * width rule and the same check for an empty selection.
     */
    public void showUnhideDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, "please select audio", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_unhide_dialog);
        dialog.getWindow().setLayout((int) (0.95 * MediaUtils.updateScreenWidth(this))
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancelButton = dialog.findViewById(R.id.cancel);
        Button unhideButton = dialog.findViewById(R.id.un_hide);
        TextView text = dialog.findViewById(R.id.unhide_path);
        text.setVisibility(View.GONE);
        cancelButton.setOnClickListener(view -> dialog.dismiss());
        unhideButton.setOnClickListener(view -> unhideSelected(dialog, view));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        try {
            // Any exception here, such as one from a null adapter, is caught and ignored, so back
            // navigation goes on.
            if (adapter.mediaPlayer.isPlaying()) {
                adapter.mediaPlayer.stop();
                adapter.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        // The back key is used in order: first it collapses an open action menu, then it leaves
        // selection mode, and only then does it close the activity.
        if (actionMenu.isExpanded()) {
            actionMenu.collapse();
        } else {
            // A hidden button bar means browse mode, so the activity closes. Otherwise the back
            // key only restores the browse state.
            if (buttonLayout.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                selectAll = false;
                adapter.inSelectionMode = false;
                actionMenu.setVisibility(View.VISIBLE);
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
     * Replaces the adapter each time instead of updating it. The row list mixes ad objects with
     * MMedia items, and audioList is also passed on its own.
     */
    private void updateList() {
        if (audioList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noAudioLayout.setVisibility(View.GONE);
            // count tracks the position of the audio item. At i = 0 an ad is inserted first and
            // count is set to 0. After that, an ad goes before every item where count is a
            // positive multiple of 5. For 7 files the rows are: ad, a0 to a4, ad, a5, a6.
            int count = -1;
            ArrayList<Object> mediaArrayList = new ArrayList<>();
            for (int i = 0; i < audioList.size(); i++) {
                count++;
                if (i == 0) {
                    // The config value picks the ad source. "Any" chooses Google when
                    // randomPercent is even and Facebook otherwise. Any other value adds no ad,
                    // but the rows are still built.
                    switch (SetAdData.SHOW_NATIVE_BANNER_AUDIO_LIST_SCREEN) {
                        case "Any":
                            Object object;
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                object = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            } else {
                                object = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            }
                            mediaArrayList.add(object);
                            break;
                        case "Google":
                            object = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            mediaArrayList.add(object);
                            break;
                        case "Facebook":
                            object = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            mediaArrayList.add(object);
                            break;
                    }
                    count = 0;
                }
                // Inserts the ad slot before the item, so it sits between rows i-1 and i.
                if (count % 5 == 0 && count != 0) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_AUDIO_LIST_SCREEN) {
                        case "Any":
                            Object object;
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                object = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            } else {
                                object = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            }
                            mediaArrayList.add(object);
                            break;
                        case "Google":
                            object = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            mediaArrayList.add(object);
                            break;
                        case "Facebook":
                            object = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            mediaArrayList.add(object);
                            break;
                    }

                }
                mediaArrayList.add(audioList.get(i));
            }
            adapter = new AudioListAdapter(this, mediaArrayList, audioList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            // Keeps up to 25 offscreen rows bound, so scrolling back does not rebind them at once.
            recyclerView.setItemViewCacheSize(25);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            noAudioLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored audioRefresh value of 1 asks for a reload from disk, and the flag is reset to 0
        // after the reload. Without the flag, only an interstitial is loaded, and only if an
        // adapter exists.
        if (PrefHelper.getInt("audioRefresh", 0) == 1) {
            Log.i(logTag, "IN FOLDER onResume: Refreshing Audio");
            loadAudioFiles();
            PrefHelper.putInt("audioRefresh", 0);
        } else {
            if (adapter != null)
                adapter.loadInterstitial();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (actionMenu.isExpanded()) {
            actionMenu.collapseImmediately();
        }
    }

    @Override
    public void onDestroy() {
        // The statics are cleared only if they still point at this instance's views. A newer
        // instance's onCreate may have replaced them, and clearing them here would break that
        // instance.
        if (buttonLayout == findViewById(R.id.audio_btn_lay)) {
            actionMenu = null;
            buttonLayout = null;
            selectItem = null;
            deleteSweepItem = null;
            backItem = null;
            deleteItem = null;
            unhideItem = null;
            sortNameItem = null;
            sortDateItem = null;
            sortSizeItem = null;
        }
        super.onDestroy();
        // The select-all flag is reset however the activity is destroyed.
        selectAll = false;
    }

    /**
     * Moves a file, creating the destination's parent folders when needed.
     */
    public void moveFile(File src, File dest) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        try {
            // A rename is tried first. Only if it fails is the content copied through file
            // channels, after which the source is deleted. Any error, including a failed copy, is
            // caught, printed and reported to the user with a toast; the caller gets no signal.
            boolean result = src.renameTo(dest);

            if (result) {

                // The MediaStore row for the old path is removed with a selection string that
                // quotes the path. Paths that contain a single quote skip this step, because they
                // would break the quoted string.
                if (!src.getPath().contains("'")) {
                    getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data='" + src.getPath() + "'", null);
                }
            } else {
                // The destination is created empty before the channel copy. transferFrom then
                // copies inChannel.size() bytes, starting at offset 0 of the destination.
                if (!dest.exists()) {
                    dest.createNewFile();
                }
                try {
                    inChannel = new FileInputStream(src).getChannel();
                    outChannel = new FileOutputStream(dest).getChannel();
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    src.delete();
                } finally {
                    if (inChannel != null)
                        inChannel.close();
                    if (outChannel != null)
                        outChannel.close();
                }
            }
            // The destination is scanned on both routes, so the media index picks up the file at
            // its new place.
            MediaScannerConnection.scanFile(this,
                    new String[]{dest.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not move file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. Only request code 101 with returned data moves the picked file
        // into FileUtils.AUDIO_FILE under this folder, keeping its file name.
        if (resultCode == RESULT_OK && requestCode == 101 && intent != null) {
            // The picked URI is turned into a file path, and the file keeps its name inside this
            // folder under FileUtils.AUDIO_FILE.
            File file = new File(UriPathUtils.getPath(this, intent.getData()));
            String filePath = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folderName;
            String fileName = file.getName();
            File dest = new File(filePath + "/" + fileName);
            Model_Hide model_hide = new Model_Hide();
            model_hide.setName(file.getName());
            model_hide.setPath(file.getPath());
            moveFile(file, dest);
            // loadAudioFiles lists only files with a record, so the moved file gets one in this folder.
            if (dest.exists() && !file.exists()) {
                helper.insertMedia(new MMedia(MMedia.AUDIO_CONTENT, MMedia.DIR_FILE, file.getParent(), fileName, filePath, fileName, folderDisplayName, folderName));
            }
        }
    }

    /**
     * Points out the unhide bar and then the delete bar, using the same colours for both. A
     * cancelled step goes on to the next target.
     */
    private void showTutorial() {
        TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        tapTargetSequence.continueOnCancel(true);
        TapTarget[] targets = new TapTarget[2];
        TapTarget unhideTarget = TapTarget.forView(findViewById(R.id.audio_unhide), "Unhide Audios", "You can Unhide Selected Audios");
        unhideTarget.outerCircleColor(R.color.white2);
        unhideTarget.targetCircleColor(R.color.white2);
        unhideTarget.titleTextColor(R.color.theme_color);
        unhideTarget.dimColor(R.color.white);
        unhideTarget.descriptionTextColor(R.color.black);
        targets[0] = unhideTarget;
        TapTarget deleteTarget = TapTarget.forView(findViewById(R.id.audio_delete), "Delete Audios", "Delete Selected Audios");
        deleteTarget.outerCircleColor(R.color.white2);
        deleteTarget.targetCircleColor(R.color.white2);
        deleteTarget.titleTextColor(R.color.theme_color);
        deleteTarget.dimColor(R.color.white);
        deleteTarget.descriptionTextColor(R.color.black);
        targets[1] = deleteTarget;
        tapTargetSequence.targets(targets);
        tapTargetSequence.considerOuterCircleCanceled(false);
        tapTargetSequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {

            }

            @Override
            public void onSequenceFinish() {
                // Finishing the whole sequence sets the hint flag to false, so the tutorial is not
                // shown again. A cancelled sequence leaves the flag as it was, so the tutorial
                // appears again the next time selection mode opens.
                Pref_Manager.setHintShowed(false);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean canceled) {

            }
        });
        tapTargetSequence.start();
    }
}
