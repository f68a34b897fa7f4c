/*
 * Lists the entries of the directory FileUtils2.videosDir in a RecyclerView, folders first, with
 * native ad placeholders mixed in, and lets the user create, rename, delete or unhide them.
 * initViews binds the views, opens a DatabaseHelper and calls loadFiles, which rebuilds mediaList
 * from disk and hands it to populateList to build a new adapter. onResume repeats that load when
 * the entry count on disk has changed or a preference flag is set. Selection state lives in static
 * fields: selectMode, selectedMedia, the button bar, the FAB menu and eight menu items, which are
 * assigned only in onCreateOptionsMenu, so paths that toggle them rely on the menu having been
 * created. The delete and unhide dialogs act on selectedMedia, update the database rows for those
 * names, reset the selection UI and reload from disk, with moveFile doing each relocation by
 * rename or by copy.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import ads.custom.BannerAds;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;

import app.ui.adapters.MediaListAdapter2;
import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Activity screen that implements View.OnClickListener itself, so the four buttons wired in
 * setClickListeners all share the one onClick switch below.
 */
public class CV_Home_Video_Folder_Activity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced with a fresh DatabaseHelper on every initViews call, which happens in onCreate and
     * again after each confirmed delete and unhide.
     */
    public DatabaseHelper db;
    /**
     * Assigned only in onCreateOptionsMenu. selectItem, backItem, deleteItem and unhideItem are
     * shown only in selection mode, while the three sort items and deleteSweepItem are shown only
     * outside it. Each place that enters or leaves selection mode sets the visibility of all eight
     * together to keep that split.
     */
    public static MenuItem selectItem, deleteSweepItem, backItem, deleteItem, sortNameItem, sortDateItem, sortSizeItem, unhideItem;
    /**
     * True while every entry is chosen through the select item. It is cleared on leaving selection
     * mode and in onDestroy, because a static value would otherwise carry over to the next
     * instance of this screen.
     */
    public static boolean selectMode;
    /**
     * Entries the delete and unhide dialogs act on. The select item fills it with all of
     * mediaList, and an item's popup menu adds one entry. It is cleared after each completed
     * delete or unhide.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    /**
     * Bottom bar holding the delete and unhide buttons. onBackPressed uses its visibility to tell
     * whether the screen is in selection mode.
     */
    public static LinearLayout photoBtnLayout;
    private FloatingActionButton galleryFab;
    private LinearLayout unhideLayout;
    private LinearLayout deleteLayout;
    public MediaListAdapter2 adapter;
    public LinearLayout emptyLayout;
    /**
     * Rows of the hide table, reloaded from db at the start of each unhide so that original
     * locations can be looked up by file name.
     */
    ArrayList<Model_Hide> hiddenItems = new ArrayList<>();
    /**
     * Current entries of the videos directory in display order, folders before files. The sort
     * menu items reorder it in place, and populateList turns it into adapter rows.
     */
    ArrayList<Model_Media> mediaList = new ArrayList<>();
    /**
     * Per-file flag in the unhide loop. It is set once a hide-table row has matched, so the
     * fallback move to the default folder is skipped.
     */
    Boolean fileMoved = false;
    /**
     * Held in a field so the click listeners created in showUnhideDialog can dismiss it.
     */
    Dialog unhideDialog = null;
    /**
     * Set for each selected entry during unhide: true when the entry is a plain file, false when
     * it is a directory.
     */
    boolean folderSelected = false;
    /**
     * Set when a popup menu adds a single entry to selectedMedia. The cancel buttons of the delete
     * and unhide dialogs clear the selection only while it is set.
     */
    boolean hasPendingSelection = false;
    /**
     * Destination chosen for the current file during unhide, either a path stored in the hide
     * table or a file in the default folder.
     */
    File targetFile;
    /**
     * Separator between the unhide folder and the file name, set again before each file is looked
     * up.
     */
    String subPath;
    /**
     * Number of entries loadFiles last saw in the videos directory. onResume compares it with a
     * fresh count to decide whether to reload.
     */
    int fileCount = 0;
    /**
     * The FAB menu. It is hidden during selection mode and collapsed by back presses and after its
     * own actions.
     */
    public static FloatingActionsMenu fabMenu;
    private FloatingActionButton addFolderFab;
    /**
     * Shows the adapter built by populateList. It is hidden, and emptyLayout shown instead,
     * whenever mediaList is empty.
     */
    public RecyclerView recyclerView;

    /**
     * Asks the user to confirm deleting every entry in selectedMedia; with an empty selection it
     * only shows a toast. Confirming deletes the entries on disk and their database rows, leaves
     * selection mode and reloads the list.
     */
    private void showDeleteDialog() {
        if (selectedMedia != null && selectedMedia.size() != 0) {

            final Dialog dialog = new Dialog(CV_Home_Video_Folder_Activity.this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            // The dialog width is 95% of the screen width, truncated to an int: on a
            // 1080-pixel-wide screen that is 1026 pixels. The height wraps the content.
            dialog.getWindow().setLayout((int) (((double) getScreenWidth(CV_Home_Video_Folder_Activity.this)) * 0.95D), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button btnCancel = dialog.findViewById(R.id.cancel);
            Button btnDone = dialog.findViewById(R.id.done);


            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a selection made from a single item's popup is dropped on cancel. A
                    // selection built in selection mode is kept, so the user can go on working
                    // with it.
                    if (hasPendingSelection)
                        selectedMedia.clear();
                    dialog.dismiss();
                }
            });


            Button deleteFolder = dialog.findViewById(R.id.permanently_delete);


            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For each selected entry, its direct children are deleted first, because
                    // File.delete removes a directory only when it is empty. A plain file gets
                    // null from listFiles and goes straight to its own delete.
                    for (int i = 0; i < selectedMedia.size(); i++) {

                        File parentDirectory = new File(selectedMedia.get(i).getPath());
                        File[] files = parentDirectory.listFiles();
                        List<File> myFile = new ArrayList<>();
                        if (files != null) {
                            for (int j = 0; j < files.length; j++) {
                                myFile.add(files[j]);

                                File file1 = new File(myFile.get(j).getPath());
                                file1.delete();
                            }

                        }
                        File file = new File(selectedMedia.get(i).getPath());
                        file.delete();
                        // Rows are removed by entry name from both the hidden and the folder
                        // tables, whatever the file deletes above returned.
                        db.deleteHiddenByName(selectedMedia.get(i).getName());
                        db.deleteFolderByName(selectedMedia.get(i).getName());
                        // Dropping the entry from mediaList lets the emptiness check below choose
                        // between the list and the empty layout.
                        mediaList.remove(selectedMedia.get(i));
                    }
                    // Leaving selection mode: the selection is cleared, the FAB menu returns in
                    // place of the button bar, and the menu goes back to the sort items.
                    selectedMedia.clear();
                    adapter.notifyDataSetChanged();

                    fabMenu.setVisibility(View.VISIBLE);
                    photoBtnLayout.setVisibility(View.GONE);
                    adapter.selecting = false;
                    selectMode = false;
                    selectItem.setVisible(false);
                    sortNameItem.setVisible(true);
                    sortSizeItem.setVisible(true);
                    sortDateItem.setVisible(true);
                    deleteSweepItem.setVisible(true);
                    unhideItem.setVisible(false);
                    deleteItem.setVisible(false);
                    backItem.setVisible(false);
                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

                    if (mediaList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);

                    }
                    // initViews calls loadFiles, which already ends in populateList. The list is
                    // therefore rebuilt from disk here and then built once more by the next call.
                    initViews();
                    populateList();
                    dialog.dismiss();

                }
            });

            // show dialog
            if (!isFinishing()) {
                // The dialog is shown only while the activity is not finishing, so no dialog is
                // attached to a screen that is closing.
                dialog.show();
            }
        } else
            Toast.makeText(this, "please select folders", Toast.LENGTH_SHORT).show();

    }

    // Load files
    private void loadFiles() {

        // mediaList is cleared first. When the directory is missing the list stays empty and
        // populateList shows the empty layout, and fileCount keeps its old value in that case.
        mediaList.clear();
        File file = new File(FileUtils2.videosDir);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Recorded so onResume can detect entries that were added or removed while this screen
            // was in the background.
            fileCount = files.length;
            ArrayList<Model_Media> list = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {

                // Each entry records its name, absolute path, parent folder and byte length as a
                // decimal string. It also stores the last-modified time as Date.toString text,
                // used for both the modified and the added date, which the date sort later parses
                // back.
                Model_Media mediaItem = new Model_Media();
                mediaItem.setName(files[i].getName());
                mediaItem.setPath(files[i].getAbsolutePath());
                mediaItem.setFolder(files[i].getParent());
                File imgFile = new File(files[i].getAbsolutePath());
                long lengthInBytes = imgFile.length();
                long length = lengthInBytes;
                mediaItem.setLength(String.valueOf(length));
                Date lastModDate = new Date(imgFile.lastModified());
                mediaItem.setModifieddate(String.valueOf(lastModDate));
                mediaItem.setAddeddate(String.valueOf(lastModDate));
                list.add(mediaItem);
            }

            // Directories and plain files are split into two lists, each ordered by name ignoring
            // case, and then joined with folders first. Example: the entries b.mp4, Alpha/, clip/
            // and A.mp4 become Alpha, clip, A.mp4, b.mp4.
            ArrayList<Model_Media> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {

                File file1 = new File(list.get(i).getPath());
                if (file1.isDirectory()) {
                    list1.add(list.get(i));
                    // The list is sorted again after every add, and the final order equals one
                    // sort over all the directories.
                    Collections.sort(list1, new Comparator<Model_Media>() {
                        public int compare(final Model_Media object1, final Model_Media object2) {
                            return object1.getName().compareToIgnoreCase(object2.getName());

                        }
                    });
                }
            }


            ArrayList<Model_Media> list2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                File file1 = new File(list.get(i).getPath());
                if (!file1.isDirectory()) {
                    list2.add(list.get(i));

                    Collections.sort(list2, new Comparator<Model_Media>() {
                        public int compare(final Model_Media object1, final Model_Media object2) {
                            return object1.getName().compareToIgnoreCase(object2.getName());

                        }
                    });
                }
            }


            mediaList.addAll(list1);
            mediaList.addAll(list2);
        }
        populateList();
    }


    /**
     * Reads the width in pixels of the default display. Each dialog here uses it to size itself to
     * 95% of the screen.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    /**
     * Builds the adapter rows from mediaList, inserting ad placeholder objects at fixed positions,
     * and attaches a new MediaListAdapter2 with a per-item popup menu. With an empty mediaList,
     * only the visibility of the list and the empty layout changes, and the previous adapter stays
     * in place.
     */
    private void populateList() {
        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // count tracks the position of the current entry. It is forced to 0 for the first
            // entry and then rises by one per entry, so a further ad goes before entries 5, 10, 15
            // and so on. With 12 entries the rows are: the first-slot ads, entries 0 to 4, an ad,
            // entries 5 to 9, an ad, then entries 10 and 11.
            int count = -1;
            ArrayList<Object> listObj = new ArrayList<>();
            ArrayList<Model_Media> image = new ArrayList<>();

            for (int i = 0; i < mediaList.size(); i++) {
                count++;
                if (i == 0) {


                    // The config value picks the ad source. Google adds an AdLoader.Builder and
                    // Facebook adds a NativeAd. At the top, Any adds both only when
                    // MediaUtils.randomPercent() returns an even number, and none otherwise. Any
                    // other value adds nothing.
                    switch (SetAdData.SHOW_NATIVE_BANNER_IMAGE_FOLDER_SCREEN) {
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                listObj.add(new AdLoader.Builder(CV_Home_Video_Folder_Activity.this,
                                        SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN));
                                NativeAd nativeAd = new NativeAd(this,
                                        SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                                listObj.add(nativeAd);
                            }
                            break;
                        case "Google":
                            AdLoader.Builder googleNative = new AdLoader.Builder(CV_Home_Video_Folder_Activity.this,
                                    SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            listObj.add(googleNative);
                            break;
                        case "Facebook":
                            NativeAd nativeAd = new NativeAd(this,
                                    SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            listObj.add(nativeAd);
                            break;
                    }
                    count = 0;
                }

                // At later slots, Any picks exactly one source: Google when
                // MediaUtils.randomPercent() is even and Facebook when it is odd.
                if (count % 5 == 0 && count != 0) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_IMAGE_FOLDER_SCREEN) {
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                AdLoader.Builder googleNative = new AdLoader.Builder(CV_Home_Video_Folder_Activity.this,
                                        SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                                listObj.add(googleNative);
                            } else {
                                NativeAd nativeAd = new NativeAd(this,
                                        SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                                listObj.add(nativeAd);
                            }
                            break;
                        case "Google":
                            AdLoader.Builder googleNative = new AdLoader.Builder(CV_Home_Video_Folder_Activity.this,
                                    SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            listObj.add(googleNative);
                            break;
                        case "Facebook":
                            NativeAd nativeAd = new NativeAd(this,
                                    SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN);
                            listObj.add(nativeAd);
                            break;
                    }


                }

                // Every entry becomes a row. Only plain files also go into image, the separate
                // list handed to the adapter, so folders appear as rows but are not in that list.
                listObj.add(mediaList.get(i));
                File file1 = new File(mediaList.get(i).getPath());
                if (!file1.isDirectory()) {
                    image.add(mediaList.get(i));
                }

            }

            // The listener gives each row a popup with rename, delete and unhide. Delete and
            // unhide run the same dialogs as selection mode, on a selection of one item.
            adapter = new MediaListAdapter2(CV_Home_Video_Folder_Activity.this, image, listObj, new MediaListAdapter2.OnItemMenuClickListener() {
                @Override
                public void onItemMenuClick(View view, Model_Media mediaItem) {
                    PopupMenu popup = new PopupMenu(CV_Home_Video_Folder_Activity.this, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.folder_rename, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {


                            if (item.getItemId() == R.id.rename) {
                                final Dialog dialog = new Dialog(CV_Home_Video_Folder_Activity.this);
                                dialog.setContentView(R.layout.custom_dialog_create_folder);
                                dialog.getWindow().setLayout((int) (((double) getScreenWidth(CV_Home_Video_Folder_Activity.this)) * 0.95D), ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.getWindow()
                                        .setBackgroundDrawableResource(android.R.color.transparent);
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                final EditText editTextFolder = dialog.findViewById(R.id.editTextFolder);
                                TextView rename_folder = dialog.findViewById(R.id.rename_folder);
                                Button btnCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                                Button btnOk = dialog.findViewById(R.id.btnCreateFolderOk);
                                // The field starts with the current name, so submitting it
                                // unchanged is refused by the check below.
                                editTextFolder.setText(mediaItem.getName());
                                editTextFolder.requestFocus();
                                rename_folder.setText("Rename Folder");
                                btnOk.setText("Rename");


                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String name = editTextFolder.getText().toString();
                                        // A rename to the unchanged name or to a name another
                                        // entry already has is refused with a toast.
                                        if (!name.equals(mediaItem.getName()) && !new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock" + "/Videos/", name).exists()) {
                                            // The rename stays inside Pictures/.Calculator
                                            // Lock/Videos. loadFiles then reads the directory
                                            // again, so the list shows the names actually on disk
                                            // after renameTo.
                                            File from = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                                    + "/.Calculator Lock" + "/Videos/", mediaItem.getName());
                                            File to = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                                    + "/.Calculator Lock" + "/Videos/", name);
                                            from.renameTo(to);
                                            loadFiles();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(CV_Home_Video_Folder_Activity.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                });
                                dialog.show();

                            } else if (item.getItemId() == R.id.delete_folder) {
                                // Marks the selection as coming from this popup, so cancelling the
                                // delete or unhide dialog drops the one added item.
                                hasPendingSelection = true;
                                selectedMedia.add(mediaItem);
                                showDeleteDialog();
                            } else if (item.getItemId() == R.id.un_hide_folder) {
                                hasPendingSelection = true;
                                selectedMedia.add(mediaItem);
                                showUnhideDialog();
                            }
                            return true;
                        }
                    });

                    // As with the dialogs, the popup is shown only while the activity is not
                    // finishing.
                    if (!isFinishing()) {
                        popup.show();
                    }
                }
            });
            // Each call sets a new layout manager and a new adapter, replacing the ones from the
            // previous call.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Routes the delete and unhide bar buttons and both FABs to this activity's onClick. It needs
     * the view fields set by initViews first.
     */
    private void setClickListeners() {

        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        addFolderFab.setOnClickListener(this);
        galleryFab.setOnClickListener(this);
    }


    /**
     * Looks up every view, opens a new DatabaseHelper and loads the directory. Calling it again
     * after a delete or unhide refreshes these fields and the list from disk.
     */
    private void initViews() {

        fabMenu = findViewById(R.id.floating_btn_photo);
        addFolderFab = findViewById(R.id.fab_add_folder);
        galleryFab = findViewById(R.id.fab_gallery);
        recyclerView = findViewById(R.id.photo_recycler);
        photoBtnLayout = findViewById(R.id.photo_btn_lay);
        deleteLayout = findViewById(R.id.photo_delete);
        unhideLayout = findViewById(R.id.photo_unhide);
        emptyLayout = findViewById(R.id.no_image);

        ProgressBar progressBar = findViewById(R.id.progress);

        db = new DatabaseHelper(this);

        loadFiles();
    }


    /**
     * Confirms moving each selected entry out of the hidden directory into DCIM/Calculator
     * Vault/Videos. A plain file goes to the path stored for its name in the hide table when a row
     * matches, and otherwise to that folder. A directory becomes a subfolder there that holds its
     * moved children.
     */
    private void showUnhideDialog() {
        if (selectedMedia != null && selectedMedia.size() != 0) {

            unhideDialog = new Dialog(CV_Home_Video_Folder_Activity.this);
            unhideDialog.setContentView(R.layout.custom_unhide_dialog);
            unhideDialog.getWindow().setLayout((int) (((double) getScreenWidth(CV_Home_Video_Folder_Activity.this)) * 0.95D), ViewGroup.LayoutParams.WRAP_CONTENT);
            unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button btnCancel = unhideDialog.findViewById(R.id.cancel);
            Button btn_unhide = unhideDialog.findViewById(R.id.un_hide);
            TextView unhide_path = unhideDialog.findViewById(R.id.unhide_path);
            unhide_path.setText("Unhide to : " + Environment.getExternalStorageDirectory() + "/Calculator Vault/Videos");

            // The destination base is DCIM/Calculator Vault/Videos. moveFile later creates any
            // missing parent with mkdirs, so the target folders exist by the time files arrive.
            File path = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM) + "/Calculator Vault/", "/Videos");
            if (!path.exists()) {
                path.mkdir();
            }


            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasPendingSelection)
                        selectedMedia.clear();
                    unhideDialog.dismiss();
                }
            });


            btn_unhide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The hide table is read again on each press, so lookups see rows that earlier
                    // unhides have deleted.
                    hiddenItems.clear();
                   hiddenItems.addAll(db.getAllHidden());

                    for (int i = 0; i < selectedMedia.size(); i++) {

                        // The kind of each selected entry decides the branch. A plain file takes
                        // the lookup path, and a directory is moved child by child into a
                        // subfolder with the same name.
                        File file1 = new File(selectedMedia.get(i).getPath());
                        if (!file1.isDirectory()) {
                            folderSelected = true;
                        } else {
                            folderSelected = false;
                        }


                        if (folderSelected == true) {
                            // Within this branch each selected entry is moved as a single file,
                            // with fileMoved and subPath reset before its lookup.
                            for (int j = 0; j < selectedMedia.size(); j++) {
                                File file = new File(selectedMedia.get(j).getPath());

                                fileMoved = false;
                                subPath = "/";

                                // A file whose name matches a hide-list row goes back to
                                // that row's stored path, or to the default folder when the path
                                // is null. Once it has moved, that row is deleted.
                                for (int h = 0; h < hiddenItems.size() && !fileMoved; h++)
                                if (hiddenItems.size() > 0 && file.getName().equals(hiddenItems.get(h).getName())) {
                                    String destPath = hiddenItems.get(h).getPath();
                                    // A stored path is used as the full path of the target file.
                                    // Example: clip.mp4 with no stored path lands at
                                    // DCIM/Calculator Vault/Videos/clip.mp4.
                                    targetFile = destPath != null ? new File(destPath) : new File(path + subPath + file.getName());
                                    fileMoved = true;
                                    // The row is deleted and the entry dropped from mediaList only
                                    // when moveFile reports success, so a failed move keeps the
                                    // record of the file's original location.
                                    if (moveFile(file, targetFile)) {
                                        db.deleteHiddenByName(hiddenItems.get(h).getName());
                                        mediaList.remove(selectedMedia.get(j));
                                    }
                                }

                                if (!fileMoved) {
                                    // Without a matching row the file goes to the default folder,
                                    // and it leaves mediaList only on success.
                                    if (moveFile(file, new File(path + subPath + file.getName())))
                                        mediaList.remove(selectedMedia.get(j));
                                }

                            }
                        } else {
                            // For a directory, the subfolder is named after the entry: a hidden
                            // folder Trip ends up as DCIM/Calculator Vault/Videos/Trip.
                            File subDir = new File(path + "/" + selectedMedia.get(i).getName());
                            if (!subDir.exists())
                                subDir.mkdir();
                            File parentDirectory = new File(selectedMedia.get(i).getPath());
                            File[] files = parentDirectory.listFiles();
                            if (files != null && files.length != 0) {
                                for (int j = 0; j < files.length; j++) {
                                    // Each child moves under subDir with its own name. The return
                                    // value of moveFile is not used here; the cleanup below checks
                                    // sizes instead.
                                    moveFile(new File(files[j].getPath()), new File(subDir + "/" + files[j].getName()));
                                }

                            }

                            // Anything still in the source directory after the moves is deleted
                            // only when an equal-size copy exists under subDir, and then the
                            // directory itself. File.delete on a directory succeeds only when it
                            // is empty.
                            File parentDir = new File(selectedMedia.get(i).getPath());
                            File[] files1 = parentDir.listFiles();
                            List<File> myFiles1 = new ArrayList<>();
                            if (files1 != null) {
                                for (int j = 0; j < files1.length; j++) {
                                    myFiles1.add(files1[j]);

                                    File file2 = new File(myFiles1.get(j).getPath());
                                    File moved = new File(subDir, file2.getName());
                                    if (moved.isFile() && moved.length() == file2.length())
                                        file2.delete();
                                }

                            }
                            File file = new File(selectedMedia.get(i).getPath());
                            file.delete();
                        }
                    }

                    // initViews rebuilds mediaList and the adapter from disk, so the calls that
                    // follow act on the new adapter and the moved entries no longer appear.
                    initViews();
                    unhideDialog.dismiss();
                    // The selection is cleared and the screen leaves selection mode the same way a
                    // confirmed delete does.
                    selectedMedia.clear();
                    adapter.notifyDataSetChanged();

                    fabMenu.setVisibility(View.VISIBLE);
                    photoBtnLayout.setVisibility(View.GONE);
                    adapter.selecting = false;
                    selectMode = false;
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
                        emptyLayout.setVisibility(View.GONE);

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);

                    }

                }
            });

            // show dialog
            if (!isFinishing()) {
                unhideDialog.show();
            }
        } else
            Toast.makeText(this, "please select videos", Toast.LENGTH_SHORT).show();

    }

    // move file (unhide); false when the move failed
    public boolean moveFile(File sourceFile, File targetFile) {
        // Missing parent folders are created first, so both renameTo and the copy fallback have a
        // directory to write into.
        if (!targetFile.getParentFile().exists())
            targetFile.getParentFile().mkdirs();

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // A rename is tried first. When it succeeds, the MediaStore image row for the old path
            // is deleted so media listings stop pointing at the old location.
            if (sourceFile.renameTo(targetFile)) {
                if (!sourceFile.getPath().contains("'")) {
                    // Paths containing a single quote are skipped, they would break the selection
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "='" + sourceFile.getPath() + "'", null);
                }
            } else {

                // Fallback copy: the target is created, bytes are transferred from offset 0 asking
                // for inChannel.size() bytes, and then the source is deleted. Example: for a
                // 5,000,000-byte video, a single transferFrom call asks for all 5,000,000 bytes.
                if (!targetFile.exists())
                    targetFile.createNewFile();
                if (sourceFile.exists()) {
                    inChannel = new FileInputStream(sourceFile).getChannel();
                    outChannel = new FileOutputStream(targetFile).getChannel();
                    try {
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                        inChannel.close();
                        sourceFile.delete();
                    } catch (Throwable e) {
                        if (inChannel != null)
                            inChannel.close();
                        if (outChannel != null)
                            outChannel.close();
                        throw e;
                    }
                }
            }
            // The target is handed to the media scanner on both the rename and the copy path, so
            // it is indexed at its new location. The callback only logs the resulting URI.
            MediaScannerConnection.scanFile(CV_Home_Video_Folder_Activity.this, new String[]{targetFile.getPath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                        }
                    });

            // The output channel from the copy is closed here, after the scan request. The input
            // channel was already closed after the transfer.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
            return true;
        } catch (Throwable ex) {
            // Any Throwable ends in a printed stack trace and a false return. In the unhide flow a
            // false result keeps the hide-table row and the list entry.
            ex.printStackTrace();
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back first depends on fabMenu.isExpanded(). It then leaves selection mode while the button bar is
        // visible, and only after that closes the screen.
        if (adapter != null)
            adapter.selecting = false;
        // An expanded FAB menu is collapsed first, and nothing else happens on that press.
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
        } else {

            // With the button bar hidden, the screen is not in selection mode, so the default back
            // behaviour closes the activity.
            if (photoBtnLayout.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                // Otherwise selection mode ends: the selection is cleared, the FAB menu comes
                // back, the menu returns to the sort items and the rows are redrawn.
                selectMode = false;
                adapter.selecting = false;
                fabMenu.setVisibility(View.VISIBLE);
                photoBtnLayout.setVisibility(View.GONE);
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

    @Override
    public void onClick(View v) {
        // One switch handles the four buttons registered in setClickListeners.
        switch (v.getId()) {

            case R.id.fab_add_folder:
                final Dialog dialog = new Dialog(CV_Home_Video_Folder_Activity.this);
                dialog.setContentView(R.layout.custom_dialog_create_folder);
                dialog.getWindow().setLayout((int) (((double) getScreenWidth(CV_Home_Video_Folder_Activity.this)) * 0.95D), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow()
                        .setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                final EditText editTextFolder = dialog.findViewById(R.id.editTextFolder);
                Button btnCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                Button btnOk = dialog.findViewById(R.id.btnCreateFolderOk);
                // The name field starts as New Folder, so pressing create straight away makes that
                // folder unless it already exists.
                editTextFolder.setText("New Folder");
                editTextFolder.requestFocus();
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = editTextFolder.getText().toString();
                        // New folders go under Pictures/.Calculator Lock/Videos. mkdirs also
                        // creates that base if needed, and loadFiles then reads the listing again.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                + "/.Calculator Lock" + "/Videos/", name);
                        if (!file.exists()) {
                            file.mkdirs();
                            loadFiles();
                            Toast.makeText(CV_Home_Video_Folder_Activity.this, "Create Folder Successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(CV_Home_Video_Folder_Activity.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                        }
                        // The FAB menu collapses on every press of create, whether or not the
                        // folder was made.
                        if (fabMenu.isExpanded()) {
                            fabMenu.collapse();
                        }

                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
                break;


            case R.id.fab_gallery:
                // Opens AllVideoHideActivity with the videofolderornot extra set to false. When
                // the user returns, onResume reloads if the directory's entry count has changed.
                Intent intent3 = new Intent(CV_Home_Video_Folder_Activity.this, AllVideoHideActivity.class).putExtra("videofolderornot", false);
                startActivity(intent3);
                fabMenu.collapse();
                break;

            // The bar buttons act on the current selectedMedia as built in selection mode.
            case R.id.photo_delete:
                showDeleteDialog();
                break;

            case R.id.photo_unhide:
                showUnhideDialog();
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad settings are loaded before the banner reads its keys. Without an active network
        // the banner is not requested and its shimmer placeholder is hidden.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_folder);
        this.setTitle("Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout adContainer = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerAd = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(this, adContainer, shimmerAd,
                    SetAdData.KEY_GOOGLE_BANNER_VIDEO_FOLDER_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_VIDEO_FOLDER_SCREEN,
                    SetAdData.SHOW_BANNER_VIDEO_FOLDER_SCREEN,
                    AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmerAd.setVisibility(View.GONE);
        }
        // initViews must run before setClickListeners, which uses the views it finds.
        initViews();
        setClickListeners();


    }

    // Item menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stores the eight menu items in the static fields so the dialogs and back handling can
        // toggle them. It then starts in normal mode, where only the sort items and the
        // selection-mode toggle are visible.
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_sort, menu);
        MenuItem selectItem = menu.findItem(R.id.select);
        MenuItem deleteSweep = menu.findItem(R.id.delete_sweep);
        MenuItem unselectItem = menu.findItem(R.id.back);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem unhideItem = menu.findItem(R.id.unhide);
        MenuItem sortNameItem = menu.findItem(R.id.sort_name);
        MenuItem sortDateItem = menu.findItem(R.id.sort_adate);
        MenuItem sortSizeItem = menu.findItem(R.id.sort_size);
        CV_Home_Video_Folder_Activity.selectItem = selectItem;
        CV_Home_Video_Folder_Activity.backItem = unselectItem;
        CV_Home_Video_Folder_Activity.deleteSweepItem = deleteSweep;
        CV_Home_Video_Folder_Activity.deleteItem = deleteItem;
        CV_Home_Video_Folder_Activity.unhideItem = unhideItem;
        CV_Home_Video_Folder_Activity.sortNameItem = sortNameItem;
        CV_Home_Video_Folder_Activity.sortDateItem = sortDateItem;
        CV_Home_Video_Folder_Activity.sortSizeItem = sortSizeItem;
        selectItem.setVisible(false);
        unselectItem.setVisible(false);
        deleteItem.setVisible(false);
        unhideItem.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CV_Home_Video_Folder_Activity.selectMode = false;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles action bar items. Every branch returns false.
        int id = item.getItemId();
        // The up arrow behaves exactly like the back key.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return false;
        } else if (id == R.id.select) {
            // There is nothing to select before populateList has built an adapter.
            if (adapter == null) {
                return false;
            }
            // Toggles select-all. Entering copies every entry of mediaList into selectedMedia and
            // switches the icon, and leaving empties the selection. The adapter is redrawn either
            // way.
            if (!selectMode) {
                CV_Home_Video_Folder_Activity.selectMode = true;
                item.setIcon(this.getResources().getDrawable(R.drawable.ic_select));
                selectedMedia.clear();
                selectedMedia.addAll(mediaList);
            } else {
                CV_Home_Video_Folder_Activity.selectMode = false;
                item.setIcon(this.getResources().getDrawable(R.drawable.ic_unselect));
                selectedMedia.clear();
            }
            adapter.notifyDataSetChanged();
            return false;
        } else if (mediaList.size() == 0) {
            return false;
        } else {

            switch (id) {

                case R.id.back:
                    this.onBackPressed();
                    break;
                case R.id.sort_name: {


                    // Each sort copies mediaList, clears it and refills it with directories and
                    // then files, each group sorted by its own key, and then rebuilds the adapter.
                    ArrayList<Model_Media> list22 = new ArrayList<>();
                    list22.addAll(mediaList);
                    mediaList.clear();

                    ArrayList<Model_Media> list3 = new ArrayList<>();
                    for (int i = 0; i < list22.size(); i++) {
                        File file1 = new File(list22.get(i).getPath());
                        if (file1.isDirectory()) {
                            list3.add(list22.get(i));
                            Collections.sort(list3, new Comparator<Model_Media>() {
                                @Override
                                public int compare(Model_Media object1, Model_Media object2) {
                                    return object1.getName().compareToIgnoreCase(object2.getName());
                                }
                            });
                        }


                    }


                    ArrayList<Model_Media> list4 = new ArrayList<>();
                    for (int i = 0; i < list22.size(); i++) {
                        File file1 = new File(list22.get(i).getPath());
                        if (!file1.isDirectory()) {
                            list4.add(list22.get(i));
                            Collections.sort(list4, new Comparator<Model_Media>() {
                                @Override
                                public int compare(Model_Media object1, Model_Media object2) {
                                    return object1.getName().compareToIgnoreCase(object2.getName());

                                }
                            });
                        }

                    }

                    mediaList.addAll(list3);
                    mediaList.addAll(list4);
                    populateList();
                    break;
                }

                case R.id.sort_adate: {


                    ArrayList<Model_Media> list22 = new ArrayList<>();
                    list22.addAll(mediaList);
                    mediaList.clear();

                    ArrayList<Model_Media> list3 = new ArrayList<>();
                    for (int i = 0; i < list22.size(); i++) {
                        File file1 = new File(list22.get(i).getPath());
                        if (file1.isDirectory()) {
                            list3.add(list22.get(i));
                            Collections.sort(list3, new Comparator<Model_Media>() {
                                @Override
                                public int compare(Model_Media object1, Model_Media object2) {
                                    // Dates are compared by parsing the stored Date.toString text
                                    // back to milliseconds. A positive difference means object1 is
                                    // newer, so the order is ascending with the oldest entry
                                    // first. Only the sign is returned, which avoids the int
                                    // overflow a direct cast of the long difference could cause.
                                    long diff = Date.parse(object1.getAddeddate()) - Date.parse(object2.getAddeddate());
                                    if (diff > 0L) {
                                        return 1;
                                    }
                                    return diff == 0L ? 0 : -1;
                                }
                            });
                        }


                    }


                    ArrayList<Model_Media> list4 = new ArrayList<>();
                    for (int i = 0; i < list22.size(); i++) {
                        File file1 = new File(list22.get(i).getPath());
                        if (!file1.isDirectory()) {
                            list4.add(list22.get(i));
                            Collections.sort(list4, new Comparator<Model_Media>() {
                                @Override
                                public int compare(Model_Media photo1, Model_Media photo2) {
                                    long diff = Date.parse(photo1.getAddeddate()) - Date.parse(photo2.getAddeddate());
                                    if (diff > 0L) {
                                        return 1;
                                    }
                                    return diff == 0L ? 0 : -1;
                                }
                            });
                        }

                    }

                    mediaList.addAll(list3);
                    mediaList.addAll(list4);
                    populateList();
                    break;
                }
                case R.id.sort_size: {


                    ArrayList<Model_Media> list22 = new ArrayList<>();
                    list22.addAll(mediaList);
                    mediaList.clear();

                    ArrayList<Model_Media> list3 = new ArrayList<>();
                    for (int i = 0; i < list22.size(); i++) {
                        File file1 = new File(list22.get(i).getPath());
                        if (file1.isDirectory()) {

                            list3.add(list22.get(i));
                            Collections.sort(list3, new Comparator<Model_Media>() {
                                @Override
                                public int compare(Model_Media object1, Model_Media object2) {
                                    // Folders are ordered by how many direct entries each holds,
                                    // fewest first: a folder with 2 entries sorts before one with
                                    // 7. When either listing fails, the pair counts as equal.
                                    File folder1 = new File(object1.getPath());
                                    File[] listOfFiles = folder1.listFiles();

                                    File folder2 = new File(object2.getPath());
                                    File[] listOfFiles2 = folder2.listFiles();

                                    if (listOfFiles != null && listOfFiles2 != null)
                                        return (listOfFiles.length - listOfFiles2.length);
                                    else
                                        return 0;
                                }
                            });
                        }
                    }


                    ArrayList<Model_Media> list4 = new ArrayList<>();
                    for (int i = 0; i < list22.size(); i++) {
                        File file1 = new File(list22.get(i).getPath());
                        if (!file1.isDirectory()) {
                            list4.add(list22.get(i));
                            Collections.sort(list4, new Comparator<Model_Media>() {
                                @Override
                                public int compare(Model_Media mediaItem, Model_Media mediaItem2) {
                                    // Files are ordered by the byte length that loadFiles stored
                                    // as text, smallest first. The sign of the long difference is
                                    // returned, so lengths beyond the int range still compare
                                    // correctly.
                                    long diff = Long.parseLong(mediaItem.getLength()) - Long.parseLong(mediaItem2.getLength());
                                    if (diff > 0L) {
                                        return 1;
                                    }
                                    return diff == 0L ? 0 : -1;
                                }
                            });
                        }

                    }

                    mediaList.addAll(list3);
                    mediaList.addAll(list4);
                    populateList();
                    break;
                }

                case R.id.delete:
                    showDeleteDialog();
                    break;

                case R.id.unhide:
                    showUnhideDialog();
                    break;

                case R.id.delete_sweep: {


                    // The sweep item toggles selection mode. Either way selectedMedia is emptied
                    // and selectMode reset first, so each mode starts with nothing chosen.
                    selectedMedia.clear();
                    selectMode = false;
                    selectItem.setIcon(this.getResources().getDrawable(R.drawable.ic_unselect));
                    if (adapter != null) {
                        if (adapter.selecting) {
                            adapter.selecting = false;
                            fabMenu.setVisibility(View.VISIBLE);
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
                            adapter.notifyDataSetChanged();
                        } else {
                            // Entering selection mode shows the selection actions and the button
                            // bar and hides the sort items and the FAB menu. With no adapter yet,
                            // the press does nothing beyond the reset above.
                            adapter.selecting = true;
                            selectItem.setVisible(true);
                            backItem.setVisible(true);
                            deleteItem.setVisible(true);
                            deleteSweepItem.setVisible(false);
                            unhideItem.setVisible(true);
                            sortNameItem.setVisible(false);
                            sortSizeItem.setVisible(false);
                            sortDateItem.setVisible(false);
                            fabMenu.setVisibility(View.GONE);
                            photoBtnLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        return false;
                    }
                    return false;
                }
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts the entries of the videos directory again, with a missing or unreadable directory
        // counting as 0. Example: fileCount 4 with 5 entries now means an entry was added, so the
        // list reloads.
        File file = new File(FileUtils2.videosDir);
        File[] files = file.listFiles();
        if (fileCount != (files == null ? 0 : files.length)) {
            loadFiles();
        } else if (PrefHelper.getInt(FileUtils2.videoCountKey, 0) == 1) {
            loadFiles();
            PrefHelper.putInt(FileUtils2.videoCountKey, 0);
        }
    }
}
