/*
 * Keeps a private list of hidden documents and folders inside FileUtils.DOCUMENT_FILE, each stored
 * under a random on-disk name and recorded through helper. From this screen a picked file can be
 * hidden, folders can be created, renamed and deleted, selected files can be moved back to their
 * recorded original location, and the list can be sorted. Every reload follows one path:
 * reloadDocuments clears docs, loadFromStorage scans the directory on a worker thread, and
 * hideProgressAndRefresh calls populateList on the UI thread to rebuild the adapter with native
 * ads mixed in. The selection list, the select-all flag, the floating menu, the button bar and the
 * toolbar items are public static fields that every handler reads and resets. onCreateOptionsMenu
 * must run before any handler that toggles those menu items.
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
import belberex.videohider.calculator.Util.PrefHelper;
import belberex.videohider.calculator.Util.Pref_Manager;

import app.audio.folder.HiddenMediaAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

public class CV_Document_Folder_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    /**
     * Floating menu holding the add-folder and pick-document buttons. It is shown when
     * docButtonBar is hidden and hidden when the bar is shown, and every handler here changes the
     * two together.
     */
    public static FloatingActionsMenu docActionsMenu;
    public static LinearLayout docButtonBar;
    /**
     * The menu item fields are set only in onCreateOptionsMenu and stay null until it runs. The
     * unhide, delete, back and sort handlers all change their visibility to switch between normal
     * mode and selection mode.
     */
    public static MenuItem selectMenuItem;
    public static MenuItem deleteSweepMenuItem;
    public static MenuItem backMenuItem;
    public static MenuItem deleteMenuItem;
    public static MenuItem sortNameMenuItem;
    public static MenuItem sortDateMenuItem;
    public static MenuItem sortSizeMenuItem;
    public static MenuItem unhideMenuItem;
    /**
     * Entries the user has chosen for delete or unhide. Because the list is static, it outlives
     * any one instance of the activity. The folder popup also uses it as a one-item scratch list,
     * and unhide, delete and back each clear it when they finish.
     */
    public static ArrayList<MMedia> selectedItems = new ArrayList<>();
    /**
     * Set by the select toolbar item when every entry has been added to selectedItems. Each exit
     * from selection mode and onDestroy set it back to false.
     */
    public static boolean selectAllActive = false;
    public HiddenMediaAdapter docAdapter;
    public RecyclerView docRecycler;
    public LinearLayout noDocLayout;
    ArrayList<MMedia> dbDocs = new ArrayList<>();
    /**
     * Entries currently listed. loadFromStorage fills it with folders first and then files, and
     * the sort items reorder it in place before calling populateList.
     */
    ArrayList<MMedia> docs = new ArrayList<>();
    /**
     * Created by unhideSelected and dismissed by cancelUnhide or startUnhide, so those two may
     * only run from buttons of a dialog that unhideSelected has shown.
     */
    Dialog unhideDialog = null;
    /**
     * Starts true so the first onResume loads the list. onActivityResult sets it to false before
     * hideFile, because hideFile triggers its own reload. The onResume that follows then skips its
     * reload once and sets the flag back to true.
     */
    boolean reloadOnResume = true;
    private FloatingActionButton addFolderFab, docListFab;
    private LinearLayout deleteLayout, unhideLayout;
    public ProgressBar progressBar;

    /**
     * Renames in two steps, with the second landing on a fresh random name. Example: folder shown
     * as "Work" and stored as A, user types "Taxes". A is renamed to DOCUMENT_FILE/Taxes, then to
     * DOCUMENT_FILE/<30 random chars>, and helper receives A, the new random name, "Taxes" and the
     * new path. If the first rename returns false, nothing happens and the dialog stays open.
     */
    private void renameFolder(EditText editText, MMedia model, Dialog dialog, View view) {
        String name = editText.getText().toString();
        // An unchanged name takes the else branch and shows only a toast. A non-empty unchanged
        // name gives "File Already Exists". An empty name reaches this branch only when the stored
        // show name is also empty, and then gives "Please enter folder name".
        if (!name.equals(model.getChildFolderShowName())) {
            String oldDirPath = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + model.getChildFolderEncryptName();
            String newDirPath = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + name;
            File oldFile = new File(oldDirPath);
            File newFile = new File(newDirPath);
            if (oldFile.renameTo(newFile)) {
                String newFolderName = MediaUtils.randomString(30);
                String newFolderEncryptPath = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + newFolderName;
                File file = new File(newFolderEncryptPath);
                if (newFile.renameTo(file)) {
                    String path = file.getAbsolutePath();
                    helper.updateFileFolderNames(MMedia.DOCUMENT_CONTENT, model.getChildFolderEncryptName(), newFolderName, name, path, model);
                }
                // Reloads and closes the dialog once the first rename succeeds, even if the move
                // to the random name returned false. In that case helper is not updated.
                reloadDocuments();
                dialog.dismiss();

            }
        } else {
            String err = "Please enter folder name";
            if (name.equals("") || name.isEmpty()) {
                if (name == null) {
                    err = "File Already Exists";
                }
            } else {
                err = "File Already Exists";
            }
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the three folder popup items. Rename opens the folder dialog filled with the current
     * show name. Delete replaces selectedItems with this one model and asks for confirmation.
     * Unhide adds the model so unhideSelected can check it, then removes it once that method
     * returns. For a folder entry, that check shows the "can't unhide folder" toast. Returning
     * true marks the click as handled.
     */
    private boolean onFolderMenuItemClick(MMedia model, MenuItem item) {
        if (item.getItemId() == R.id.rename) {
            Dialog d = new Dialog(CV_Document_Folder_Activity_2_0.this);
            d.setContentView(R.layout.custom_dialog_create_folder);
            // The dialog takes 95% of the screen width. For example, a 1080 px wide screen gives a
            // 1026 px dialog, with its height fitted to the content.
            d.getWindow().setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * .95), WindowManager.LayoutParams.WRAP_CONTENT);
            d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Asks for the soft keyboard as soon as the dialog opens, so the selected name can be
            // typed over at once.
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            EditText fileName = d.findViewById(R.id.editTextFolder);
            TextView rename_folder = d.findViewById(R.id.rename_folder);
            Button cancelFile = d.findViewById(R.id.btnCreateFolderCancel);
            Button createFile = d.findViewById(R.id.btnCreateFolderOk);


            fileName.setText(model.getChildFolderShowName());
            fileName.requestFocus();

            rename_folder.setText("Rename Folder");
            createFile.setText("Rename");
            fileName.setSelectAllOnFocus(true);
            fileName.selectAll();

            cancelFile.setOnClickListener(view -> d.dismiss());
            createFile.setOnClickListener(view -> renameFolder(fileName, model, d, view));

            d.show();
        } else if (item.getItemId() == R.id.delete_folder) {
            // Cleared first because deleteFolder acts only on index 0. Leftover entries would
            // otherwise make it delete the wrong folder.
            selectedItems.clear();
            selectedItems.add(model);
            showDeleteDialog(selectedItems);

        } else if (item.getItemId() == R.id.un_hide_folder) {
            selectedItems.add(model);
            unhideSelected();
            selectedItems.remove(model);
        }

        return true;
    }

    /**
     * Opens the folder menu anchored to the tapped row. populateList hands this method to the
     * adapter as its row callback.
     */
    private void showFolderPopup(View view, MMedia model) {
        PopupMenu popup = new PopupMenu(CV_Document_Folder_Activity_2_0.this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.folder_rename, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onFolderMenuItemClick(model, item));
        popup.show();
    }

    /**
     * Creates a directory under the typed name, renames it to a random 30-character name, and
     * records a DIR_FOLDER entry that links the typed show name to the random encrypt name. On
     * disk, the real name exists only between the mkdirs call and the rename.
     */
    private void createFolder(EditText editText, Dialog dialog, View view) {
        String outputFileName = editText.getText().toString();

        // new File(parent, "") resolves to the parent directory itself, which exists. An empty
        // name therefore takes the else branch and shows "Please enter folder name". A name
        // already used by a directory shows "File Already Exists".
        File directory = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/", outputFileName);
        if (!directory.exists()) {
            directory.mkdirs();
            String newTempFolderName = MediaUtils.randomString(30);
            String newFolderEncryptPath = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + newTempFolderName;
            File newFile = new File(newFolderEncryptPath);
            // helper gets a record only when the rename succeeds. A directory left under its plain
            // name has no record, and loadFromStorage does not list it.
            if (directory.renameTo(newFile)) {
                String path = newFile.getAbsolutePath();
                MMedia model = new MMedia();
                model.setContentType(MMedia.DOCUMENT_CONTENT);
                model.setIsDirectory(MMedia.DIR_FOLDER);
                model.setOldPath("");
                model.setOldFileName("");
                model.setNewPath(path);
                model.setNewFileName("");
                model.setChildFolderShowName(outputFileName);
                model.setChildFolderEncryptName(newTempFolderName);
                helper.insertMedia(model);
            }
            // Reloads and dismisses on every path after mkdirs, whether or not the rename
            // succeeded.
            reloadDocuments();
            dialog.dismiss();
        } else {
            String err = "Please enter folder name";
            if (outputFileName.equals("") || outputFileName.isEmpty() || outputFileName == null) {
                if (outputFileName == null) {
                    err = "File Already Exists";
                }
            } else {
                err = "File Already Exists";
            }
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        }

        // The create dialog is opened from the floating menu, so the menu is collapsed after both
        // the success and the error path.
        if (docActionsMenu.isExpanded()) {
            docActionsMenu.collapse();
        }

    }

    private void cancelUnhide(View view) {
        unhideDialog.dismiss();
    }

    /**
     * Moves each selected file back to its recorded old directory and old name on a worker thread.
     * The unhideFailed flag collects every skip or error. The worker then shows one summary toast,
     * reloads the list and leaves selection mode.
     */
    private void startUnhide(View view) {
        dbDocs.clear();
        // Refreshes dbDocs with all document records from helper before the worker starts.
        dbDocs.addAll(helper.getMediaByType(MMedia.DOCUMENT_CONTENT));

        final ProgressDialog progressDialog = new ProgressDialog(CV_Document_Folder_Activity_2_0.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Dialogs may only be touched on the UI thread, so dismissing the confirmation and
                // showing the progress dialog are posted from the worker.
                runOnUiThread(() -> {
                    unhideDialog.dismiss();
                    progressDialog.show();
                });

                boolean unhideFailed = false;
                for (int i = 0; i < selectedItems.size(); i++) {
                    // The stored location is newPath plus newFileName. For files hidden by
                    // hideFile, that is DOCUMENT_FILE followed by a 35-character random name.
                    File sourceFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                    String destPath = selectedItems.get(i).getOldPath();
                    // Entries that are not regular files on disk, such as folders or missing
                    // files, are passed over without setting unhideFailed.
                    if (sourceFile.isFile()) {
                        // If a file with the original name already exists at the destination, this
                        // entry is counted as a failure and nothing is overwritten.
                        if (new File(destPath, selectedItems.get(i).getOldFileName()).exists()) {
                            unhideFailed = true;
                            continue;
                        }
                        File file = null;
                        try {
                            // Called with the same false flag that hideFile uses. The result is
                            // the file placed in the destination directory, still under its random
                            // name. An IOException leaves file null and marks the failure.
                            file = MediaUtils.copyOrMoveFile(CV_Document_Folder_Activity_2_0.this, sourceFile, new File(destPath), false);
                        } catch (IOException e) {
                            unhideFailed = true;
                            e.printStackTrace();
                        }
                        if (file != null) {
                            String oriFileName = selectedItems.get(i).getOldFileName();
                            File direct = new File(file.getParent() + "/" + oriFileName);
                            // The |= keeps the flag true once any item has failed. If the rename
                            // returns false, the file stays in the destination under its random
                            // name and the entry counts as failed.
                            unhideFailed |= !file.renameTo(direct);
                            // Asks the media scanner to index the file at its restored name. The
                            // path is built from the old name whatever the rename returned, and
                            // the completion callback does nothing.
                            MediaScannerConnection.scanFile(CV_Document_Folder_Activity_2_0.this, new String[]{file.getParent() + "/" + selectedItems.get(i).getOldFileName()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                        }

                    }
                }
                // A lambda may only capture an effectively final local, so the flag's final value
                // is copied here.
                final boolean failed = unhideFailed;
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(CV_Document_Folder_Activity_2_0.this, failed ? "Some documents could not be unhidden" : "Unhide successfully", Toast.LENGTH_SHORT).show();
                });


                // reloadDocuments posts its own UI work, so it can be called from this worker. The
                // reset block below is queued after the reload's clear of docs.
                reloadDocuments();
                // Leaves selection mode: the selection-only toolbar items are hidden, sort and
                // delete_sweep return, the select icon goes back to unselected, and the floating
                // menu replaces the button bar.
                runOnUiThread(() -> {
                    selectedItems.clear();
                    docAdapter.notifyDataSetChanged();
                    docActionsMenu.setVisibility(View.VISIBLE);
                    docButtonBar.setVisibility(View.GONE);
                    docAdapter.selectionMode = false;
                    selectAllActive = false;

                    selectMenuItem.setVisible(false);
                    backMenuItem.setVisible(false);
                    unhideMenuItem.setVisible(false);
                    deleteMenuItem.setVisible(false);
                    deleteSweepMenuItem.setVisible(true);

                    sortNameMenuItem.setVisible(true);
                    sortSizeMenuItem.setVisible(true);
                    sortDateMenuItem.setVisible(true);

                    selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

                    if (docs.size() > 0) {
                        docRecycler.setVisibility(View.VISIBLE);
                        noDocLayout.setVisibility(View.GONE);
                    } else {
                        docRecycler.setVisibility(View.GONE);
                        noDocLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * Plays a two-step hint over the unhide and delete buttons of the selection bar.
     * onOptionsItemSelected calls it on entering selection mode while Pref_Manager.isHintShowed()
     * is true.
     */
    private void showTutorial() {
        TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        // With continueOnCancel set, cancelling one target moves on to the next target instead of
        // ending the sequence.
        tapTargetSequence.continueOnCancel(true);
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
        tapTargetSequence.targets(targets);
        // A tap outside the outer circle does not count as a cancel.
        tapTargetSequence.considerOuterCircleCanceled(false);
        tapTargetSequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget target) {

            }

            @Override
            public void onSequenceFinish() {
                // Only finishing the whole sequence clears the flag, and with it cleared the hint
                // is not started again.
                Pref_Manager.setHintShowed(false);
            }

            @Override
            public void onSequenceStep(TapTarget target, boolean targetClicked) {
            }
        });
        tapTargetSequence.start();
    }

    /**
     * Refuses an empty selection, and refuses the whole selection if any entry is a folder, before
     * any dialog appears. Otherwise it shows the confirmation, whose unhide button runs
     * startUnhide with the current selectedItems.
     */
    private void unhideSelected() {
        if (selectedItems == null || selectedItems.size() == 0) {
            String err = "please select Document";
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    String err = "You can't unhide folder";
                    Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            unhideDialog = new Dialog(CV_Document_Folder_Activity_2_0.this);
            unhideDialog.setContentView(R.layout.custom_unhide_dialog);
            unhideDialog.getWindow().setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * .95), WindowManager.LayoutParams.WRAP_CONTENT);
            unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = unhideDialog.findViewById(R.id.cancel);
            Button unHide = unhideDialog.findViewById(R.id.un_hide);
            TextView unHidePath = unhideDialog.findViewById(R.id.unhide_path);

            cancel.setOnClickListener(view -> CV_Document_Folder_Activity_2_0.this.cancelUnhide(view));
            unHide.setOnClickListener(view -> CV_Document_Folder_Activity_2_0.this.startUnhide(view));

            // Skips showing the dialog when the activity is closing, so no dialog window is
            // attached to a finishing activity.
            if (!this.isFinishing()) {
                unhideDialog.show();
            }
        }
    }

    /**
     * Confirmation used by the folder popup's delete item, where selectedItem is the shared
     * selectedItems list holding one folder. Cancel clears that list so the folder is not left
     * selected. Delete passes the list to deleteFolder.
     */
    private void showDeleteDialog(ArrayList<MMedia> selectedItem) {
        Dialog d = new Dialog(CV_Document_Folder_Activity_2_0.this);
        d.setContentView(R.layout.custom_dialog_delete);
        d.getWindow().setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * .95), WindowManager.LayoutParams.WRAP_CONTENT);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel = d.findViewById(R.id.cancel);
        Button delete = d.findViewById(R.id.done);

        cancel.setOnClickListener(view -> {
            selectedItem.clear();
            d.dismiss();
        });

        delete.setOnClickListener(view -> deleteFolder(selectedItem, d, view));

        d.show();
    }

    /**
     * Confirmation for deleting the current multi-selection. The delete button hands off to
     * startDelete, which reads selectedItems directly.
     */
    private void deleteSelected() {
        if (selectedItems == null || selectedItems.size() == 0) {
            String err = "please select folders";
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        } else {

            Dialog d = new Dialog(this);
            d.setContentView(R.layout.custom_dialog_delete);
            d.getWindow().setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * .95), WindowManager.LayoutParams.WRAP_CONTENT);
            d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Button cancel = d.findViewById(R.id.cancel);
            Button delete = d.findViewById(R.id.done);

            cancel.setOnClickListener(view -> d.dismiss());
            delete.setOnClickListener(view -> this.startDelete(d, view));
            d.show();

        }
    }

    /**
     * docs is cleared on the UI thread, loaded on a new thread and then refilled on the UI thread.
     * populateList runs on the UI thread once loading ends. The progress bar is posted through
     * runOnUiThread, so this method can be called from worker threads too.
     */
    private void reloadDocuments() {
        runOnUiThread(() -> {
            docs.clear();
            showProgress();
        });

        // The directory listing and helper lookups run off the UI thread, so a large folder does
        // not block the screen.
        new Thread(() -> loadFromStorage()).start();

    }

    /**
     * Shows the progress bar, so it must be called on the UI thread. A worker then moves the
     * picked file into DOCUMENT_FILE, renames it to a random name, records where it came from, and
     * reloads. On any exception, the worker shows a toast, reloads and stops without inserting a
     * record.
     */
    private void hideFile(String path) {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {
        File parentFolder;
        File resultFile;
        try {
            parentFolder = FileUtils.DOCUMENT_FILE;
            // The move returns the file as it now sits inside DOCUMENT_FILE, and the rename below
            // acts on that result.
            resultFile = MediaUtils.copyOrMoveFile(CV_Document_Folder_Activity_2_0.this, new File(path), parentFolder, false);
        } catch (IOException e) {
            runOnUiThread(() -> Toast.makeText(context, "failed to hide file", Toast.LENGTH_SHORT).show());
            reloadDocuments();
            e.printStackTrace();
            return;
        } catch (Exception e) {
            reloadDocuments();
            runOnUiThread(() -> Toast.makeText(context, "failed to hide file", Toast.LENGTH_SHORT).show());
            e.getLocalizedMessage();
            return;
        }

        // Example: /sdcard/Download/report.pdf is moved in and renamed to 35 random characters.
        // The record then keeps old path /sdcard/Download, old name report.pdf, new path
        // DOCUMENT_FILE and the random new name.
        String randomString = MediaUtils.randomString(35);
        File newFile = new File(resultFile.getParentFile().getAbsolutePath() + "/" + randomString);
        // A record is inserted only when the rename succeeds. A moved file whose rename returned
        // false has no record, so loadFromStorage does not list it.
        if (resultFile.renameTo(newFile)) {

            MMedia model = new MMedia();
            model.setContentType(MMedia.DOCUMENT_CONTENT);
            model.setIsDirectory(MMedia.DIR_FILE);
            model.setOldPath(new File(path).getParentFile().getAbsolutePath());
            model.setOldFileName(new File(path).getName());
            model.setNewPath(parentFolder.getAbsolutePath());
            model.setNewFileName(randomString);
            helper.insertMedia(model);

            // Set to 1 after each successful hide. onCreate resets it to 0.
            PrefHelper.putInt("documentRefresh", 1);
        }
        reloadDocuments();
        }).start();
    }

    /**
     * Rebuilds the adapter from docs on every call. modelsList mixes native ad objects with MMedia
     * rows. docList holds only files, while imageList and videoList are picked by the extension of
     * the old file name. When docs is empty, only the empty layout is shown and the previous
     * adapter is kept.
     */
    private void populateList() {

        if (docs.size() > 0) {
            docRecycler.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);
            ArrayList<Object> modelsList = new ArrayList<Object>();
            ArrayList<MMedia> imageList = new ArrayList<>();
            ArrayList<MMedia> videoList = new ArrayList<>();
            ArrayList<MMedia> docList = new ArrayList<>();
            int j = -1;
            // A native ad goes before the first item and before every fifth item after it
            for (int i = 0; i < docs.size(); i++) {
                j++;
                if (i == 0) {
                    // Picks the ad source from the config string. A value that matches none of the
                    // three cases adds no ad for that slot.
                    switch (SetAdData.SHOW_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN) {

                        case "Facebook":
                            NativeAd fbNativeAd = new NativeAd(CV_Document_Folder_Activity_2_0.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                            modelsList.add(fbNativeAd);
                            break;
                        case "Google":
                            AdLoader.Builder googleNativeAdBuilder = new AdLoader.Builder(CV_Document_Folder_Activity_2_0.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                            modelsList.add(googleNativeAdBuilder);
                            break;
                        case "Any":
                            // For "Any", the parity of randomPercent chooses the source: even
                            // gives an AdLoader.Builder, odd a NativeAd.
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                AdLoader.Builder googleNativeAdBuilder2 = new AdLoader.Builder(CV_Document_Folder_Activity_2_0.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                                modelsList.add(googleNativeAdBuilder2);
                            } else {

                                NativeAd fbNativeAd2 = new NativeAd(CV_Document_Folder_Activity_2_0.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                                modelsList.add(fbNativeAd2);
                            }
                            break;
                    }

                    // After the first pass j equals i. Resetting it here keeps the test below from
                    // firing on the first item.
                    j = 0;
                }


                // Fires when i is 5, 10, 15 and so on. For example, 12 documents give ads before
                // items 0, 5 and 10, so modelsList holds 15 entries.
                if ((j % 5 == 0) && j != 0) {

                    switch (SetAdData.SHOW_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN) {

                        case "Facebook":
                            NativeAd fbNativeAd = new NativeAd(CV_Document_Folder_Activity_2_0.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                            modelsList.add(fbNativeAd);
                            break;
                        case "Google":
                            AdLoader.Builder googleNativeAdBuilder = new AdLoader.Builder(CV_Document_Folder_Activity_2_0.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                            modelsList.add(googleNativeAdBuilder);
                            break;
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                AdLoader.Builder googleNativeAdBuilder2 = new AdLoader.Builder(CV_Document_Folder_Activity_2_0.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                                modelsList.add(googleNativeAdBuilder2);
                            } else {

                                NativeAd fbNativeAd2 = new NativeAd(CV_Document_Folder_Activity_2_0.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN);
                                modelsList.add(fbNativeAd2);
                            }
                            break;
                    }
                }

                modelsList.add(docs.get(i));
                // Folders go only into modelsList. Their old file name is empty, so the image and
                // video checks look only at files.
                if (docs.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                    docList.add(docs.get(i));
                }
                if (MediaUtils.isImageFile(docs.get(i).getOldFileName())) {
                    imageList.add(docs.get(i));
                }
                if (MediaUtils.isVideoFile(docs.get(i).getOldFileName())) {
                    videoList.add(docs.get(i));
                }
            }
            // The adapter receives the document count, which does not include the ad entries in
            // modelsList.
            int size = docs.size();
            docAdapter = new HiddenMediaAdapter(this, docList,
                    imageList, videoList, modelsList, size,
                    (v, model) -> showFolderPopup(v, model));

            docRecycler.setLayoutManager(new LinearLayoutManager(this));
            docRecycler.setHasFixedSize(true);
            // Keeps up to 25 off-screen row views so they need not be rebound while scrolling.
            docRecycler.setItemViewCacheSize(25);
            docRecycler.setAdapter(docAdapter);
        } else {
            docRecycler.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four controls are routed to this activity's onClick, which switches on the view id.
     */
    private void setListeners() {
        unhideLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        addFolderFab.setOnClickListener(this);
        docListFab.setOnClickListener(this);
    }

    private void initPlaceholder() {
    }

    /**
     * Acts only on the first entry. It removes that folder's directory with everything inside it,
     * deletes helper's records for the show name and encrypt name, clears the list and reloads. It
     * runs on the UI thread.
     */
    private void deleteFolder(ArrayList<MMedia> selectedItem, Dialog d, View view) {
        File folderToRemove = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + selectedItem.get(0).getChildFolderEncryptName());
        try {
            FileUtils.deleteRecursive(folderToRemove);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        helper.deleteChildFolder(MMedia.DOCUMENT_CONTENT, selectedItem.get(0).getChildFolderShowName(), selectedItem.get(0).getChildFolderEncryptName());
        selectedItem.clear();
        d.dismiss();
        reloadDocuments();
    }

    /**
     * Deletes every selected entry on a worker thread. A folder is removed by its encrypt-name
     * directory, a file by DOCUMENT_FILE plus newFileName, which is where hideFile stores it. Each
     * entry also leaves docs and helper. The selection UI is then reset on the UI thread and the
     * list is reloaded.
     */
    private void startDelete(Dialog d, View view) {

        final ProgressDialog progressDialog = new ProgressDialog(CV_Document_Folder_Activity_2_0.this);
        progressDialog.setMessage("Deleting files");

        Thread thread = new Thread(() -> {

            runOnUiThread(() -> {
                d.dismiss();
                progressDialog.show();
            });

            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    File sourceFile = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + selectedItems.get(i).getChildFolderEncryptName());
                    try {
                        FileUtils.deleteRecursive(sourceFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Removing the entry from docs here lets the UI block below choose between the
                    // list and the empty layout before the reload completes.
                    docs.remove(selectedItems.get(i));
                    helper.deleteChildFolder(MMedia.DOCUMENT_CONTENT, selectedItems.get(i).getChildFolderShowName(), selectedItems.get(i).getChildFolderEncryptName());
                } else if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                    File sourceFile = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + selectedItems.get(i).getNewFileName());
                    try {
                        FileUtils.deleteRecursive(sourceFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    docs.remove(selectedItems.get(i));
                    helper.deleteFileContent(MMedia.DOCUMENT_CONTENT, selectedItems.get(i).getNewFileName());
                }
            }
            runOnUiThread(() -> {
                progressDialog.dismiss();
                Toast.makeText(CV_Document_Folder_Activity_2_0.this, "Delete successfully", Toast.LENGTH_SHORT).show();

                selectedItems.clear();
                docActionsMenu.setVisibility(View.VISIBLE);
                docButtonBar.setVisibility(View.GONE);
                docAdapter.selectionMode = false;
                selectAllActive = false;
                selectMenuItem.setVisible(false);

                sortSizeMenuItem.setVisible(true);
                sortDateMenuItem.setVisible(true);
                sortNameMenuItem.setVisible(true);
                deleteSweepMenuItem.setVisible(true);
                unhideMenuItem.setVisible(false);
                deleteMenuItem.setVisible(false);
                backMenuItem.setVisible(false);

                // getDrawable(int) without a theme comes from Resources, and the result replaces
                // the select-all icon.
                selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (docs.size() > 0) {
                    docRecycler.setVisibility(View.VISIBLE);
                    noDocLayout.setVisibility(View.GONE);
                } else {
                    docRecycler.setVisibility(View.GONE);
                    noDocLayout.setVisibility(View.VISIBLE);
                }
            });
            // Called after the UI reset is posted, so the list is finally rebuilt from disk and
            // helper rather than from the edited docs.
            reloadDocuments();
        });


        thread.start();
    }

    /**
     * Only a GONE bar is made visible. A bar that is already visible or INVISIBLE is left as it
     * is.
     */
    private void showProgress() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs on the UI thread at the end of loadFromStorage, once docs holds the fresh entries.
     */
    private void hideProgressAndRefresh() {
        progressBar.setVisibility(View.GONE);
        populateList();
    }

    /**
     * This runs on a worker thread and builds a new list, which then replaces docs on the UI thread. All
     * folders are added before any files, so folders always come first in the list. A directory or
     * file is listed only when helper has an entry for its on-disk name. Folder entries get empty
     * paths and old names, and only their visible name is read from the database. File entries are
     * read whole from the database.
     */
    private void loadFromStorage() {
        try {
            ArrayList<MMedia> loaded = new ArrayList<>();
            File file = FileUtils.DOCUMENT_FILE;
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (null != files) {
                    int length = files.length;
                    for (File value : files) {
                        if (value.exists() && value.isDirectory()) {
                            // A directory is listed only when helper has a record for its on-disk
                            // name. A directory left under a plain name by a failed rename in
                            // createFolder is therefore skipped.
                            if (helper.existsFileByEncryptName(MMedia.DOCUMENT_CONTENT, value.getName())) {
                                MMedia model = new MMedia();
                                model.setContentType(MMedia.DOCUMENT_CONTENT);
                                model.setIsDirectory(MMedia.DIR_FOLDER);
                                model.setOldPath("");
                                model.setOldFileName("");
                                model.setNewPath("");
                                model.setNewFileName("");
                                model.setChildFolderShowName(helper.getChildFolderShowName(MMedia.DOCUMENT_CONTENT, value.getName()));
                                model.setChildFolderEncryptName(value.getName());
                                loaded.add(model);
                            }
                        }
                    }

                    for (File value : files) {
                        if (value.exists() && value.isFile()) {
                            if (helper.existsFileContent(MMedia.DOCUMENT_CONTENT, value.getName()) == true) {
                                // File entries come whole from helper, including the old path and
                                // name that startUnhide uses to restore them.
                                MMedia model = helper.getMedia(MMedia.DOCUMENT_CONTENT, MMedia.DIR_FILE, value.getName());
                                loaded.add(model);
                            }
                        }
                    }
                }
            }
            // The swap happens on the UI thread, so the adapter and sorts never see a half-filled
            // docs.
            runOnUiThread(() -> {
                docs.clear();
                docs.addAll(loaded);
                hideProgressAndRefresh();
            });

        } catch (Exception e) {
            e.getLocalizedMessage();
            // Any exception starts a fresh reload, which runs this method again.
            reloadDocuments();
        }

    }

    /**
     * Holds the URIs returned by request code 234. Only the first one is hidden.
     */
    private ArrayList<Uri> selectedDocUris = new ArrayList<>();

    /**
     * Handles two request codes. Code 101 comes from the document chooser opened by fab_doc_list
     * and carries one URI in getData. Code 234 carries a list of URIs under "SELECTED_DOCS". Any
     * other code with a result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String path;
        if ((requestCode != 234)) {
            if (resultCode == RESULT_OK && requestCode == 101 && intent != null) {
                Uri selectedImageUri = intent.getData();
                try {
                    path = UriPathUtils.getPath(this, selectedImageUri);
                } catch (Exception e) {
                    path = null;
                    e.printStackTrace();
                }
                // Unresolvable paths are refused. Paths under /data/user/0/ are app-private
                // storage and are refused too. The exact string "Select Video Only" from
                // UriPathUtils gets the drive-file message.
                if (path == null || path.equals("")) {
                    Toast.makeText(this, "You can't hide this file", Toast.LENGTH_SHORT).show();
                } else if (path.equals("Select Video Only")) {
                    Toast.makeText(this, "You can't hide drive file", Toast.LENGTH_SHORT).show();
                } else if (path.startsWith("/data/user/0/")) {
                    Toast.makeText(this, "You can't hide this file", Toast.LENGTH_SHORT).show();
                } else {
                    // onActivityResult runs before onResume. Clearing the flag makes the next
                    // onResume skip its reload while hideFile's own reload is running.
                    reloadOnResume = false;
                    hideFile(path);
                }
            }
            return;
        }

        if (resultCode != RESULT_OK || intent == null) {
            return;
        }

        ArrayList<Uri> addedPhotos = intent.getParcelableArrayListExtra("SELECTED_DOCS");
        if (addedPhotos == null || addedPhotos.isEmpty()) {
            return;
        }
        if (addedPhotos != null) {
            this.selectedDocUris = new ArrayList<>();
            this.selectedDocUris.addAll(addedPhotos);
        }
        try {
            // Lets the catch below accept the checked exception of the path lookup
            if (false) {
                throw (URISyntaxException) null;
            }
            // Resolves and hides only the first URI of the batch.
            String path1 = UriPathUtils.getPath(this, selectedDocUris.get(0));
            Log.i("TAGPATH", "onItemClick:Path " + path1);
            reloadOnResume = false;
            hideFile(path1);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Log.i("TAGPATH", "URISyntaxException");
        }
    }

    /**
     * Stops the adapter's player if it is playing. A null adapter or player throws inside the try
     * and is ignored there. Back then does one of three things: collapse an open floating menu,
     * leave selection mode when the button bar is showing, or else close the screen.
     */
    @Override
    public void onBackPressed() {
        try {
            if (docAdapter.player.isPlaying()) {
                docAdapter.player.stop();
                docAdapter.player.release();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        // docAdapter exists only after populateList has run with a non-empty list.
        if (docAdapter != null) {
            docAdapter.selectionMode = false;
        }

        if (docActionsMenu.isExpanded()) {
            docActionsMenu.collapse();
        } else {
            if (docButtonBar.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                // Same exit from selection mode as after unhide and delete, without reloading.
                // notifyDataSetChanged lets the rows redraw without their selection marks.
                selectAllActive = false;
                docAdapter.selectionMode = false;
                docActionsMenu.setVisibility(View.VISIBLE);
                docButtonBar.setVisibility(View.GONE);
                selectedItems.clear();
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doc_delete:
                deleteSelected();
                break;
            case R.id.doc_unhide:
                unhideSelected();
                break;
            case R.id.fab_add_doc_folder:


                // The folder dialog is prefilled with "New Folder" and selected, so typing
                // replaces it. Its OK button goes to createFolder.
                Dialog d = new Dialog(this);
                d.setContentView(R.layout.custom_dialog_create_folder);
                d.getWindow().setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * .95), WindowManager.LayoutParams.WRAP_CONTENT);
                d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                EditText fileName =  d.findViewById(R.id.editTextFolder);
                Button cancelFile = d.findViewById(R.id.btnCreateFolderCancel);
                Button createFile = d.findViewById(R.id.btnCreateFolderOk);

                fileName.setText("New Folder");
                fileName.requestFocus();
                fileName.setSelectAllOnFocus(true);
                fileName.selectAll();


                cancelFile.setOnClickListener(view1 -> d.dismiss());
                createFile.setOnClickListener(view1 -> createFolder(fileName, d,view1));

                d.show();

                break;
            case R.id.fab_doc_list:
                Intent i = new Intent();
                i.setType("*/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(i, "Select Document"), 101);
                break;
        }
    }

    /**
     * Binds the views and listeners and resets the documentRefresh flag to 0. The banner is
     * requested only with an active network; otherwise its shimmer placeholder is hidden. The list
     * is not loaded here; the first onResume loads it, since reloadOnResume starts true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_docs_hide);
        setTitle("Document");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PrefHelper.putInt("documentRefresh", 0);

        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linear_ad = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer_50 = findViewById(R.id.shimmer_50);

        boolean isConnected = MediaUtils.hasActiveNetwork(this);
        if (isConnected) {
            BannerAds.showBanner(this, linear_ad, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_DOC_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_DOC_SCREEN, SetAdData.SHOW_BANNER_DOC_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer_50.setVisibility(View.GONE);
        }

        docActionsMenu = findViewById(R.id.floating_btn_doc);
        addFolderFab = findViewById(R.id.fab_add_doc_folder);
        docListFab = findViewById(R.id.fab_doc_list);
        docRecycler = findViewById(R.id.doc_recycler);

        docButtonBar = findViewById(R.id.doc_btn_lay);
        deleteLayout = findViewById(R.id.doc_delete);
        unhideLayout = findViewById(R.id.doc_unhide);

        noDocLayout = findViewById(R.id.no_doc);
        progressBar = findViewById(R.id.doc_progress);

        initPlaceholder();
        setListeners();
    }

    /**
     * Stores the menu items in the static fields that every selection handler toggles. Only
     * normal-mode items start visible: delete_sweep and the three sorts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);

        MenuItem selectItem = menu.findItem(R.id.select);
        MenuItem deleteSweepItem = menu.findItem(R.id.delete_sweep);
        MenuItem backItem = menu.findItem(R.id.back);
        MenuItem delete = menu.findItem(R.id.delete);
        MenuItem unhide = menu.findItem(R.id.unhide);

        MenuItem sortName = menu.findItem(R.id.sort_name);
        MenuItem sortDate = menu.findItem(R.id.sort_adate);
        MenuItem sortSize = menu.findItem(R.id.sort_size);

        selectMenuItem = selectItem;
        backMenuItem = backItem;

        deleteSweepMenuItem = deleteSweepItem;
        deleteMenuItem = delete;
        unhideMenuItem = unhide;

        sortNameMenuItem = sortName;
        sortDateMenuItem = sortDate;
        sortSizeMenuItem = sortSize;

        backItem.setVisible(false);
        delete.setVisible(false);
        unhide.setVisible(false);
        selectItem.setVisible(false);

        return true;
    }

    /**
     * selectAllActive is static and would outlive this instance, so it is reset here.
     * selectedItems is not cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectAllActive = false;
    }

    /**
     * Every item except home and select does nothing when docs is empty, and closes an open
     * floating menu first. Each handled case returns false, and back falls through to
     * onBackPressed after the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        ArrayList<MMedia> nameList, videoList;

        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home && itemId != R.id.select) {
            if (docs.size() == 0) {
                return false;
            }
            if (docActionsMenu.isExpanded()) {
                docActionsMenu.collapseImmediately();
            }
        }

        switch (itemId) {
            case R.id.select:
                if (docAdapter == null) {
                    return false;
                }
                // If the user has selected every entry by hand, the state counts as select-all.
                // Example: with 3 docs and 3 selected, pressing select clears the selection
                // instead of selecting again.
                if (selectedItems.size() == docs.size()) {
                    selectAllActive = true;
                }

                if (!selectAllActive) {
                    selectAllActive = true;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedItems.clear();
                    selectedItems.addAll(docs);
                } else {
                    selectAllActive = false;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedItems.clear();
                }
                docAdapter.notifyDataSetChanged();
                return false;
            // Toggles selection mode. Leaving it restores the floating menu and the normal items.
            // Entering it shows the button bar and the select, back, delete and unhide items,
            // hides the sorts, and may start the tutorial.
            case R.id.delete_sweep:
                selectedItems.clear();
                selectAllActive = false;
                selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (docAdapter != null) {
                    if (docAdapter.selectionMode) {
                        docActionsMenu.setVisibility(View.VISIBLE);
                        docButtonBar.setVisibility(View.GONE);
                        selectedItems.clear();
                        selectMenuItem.setVisible(false);

                        backMenuItem.setVisible(false);
                        deleteSweepMenuItem.setVisible(true);
                        deleteMenuItem.setVisible(false);
                        unhideMenuItem.setVisible(false);

                        sortNameMenuItem.setVisible(true);
                        sortSizeMenuItem.setVisible(true);
                        sortDateMenuItem.setVisible(true);

                        docAdapter.selectionMode = false;
                        docAdapter.notifyDataSetChanged();
                    } else {
                        docAdapter.selectionMode = true;

                        selectMenuItem.setVisible(true);
                        backMenuItem.setVisible(true);
                        deleteMenuItem.setVisible(true);
                        deleteSweepMenuItem.setVisible(false);
                        unhideMenuItem.setVisible(true);

                        sortNameMenuItem.setVisible(false);
                        sortSizeMenuItem.setVisible(false);
                        sortDateMenuItem.setVisible(false);

                        docActionsMenu.setVisibility(View.GONE);
                        docButtonBar.setVisibility(View.VISIBLE);

                        boolean hintAvail = Pref_Manager.isHintShowed();
                        // docButtonBar was made visible just above, so the hint preference alone
                        // decides whether the tutorial starts.
                        if (docButtonBar.getVisibility() == View.VISIBLE) {
                            if (hintAvail) showTutorial();
                        }
                        docAdapter.notifyDataSetChanged();

                    }
                }
                return false;
            case R.id.delete:
                deleteSelected();
                return false;
            case R.id.unhide:
                unhideSelected();
                return false;
            case android.R.id.home:
                onBackPressed();
                return false;
            case R.id.back:
                break;
            // Sorts ascending with folders kept before files. A folder's size is the count of
            // direct entries in its encrypt-name directory, or 0 for both sides when either
            // listing is null. A file's size is the byte length of its stored file. Example: a
            // folder with 2 files sorts before one with 5.
            case R.id.sort_size:
                ArrayList<MMedia> sizeList = new ArrayList<MMedia>();
                sizeList.addAll(docs);
                docs.clear();

                nameList = new ArrayList<>();
                videoList = new ArrayList<>();
                for (int i = 0; i < sizeList.size(); i++) {
                    if (sizeList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        nameList.add(sizeList.get(i));
                        // Re-sorting after each add yields the same order as one sort at the end,
                        // since every pass sorts the whole list by the same key.
                        Collections.sort(nameList, (o1, o2) -> {
                            long size = 0, size1 = 0;

                            File[] f = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + o1.getChildFolderEncryptName()).listFiles();
                            File[] f1 = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + o2.getChildFolderEncryptName()).listFiles();

                            if (f != null && f1 != null) {
                                size = f.length;
                                size1 = f1.length;
                            }
                            long diff = size - size1;
                            if (diff > 0) {
                                return 1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        });
                    } else {

                        videoList.add(sizeList.get(i));
                        Collections.sort(videoList, (o1, o2) -> {

                            long size = new File(o1.getNewPath() + "/" + o1.getNewFileName()).length();
                            long size1 = new File(o2.getNewPath() + "/" + o2.getNewFileName()).length();

                            long diff = size - size1;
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
                docs.addAll(nameList);
                docs.addAll(videoList);
                populateList();

                return false;
            // Folders are ordered by show name and files by original file name, both ignoring
            // case, with folders first. Example: "apple.pdf" comes before "Banana.pdf".
            case R.id.sort_name:
                ArrayList<MMedia> aider = new ArrayList<MMedia>();
                aider.addAll(docs);
                docs.clear();

                nameList = new ArrayList<>();
                videoList = new ArrayList<>();
                for (int i = 0; i < aider.size(); i++) {
                    if (aider.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        nameList.add(aider.get(i));
                        Collections.sort(nameList, (o1, o2) -> o1.getChildFolderShowName().compareToIgnoreCase(o2.getChildFolderShowName()));


                    } else {

                        videoList.add(aider.get(i));
                        Collections.sort(videoList, (o1, o2) -> o1.getOldFileName().compareToIgnoreCase(o2.getOldFileName()));


                    }
                }
                docs.addAll(nameList);

                docs.addAll(videoList);
                populateList();
                return false;
            case R.id.sort_adate:
                ArrayList<MMedia> aider2 = new ArrayList<MMedia>();
                aider2.addAll(docs);
                docs.clear();

                ArrayList<MMedia> dateList = new ArrayList<>();
                ArrayList<MMedia> videoDateList = new ArrayList<>();
                for (int i = 0; i < aider2.size(); i++) {
                    if (aider2.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                        dateList.add(aider2.get(i));
                        Collections.sort((ArrayList<MMedia>) dateList, (o1, o2) -> {
                            File modifiedTimeString = new File(o1.getNewPath() + "/" + o1.getNewFileName());
                            long lastModified = modifiedTimeString.lastModified();


                            File modifiedTimeString2 = new File(o2.getNewPath() + "/" + o2.getNewFileName());
                            long lastModified2 = modifiedTimeString2.lastModified();


                            long diff = lastModified - lastModified2;
                            if (diff > 0) {
                                return 1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        });
                    } else {
                        videoDateList.add(aider2.get(i));
                        // Files are ordered by the last-modified time of their stored copy, oldest
                        // first. A missing stored file reports 0 and sorts first.
                        Collections.sort(videoDateList, (o1, o2) -> {
                            long modifiedTimeString = new File(o1.getNewPath() + "/" + o1.getNewFileName())
                                    .lastModified();
                            long modifiedTimeString2 = new File(o2.getNewPath() + "/" + o2.getNewFileName())
                                    .lastModified();

                            long diff = modifiedTimeString - modifiedTimeString2;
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

                docs.addAll(dateList);

                docs.addAll(videoDateList);

                populateList();
                return false;

            default:
                return false;
        }
        // Reached only from the back item, whose case breaks out of the switch.
        onBackPressed();
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Collapses without animation, so the floating menu is closed when the screen returns.
        if (docActionsMenu.isExpanded()) {
            docActionsMenu.collapseImmediately();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on a normal resume. After a pick that started hideFile, it only redraws the
        // existing adapter and re-arms the flag for the next resume.
        if (reloadOnResume) {
            reloadDocuments();
        } else {
            reloadOnResume = true;
            if (docAdapter != null) {
                docAdapter.notifyDataSetChanged();
            }
        }
    }

}
