/*
 * Shows the photos inside one hidden folder as a three-column grid and lets the user sort them,
 * select them, delete them or move them back out of the vault. onCreate reads the folder name,
 * sets up the banner and then calls initViews, which binds the views and calls loadPictures;
 * loadPictures fills mediaList from disk, and refreshList builds a fresh FolderAdapter over it.
 * Selection state lives in the static selectedMedia list and the static menu items, which
 * onCreateOptionsMenu must have assigned before resetSelection or the delete_sweep branch touch
 * them. Both delete and unhide write 1 under imageCountKey, and onResume reloads whenever the
 * folder's entry count no longer matches fileCount.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import ads.custom.BannerAds;

import app.ui.adapters.FolderAdapter;
import app.vault.core.database.DatabaseHelper;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * One hidden photo folder, photosDir/folderPath, opened from MediaGridAdapter. It works like
 * CV_Home_Videos_Activity does for a video folder. FolderAdapter shows the grid and reads the
 * static selection and menu items below.
 */
public class CV_Home_Photos_ChildFile_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Because this list is static, it outlives a single instance of the activity, so every entry
     * into or exit from selection mode clears it first.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    public static FloatingActionsMenu floatingMenu;
    /**
     * These items are null until onCreateOptionsMenu assigns them, and resetSelection calls
     * methods on them.
     */
    public static MenuItem selectItem, deleteSweepItem, backItem, deleteItem, sortNameItem, sortAdateItem, sortSizeItem, unhideItem;
    public static LinearLayout photoBtnLayout;
    public DatabaseHelper databaseHelper;
    public FolderAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout noImageLayout;
    /**
     * This holds the folder name from the "folderPath" extra, relative to photosDir, and it also
     * becomes the screen title.
     */
    String folderPath;
    /**
     * This is a snapshot of every hidden record, refilled each time an unhide is confirmed.
     */
    ArrayList<Model_Hide> hiddenList = new ArrayList<>();
    ArrayList<Model_Media> mediaList = new ArrayList<>();
    /**
     * This only tracks the select-all toggle; whether selection mode is on is held separately in
     * adapter.selectionMode.
     */
    boolean isSelectMode = false;
    /**
     * This is the entry count from the last successful listing, and onResume compares the current
     * listing against it.
     */
    int fileCount = 0;
    private FloatingActionButton galleryFab;
    private FloatingActionButton folderFab;
    private LinearLayout unhideButton;
    private LinearLayout deleteButton;

    /**
     * Rebuilds mediaList from the entries of photosDir/folderPath. fileCount keeps the number of
     * entries, and onResume compares against it to decide whether to reload.
     */
    private void loadPictures() {
        mediaList.clear();
        // listFiles returns null when the path is not a readable directory; then mediaList stays
        // empty and fileCount keeps its previous value.
        File[] list = new File(FileUtils2.photosDir + "/" + folderPath).listFiles();
        if (list != null) {
            // Every entry is counted, subdirectories included, since the listing is not filtered.
            fileCount = list.length;
            for (File f : list) {
                Model_Media mediaModel = new Model_Media();
                mediaModel.setName(f.getName());
                mediaModel.setPath(f.getAbsolutePath());
                mediaModel.setFolder(f.getParent());
                // Size and dates are stored as text, which the sorts parse back.
                mediaModel.setLength(String.valueOf(f.length()));
                Date date = new Date(f.lastModified());
                // String.valueOf gives Date.toString text, which the sort_adate comparator turns
                // back into milliseconds with Date.parse; both dates come from lastModified.
                mediaModel.setModifieddate(String.valueOf(date));
                mediaModel.setAddeddate(String.valueOf(date));
                mediaList.add(mediaModel);
            }
            // listFiles promises no order, so reversing only flips whatever order the file system
            // returned.
            Collections.reverse(mediaList);
        }
        // This runs even when the listing failed, so the empty layout is shown instead of a stale
        // grid.
        refreshList();
    }

    /**
     * Each call builds a new adapter over the same mediaList, which is how sorting and removals
     * reach the grid.
     */
    private void refreshList() {
        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
            // FolderAdapter sizes its cells for three columns.
            adapter = new FolderAdapter(this, mediaList);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves selection mode and restores the default menu items and the floating menu.
     */
    private void resetSelection() {
        isSelectMode = false;
        // The adapter is null when the folder has never held photos, because refreshList only
        // creates it for a non-empty list.
        if (adapter != null) {
            adapter.selectionMode = false;
        }
        selectedMedia.clear();
        floatingMenu.setVisibility(View.VISIBLE);
        photoBtnLayout.setVisibility(View.GONE);
        // The icon is reset to the unselected one, to match isSelectMode being set to false above.
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
        selectItem.setVisible(false);
        backItem.setVisible(false);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        deleteSweepItem.setVisible(true);
        sortNameItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortAdateItem.setVisible(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Views are bound before loadPictures runs, because refreshList needs recyclerView and
     * noImageLayout.
     */
    private void initViews() {
        floatingMenu = findViewById(R.id.floating_btn_photo);
        galleryFab = findViewById(R.id.fab_gallery);
        folderFab = findViewById(R.id.fab_add_folder);
        recyclerView = findViewById(R.id.photo_recycler);
        photoBtnLayout = findViewById(R.id.photo_btn_lay);
        unhideButton = findViewById(R.id.photo_unhide);
        deleteButton = findViewById(R.id.photo_delete);
        noImageLayout = findViewById(R.id.no_image);
        // Only the two dialogs use the helper, not the initial load.
        databaseHelper = new DatabaseHelper(this);
        galleryFab.setOnClickListener(this);
        folderFab.setOnClickListener(this);
        unhideButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        loadPictures();
    }

    /**
     * Deletes the selected photos and their hidden records, matched by file name.
     */
    public void showDeleteDialog() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, "please select images", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            // The dialog takes 95% of the screen width; on a 1080-pixel screen that is (int)
            // 1026.0 = 1026 pixels.
            dialog.getWindow().setLayout((int) (CV_Home_Photos_Activity.getScreenWidth(this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button done = dialog.findViewById(R.id.done);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedMedia is iterated while mediaList is the one changed, so the loop
                    // never modifies the list it walks.
                    for (Model_Media media : selectedMedia) {
                        new File(media.getPath()).delete();
                        databaseHelper.deleteHiddenByName(media.getName());
                        mediaList.remove(media);
                    }
                    // Tells CV_Home_Photos_Activity to reload when it resumes.
                    PrefHelper.putInt(FileUtils2.imageCountKey, 1);
                    // Clearing the selection first means refreshList then shows either the
                    // remaining photos or the empty layout if none are left.
                    resetSelection();
                    // fileCount is not updated here, so the next onResume sees fewer entries and
                    // reloads the folder from disk.
                    refreshList();
                    dialog.dismiss();
                }
            });
            // Showing a dialog for an activity that is already finishing can fail because its
            // window is going away.
            if (!isFinishing())
                dialog.show();
        }
    }

    /**
     * Moves the selected photos out of the vault. A photo with a hidden record of its name goes
     * back to the folder saved in that record, and the record is removed; any other photo goes to
     * DCIM/Calculator Vault/Photos.
     */
    public void showUnhideDialog() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, "please select images", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_unhide_dialog);
            dialog.getWindow().setLayout((int) (CV_Home_Photos_Activity.getScreenWidth(this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button unhide = dialog.findViewById(R.id.un_hide);
            TextView unhidePath = dialog.findViewById(R.id.unhide_path);
            unhidePath.setText("Unhide to : " + Environment.getExternalStorageDirectory() + "/Calculator Vault/Photos");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            unhide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenList.clear();
                    // Records are reread on each confirmation, so records removed by an earlier
                    // unhide are not matched again.
                    hiddenList.addAll(databaseHelper.getAllHidden());
                    // This is the destination for photos that have no matching record.
                    File newFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Calculator Vault", "/Photos");
                    for (Model_Media media : selectedMedia) {
                        File file = new File(media.getPath());
                        File targetDir = newFolder;
                        String hiddenName = null;
                        // Matching is by file name alone, and the first match in getAllHidden
                        // order wins; two records both named a.jpg resolve to whichever comes
                        // first.
                        for (Model_Hide hide : hiddenList) {
                            if (file.getName().equals(hide.getName())) {
                                if (hide.getPath() != null) {
                                    // The record's path is the photo's location before hiding, so
                                    // its parent is the folder it returns to; for example,
                                    // /x/Pictures/a.jpg returns to /x/Pictures.
                                    targetDir = new File(hide.getPath()).getParentFile();
                                }
                                hiddenName = hide.getName();
                                break;
                            }
                        }
                        try {
                            // The record is removed only when this call returns without an
                            // IOException, so a photo that could not be moved keeps its record.
                            MediaUtils.copyOrMoveFile(CV_Home_Photos_ChildFile_Activity.this, file, targetDir, false);
                            if (hiddenName != null) {
                                databaseHelper.deleteHiddenByName(hiddenName);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(CV_Home_Photos_ChildFile_Activity.this, "unable to unhide " + file.getName(), Toast.LENGTH_SHORT).show();
                        }
                        // loadPictures below clears and rereads mediaList from disk, so a photo
                        // that failed to move shows up in the grid again.
                        mediaList.remove(media);
                    }
                    PrefHelper.putInt(FileUtils2.imageCountKey, 1);
                    resetSelection();
                    // Unlike delete, this rereads the folder, which also updates fileCount, so the
                    // following onResume does not reload a second time.
                    loadPictures();
                    dialog.dismiss();
                }
            });
            if (!isFinishing())
                dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // First collapses the open FAB menu, then leaves selection mode, and only then finishes.
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else if (photoBtnLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            resetSelection();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two FAB actions break to the collapse below; the bottom-row buttons return at
        // once, since the floating menu is hidden during selection.
        switch (v.getId()) {
            case R.id.fab_add_folder:
                // The hide screen receives the current folder name together with the flag set to
                // true.
                startActivity(new Intent(this, AllImageHideActivity.class).putExtra("folderornot", true).putExtra("imagefoldername", folderPath));
                break;
            case R.id.fab_gallery:
                // The gallery screen receives this folder's name under the "path" key.
                startActivity(new Intent(this, CV_Folder_Photo_Activity.class).putExtra("path", folderPath));
                break;
            case R.id.photo_unhide:
                showUnhideDialog();
                return;
            case R.id.photo_delete:
                showDeleteDialog();
                return;
            default:
                return;
        }
        floatingMenu.collapse();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_photos);
        // The folder's name under photosDir.
        folderPath = getIntent().getStringExtra("folderPath");
        // The title is the folder's own name.
        setTitle(folderPath);
        // The up arrow arrives as android.R.id.home and is handled like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Ad settings are loaded before showBanner below asks for the banner keys.
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout adContainer = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerLayout = findViewById(R.id.shimmer_50);
        // With no active network no banner is requested, and the shimmer placeholder is hidden
        // instead.
        if (MediaUtils.hasActiveNetwork(this))
            BannerAds.showBanner(this, adContainer, shimmerLayout, SetAdData.KEY_GOOGLE_BANNER_IMAGE_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_IMAGE_LIST_SCREEN, SetAdData.SHOW_BANNER_IMAGE_LIST_SCREEN, com.google.android.gms.ads.AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        else
            shimmerLayout.setVisibility(View.GONE);
        // initViews needs the layout set above, because it looks up views by id.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        selectItem = menu.findItem(R.id.select);
        deleteSweepItem = menu.findItem(R.id.delete_sweep);
        backItem = menu.findItem(R.id.back);
        deleteItem = menu.findItem(R.id.delete);
        unhideItem = menu.findItem(R.id.unhide);
        sortNameItem = menu.findItem(R.id.sort_name);
        sortAdateItem = menu.findItem(R.id.sort_adate);
        sortSizeItem = menu.findItem(R.id.sort_size);
        // The menu starts outside selection mode: the sort and delete_sweep items stay visible and
        // the selection items are hidden.
        backItem.setVisible(false);
        deleteItem.setVisible(false);
        unhideItem.setVisible(false);
        selectItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // This branch is checked before the empty-list guard, so back still works in an empty
            // folder.
            return false;
        }
        // With no photos there is no adapter, so every other item is ignored.
        if (mediaList.size() == 0 || adapter == null) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.select:
                // Toggles between selecting every photo of the folder and selecting none.
                isSelectMode = !isSelectMode;
                item.setIcon(getResources().getDrawable(isSelectMode ? R.drawable.ic_select : R.drawable.ic_unselect));
                selectedMedia.clear();
                if (isSelectMode) {
                    // Select-all takes whatever mediaList holds now, in its current sorted order.
                    selectedMedia.addAll(mediaList);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.unhide:
                showUnhideDialog();
                break;
            case R.id.delete:
                showDeleteDialog();
                break;
            case R.id.back:
                onBackPressed();
                break;
            // delete_sweep switches selection mode on or off and swaps the menu items and bottom
            // buttons to match.
            case R.id.delete_sweep:
                // The same item both enters and leaves selection mode, depending on the adapter
                // flag.
                if (adapter.selectionMode) {
                    resetSelection();
                } else {
                    // The list is cleared so a selection left from a previous session is not
                    // carried into the new one.
                    selectedMedia.clear();
                    adapter.selectionMode = true;
                    selectItem.setVisible(true);
                    backItem.setVisible(true);
                    deleteItem.setVisible(true);
                    unhideItem.setVisible(true);
                    deleteSweepItem.setVisible(false);
                    sortNameItem.setVisible(false);
                    sortSizeItem.setVisible(false);
                    sortAdateItem.setVisible(false);
                    floatingMenu.setVisibility(View.GONE);
                    photoBtnLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.sort_name:
                Collections.sort(mediaList, new Comparator<Model_Media>() {
                    @Override
                    public int compare(Model_Media o1, Model_Media o2) {
                        // Names are compared without regard to case, so "b.jpg" sorts before
                        // "C.jpg".
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });
                refreshList();
                break;
            case R.id.sort_size:
                Collections.sort(mediaList, new Comparator<Model_Media>() {
                    @Override
                    public int compare(Model_Media o1, Model_Media o2) {
                        // Lengths are stored as text and parsed back; "512" sorts before "2048"
                        // because the values are compared as numbers, not as strings.
                        return Long.compare(Long.parseLong(o1.getLength()), Long.parseLong(o2.getLength()));
                    }
                });
                refreshList();
                break;
            case R.id.sort_adate:
                Collections.sort(mediaList, new Comparator<Model_Media>() {
                    @Override
                    public int compare(Model_Media o1, Model_Media o2) {
                        // Both dates come from lastModified, so this orders by modification time,
                        // earliest first.
                        return Long.compare(Date.parse(o1.getAddeddate()), Date.parse(o2.getAddeddate()));
                    }
                });
                refreshList();
                break;
        }
        return false;
    }

    /**
     * Reloads when the folder's entry count changed, for example after photos were hidden into it,
     * and tells CV_Home_Photos_Activity to reload as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate, fileCount was just set from the same listing, so no
        // reload happens.
        File[] files = new File(FileUtils2.photosDir + "/" + folderPath).listFiles();
        if (files != null && fileCount != files.length) {
            loadPictures();
            PrefHelper.putInt(FileUtils2.imageCountKey, 1);
        }
    }
}
