/*
 * Shows the documents kept inside one hidden folder and lets the user add, sort, select, delete
 * and restore them; the folder's display name and directory name arrive as intent extras. A picked
 * file goes from onActivityResult to importFile and then to encryptFile on a worker thread, which
 * copies it into the folder under a random name and records it through helper. reloadFiles then
 * lists the folder on another thread, keeps the files that have a record, and rebuilds the list
 * through buildAdapter on the UI thread. Selection state sits in public static fields, so it
 * outlives a single instance until a reset path clears it. The static menu items exist only after
 * onCreateOptionsMenu has run. Unhide and delete work on worker threads and end by reloading the
 * list and leaving selection mode on the UI thread.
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
import belberex.videohider.calculator.Util.UriPathUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.Util.Pref_Manager;
import belberex.videohider.calculator.Util.PrefHelper;

import app.audio.folder.MediaAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Clicks on the unhide and delete bars and on the two floating buttons all go through onClick,
 * which picks the action by view id.
 */
public class CV_Document_Activity_2_0 extends BaseActivity implements  View.OnClickListener {

    public RecyclerView docRecycler;
    public LinearLayout noDocLayout;
    public ProgressBar docProgressBar;
    /**
     * Static, so it outlives this instance. Selection mode hides it, and it is collapsed before
     * sorting, on pause and on back.
     */
    public static FloatingActionsMenu floatingMenu;
    private FloatingActionButton fabAddFolder, fabDocList;
    /**
     * Bar holding the unhide and delete buttons. delete_sweep shows it on entering selection mode,
     * and every exit path hides it. onBackPressed reads its visibility to decide whether back
     * leaves selection mode or closes the screen.
     */
    public static LinearLayout docButtonLayout;
    private LinearLayout unhideLayout, deleteLayout;
    /**
     * folderShowName is the title and the show name stored with imported files. folderEncryptName
     * names the directory under FileUtils.DOCUMENT_FILE that loadFilesFromDisk lists and
     * encryptFile writes into.
     */
    String folderShowName, folderEncryptName;
    /**
     * Items chosen for unhide or delete. Being static, it is shared by every instance and lasts
     * until one of the reset paths clears it.
     */
    public static ArrayList<MMedia> selectedMedia = new ArrayList<>();
    /**
     * Assigned in onCreateOptionsMenu and null before that. The selection, delete and unhide paths
     * show and hide them directly, so those paths need the menu to exist.
     */
    public static MenuItem selectMenuItem, unhideMenuItem, deleteMenuItem, deleteSweepMenuItem,backMenuItem, sortSizeMenuItem, sortNameMenuItem, sortDateMenuItem;
    /**
     * Set by the select item; true means the last tap selected every displayed item.
     */
    public static boolean selectMode=false;
    public MediaAdapter docAdapter;
    /**
     * Refilled in unhideDocuments with every document record from helper.
     */
    ArrayList<MMedia> allMedia = new ArrayList<>();
    /**
     * Source list for buildAdapter. loadFilesFromDisk replaces its content on the UI thread, the
     * sort items reorder it, and deleteSelectedItems removes entries from it.
     */
    ArrayList<MMedia> displayedMedia = new ArrayList<>();
    /**
     * Lets onResume skip one reload. It is set false just before importFile starts, because the
     * import ends with its own reloadFiles; onResume then sets it back to true.
     */
    boolean refreshOnResume = true;
    /**
     * URIs from the multi-select result; only the first one is imported.
     */
    private ArrayList<Uri> pickedUris = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_docs_hide);

        // Both names come only from the launching intent and are not changed later in this class.
        folderShowName = getIntent().getStringExtra("folderShowName");
        folderEncryptName = getIntent().getStringExtra("foldername");
        setTitle(folderShowName);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Clears the documentRefresh preference; encryptFile sets it to 1 after each successful
        // import.
        PrefHelper.putInt("documentRefresh", 0);

        // Called before showBanner and buildAdapter read SetAdData's keys and display settings.
        SetAdData.getAdDataFromConfig(this,false);

        LinearLayout adTopContainer = findViewById(R.id.linear_ad);
        FrameLayout shimmerLayout = findViewById(R.id.shimmer_50);

        // With no active network no banner is requested, and the shimmer placeholder is hidden
        // instead.
        if (MediaUtils.hasActiveNetwork(CV_Document_Activity_2_0.this)) {
            BannerAds.showBanner(CV_Document_Activity_2_0.this,adTopContainer,shimmerLayout,
                    SetAdData.KEY_GOOGLE_BANNER_DOC_FOLDER_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_DOC_FOLDER_SCREEN,
                    SetAdData.SHOW_BANNER_DOC_FOLDER_SCREEN,
                    AdSize.BANNER,
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }else {
            shimmerLayout.setVisibility(View.GONE);
        }

        floatingMenu = findViewById(R.id.floating_btn_doc);
        fabAddFolder = findViewById(R.id.fab_add_doc_folder);
        // Hidden from the start, so the create-folder dialog in onClick has no visible button to
        // open it from on this screen.
        fabAddFolder.setVisibility(View.GONE);
        fabDocList = findViewById(R.id.fab_doc_list);
        docRecycler = findViewById(R.id.doc_recycler);
        docButtonLayout = findViewById(R.id.doc_btn_lay);
        deleteLayout = findViewById(R.id.doc_delete);
        unhideLayout = findViewById(R.id.doc_unhide);
        noDocLayout = findViewById(R.id.no_doc);
        docProgressBar = findViewById(R.id.doc_progress);

        // setupViews has no body. The list is first filled when onResume runs reloadFiles, because
        // refreshOnResume starts true.
        setupViews();
        setClickListeners();
    }

    private void setClickListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        fabAddFolder.setOnClickListener(this);
        fabDocList.setOnClickListener(this);
    }

    private void setupViews() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu_sort resource supplies all eight items looked up below.
        getMenuInflater().inflate(R.menu.menu_sort, menu);

        MenuItem selectDocMenuItem = menu.findItem(R.id.select);
        MenuItem deleteSweepMenu = menu.findItem(R.id.delete_sweep);
        MenuItem backDocMenuItem = menu.findItem(R.id.back);
        MenuItem deleteDocMenuItem = menu.findItem(R.id.delete);
        MenuItem unhideDocMenuItem = menu.findItem(R.id.unhide);
        MenuItem sortN = menu.findItem(R.id.sort_name);
        MenuItem sortD = menu.findItem(R.id.sort_adate);
        MenuItem sortS = menu.findItem(R.id.sort_size);

        // Kept in static fields so the selection handlers, unhideDocuments, resetSelectionMode and
        // onBackPressed can show or hide them later.
        selectMenuItem = selectDocMenuItem;
        backMenuItem = backDocMenuItem;
        deleteSweepMenuItem = deleteSweepMenu;
        deleteMenuItem = deleteDocMenuItem;
        unhideMenuItem = unhideDocMenuItem;
        sortNameMenuItem = sortN;
        sortDateMenuItem = sortD;
        sortSizeMenuItem = sortS;

        // The screen starts outside selection mode. Only these four are hidden here; the others
        // keep the visibility set in the menu resource.
        backDocMenuItem.setVisible(false);
        deleteDocMenuItem.setVisible(false);
        unhideDocMenuItem.setVisible(false);
        selectDocMenuItem.setVisible(false);

        return true;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // selectMode is static, so it is cleared here; otherwise the next instance would start
        // with the value this one left.
        selectMode=false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first switch handles home and select, which also work on an empty list. Every other
        // item must pass the empty-list check below.
        switch (item.getItemId()) {

            case android.R.id.home:
                // Each branch returns false, even after it has handled the item.
                onBackPressed();
                return false;

            case R.id.select:
                if (docAdapter == null)
                    return false;

                // Only the counts are compared. With 4 items shown and all 4 selected, selectMode
                // is forced true, so the branch below clears the selection. With 4 shown and 2
                // selected and selectMode false, all 4 get selected.
                if (selectedMedia.size() == displayedMedia.size()) {
                    selectMode=true;
                }

                if (!selectMode) {
                    selectMode = true;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedMedia.clear();
                    selectedMedia.addAll(displayedMedia);
                } else {
                    selectMode = false;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedMedia.clear();
                }

                // The adapter is redrawn in place rather than rebuilt, because the list itself has
                // not changed.
                docAdapter.notifyDataSetChanged();
                return false;
        }

        // With nothing shown, the sort, back, delete_sweep, delete and unhide items do nothing.
        if (displayedMedia.size() == 0) {
            return false;
        }

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapseImmediately();
        }

        switch (item.getItemId()) {

            // Puts every folder first, then every file, each group ordered by old file name
            // ignoring case. Each group is re-sorted after each add, so it is fully sorted when
            // the loop ends. Folders made by createFolder have an empty old file name, so they
            // compare equal and keep their previous order, since Collections.sort is stable.
            case R.id.sort_name:
                ArrayList<MMedia> temp=new ArrayList<>();
                temp.addAll(displayedMedia);
                displayedMedia.clear();

                ArrayList<MMedia> onlyFolder = new ArrayList<>();
                ArrayList<MMedia> onlyFile = new ArrayList<>();
                for (int i=0; i<temp.size(); i++) {
                    if (temp.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        onlyFolder.add(temp.get(i));
                        Collections.sort(
                                onlyFolder,
                                (folder1, folder2) -> folder1.getOldFileName().compareToIgnoreCase(folder2.getOldFileName())
                        );
                    } else {
                        onlyFile.add(temp.get(i));
                        Collections.sort(
                                onlyFile,
                                (file1, file2) -> file1.getOldFileName().compareToIgnoreCase(file2.getOldFileName())
                        );
                    }
                }
                displayedMedia.addAll(onlyFolder);
                displayedMedia.addAll(onlyFile);
                // The adapter is rebuilt rather than notified, so the ad entries are placed again
                // for the new order.
                buildAdapter();
                return false;

            // Sorts ascending by size, with folders first as in sort_name. Folders are compared by
            // how many entries their directory lists, and files by their byte length on disk.
            case R.id.sort_size:
                ArrayList<MMedia> temp2=new ArrayList<>();
                temp2.addAll(displayedMedia);
                displayedMedia.clear();

                ArrayList<MMedia> onlyFolderS = new ArrayList<>();
                ArrayList<MMedia> onlyFileS = new ArrayList<>();
                for (int i=0; i<temp2.size(); i++) {
                    if (temp2.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        onlyFolderS.add(temp2.get(i));
                        Collections.sort(
                                onlyFolderS,
                                (folder1, folder2) ->
                                {
                                    File[] filee1 = new File(folder1.getNewPath()).listFiles();
                                    File[] file2 = new File(folder2.getNewPath()).listFiles();
                                    long result = 0;
                                    // If either directory cannot be listed, result stays 0 and the
                                    // pair counts as equal. Example: 7 entries against 3 gives 4,
                                    // which maps to 1, so the bigger folder sorts later.
                                    if (filee1 != null && file2 != null) {
                                        result = filee1.length - file2.length;
                                    }
                                    // The long difference is mapped to -1, 0 or 1 because a
                                    // comparator returns an int, and narrowing a long could change
                                    // its sign.
                                    if (result > 0) {
                                        return 1;
                                    } else if (result == 0) {
                                        return 0;
                                    } else {
                                        return -1;
                                    }
                                }
                        );
                    } else {
                        onlyFileS.add(temp2.get(i));
                        Collections.sort(
                                onlyFileS,
                                (file1, file2) ->
                                {
                                    // The stored file is newPath plus the random new file name.
                                    // File.length gives 0 when the file does not exist, so such
                                    // entries sort first.
                                    long file1Size = new File(file1.getNewPath() + "/" + file1.getNewFileName()).length();
                                    long file2Size = new File(file2.getNewPath() + "/" + file2.getNewFileName()).length();

                                    long result = file1Size - file2Size;
                                    if (result > 0) {
                                        return 1;
                                    } else if (result == 0) {
                                        return 0;
                                    } else {
                                        return -1;
                                    }
                                }
                        );
                    }
                }
                displayedMedia.addAll(onlyFolderS);
                displayedMedia.addAll(onlyFileS);
                buildAdapter();
                return false;


            // Sorts oldest first by last-modified time, folders ahead of files. lastModified
            // returns 0 for a path that does not exist. For a folder whose new file name is empty,
            // the path resolves to its own directory.
            case R.id.sort_adate:
                ArrayList<MMedia> temp3=new ArrayList<>();
                temp3.addAll(displayedMedia);
                displayedMedia.clear();

                ArrayList<MMedia> onlyFolderL = new ArrayList<>();
                ArrayList<MMedia> onlyFileL = new ArrayList<>();
                for (int i = 0; i< temp3.size(); i++) {
                    if (temp3.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        onlyFolderL.add(temp3.get(i));
                        Collections.sort(
                                onlyFolderL,
                                (folder1, folder2) -> {
                                    File f1 = new File(folder1.getNewPath() + "/" + folder1.getNewFileName());
                                    File f2 = new File(folder2.getNewPath() + "/" + folder2.getNewFileName());
                                    long file1 = f1.lastModified();
                                    long file2 = f2.lastModified();
                                    long result = file1 - file2;
                                    if (result > 0) {
                                        return 1;
                                    } else if (result == 0) {
                                        return 0;
                                    } else {
                                        return -1;
                                    }
                                }
                        );
                    } else {
                        onlyFileL.add(temp3.get(i));
                        Collections.sort(
                                onlyFileL,
                                (file1, file2) -> {
                                    File f1 = new File(file1.getNewPath() + "/" + file1.getNewFileName());
                                    File f2 = new File(file2.getNewPath() + "/" + file2.getNewFileName());
                                    long file1Length = f1.lastModified();
                                    long file2Length = f2.lastModified();
                                    long result = file1Length - file2Length;
                                    if (result > 0) {
                                        return 1;
                                    } else if (result == 0) {
                                        return 0;
                                    } else {
                                        return -1;
                                    }
                                }
                        );
                    }
                }
                displayedMedia.addAll(onlyFolderL);
                displayedMedia.addAll(onlyFileL);
                buildAdapter();
                return false;

            case R.id.back:
                onBackPressed();
                return false;

            // Toggles selection mode. The selection is emptied and the select icon reset first,
            // whichever way the toggle goes.
            case R.id.delete_sweep:
                selectedMedia.clear();
                selectMode = false;
                selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (docAdapter != null) {
                    // Leaving selection mode: restores the floating menu and the sort items, hides
                    // the selection items, and redraws without selections.
                    if (docAdapter.inSelectionMode) {
                        floatingMenu.setVisibility(View.VISIBLE);
                        docButtonLayout.setVisibility(View.GONE);
                        selectedMedia.clear();
                        selectMenuItem.setVisible(false);
                        backMenuItem.setVisible(false);
                        deleteSweepMenuItem.setVisible(true);
                        deleteMenuItem.setVisible(false);
                        unhideMenuItem.setVisible(false);
                        sortNameMenuItem.setVisible(true);
                        sortSizeMenuItem.setVisible(true);
                        sortDateMenuItem.setVisible(true);
                        docAdapter.inSelectionMode = false;
                        docAdapter.notifyDataSetChanged();
                        return false;
                    } else {
                        // Entering selection mode: shows select, back, delete and unhide, hides
                        // sorting and delete_sweep, and swaps the floating menu for the button
                        // bar.
                        docAdapter.inSelectionMode = true;
                        selectMenuItem.setVisible(true);
                        backMenuItem.setVisible(true);
                        deleteMenuItem.setVisible(true);
                        deleteSweepMenuItem.setVisible(false);
                        unhideMenuItem.setVisible(true);
                        sortNameMenuItem.setVisible(false);
                        sortSizeMenuItem.setVisible(false);
                        sortDateMenuItem.setVisible(false);
                        floatingMenu.setVisibility(View.GONE);
                        docButtonLayout.setVisibility(View.VISIBLE);
                        // The tutorial runs while the stored hint flag is true. Its onSequenceFinish() callback
                        // sets the flag false, so once that callback has run the tutorial is
                        // skipped.
                        boolean hintShowed = Pref_Manager.isHintShowed();
                        // The bar was made visible just above, so only the stored flag decides
                        // whether the tutorial runs.
                        if (docButtonLayout.getVisibility() == View.VISIBLE && hintShowed) {
                            showUnhideTutorial();

                        }
                        docAdapter.notifyDataSetChanged();
                    }
                }
                return false;

            // The menu's delete and unhide items open the same dialogs as the bottom bar buttons.
            case R.id.delete:
                showDeleteSelectedDialog();
                return false;

            case R.id.unhide:
                showUnhideDialog();
                return false;
        }

        return false;
    }

    private void showUnhideTutorial() {
        // Shows two targets in order, the unhide bar first and then the delete bar.
        // continueOnCancel lets the sequence move on when a target is cancelled.
        // considerOuterCircleCanceled(false) keeps a tap on the outer circle from counting as a
        // cancel.
        TapTargetSequence showTutorial = new TapTargetSequence(this);
        showTutorial.continueOnCancel(true);
        TapTarget[] targets = new TapTarget[2];
        TapTarget unhideTarget = TapTarget.forView(findViewById(R.id.doc_unhide), "Unhide Documents", "You can Unhide Selected Documents");
        unhideTarget.outerCircleColor(R.color.white2);
        unhideTarget.targetCircleColor(R.color.white2);
        unhideTarget.titleTextColor(R.color.theme_color);
        unhideTarget.dimColor(R.color.white);
        unhideTarget.descriptionTextColor(R.color.black);
        targets[0] = unhideTarget;
        TapTarget deleteTarget = TapTarget.forView(findViewById(R.id.doc_delete), "Delete Documents", "Delete Selected Documents");
        deleteTarget.outerCircleColor(R.color.white2);
        deleteTarget.targetCircleColor(R.color.white2);
        deleteTarget.titleTextColor(R.color.theme_color);
        deleteTarget.dimColor(R.color.white);
        deleteTarget.descriptionTextColor(R.color.black);
        targets[1] = deleteTarget;
        showTutorial.targets(targets);
        showTutorial.considerOuterCircleCanceled(false);
        showTutorial.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
            }

            @Override
            public void onSequenceFinish() {
                // Only a finished sequence clears the flag; the cancel callback is empty.
                Pref_Manager.setHintShowed(false);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
            }
        });
        showTutorial.start();
    }

    private void showUnhideDialog() {
        // A null or empty selection gives a toast and no dialog.
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(CV_Document_Activity_2_0.this, "please select Document", Toast.LENGTH_SHORT).show();
        } else {

            // A single folder in the selection stops the whole unhide, so a selection mixing
            // folders and files restores nothing.
            for (int i=0; i<selectedMedia.size(); i++) {
                if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    Toast.makeText(CV_Document_Activity_2_0.this, "You can't unhide folder", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Dialog dialogUnhide = new Dialog(CV_Document_Activity_2_0.this);
            dialogUnhide.setContentView(R.layout.custom_unhide_dialog);
            // The dialog is 95 percent of MediaUtils.updateScreenWidth wide and wraps its content
            // in height. The window background is transparent so the layout's own background
            // shows.
            dialogUnhide.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(CV_Document_Activity_2_0.this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogUnhide.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button btnCancel = dialogUnhide.findViewById(R.id.cancel);
            Button btnUnhide = dialogUnhide.findViewById(R.id.un_hide);
            TextView unhidePath = dialogUnhide.findViewById(R.id.unhide_path);

            btnCancel.setOnClickListener(view -> dialogUnhide.dismiss());

            // unhideDocuments dismisses this dialog itself once its worker starts.
            btnUnhide.setOnClickListener(v -> unhideDocuments(dialogUnhide, v));

            // The dialog is not shown when the activity is already closing.
            if (!isFinishing()) {
                dialogUnhide.show();
            }
        }
    }

    /**
     * Called from the dialog button on the UI thread. The copying runs on a new thread that reads
     * selectedMedia, so the UI stays responsive.
     */
    private void unhideDocuments(Dialog dialogUnhide, View v) {
        allMedia.clear();
        allMedia.addAll(helper.getMediaByType(MMedia.DOCUMENT_CONTENT));

        final ProgressDialog progressDialog = new ProgressDialog(CV_Document_Activity_2_0.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // UI work is posted because this code runs on the worker thread.
                runOnUiThread(() -> {
                    dialogUnhide.dismiss();
                    progressDialog.show();
                });
                // Set by any skipped item, failed copy or failed rename. It only chooses the text
                // of the final toast.
                boolean unhideFailed = false;
                for(int i = 0; i< selectedMedia.size(); i++) {
                    File mediaFile = new File(selectedMedia.get(i).getNewPath()+"/"+selectedMedia.get(i).getNewFileName());
                    File mediaUnhideFile2=null;
                    // Only regular files are restored. Each one is copied or moved back into its
                    // old directory, renamed to its old name, and handed to the media scanner so
                    // other apps see it again. An item whose old name is taken or whose copy
                    // fails is skipped and reported.
                    if (mediaFile.isFile()) {
                        // An existing file at the original location is never overwritten: the item
                        // is skipped and counted as a failure. Example: if report.pdf already sits
                        // in its old folder, the hidden copy stays where it is.
                        if (new File(selectedMedia.get(i).getOldPath(), selectedMedia.get(i).getOldFileName()).exists()) {
                            unhideFailed = true;
                            continue;
                        }
                        try {
                            // mediaUnhideFile2 stays null when the copy throws, so the rename and
                            // scan below are skipped for that item.
                            mediaUnhideFile2 = MediaUtils.copyOrMoveFile(CV_Document_Activity_2_0.this, mediaFile, new File(selectedMedia.get(i).getOldPath()), false);
                        } catch (IOException e) {
                            unhideFailed = true;
                            e.printStackTrace();
                        }
                        if (mediaUnhideFile2 != null) {
                            // The returned file is renamed to its original name inside its own
                            // parent. A false result from renameTo marks a failure, but the loop
                            // goes on.
                            unhideFailed |= !mediaUnhideFile2.renameTo(new File(mediaUnhideFile2.getParent()+"/"+selectedMedia.get(i).getOldFileName()));
                            MediaScannerConnection.scanFile(CV_Document_Activity_2_0.this, new String[]{mediaUnhideFile2.getParent()+"/"+selectedMedia.get(i).getOldFileName()}, null, new MediaScannerConnection.OnScanCompletedListener(){
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                        }
                    }
                }
                // Copied to a final local so the posted Runnable can capture it.
                final boolean failed = unhideFailed;
                CV_Document_Activity_2_0.this.runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        progressDialog.dismiss();
                        Toast.makeText(CV_Document_Activity_2_0.this, failed ? "Some documents could not be unhidden" : "Unhide successfully", Toast.LENGTH_SHORT).show();
                    }
                });
                // Called from this worker thread. reloadFiles posts its own UI work and starts
                // another thread, so the list is reloaded after this loop has finished.
                reloadFiles();
                // Same reset as resetSelectionMode, plus a redraw of the current adapter. The
                // reload started above rebuilds the list when it finishes.
                runOnUiThread(() -> {
                    selectedMedia.clear();
                    docAdapter.notifyDataSetChanged();
                    floatingMenu.setVisibility(View.VISIBLE);
                    docButtonLayout.setVisibility(View.GONE);
                    docAdapter.inSelectionMode = false;
                    selectMode = false;
                    selectMenuItem.setVisible(false);
                    backMenuItem.setVisible(false);
                    unhideMenuItem.setVisible(false);
                    deleteMenuItem.setVisible(false);
                    deleteSweepMenuItem.setVisible(true);
                    sortNameMenuItem.setVisible(true);
                    sortSizeMenuItem.setVisible(true);
                    sortDateMenuItem.setVisible(true);
                    selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    if (displayedMedia.size()>0){
                        docRecycler.setVisibility(View.VISIBLE);
                        noDocLayout.setVisibility(View.GONE);
                    }else {
                        docRecycler.setVisibility(View.GONE);
                        noDocLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Confirms deleting one folder chosen from the popup menu. On that path the list passed in is
     * the shared selectedMedia, so cancelling clears the selection too. Done hands the same list
     * to deleteEntry.
     */
    private void showConfirmDeleteDialog (ArrayList<MMedia> mediaToDelete) {
        Dialog dialogDelete = new Dialog(CV_Document_Activity_2_0.this);
        dialogDelete.setContentView(R.layout.custom_dialog_delete);
        dialogDelete.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(CV_Document_Activity_2_0.this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogDelete.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button btnCancel = dialogDelete.findViewById(R.id.cancel);
        Button btnDone = dialogDelete.findViewById(R.id.done);

        btnCancel.setOnClickListener(v -> {
            mediaToDelete.clear();
            dialogDelete.dismiss();
        });

        btnDone.setOnClickListener(v -> deleteEntry(mediaToDelete, dialogDelete, v));

        dialogDelete.show();
    }

    private void showDeleteSelectedDialog() {
        // An empty selection gives a toast instead of the confirmation dialog.
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(CV_Document_Activity_2_0.this, "please select folders", Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialogDelete = new Dialog(CV_Document_Activity_2_0.this);
            dialogDelete.setContentView(R.layout.custom_dialog_delete);
            dialogDelete.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(CV_Document_Activity_2_0.this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogDelete.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button btnCancel = dialogDelete.findViewById(R.id.cancel);
            Button btnDone = dialogDelete.findViewById(R.id.done);

            btnCancel.setOnClickListener(v -> dialogDelete.dismiss());
            // startDeleteSelected moves the deletion onto a worker thread.
            btnDone.setOnClickListener(v -> startDeleteSelected(dialogDelete, v));
            dialogDelete.show();
        }
    }


    /**
     * Renames in two steps: the stored directory is first renamed to the typed name, then to a
     * fresh random 30-character name. helper is then updated with the new directory name, show
     * name and path. If the first rename fails, nothing changes and the dialog stays open.
     */
    private void renameFolder(EditText folderName, MMedia entry, Dialog dialogRename, View v) {
        String newFolderEncryptName;

        String createName = folderName.getText().toString();

        // Any name that differs from the current show name tries the rename. The emptiness check
        // runs only when the typed name equals the current show name; otherwise an equal name gets
        // the exists toast.
        if (!createName.equals(entry.getChildFolderShowName())) {

            String old = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + entry.getChildFolderEncryptName();
            String newf = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + createName;


            File oldFolder = new File(old);
            final File newFolder = new File(newf);

            final boolean isunHide = oldFolder.renameTo(newFolder);
            if (isunHide) {
                newFolderEncryptName = MediaUtils.randomString(30);
                String newName = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + newFolderEncryptName;

                File rolderName = new File(newName);
                // If the second rename fails, the record is not updated, but the list is still
                // reloaded and the dialog closed.
                if (newFolder.renameTo(rolderName)) {
                    String newPath = rolderName.getAbsolutePath();
                    helper.updateFileFolderNames(MMedia.DOCUMENT_CONTENT, entry.getChildFolderEncryptName(), newFolderEncryptName, createName, newPath,entry);
                }
                reloadFiles();
                dialogRename.dismiss();
            }
        } else if (createName.equals("") || createName.isEmpty()) {
            Toast.makeText(CV_Document_Activity_2_0.this, "Please enter folder name", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CV_Document_Activity_2_0.this, "File Already Exists", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Popup for a single entry passed in by the adapter's callback; onFolderMenuItem handles the
     * choice.
     */
    private void showFolderMenu(View view, MMedia entry) {
        PopupMenu popup = new PopupMenu(CV_Document_Activity_2_0.this, view);
        popup.getMenuInflater().inflate(R.menu.folder_rename, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onFolderMenuItem(entry, item));
        popup.show();
    }

    private boolean onFolderMenuItem(MMedia entry, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rename) {
            Dialog dialogRename = new Dialog(CV_Document_Activity_2_0.this);
            dialogRename.setContentView(R.layout.custom_dialog_create_folder);
            dialogRename.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(CV_Document_Activity_2_0.this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogRename.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The soft keyboard is shown together with the dialog.
            dialogRename.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            EditText folderName = dialogRename.findViewById(R.id.editTextFolder);
            TextView tvTitle = dialogRename.findViewById(R.id.rename_folder);
            Button btnCancel = dialogRename.findViewById(R.id.btnCreateFolderCancel);
            Button btnRename = dialogRename.findViewById(R.id.btnCreateFolderOk);

            // Prefilled with the current show name and fully selected, so typing replaces it.
            folderName.setText(entry.getChildFolderShowName());
            folderName.requestFocus();
            tvTitle.setText("Rename Folder");
            btnRename.setText("Rename");
            folderName.setSelectAllOnFocus(true);
            folderName.selectAll();

            btnCancel.setOnClickListener(v -> dialogRename.dismiss());

            btnRename.setOnClickListener(v -> renameFolder(folderName, entry, dialogRename, v));

            dialogRename.show();

        } else if (menuItem.getItemId() == R.id.delete_folder) {
            // The selection is replaced by this one entry, and the shared list itself is passed
            // on.
            selectedMedia.clear();
            selectedMedia.add(entry);
            showConfirmDeleteDialog(selectedMedia);
        } else if (menuItem.getItemId() == R.id.un_hide_folder) {
            // The entry is added without clearing, so items selected earlier are unhidden with it.
            // A folder entry makes showUnhideDialog stop with its toast.
            selectedMedia.add(entry);
            showUnhideDialog();
        }
        // Returns true for every item, so the popup treats the click as handled.
        return true;
    }

    /**
     * Creates a directory named as typed, renames it to a random 30-character name, and records it
     * in helper as a folder with an empty old path, old name and new file name.
     */
    private void createFolder (EditText folderName, Dialog dialogCreateFolder, View v) {
        String folderNameInString = folderName.getText().toString();
        String newFolder;
        // With an empty name this File resolves to DOCUMENT_FILE itself, which exists whenever
        // DOCUMENT_FILE does. The code then falls through to the emptiness check and its toast.
        File newNewFolder = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/", folderNameInString);

        if (!newNewFolder.exists()) {
            newNewFolder.mkdirs();
            newFolder = MediaUtils.randomString(30);
            String newFolderPath = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + newFolder;

            File fFolder = new File(newFolderPath);
            // ffFolder names the same path as fFolder.
            final File ffFolder = new File(String.valueOf(fFolder));
            if (newNewFolder.renameTo(ffFolder)) {

                String newPath = fFolder.getAbsolutePath();
                MMedia temp = new MMedia();
                temp.setContentType(MMedia.DOCUMENT_CONTENT);
                temp.setIsDirectory(MMedia.DIR_FOLDER);
                temp.setOldPath("");
                temp.setOldFileName("");
                temp.setNewPath(newPath);
                temp.setNewFileName("");
                temp.setChildFolderShowName(folderNameInString);
                temp.setChildFolderEncryptName(newFolder);
                helper.insertMedia(temp);
            }
            reloadFiles();
            dialogCreateFolder.dismiss();
        } else if (folderNameInString.equals("") || folderNameInString.isEmpty() || folderNameInString == null) {
            Toast.makeText(CV_Document_Activity_2_0.this, "Please enter folder name", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CV_Document_Activity_2_0.this, "File Already Exists", Toast.LENGTH_SHORT).show();
        }
        // Runs on every branch, including the ones that only show a toast.
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doc_unhide:
                showUnhideDialog();
                break;
            case R.id.doc_delete:
                showDeleteSelectedDialog();
                break;
            case R.id.fab_doc_list:
                // Opens the system chooser for a single file of any type. The result comes back to
                // onActivityResult under request code 101.
                Intent intent = new Intent();
                intent.setType("*/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Document"), 101);
                break;

            case R.id.fab_add_doc_folder:
                // Uses the same layout as the rename dialog, prefilled with "New Folder" and
                // selected.
                Dialog dialogCreateFolder = new Dialog(CV_Document_Activity_2_0.this);
                dialogCreateFolder.setContentView(R.layout.custom_dialog_create_folder);
                dialogCreateFolder.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(CV_Document_Activity_2_0.this) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogCreateFolder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialogCreateFolder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                EditText folderName = dialogCreateFolder.findViewById(R.id.editTextFolder);
                Button btnCancel = dialogCreateFolder.findViewById(R.id.btnCreateFolderCancel);
                Button btnCreate = dialogCreateFolder.findViewById(R.id.btnCreateFolderOk);

                folderName.setText("New Folder");
                folderName.requestFocus();
                folderName.setSelectAllOnFocus(true);
                folderName.selectAll();

                btnCancel.setOnClickListener(v -> dialogCreateFolder.dismiss());
                btnCreate.setOnClickListener(v -> createFolder(folderName, dialogCreateFolder, v));
                dialogCreateFolder.show();
                break;
        }
    }


    /**
     * Builds the adapter's mixed list of ad objects and media, plus separate lists of files,
     * images and videos, then attaches a new adapter. The ad objects are created here but not
     * loaded.
     */
    private void buildAdapter() {
        if (displayedMedia.size() > 0) {
            docRecycler.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);

            ArrayList<Object> foldersFiles = new ArrayList<>();
            ArrayList<MMedia> docImages = new ArrayList<>();
            ArrayList<MMedia> docVideos = new ArrayList<>();
            ArrayList<MMedia> docFiles = new ArrayList<>();

            // Trace with 12 items: i=0 adds a leading ad and then item 0. pos reaches 5 and 10 at
            // items 5 and 10, so the list becomes ad, items 0-4, ad, items 5-9, ad, items 10-11.
            int i=0,pos = -1;
            while (i<displayedMedia.size()) {
                pos++;
                if(i==0){
                    // Only "Any", "Google" and "Facebook" add an ad; any other setting adds none.
                    // "Any" picks the Google builder when randomPercent() is even.
                    switch (SetAdData.SHOW_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN){
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                                foldersFiles.add(adLoaderBuilder);
                            } else {
                                NativeAd nativeAd = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                                foldersFiles.add(nativeAd);
                            }
                            break;
                        case "Google":
                            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                            foldersFiles.add(adLoaderBuilder);
                            break;
                        case "Facebook":
                            NativeAd nativeAd = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                            foldersFiles.add(nativeAd);
                            break;
                    }
                    // pos and i are set back to 0, which they already hold on the first pass.
                    pos=0;
                    i=0;
                }
                // an ad entry after every fifth item
                if (pos % 5 == 0 && pos != 0) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN){
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                                foldersFiles.add(adLoaderBuilder);
                            } else {
                                NativeAd nativeAd = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                                foldersFiles.add(nativeAd);
                            }
                            break;
                        case "Google":
                            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                            foldersFiles.add(adLoaderBuilder);
                            break;
                        case "Facebook":
                            NativeAd nativeAd = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                            foldersFiles.add(nativeAd);
                            break;
                    }
                }
                foldersFiles.add(displayedMedia.get(i));
                // Only DIR_FILE entries go into docFiles. Images and videos are picked by old file
                // name from any entry, folders included.
                if (displayedMedia.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                    docFiles.add(displayedMedia.get(i));
                }
                if (MediaUtils.isImageFile(displayedMedia.get(i).getOldFileName())) {
                    docImages.add(displayedMedia.get(i));
                }
                if (MediaUtils.isVideoFile(displayedMedia.get(i).getOldFileName())) {
                    docVideos.add(displayedMedia.get(i));
                }
                i++;
            }

            // The count of media entries alone, without the ad entries.
            int adapterPos = displayedMedia.size();
            docAdapter = new MediaAdapter(
                    CV_Document_Activity_2_0.this,
                    adapterPos,
                    docFiles,
                    docImages,
                    docVideos,
                    foldersFiles,
                    (view, mediaEntry) -> showFolderMenu(view, mediaEntry));
            // A new layout manager and a new adapter are set on every rebuild.
            docRecycler.setLayoutManager(new LinearLayoutManager(CV_Document_Activity_2_0.this));
            docRecycler.setHasFixedSize(true);
            docRecycler.setItemViewCacheSize(25);
            docRecycler.setAdapter(docAdapter);
        } else {
            // With no items, any earlier adapter stays in docAdapter.
            docRecycler.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses only the first entry. It deletes that entry's directory under DOCUMENT_FILE recursively
     * and removes its folder records, all on the UI thread. A FileNotFoundException is printed,
     * and the records are still deleted.
     */
    private void deleteEntry(ArrayList<MMedia> entry, Dialog dialogDelete, View v) {
        File deletedFiles = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + entry.get(0).getChildFolderEncryptName());
        try {
            FileUtils.deleteRecursive(deletedFiles);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        helper.deleteChildFolder(MMedia.DOCUMENT_CONTENT, entry.get(0).getChildFolderShowName(), entry.get(0).getChildFolderEncryptName());
        dialogDelete.dismiss();
        reloadFiles();
    }

    /**
     * Leaves selection mode after a deletion and needs docAdapter and the menu items to be set. It
     * does not redraw the adapter; the reload started before it rebuilds the list.
     */
    private void resetSelectionMode() {
        selectedMedia.clear();
        floatingMenu.setVisibility(View.VISIBLE);
        docButtonLayout.setVisibility(View.GONE);
        docAdapter.inSelectionMode = false;
        selectMode = false;
        selectMenuItem.setVisible(false);
        backMenuItem.setVisible(false);
        deleteMenuItem.setVisible(false);
        sortSizeMenuItem.setVisible(true);
        sortDateMenuItem.setVisible(true);
        deleteSweepMenuItem.setVisible(true);
        unhideMenuItem.setVisible(false);
        sortNameMenuItem.setVisible(true);
        selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
        if (displayedMedia.size() > 0) {
            docRecycler.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);
        } else {
            docRecycler.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the worker from startDeleteSelected, so dialog changes are posted to the UI thread.
     */
    private void deleteSelectedItems(Dialog dialog, ProgressDialog n) {

        runOnUiThread(() -> {
            dialog.dismiss();
            n.show();
        });

        for (int i = 0; i < selectedMedia.size(); i++) {
            // A folder is deleted by its encrypted directory name, and its records by show and
            // encrypted names. A file is deleted at newPath plus its new file name, and its record
            // by new file name.
            if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                File selectedFolder = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + selectedMedia.get(i).getChildFolderEncryptName());
                try {
                    FileUtils.deleteRecursive(selectedFolder);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The entry leaves displayedMedia right away, even when the delete threw.
                displayedMedia.remove(selectedMedia.get(i));
                helper.deleteChildFolder(MMedia.DOCUMENT_CONTENT, selectedMedia.get(i).getChildFolderShowName(), selectedMedia.get(i).getChildFolderEncryptName());
            } else if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                File deletedFiles = new File(selectedMedia.get(i).getNewPath() + "/" + selectedMedia.get(i).getNewFileName());
                try {
                    FileUtils.deleteRecursive(deletedFiles);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                displayedMedia.remove(selectedMedia.get(i));
                helper.deleteFileContent(MMedia.DOCUMENT_CONTENT, selectedMedia.get(i).getNewFileName());
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                n.dismiss();
                Toast.makeText(CV_Document_Activity_2_0.this, "Delete successfully", Toast.LENGTH_SHORT).show();
            }
        });

        // The reload is started before the selection reset is posted.
        reloadFiles();

        runOnUiThread(() -> resetSelectionMode());
    }

    private void startDeleteSelected(Dialog dialog, View view) {
        // Created here on the UI thread; the worker only shows and dismisses it through
        // runOnUiThread.
        final ProgressDialog n = new ProgressDialog(CV_Document_Activity_2_0.this);
        n.setMessage("Deleting files");
        Thread thread = new Thread(() -> deleteSelectedItems(dialog, n));
        thread.start();
    }


    /**
     * displayedMedia is emptied on the UI thread. The list is read on a worker thread, then
     * swapped in and the adapter rebuilt on the UI thread when loading ends.
     */
    private void reloadFiles() {
        runOnUiThread(() -> {
            displayedMedia.clear();
            showLoading();
        });
        // Each call starts its own loader. Overlapping loaders each post a full replacement, so
        // the one that finishes last decides the list.
        Thread thread = new Thread(() -> loadFilesFromDisk());
        thread.start();
    }

    private void showLoading() {
        docProgressBar.setVisibility(View.VISIBLE);
    }

    private void onFilesLoaded() {
        // Hides the progress bar before rebuilding; buildAdapter then shows either the list or the
        // empty layout.
        docProgressBar.setVisibility(View.GONE);
        buildAdapter();
    }

    /**
     * Runs on a worker thread started by reloadFiles.
     */
    private void loadFilesFromDisk() {
        ArrayList<MMedia> loaded = new ArrayList<>();
        String folderPath = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + folderEncryptName;

        File folder = new File(folderPath);
        // A folder that does not exist or cannot be listed yields an empty list, which shows the
        // no-documents layout.
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                int numberOfFiles = files.length;
                for (File file : files) {
                    // Only regular files with a record under their own name are shown, so a copied
                    // file that was never renamed and recorded stays out of the list. The order
                    // follows listFiles, which guarantees none.
                    if (file.exists() && file.isFile() && helper.existsFileContent(MMedia.DOCUMENT_CONTENT, file.getName())) {
                        MMedia temp = helper.getMedia(MMedia.DOCUMENT_CONTENT, MMedia.DIR_FILE, file.getName());
                        loaded.add(temp);
                    }
                }
            }
        }

        // The list is built off the UI thread and swapped in on the UI thread in one step.
        runOnUiThread(() -> {
            displayedMedia.clear();
            displayedMedia.addAll(loaded);
            onFilesLoaded();
        });
    }

    /**
     * Starts one worker thread per imported file.
     */
    private void importFile(final String sourcePath) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                encryptFile(sourcePath);
            }
        });
        t.start();
    }

    /**
     * Copies or moves the picked file into the hidden folder through MediaUtils.copyOrMoveFile and
     * renames it to a random 35-character name. It then records where the file came from, so
     * unhideDocuments can put it back under its old directory and name.
     */
    private void encryptFile(String sourcePath) {
        File selectedFile = new File(sourcePath);
        File outputPath = null;
        File outputFile = null;
        try {
            String outputPathInString = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + folderEncryptName;
            outputPath = new File(outputPathInString);
            outputFile = MediaUtils.copyOrMoveFile(this, selectedFile, outputPath, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A thrown IOException leaves outputFile null; the list is reloaded and no record is
        // written.
        if (outputFile == null) {
            reloadFiles();
            return;
        }
        String newName = MediaUtils.randomString(35);
        String outputName = outputFile.getParentFile().getAbsolutePath() + "/" + newName;
        // If the rename fails, no record is written and the file keeps the name it was copied
        // under.
        if (outputFile.renameTo(new File(outputName))) {
            MMedia temp = new MMedia();
            temp.setContentType(MMedia.DOCUMENT_CONTENT);
            temp.setIsDirectory(MMedia.DIR_FILE);
            // The original directory and name are kept for unhiding; the new path and name locate
            // the hidden copy.
            temp.setOldPath(selectedFile.getParentFile().getAbsolutePath());
            temp.setOldFileName(selectedFile.getName());
            temp.setNewPath(outputPath.getAbsolutePath());
            temp.setNewFileName(newName);
            temp.setChildFolderEncryptName(folderEncryptName);
            temp.setChildFolderShowName(folderShowName);
            helper.insertMedia(temp);
            PrefHelper.putInt("documentRefresh", 1);
        }
        reloadFiles();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 234 delivers a list of URIs under "SELECTED_DOCS"; only the first one is
        // resolved and imported.
        if (requestCode == 234) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<Uri> list = data.getParcelableArrayListExtra("SELECTED_DOCS");
                if (list == null || list.isEmpty()) {
                    return;
                }
                if (list != null) {
                    pickedUris = new ArrayList<>();
                    pickedUris.addAll(list);
                }
                try {
                    // keeps the checked catch below valid
                    if (false) {
                        throw (URISyntaxException) null;
                    }
                    String path = UriPathUtils.getPath(this, pickedUris.get(0));
                    Log.i("TAGPATH", "onItemClick:Path " + path);
                    // Stops the next onResume from reloading before the import is done, since
                    // importFile reloads when it finishes.
                    refreshOnResume = false;
                    importFile(path);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    Log.i("TAGPATH", "URISyntaxException");
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            // Request 101 is the chooser opened from onClick and returns a single URI.
            String path = null;
            try {
                // keeps the checked catch below valid
                if (false) {
                    throw (URISyntaxException) null;
                }
                path = UriPathUtils.getPath(CV_Document_Activity_2_0.this, data.getData());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            if (path != null && !path.equals("")) {
                // A path equal to "Select Video Only" is refused as a drive file. Paths under
                // /data/user/0/ are refused too.
                if (path.equals("Select Video Only")) {
                    Toast.makeText(CV_Document_Activity_2_0.this, "You can't hide drive file", Toast.LENGTH_SHORT).show();
                } else if (path.startsWith("/data/user/0/")) {
                    Toast.makeText(CV_Document_Activity_2_0.this, "You can't hide this file", Toast.LENGTH_SHORT).show();
                } else {
                    refreshOnResume = false;
                    importFile(path);
                }
            } else {
                // A null or empty path gets the same refusal toast.
                Toast.makeText(CV_Document_Activity_2_0.this, "You can't hide this file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Collapses without animation, so the menu is closed when the screen returns.
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapseImmediately();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("DOC TAG", "onResume: ");
        // The first resume after onCreate reloads, because the flag starts true.
        if (refreshOnResume) {
            reloadFiles();
        } else {
            // After an import, the flag is restored for later resumes and only the adapter's ads
            // are set up again.
            refreshOnResume = true;
            if(docAdapter!=null)
                docAdapter.initAds();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops and releases the adapter's player if it is playing. Any exception, including one
        // from a null docAdapter, is caught and ignored.
        try {
            if (docAdapter.player.isPlaying()) {
                docAdapter.player.stop();
                docAdapter.player.release();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        // The adapter's selection flag is cleared before the branch below, whichever branch runs.
        if (null != docAdapter)
            docAdapter.inSelectionMode=false;
        // Order matters. When floatingMenu.isExpanded() holds, floatingMenu.collapse() runs and the activity
        // stays. Otherwise a hidden button bar means no selection mode, and the activity closes. A
        // visible bar means selection mode is left instead of closing.
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else if (docButtonLayout.getVisibility()==View.GONE) {
            super.onBackPressed();
        } else {
            selectMode=false;
            docAdapter.inSelectionMode = false;
            floatingMenu.setVisibility(View.VISIBLE);
            docButtonLayout.setVisibility(View.GONE);
            selectedMedia.clear();
            selectMenuItem.setVisible(false);
            unhideMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            deleteMenuItem.setVisible(false);
            sortNameMenuItem.setVisible(true);
            sortSizeMenuItem.setVisible(true);
            sortDateMenuItem.setVisible(true);
            deleteSweepMenuItem.setVisible(true);
            docAdapter.notifyDataSetChanged();
        }
    }
}
