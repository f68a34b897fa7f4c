/*
 * Shows the entries of the hidden documents folder as a list with native ads mixed in. It lets the
 * user hide a picked file into that folder, create or rename sub-folders, and delete or unhide
 * chosen entries. loadFiles reads the folder into mediaList, folders first, and refreshList turns
 * mediaList into a new HiddenMediaAdapter. Most actions that change the disk end with initViews,
 * which reloads through loadFiles. Hiding goes through the system content picker, moveFile and a
 * database row holding the file's original path, which unhide later looks up by file name.
 * Selection state, the FAB menu, the bottom button bar and the toolbar items are held in static
 * fields, and each way out of selection mode resets the same set of them.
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
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;
import belberex.videohider.calculator.Util.UriPathUtils;

import app.ui.adapters.HiddenMediaAdapter;
import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for the two bottom-bar buttons and the two FAB actions, which
 * setClickListeners wires to onClick.
 */
public class CV_Docs_Hide_Activity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Set to "/" during unhide before building fallback target paths under the unhide folder.
     */
    String separator;
    /**
     * Destination for the file being unhidden on the current pass of the unhide loop; each match
     * overwrites it.
     */
    File targetFile;
    private LinearLayout deleteLayout, unhideLayout;
    /**
     * Empty-state view, shown in place of docRecycler whenever mediaList is empty.
     */
    public LinearLayout noDocLayout;
    private FloatingActionButton fabAddFolder, fabDocList;
    /**
     * Static, so the reference outlives one instance; onDestroy clears it only when it still
     * points at this activity's own view, leaving a newer instance's value alone.
     */
    public static FloatingActionsMenu floatingMenu;
    /**
     * Bottom bar with the delete and unhide buttons, visible only in selection mode; onBackPressed
     * reads its visibility to tell whether selection mode is on.
     */
    public static LinearLayout btnLayout;
    /**
     * True after the select toolbar item has copied every entry of mediaList into selectedMedia,
     * false once it is toggled off or selection mode ends.
     */
    public static boolean selectMode = false;
    /**
     * Entries the delete and unhide dialogs act on; each dialog clears it when it finishes. Being
     * static, its contents persist across instances until something clears them.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    public RecyclerView docRecycler;
    public HiddenMediaAdapter adapter;
    /**
     * Toolbar items captured in onCreateOptionsMenu. Selection mode shows select, back, delete and
     * unhide and hides the three sort items and delete_sweep; leaving selection mode reverses
     * that.
     */
    public static MenuItem selectItem, deleteSweepItem, backItem, deleteItem, sortNameItem, sortDateItem, sortSizeItem, unhideItem;
    /**
     * Snapshot of the database hide records, reloaded at each unhide so every file can be matched
     * by name to the path it was hidden from.
     */
    ArrayList<Model_Hide> hiddenItems = new ArrayList<>();

    /**
     * Set once a file has matched a database record during unhide; it ends the record search and
     * skips the fallback move, even when the matched move failed.
     */
    Boolean movedFlag = false;

    /**
     * Recreated on each initViews call.
     */
    public DatabaseHelper dbHelper;
    /**
     * Set when delete or unhide is started from a row's popup menu, so cancelling that dialog
     * clears selectedMedia. The unhide loop also reuses it to mean that the current entry is a
     * plain file.
     */
    boolean pendingChange = false;
    /**
     * Number of entries found by the last loadFiles; onResume compares the folder's current count
     * against it to decide on a reload.
     */
    int fileCount = 0;
    /**
     * Entries shown in the list, folders before files; the sort actions rebuild it in place and
     * refreshList reads it to build the adapter.
     */
    ArrayList<Model_Media> mediaList = new ArrayList<>();


    /**
     * Copies until read returns -1, writing only the bytes read on each pass, so a short final
     * read of 100 bytes writes 100 bytes, not 8192. Neither stream is closed here; copyFile does
     * that.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Closes both streams whether or not the copy throws.
     */
    public static void copyFile(String inputPath, String outputPath) throws IOException {

        // The output stream is opened inside the outer try, so the input stream is still closed
        // when opening the output file throws.
        InputStream in = new FileInputStream(inputPath);
        try {
            OutputStream out = new FileOutputStream(outputPath);
            try {
                copyStream(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Confirms deleting every entry in selectedMedia; with an empty selection it only shows a
     * toast. On confirm it removes each entry from disk and from the database, leaves selection
     * mode and reloads the list from disk.
     */
    private void showDeleteDialog() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(CV_Docs_Hide_Activity.this, "please select folders", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            // The dialog is 95% of the screen width: on a display 1080 px wide, (int)(1080 × 0.95)
            // gives 1026 px.
            dialog.getWindow().setLayout((int) (((double) getScreenWidth(this) * 0.95d)), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button delete = dialog.findViewById(R.id.done);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a selection started from a row's popup is dropped on cancel; a
                    // selection built in selection mode survives, so the user can go on working
                    // with it.
                    if (pendingChange) {
                        selectedMedia.clear();
                    }
                    dialog.dismiss();
                }
            });

            Button btn_delete = dialog.findViewById(R.id.permanently_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For each selected entry, its direct children are deleted first and then the
                    // entry itself. listFiles returns null for a plain file, so a file skips the
                    // inner loop and is removed by the later delete call.
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        File dir = new File(selectedMedia.get(i).getPath());
                        File[] allFiles = dir.listFiles();
                        List<File> listFiles = new ArrayList<File>();
                        if (allFiles != null) {
                            for (int j = 0; j < allFiles.length; j++) {
                                listFiles.add(allFiles[j]);
                                File file = new File(listFiles.get(j).getPath());
                                file.delete();
                            }
                        }
                        File directory = new File(selectedMedia.get(i).getPath());
                        directory.delete();
                        // Database rows are removed by the entry's name, from both the hidden-file
                        // records and the folder records.
                        dbHelper.deleteHiddenByName(selectedMedia.get(i).getName());
                        dbHelper.deleteFolderByName(selectedMedia.get(i).getName());
                        // Dropping the entry here lets the empty-state check below see the new
                        // count before the reload.
                        mediaList.remove(selectedMedia.get(i));
                    }
                    // Leaves selection mode: shows the FAB menu and sort items again and hides the
                    // selection-only toolbar items, the same reset that onBackPressed performs.
                    selectedMedia.clear();
                    adapter.notifyDataSetChanged();
                    floatingMenu.setVisibility(View.VISIBLE);
                    btnLayout.setVisibility(View.GONE);
                    adapter.inSelectionMode = false;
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
                        docRecycler.setVisibility(View.VISIBLE);
                        noDocLayout.setVisibility(View.GONE);
                    } else {
                        docRecycler.setVisibility(View.GONE);
                        noDocLayout.setVisibility(View.VISIBLE);
                    }
                    // initViews reloads mediaList from disk through loadFiles, so the list shows
                    // what the deletes actually left.
                    initViews();
                    refreshList();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns the default display's width in pixels; every dialog here is sized from it.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    /**
     * Builds a new adapter from mediaList on every call, with ad objects interleaved and the image
     * and video entries also collected into lists of their own. With an empty mediaList it only
     * swaps in the empty-state view.
     */
    private void refreshList() {
        if (mediaList.size() > 0) {
            docRecycler.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);
            ArrayList<Object> mergeList = new ArrayList<>();
            // index counts list items since the first ad, and rPosition is the gap between later
            // ads.
            int rPosition = 5, index = -1;
            ArrayList<Model_Media> imagesList = new ArrayList<>();
            ArrayList<Model_Media> videoList = new ArrayList<>();
            // a native ad goes before the first item and after every fifth item
            for (int i = 0; i < mediaList.size(); i++) {

                index++;
                if (i == 0) {
                    // The ad object inserted depends on
                    // SetAdData.SHOW_NATIVE_BANNER_DOC_LIST_SCREEN, and any value other than the
                    // three cases adds no ad. "Any" chooses by whether MediaUtils.randomPercent()
                    // is even.
                    switch (SetAdData.SHOW_NATIVE_BANNER_DOC_LIST_SCREEN) {
                        case "Google":
                            mergeList.add(new com.google.android.gms.ads.AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_LIST_SCREEN));
                            break;
                        case "Facebook":
                            mergeList.add(new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_LIST_SCREEN));
                            break;
                        case "Any":
                            mergeList.add(MediaUtils.randomPercent() % 2 == 0 ? new com.google.android.gms.ads.AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_LIST_SCREEN) :
                                    new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_LIST_SCREEN));
                            break;
                    }
                    // Resets the counter so the next ad lands five items after the first one.
                    index = 0;
                }
                // index equals i at this point, so the check fires at i = 5, 10, 15 and so on.
                // With 12 entries, ads go before entries 0, 5 and 10, which makes 15 rows in
                // mergeList.
                if (index % rPosition == 0 && index != 0) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_DOC_LIST_SCREEN) {
                        case "Google":
                            mergeList.add(new com.google.android.gms.ads.AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_LIST_SCREEN));
                            break;
                        case "Facebook":
                            mergeList.add(new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_LIST_SCREEN));
                            break;
                        case "Any":
                            mergeList.add(MediaUtils.randomPercent() % 2 == 0 ? new com.google.android.gms.ads.AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_LIST_SCREEN) :
                                    new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_LIST_SCREEN));
                            break;
                    }
                }
                // The media entry is added after any ad, so each ad sits directly above the item
                // at that position.
                mergeList.add(mediaList.get(i));

                // Sorting into imagesList and videoList rests on FileUtils2's path checks; an
                // entry that neither check accepts appears only in mergeList.
                if (FileUtils2.isImage(mediaList.get(i).getPath())) {
                    imagesList.add(mediaList.get(i));
                }
                if (FileUtils2.isVideo(mediaList.get(i).getPath())) {
                    videoList.add(mediaList.get(i));
                }
            }


            // The listener receives a row's view and its entry, and opens a popup offering rename,
            // delete and unhide for that single entry.
            adapter = new HiddenMediaAdapter(this, imagesList, videoList, mergeList,
                    new HiddenMediaAdapter.OnMediaActionListener() {
                        @Override
                        public void onMediaAction(View v, Model_Media media) {

                            PopupMenu popupMenu = new PopupMenu(CV_Docs_Hide_Activity.this, v);
                            popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Rename reuses the create-folder dialog layout with its title
                                    // and button relabelled, prefilled with the current name.
                                    if (item.getItemId() == R.id.rename) {
                                        Dialog dialog = new Dialog(CV_Docs_Hide_Activity.this);
                                        dialog.setContentView(R.layout.custom_dialog_create_folder);
                                        dialog.getWindow().setLayout((int) (((double) getScreenWidth(CV_Docs_Hide_Activity.this) * 0.95d)), WindowManager.LayoutParams.WRAP_CONTENT);
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                        EditText editTextFolder = dialog.findViewById(R.id.editTextFolder);
                                        TextView rename_folder = dialog.findViewById(R.id.rename_folder);
                                        Button btnCreateFolderCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                                        Button btnCreateFolderOk = dialog.findViewById(R.id.btnCreateFolderOk);
                                        editTextFolder.setText(media.getName());
                                        editTextFolder.requestFocus();
                                        rename_folder.setText("Rename Folder");
                                        btnCreateFolderOk.setText("Rename");

                                        btnCreateFolderCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        btnCreateFolderOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String folderName = editTextFolder.getText().toString();

                                                // An unchanged name is refused with the same toast
                                                // as a name clash. Both paths are built from the
                                                // fixed hidden Document path under the public
                                                // Pictures folder, not from media.getPath().
                                                if (!(folderName.equals(media.getName()))) {
                                                    File from = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Document/", media.getName());
                                                    File to = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Document/", folderName);
                                                    // A clash or a failed renameTo returns early and
                                                    // leaves the dialog open for another try.
                                                    if (to.exists()) {
                                                        Toast.makeText(CV_Docs_Hide_Activity.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    if (!from.renameTo(to)) {
                                                        Toast.makeText(CV_Docs_Hide_Activity.this, "Rename Failed", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    // Only a successful rename reloads from disk and
                                                    // closes the dialog.
                                                    initViews();
                                                    refreshList();
                                                    dialog.dismiss();
                                                } else {
                                                    Toast.makeText(CV_Docs_Hide_Activity.this, "File Already Exists", Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        });
                                        // The dialog is shown only while the activity is not
                                        // finishing.
                                        if (!isFinishing()) {
                                            dialog.show();
                                        }
                                    } else if (item.getItemId() == R.id.delete_folder) {
                                        // The row's entry is added to whatever selectedMedia
                                        // already holds, and pendingChange makes a cancel clear
                                        // selectedMedia.
                                        pendingChange = true;
                                        selectedMedia.add(media);
                                        showDeleteDialog();
                                    } else if (item.getItemId() == R.id.un_hide_folder) {
                                        pendingChange = true;
                                        selectedMedia.add(media);
                                        showUnhideDialog();
                                    }
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });

            docRecycler.setLayoutManager(new LinearLayoutManager(this));
            docRecycler.setAdapter(adapter);
        } else {
            docRecycler.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from onCreate, after initViews has looked up the views it uses.
     */
    private void setClickListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        fabDocList.setOnClickListener(this);
        fabAddFolder.setOnClickListener(this);
    }

    /**
     * Looks up the views, creates a new DatabaseHelper and reloads the list from disk. The actions
     * that change the disk call it again to resync mediaList.
     */
    private void initViews() {
        floatingMenu = findViewById(R.id.floating_btn_doc);
        fabDocList = findViewById(R.id.fab_doc_list);
        fabAddFolder = findViewById(R.id.fab_add_doc_folder);
        docRecycler = findViewById(R.id.doc_recycler);
        btnLayout = findViewById(R.id.doc_btn_lay);
        deleteLayout = findViewById(R.id.doc_delete);
        unhideLayout = findViewById(R.id.doc_unhide);
        noDocLayout = findViewById(R.id.no_doc);
        ProgressBar progressBar = findViewById(R.id.progress);
        dbHelper = new DatabaseHelper(CV_Docs_Hide_Activity.this);
        loadFiles();
    }

    /**
     * Confirms moving every entry in selectedMedia out of the hidden folder into a Calculator
     * Vault/Document folder under the public DCIM folder; with nothing selected it only shows a
     * toast. Files go back to the original path recorded when they were hidden, if a record is
     * found, and folders are copied over and then removed.
     */
    private void showUnhideDialog() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(CV_Docs_Hide_Activity.this, "please select music", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_unhide_dialog);
            dialog.getWindow().setLayout((int) (((double) getScreenWidth(this) * 0.95d)), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button okay = dialog.findViewById(R.id.un_hide);
            TextView unhide_path = dialog.findViewById(R.id.unhide_path);
            unhide_path.setText("Unhide to : " + Environment.getExternalStorageDirectory() + "/Calculator Vault/Document");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pendingChange) {
                        selectedMedia.clear();
                    }
                    dialog.dismiss();
                }
            });
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reloads the hide records so the name matching below sees the current
                    // database rows.
                    hiddenItems.clear();
                    hiddenItems.addAll(dbHelper.getAllHidden());


                    // Fallback destination for files without a recorded path, and parent folder
                    // for unhidden folders.
                    File MicFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Calculator Vault", "/Document");

                    for (int i = 0; i < selectedMedia.size(); i++) {
                        // The kind of entry i picks the branch: a plain file sends every selected
                        // entry j through the file-move path, while a directory takes the copy
                        // path for entry i alone.
                        if (!new File(selectedMedia.get(i).getPath()).isDirectory()) {
                            pendingChange = true;
                        } else {
                            pendingChange = false;
                        }
                        if (pendingChange) {
                            for (int j = 0; j < selectedMedia.size(); j++) {

                                File file = new File(selectedMedia.get(j).getPath());
                                movedFlag = false;
                                separator = "/";
                                // Searches the hide records for the first one with this file's
                                // name; the loop condition stops it as soon as one has matched.
                                for (int h = 0; h < hiddenItems.size() && !movedFlag; h++) {

                                    if (file.getName().equals(hiddenItems.get(h).getName())) {
                                        // A record with a null path sends the file to the fallback
                                        // folder instead of its original location.
                                        if (hiddenItems.get(h).getPath() != null) {
                                            targetFile = new File(hiddenItems.get(h).getPath());
                                        } else {
                                            targetFile = new File(MicFolder + separator + file.getName());
                                        }
                                        movedFlag = true;
                                        // The record is deleted and the entry dropped from
                                        // mediaList only when the move succeeded, so a failed move
                                        // keeps the record for a later attempt.
                                        if (moveFile(file, targetFile)) {
                                            dbHelper.deleteHiddenByName(hiddenItems.get(h).getName());
                                            mediaList.remove(selectedMedia.get(j));
                                        }

                                    }
                                }
                                // A file with no matching record still goes to the fallback folder
                                // under its own name.
                                if (!movedFlag) {
                                    if (moveFile(file, new File(MicFolder + separator + file.getName())))
                                        mediaList.remove(selectedMedia.get(j));
                                }
                            }
                        } else {
                            // A folder is recreated by name under the fallback folder, and its
                            // direct children are copied into it.
                            File targetFolder = new File(MicFolder + "/" + selectedMedia.get(i).getName());
                            if (!targetFolder.exists())
                                targetFolder.mkdirs();
                            boolean copyFailed = false;
                            File dir = new File(selectedMedia.get(i).getPath());
                            File[] allFiles = dir.listFiles();
                            if (allFiles != null && allFiles.length != 0) {
                                for (int j = 0; j < allFiles.length; j++) {
                                    String inputPath = allFiles[j].getPath();
                                    String outputPath = targetFolder + "/" + allFiles[j].getName();
                                    try {
                                        CV_Docs_Hide_Activity.copyFile(inputPath, outputPath);
                                    } catch (IOException e) {
                                        // One failed copy keeps every original child in place,
                                        // because the delete step below runs only when all copies
                                        // succeeded.
                                        copyFailed = true;
                                        e.printStackTrace();
                                    }
                                }
                            }
                            File dir2 = new File(selectedMedia.get(i).getPath());
                            File[] allFiles2 = dir2.listFiles();
                            List<File> listFiles = new ArrayList<File>();
                            // Originals are deleted only when copyFailed stayed false for the
                            // whole folder.
                            if (allFiles2 != null && !copyFailed) {
                                for (int j = 0; j < allFiles2.length; j++) {
                                    listFiles.add(allFiles2[j]);
                                    File file = new File(listFiles.get(j).getPath());
                                    file.delete();
                                }
                            }
                            File directory = new File(selectedMedia.get(i).getPath());
                            directory.delete();
                        }
                    }
                    // The reload comes before the selection reset below, so notifyDataSetChanged
                    // acts on the adapter that refreshList has just built.
                    initViews();
                    refreshList();
                    dialog.dismiss();

                    selectedMedia.clear();
                    adapter.notifyDataSetChanged();
                    floatingMenu.setVisibility(View.VISIBLE);
                    btnLayout.setVisibility(View.GONE);
                    adapter.inSelectionMode = false;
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
                    // The empty-state view replaces the list when nothing is left after the
                    // unhide.
                    if (mediaList.size() > 0) {
                        docRecycler.setVisibility(View.VISIBLE);
                        noDocLayout.setVisibility(View.GONE);
                    } else {
                        docRecycler.setVisibility(View.GONE);
                        noDocLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Moves a file into dest, creating its parent folders when needed. Returns false when the move
     * failed.
     */
    public boolean moveFile(File source, File dest) {
        // Creates the destination's parent folders first, so both the rename and the copy fallback
        // have a directory to write into.
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        boolean moveSuccess = false;
        try {
            // renameTo is tried first; it can fail, for example when source and dest are on
            // different file systems, and then the byte copy below runs instead.
            moveSuccess = source.renameTo(dest);
            if (moveSuccess) {
                // The path is placed inside single quotes in the selection string, so a path that
                // contains a quote skips the media store cleanup instead of producing a broken
                // selection.
                if (!source.getPath().contains("'")) {
                    // The content URI is chosen by the extension checks, with the video table as
                    // the default; the DATA column name used in the selection is common to all
                    // three tables.
                    this.getContentResolver().delete(FileUtils2.isVideo(source.getPath()) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                                    FileUtils2.isImage(source.getPath()) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                                            FileUtils2.isAudio(source.getPath()) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI :
                                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.DATA + "='" + source.getPath() + "'", null);    // Remove file from media store
                }
            } else {
                // Copy fallback: creates dest, copies the source's bytes with one transferFrom
                // call, then deletes the source.
                if (!dest.exists()) {
                    dest.createNewFile();
                }
                inputChannel = new FileInputStream(source).getChannel();
                outputChannel = new FileOutputStream(dest).getChannel();
                outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
                inputChannel.close();
                source.delete();
            }
            // The new location is scanned so the media store learns about the file at dest; the
            // callback only logs.
            MediaScannerConnection.scanFile(this, new String[]{dest.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
            // true means the rename or the copy finished; any Throwable along the way ends in
            // false after the channels are closed.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Rebuilds mediaList from the direct entries of FileUtils2.documentsDir, folders first and
     * then files, each group in case-insensitive name order, and records the entry count in
     * fileCount. When the path is not a directory, mediaList stays empty. It always ends by
     * calling refreshList.
     */
    public void loadFiles() {
        mediaList.clear();
        File home = new File(FileUtils2.documentsDir);
        if (home.isDirectory()) {
            File[] listFiles = home.listFiles();
            fileCount = listFiles.length;
            ArrayList<Model_Media> list = new ArrayList<Model_Media>();
            for (int i = 0; i < listFiles.length; i++) {
                Model_Media mediaModel = new Model_Media();
                mediaModel.setName(listFiles[i].getName());
                mediaModel.setPath(listFiles[i].getAbsolutePath());
                mediaModel.setFolder(listFiles[i].getParent());
                File file = new File(listFiles[i].getAbsolutePath());
                // For a file this is its byte size; for a folder File.length gives an unspecified
                // value, which is why size sorting counts a folder's entries instead.
                long length = file.length();
                mediaModel.setLength(String.valueOf(length));
                // Both date fields hold Date.toString() of the last-modified time, which
                // sort_adate later parses back with Date.parse.
                Date modifiedDate = new Date(file.lastModified());
                mediaModel.setModifieddate(String.valueOf(modifiedDate));
                mediaModel.setAddeddate(String.valueOf(modifiedDate));
                list.add(mediaModel);
            }
            ArrayList<Model_Media> newList = new ArrayList<Model_Media>();
            for (int k = 0; k < list.size(); k++) {
                File f = new File(list.get(k).getPath());
                // Sorting after each add still leaves newList in name order; for example, B, a, C
                // ends as a, B, C.
                if (f.isDirectory()) {
                    newList.add(list.get(k));
                    Collections.sort(newList, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media o1, Model_Media o2) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });
                }
            }
            ArrayList<Model_Media> newList2 = new ArrayList<Model_Media>();
            for (int k = 0; k < list.size(); k++) {
                File f = new File(list.get(k).getPath());
                if (!f.isDirectory()) {
                    newList2.add(list.get(k));
                    Collections.sort(newList2, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media o1, Model_Media o2) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });
                }
            }
            // Folders are appended before files, so they head the list.
            mediaList.addAll(newList);
            mediaList.addAll(newList2);
        }
        refreshList();
    }

    /**
     * Handles the picker result for request code 101 by moving the chosen document into the hidden
     * folder and recording where it came from. The list is not rebuilt here; onResume runs after
     * this and reloads when the folder's entry count has changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                if (data == null)
                    return;
                // A result equal to "Select Video Only" is refused with the drive-file toast, and
                // a null result is ignored.
                String realPath = UriPathUtils.getPath(CV_Docs_Hide_Activity.this, data.getData());

                if ("Select Video Only".equals(realPath)) {
                    Toast.makeText(this, "You can't hide drive file", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (realPath != null) {
                    File subject = new File(realPath);
                    // The original path is saved to the database once the move has succeeded, so
                    // unhide can look it up later by file name.
                    File dest = new File("" + FileUtils2.documentsDir + "/" + subject.getName());
                    Model_Hide model = new Model_Hide();
                    model.setName(subject.getName());
                    model.setPath(subject.getPath());
                    // The record is inserted only after a successful move, so a failed move leaves
                    // no record behind.
                    if (moveFile(subject, dest))
                        dbHelper.insertHidden(model);
                }

            }
        }
    }

    /**
     * Back first collapses an open FAB menu, then leaves selection mode if the bottom bar shows it
     * is on, and only otherwise closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null) {
            // Cleared on every back press, including one that only collapses the FAB menu.
            adapter.inSelectionMode = false;
        }
        if (CV_Docs_Hide_Activity.floatingMenu.isExpanded()) {
            CV_Docs_Hide_Activity.floatingMenu.collapse();
        } else if (btnLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            // Leaves selection mode: clears the selection and restores the FAB menu, the sort
            // items and delete_sweep.
            selectMode = false;
            adapter.inSelectionMode = false;
            floatingMenu.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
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

    /**
     * Dispatches the FAB actions (pick a document, create a folder) and the bottom-bar delete and
     * unhide buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_doc_list:
                Intent intent = new Intent();
                // Any MIME type can be picked; the chooser result comes back to onActivityResult
                // with request code 101.
                intent.setType("*/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Document"), 101);
                floatingMenu.collapse();
                break;
            case R.id.fab_add_doc_folder:
                // Creates a sub-folder under the fixed hidden Document path in the public Pictures
                // folder, with the name prefilled as New Folder.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.custom_dialog_create_folder);
                dialog.getWindow().setLayout((int) (((double) getScreenWidth(this) * 0.95d)), WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                EditText editTextFolder = dialog.findViewById(R.id.editTextFolder);
                Button btnCreateFolderCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                Button btnCreateFolderOk = dialog.findViewById(R.id.btnCreateFolderOk);
                editTextFolder.setText("New Folder");
                editTextFolder.requestFocus();

                btnCreateFolderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btnCreateFolderOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String folderName = editTextFolder.getText().toString();
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Document/", folderName);
                        // An existing file or folder of that name is refused and the dialog stays
                        // open; on success mkdirs also creates any missing parent folders and the
                        // list reloads from disk.
                        if (!file.exists()) {
                            file.mkdirs();
                            initViews();
                            refreshList();
                            Toast.makeText(CV_Docs_Hide_Activity.this, "Create Folder Successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(CV_Docs_Hide_Activity.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                        }
                        // The FAB menu collapses whether or not the folder was created.
                        if (floatingMenu.isExpanded()) {
                            floatingMenu.collapse();
                        }
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
            case R.id.doc_delete:
                showDeleteDialog();
                break;
            case R.id.doc_unhide:
                showUnhideDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the ad settings, shows a banner only when a network is active and otherwise hides the
     * shimmer placeholder, then binds views and listeners. initViews must run before
     * setClickListeners, which uses the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_docs_hide);
        setTitle("Documents");
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SetAdData.getAdDataFromConfig(CV_Docs_Hide_Activity.this, false);

        LinearLayout linear_ad = findViewById(R.id.linear_ad);
        ShimmerFrameLayout container = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this))
            BannerAds.showBanner(this, linear_ad, container, SetAdData.KEY_GOOGLE_BANNER_DOC_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_DOC_SCREEN, SetAdData.SHOW_BANNER_DOC_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        else container.setVisibility(View.GONE);
        initViews();
        setClickListeners();
    }

    /**
     * Keeps the toolbar items in static fields so the dialogs and the back handling can toggle
     * them; the four selection-only items start hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_sort, menu);
        MenuItem select = menu.findItem(R.id.select);
        MenuItem delete_sweep = menu.findItem(R.id.delete_sweep);
        MenuItem back = menu.findItem(R.id.back);
        MenuItem delete = menu.findItem(R.id.delete);
        MenuItem unhide = menu.findItem(R.id.unhide);
        MenuItem sort_name = menu.findItem(R.id.sort_name);
        MenuItem sort_adate = menu.findItem(R.id.sort_adate);
        MenuItem sort_size = menu.findItem(R.id.sort_size);
        CV_Docs_Hide_Activity.selectItem = select;
        CV_Docs_Hide_Activity.backItem = back;
        CV_Docs_Hide_Activity.deleteSweepItem = delete_sweep;
        CV_Docs_Hide_Activity.deleteItem = delete;
        CV_Docs_Hide_Activity.unhideItem = unhide;
        CV_Docs_Hide_Activity.sortNameItem = sort_name;
        CV_Docs_Hide_Activity.sortDateItem = sort_adate;
        CV_Docs_Hide_Activity.sortSizeItem = sort_size;
        back.setVisible(false);
        delete.setVisible(false);
        unhide.setVisible(false);
        select.setVisible(false);
        return true;
    }

    /**
     * Resets selectMode and drops the static view references only when they still belong to this
     * instance, compared against this activity's own views. The static selectedMedia list is not
     * cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectMode = false;
        if (floatingMenu != null && floatingMenu == findViewById(R.id.floating_btn_doc)) {
            floatingMenu = null;
        }
        if (btnLayout != null && btnLayout == findViewById(R.id.doc_btn_lay)) {
            btnLayout = null;
        }
    }

    /**
     * Home and select work at any time; every other item does nothing when mediaList is empty.
     * Every branch returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        if (i == android.R.id.home) {
            onBackPressed();
            return false;
        } else if (i == R.id.select) {
            if (adapter == null) {
                return false;
            }
            // Select toggles between all entries chosen and none, and the adapter redraws to show
            // it.
            if (!selectMode) {
                selectMode = true;
                item.setIcon(getResources().getDrawable(R.drawable.ic_select));
                selectedMedia.clear();
                selectedMedia.addAll(mediaList);
            } else {
                selectMode = false;
                item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                selectedMedia.clear();
            }
            adapter.notifyDataSetChanged();
            return false;
        }
        if (mediaList.size() == 0) {
            return false;
        }

        switch (i) {
            // back only breaks out of the switch, which makes it the one case that reaches the
            // onBackPressed call at the end of this method.
            case R.id.back:
                break;
            // delete_sweep toggles the adapter's selection mode. Entering shows the selection
            // toolbar items and bottom bar and hides the sort items and FAB menu; leaving restores
            // them. The selection is cleared either way.
            case R.id.delete_sweep:
                selectedMedia.clear();
                selectMode = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (adapter != null) {
                    if (adapter.inSelectionMode) {
                        floatingMenu.setVisibility(View.VISIBLE);
                        btnLayout.setVisibility(View.GONE);
                        selectedMedia.clear();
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
                    } else {
                        adapter.inSelectionMode = true;
                        selectItem.setVisible(true);
                        backItem.setVisible(true);
                        deleteItem.setVisible(true);
                        deleteSweepItem.setVisible(false);
                        unhideItem.setVisible(true);
                        sortNameItem.setVisible(false);
                        sortSizeItem.setVisible(false);
                        sortDateItem.setVisible(false);
                        floatingMenu.setVisibility(View.GONE);
                        btnLayout.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }
                return false;
            case R.id.delete:
                showDeleteDialog();
                return false;
            // Rebuilds mediaList as folders then files, each in case-insensitive name order, then
            // rebuilds the list view.
            case R.id.sort_name:
                ArrayList<Model_Media> tempAllimages = new ArrayList<>();
                tempAllimages.addAll(mediaList);
                mediaList.clear();
                ArrayList<Model_Media> newList = new ArrayList<Model_Media>();
                for (int k = 0; k < tempAllimages.size(); k++) {
                    File f = new File(tempAllimages.get(k).getPath());
                    if (f.isDirectory()) {
                        newList.add(tempAllimages.get(k));
                        Collections.sort(newList, new Comparator<Model_Media>() {
                            @Override
                            public int compare(Model_Media o1, Model_Media o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                    }
                }
                ArrayList<Model_Media> newList2 = new ArrayList<Model_Media>();
                for (int k = 0; k < tempAllimages.size(); k++) {
                    File f = new File(tempAllimages.get(k).getPath());
                    if (!f.isDirectory()) {
                        newList2.add(tempAllimages.get(k));
                        Collections.sort(newList2, new Comparator<Model_Media>() {
                            @Override
                            public int compare(Model_Media o1, Model_Media o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                    }
                }
                mediaList.addAll(newList);
                mediaList.addAll(newList2);
                refreshList();
                return false;
            // Orders folders and files separately by added date, oldest first, parsing the
            // Date.toString() strings that loadFiles stored.
            case R.id.sort_adate:
                ArrayList<Model_Media> tempAllimages2 = new ArrayList<>();
                tempAllimages2.addAll(mediaList);
                mediaList.clear();

                //directory sorting
                ArrayList<Model_Media> newList3 = new ArrayList<Model_Media>();
                for (int k = 0; k < tempAllimages2.size(); k++) {
                    File f = new File(tempAllimages2.get(k).getPath());
                    if (f.isDirectory()) {
                        newList3.add(tempAllimages2.get(k));
                        Collections.sort(newList3, new Comparator<Model_Media>() {
                            @Override
                            public int compare(Model_Media o1, Model_Media o2) {
                                long diff = Date.parse(o1.getAddeddate()) - Date.parse(o2.getAddeddate());
                                // Maps the long difference to -1, 0 or 1 instead of casting it: a
                                // gap of more than about 24.8 days in milliseconds exceeds the int
                                // range and would lose its sign in a cast.
                                return (int) (diff > 0 ? 1 : diff == 0 ? 0 : -1);
                            }
                        });
                    }
                }

                //files sorting
                ArrayList<Model_Media> newList4 = new ArrayList<Model_Media>();
                for (int k = 0; k < tempAllimages2.size(); k++) {
                    File f = new File(tempAllimages2.get(k).getPath());
                    if (!f.isDirectory()) {
                        newList4.add(tempAllimages2.get(k));

                        Collections.sort(newList4, new Comparator<Model_Media>() {
                            @Override
                            public int compare(Model_Media o1, Model_Media o2) {

                                long diff = Date.parse(o1.getAddeddate()) - Date.parse(o2.getAddeddate());

                                return (int) (diff > 0 ? 1 : diff == 0 ? 0 : -1);

                            }
                        });
                    }
                }
                mediaList.addAll(newList3);
                mediaList.addAll(newList4);
                refreshList();
                return false;
            // Folders are ordered by how many direct entries they hold and files by byte length,
            // both ascending.
            case R.id.sort_size:
                ArrayList<Model_Media> tempAllGallery = new ArrayList<>();
                tempAllGallery.addAll(mediaList);
                mediaList.clear();

                //directory sorting
                ArrayList<Model_Media> newList5 = new ArrayList<Model_Media>();
                for (int k = 0; k < tempAllGallery.size(); k++) {
                    File f = new File(tempAllGallery.get(k).getPath());
                    if (f.isDirectory()) {
                        newList5.add(tempAllGallery.get(k));

                        Collections.sort(newList5, new Comparator<Model_Media>() {
                            @Override
                            public int compare(Model_Media o1, Model_Media o2) {
                                long diff = 0;

                                File fn1 = new File(o1.getPath());
                                File fn2 = new File(o2.getPath());
                                File[] subfilefolder1 = fn1.listFiles();
                                File[] subfilefolder2 = fn2.listFiles();
                                // If either folder cannot be listed, diff stays 0 and the pair
                                // counts as equal.
                                if (subfilefolder1 != null && subfilefolder2 != null) {
                                    diff = subfilefolder1.length - subfilefolder2.length;
                                }
                                return (int) (diff > 0 ? 1 : diff == 0 ? 0 : -1);
                            }
                        });
                    }
                }

                //files sorting
                ArrayList<Model_Media> newList6 = new ArrayList<Model_Media>();
                for (int k = 0; k < tempAllGallery.size(); k++) {
                    File f = new File(tempAllGallery.get(k).getPath());
                    if (!f.isDirectory()) {
                        newList6.add(tempAllGallery.get(k));

                        Collections.sort(newList6, new Comparator<Model_Media>() {
                            @Override
                            public int compare(Model_Media o1, Model_Media o2) {

                                // Lengths were stored as strings by loadFiles and are parsed back
                                // here; for 2048 and 512 bytes the difference of 1536 maps to 1,
                                // so the 512-byte file comes first.
                                long diff = Long.parseLong(o1.getLength()) - Long.parseLong(o2.getLength());

                                return (int) (diff > 0 ? 1 : diff == 0 ? 0 : -1);

                            }
                        });
                    }
                }
                mediaList.addAll(newList5);
                mediaList.addAll(newList6);
                refreshList();
                return false;
            case R.id.unhide:
                showUnhideDialog();
                return false;
            default:
                return false;
        }
        // Reached only by the back item, since every other case returns inside the switch.
        onBackPressed();
        return false;
    }

    /**
     * Reloads when the hidden folder's entry count differs from fileCount, or when the PrefHelper
     * int under docCountKey is 1, which is then reset to 0. An empty or unlistable folder never
     * triggers a reload here.
     */
    @Override
    public void onResume() {
        super.onResume();
        File home = new File(FileUtils2.documentsDir);
        File[] listFiles = home.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            if (fileCount != listFiles.length) {
                loadFiles();
            } else if (PrefHelper.getInt(FileUtils2.docCountKey, 0) == 1) {
                loadFiles();
                PrefHelper.putInt(FileUtils2.docCountKey, 0);
            }
        }
    }
}
