/*
 * Shows the files of one named folder inside the vault's document directory as a list with native
 * ads mixed in, and lets the user add, delete, sort and restore those files. loadFiles reads the
 * folder into mediaList, and updateList wraps it with ad objects in a new MediaListAdapter; each
 * sort reorders mediaList and rebuilds the adapter. A static selectedList and static menu items
 * carry the selection state between the options menu, the bottom button bar and the delete and
 * unhide dialogs. Those dialogs move or delete files through moveFile and keep the hidden-file
 * database records in step. Picking a document moves it into the folder and records its original
 * path, so unhide can later return it there.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import belberex.videohider.calculator.Util.UriPathUtils;

import app.ui.adapters.MediaListAdapter;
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
 * onCreateOptionsMenu must run before the dialogs or the selection handlers are used, because they
 * set visibility on the static menu item fields that it fills.
 */
public class FolderDocList extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so one selection is shared by every instance of this activity and lasts until it is
     * cleared. Select-all fills it with the very entries of mediaList, and the dialogs remove
     * these entries from mediaList.
     */
    public static ArrayList<Model_Media> selectedList = new ArrayList<>();
    /**
     * These menu items are assigned in onCreateOptionsMenu and stay null until it runs. Selection
     * mode shows back, delete, unhide and select and hides the sort and sweep items; leaving
     * selection mode reverses that.
     */
    public static MenuItem backMenuItem;
    public static MenuItem deleteMenuItem;
    public static MenuItem deleteSweepMenuItem;
    public static FloatingActionsMenu floatingMenu;
    /**
     * True while select-all is on. onDestroy resets it because, being static, it would otherwise
     * carry over to the next opening of this screen.
     */
    public static boolean isSelectMode;
    public static MenuItem selectMenuItem;
    public static MenuItem sortDateMenuItem;
    public static MenuItem sortNameMenuItem;
    public static MenuItem sortSizeMenuItem;
    public static MenuItem unhideMenuItem;
    /**
     * Bottom bar holding the delete and unhide buttons. Its visibility also serves as the
     * selection-mode test in onBackPressed.
     */
    public static LinearLayout buttonLayout;
    /**
     * Replaced on every updateList call that finds files, so a held reference is only current
     * until the next reload or sort.
     */
    public MediaListAdapter mediaAdapter;
    public DatabaseHelper dbHelper;
    public RecyclerView docRecyclerView;
    public LinearLayout noDocLayout;
    private LinearLayout deleteLayout;
    private LinearLayout unhideLayout;
    private FloatingActionButton fabDocList;
    private FloatingActionButton fabAddDocFolder;
    /**
     * Folder name taken from the launching intent. Joined with FileUtils2.documentsDir, it gives
     * the directory this screen lists.
     */
    String folderName;
    /**
     * Snapshot of all hidden-file records, refilled from the database at the start of each unhide.
     */
    ArrayList<Model_Hide> hiddenList = new ArrayList<>();
    ArrayList<Model_Media> mediaList = new ArrayList<>();
    /**
     * Per-file flag in the unhide loop. It is set once a matching record is found, so neither a
     * second match nor the Document-folder fallback runs for that file.
     */
    Boolean isMoved = Boolean.valueOf(false);
    String separator;
    /**
     * Number of entries seen by the last loadFiles. onResume compares it with the folder's current
     * count to decide whether to reload.
     */
    int fileCount = 0;
    /**
     * Destination chosen for a file that matched a hidden record during unhide.
     */
    File moveTarget;

    private void showDeleteDialog() {
        // Checks the shared selection before building anything, so the dialog never opens with
        // nothing to delete.
        if (this.selectedList == null || this.selectedList.size() == 0) {
            Toast.makeText(this, "please select folders", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.custom_dialog_delete);
        Window window = deleteDialog.getWindow();
        // The dialog takes 95% of the screen width, for example 1026 px on a 1080 px screen, and
        // its height wraps its content.
        window.setLayout((int) (((double) getScreenWidth(this)) * .95), WindowManager.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel = deleteDialog.findViewById(R.id.cancel);
        Button done = deleteDialog.findViewById(R.id.done);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        Button permanentlyDelete = deleteDialog.findViewById(R.id.permanently_delete);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = 0;
                // Deletes each selected entry from disk and removes its database records. For a
                // directory, its direct children are deleted first, because File.delete fails on a
                // non-empty directory. For a plain file, listFiles returns null, so only the file
                // itself is deleted.
                while (i < FolderDocList.this.selectedList.size()) {
                    File file = new File(FolderDocList.this.selectedList.get(i).getPath());
                    File[] listFiles = file.listFiles();
                    List arrayList = new ArrayList();
                    if (listFiles != null) {
                        for (int i2 = 0; i2 < listFiles.length; i2++) {
                            arrayList.add(listFiles[i2]);
                            new File(((File) arrayList.get(i2)).getPath()).delete();
                        }
                    }
                    new File(FolderDocList.this.selectedList.get(i).getPath()).delete();
                    FolderDocList folderMusicList = FolderDocList.this;
                    // Both database deletions are keyed by the entry's name, not its path.
                    folderMusicList.dbHelper.deleteHiddenByName(folderMusicList.selectedList.get(i).getName());
                    FolderDocList folderMusicList2 = FolderDocList.this;
                    folderMusicList2.dbHelper.deleteFolderByName(folderMusicList2.selectedList.get(i).getName());
                    FolderDocList folderMusicList3 = FolderDocList.this;
                    folderMusicList3.mediaList.remove(folderMusicList3.selectedList.get(i));
                    i++;
                }
                // After the loop, the selection is cleared and the screen leaves selection mode:
                // the FAB menu returns, the bottom bar hides, the sort and sweep items show and
                // the select-mode items hide.
                FolderDocList.this.selectedList.clear();
                FolderDocList.this.mediaAdapter.notifyDataSetChanged();
                FolderDocList.this.floatingMenu.setVisibility(View.VISIBLE);
                FolderDocList.this.buttonLayout.setVisibility(View.GONE);
                FolderDocList.this.mediaAdapter.selectionMode = false;
                FolderDocList.isSelectMode = false;
                FolderDocList.this.selectMenuItem.setVisible(false);
                FolderDocList.this.sortNameMenuItem.setVisible(true);
                FolderDocList.this.sortSizeMenuItem.setVisible(true);
                FolderDocList.this.sortDateMenuItem.setVisible(true);
                FolderDocList.this.deleteSweepMenuItem.setVisible(true);
                FolderDocList.this.unhideMenuItem.setVisible(false);
                FolderDocList.this.deleteMenuItem.setVisible(false);
                FolderDocList.this.backMenuItem.setVisible(false);
                FolderDocList.this.selectMenuItem.setIcon(FolderDocList.this.getResources().getDrawable(R.drawable.ic_unselect));
                if (FolderDocList.this.mediaList.size() > 0) {
                    FolderDocList.this.docRecyclerView.setVisibility(View.VISIBLE);
                    FolderDocList.this.noDocLayout.setVisibility(View.GONE);
                } else {
                    FolderDocList.this.docRecyclerView.setVisibility(View.GONE);
                    FolderDocList.this.noDocLayout.setVisibility(View.VISIBLE);
                }
                // initViews reloads the folder from disk through loadFiles, so the list shows what
                // the deletions actually left, not only what was removed from mediaList. It also
                // builds a new adapter.
                FolderDocList.this.initViews();
                FolderDocList.this.updateList();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Reads the full pixel width of the default display; every dialog here uses it to size itself.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Builds the adapter's list from mediaList with ad objects mixed in, then attaches a fresh
     * adapter and layout manager. On an empty mediaList it shows the empty-state view and returns
     * without touching the adapter, so the previous adapter stays attached.
     */
    private void updateList() {
        if (this.mediaList.size() > 0) {
            this.docRecyclerView.setVisibility(View.VISIBLE);
            this.noDocLayout.setVisibility(View.GONE);
        } else {
            this.docRecyclerView.setVisibility(View.GONE);
            this.noDocLayout.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<Object> arrayList = new ArrayList<>();
        // position counts items since the first ad. It is forced to 0 at the first item, so from
        // then on it equals i.
        int position = -1;
        for (int i = 0; i < this.mediaList.size(); i++) {
            position++;
            // A native ad goes before the first item and before every fifth item after it
            if (i == 0) {
                // The configured value decides which network's ad object goes in. "Any" picks one
                // at random by the parity of MediaUtils.randomPercent(), "Facebook" and "Google"
                // pick that network, and any other value adds no ad.
                switch (SetAdData.SHOW_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN) {
                    case "Any":
                        if (MediaUtils.randomPercent() % 2 == 0) {
                            arrayList.add(new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN));
                        } else {
                            arrayList.add(new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN));
                        }
                        break;
                    case "Facebook":
                        arrayList.add(new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN));
                        break;
                    case "Google":
                        arrayList.add(new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN));
                        break;
                    default:
                        break;
                }
                position = 0;
            }
            // Example with 12 files: ads go before items 0, 5 and 10, giving ad, m0 to m4, ad, m5
            // to m9, ad, m10, m11, which is 15 entries in all.
            if (position % 5 == 0 && position != 0) {
                switch (SetAdData.SHOW_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN) {
                    case "Any":
                        if (MediaUtils.randomPercent() % 2 == 0) {
                            arrayList.add(new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN));
                        } else {
                            arrayList.add(new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN));
                        }
                        break;
                    case "Facebook":
                        arrayList.add(new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN));
                        break;
                    case "Google":
                        arrayList.add(new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_DOC_FOLDER_LIST_SCREEN));
                        break;
                    default:
                        break;
                }
            }
            // The file entry always comes after any ad added for its slot.
            arrayList.add(this.mediaList.get(i));
        }
        this.mediaAdapter = new MediaListAdapter(this, arrayList);
        this.docRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.docRecyclerView.setAdapter(this.mediaAdapter);
    }

    /**
     * Uses the views that initViews looks up, so it must be called after initViews.
     */
    private void setClickListeners() {
        this.deleteLayout.setOnClickListener(this);
        this.unhideLayout.setOnClickListener(this);
        this.fabDocList.setOnClickListener(this);
        this.fabAddDocFolder.setOnClickListener(this);
    }

    /**
     * Looks up the views, opens a new DatabaseHelper and reloads the folder. Besides onCreate, it
     * runs after delete, unhide and folder creation, so it also acts as a full refresh.
     */
    private void initViews() {
        this.floatingMenu = findViewById(R.id.floating_btn_doc);
        this.fabDocList = findViewById(R.id.fab_doc_list);
        this.fabAddDocFolder = findViewById(R.id.fab_add_doc_folder);
        this.docRecyclerView = findViewById(R.id.doc_recycler);
        this.buttonLayout = findViewById(R.id.doc_btn_lay);
        this.deleteLayout = findViewById(R.id.doc_delete);
        this.unhideLayout = findViewById(R.id.doc_unhide);
        this.noDocLayout = findViewById(R.id.no_doc);
        ProgressBar progressBar = findViewById(R.id.progress);
        this.dbHelper = new DatabaseHelper(this);
        loadFiles();
    }

    private void showUnhideDialog() {
        // Like the delete dialog, this one refuses to open without a selection.
        if (this.selectedList == null || this.selectedList.size() == 0) {
            Toast.makeText(this, "please select music", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog unhideDialog = new Dialog(this);
        unhideDialog.setContentView((int) R.layout.custom_unhide_dialog);
        Window window = unhideDialog.getWindow();
        window.setLayout((int) (((double) getScreenWidth(this)) * .95), WindowManager.LayoutParams.WRAP_CONTENT);
        unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel = unhideDialog.findViewById(R.id.cancel);
        Button unHide = unhideDialog.findViewById(R.id.un_hide);
        ((TextView) unhideDialog.findViewById(R.id.unhide_path)).setText("Unhide to : " + Environment.getExternalStorageDirectory() + "/Calculator Vault/Document");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unhideDialog.dismiss();
            }
        });
        unHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads every hidden record before moving anything, so matching uses the
                // database as it stands now.
                FolderDocList.this.hiddenList.clear();
                FolderDocList folderMusicList = FolderDocList.this;
                folderMusicList.hiddenList.addAll(folderMusicList.dbHelper.getAllHidden());
                // Fallback destination for files with no matching record, created here when it is
                // absent.
                File file = new File(Environment.getExternalStorageDirectory() + "/Calculator Vault/", "/Document");
                if (!file.exists()) {
                    file.mkdir();
                }
                for (int i = 0; i < FolderDocList.this.selectedList.size(); i++) {
                    File sourceFile = new File(FolderDocList.this.selectedList.get(i).getPath());
                    FolderDocList folderMusicList2 = FolderDocList.this;
                    // Reset for each file, so the fallback check below reflects only this file's
                    // match.
                    folderMusicList2.isMoved = false;
                    folderMusicList2.separator = "/";
                    // Each record from getHiddenDocs is compared until one matches. A file whose name
                    // matches it goes back to the stored original path, and that record is
                    // removed. Every other file goes to the Document folder.
                    for (int h = 0; h < hiddenList.size() && !isMoved; h++)
                    if (folderMusicList2.hiddenList.size() > 0 && sourceFile.getName().equals(FolderDocList.this.hiddenList.get(h).getName())) {
                        String path = FolderDocList.this.hiddenList.get(h).getPath();
                        // A record with a null path falls back to the Document folder under the
                        // file's own name.
                        if (path != null) {
                            FolderDocList.this.moveTarget = new File(path);
                        } else {
                            FolderDocList folderMusicList3 = FolderDocList.this;
                            folderMusicList3.moveTarget = new File(file + folderMusicList3.separator + sourceFile.getName());
                        }
                        FolderDocList folderMusicList5 = FolderDocList.this;
                        // The file is marked as moved before the move is tried. A matched file
                        // whose move fails therefore stays in place rather than going to the
                        // Document folder.
                        folderMusicList5.isMoved = true;
                        if (FolderDocList.this.moveFile(sourceFile, FolderDocList.this.moveTarget)) {
                            // Only a successful move deletes the record and drops the entry from
                            // mediaList.
                            folderMusicList5.dbHelper.deleteHiddenByName(folderMusicList5.hiddenList.get(h).getName());
                            FolderDocList.this.mediaList.remove(FolderDocList.this.selectedList.get(i));
                        }
                    }
                    FolderDocList folderMusicList4 = FolderDocList.this;
                    // No record matched. For example, a selected report.pdf with no record named
                    // report.pdf ends up at the external storage root plus /Calculator
                    // Vault/Document/report.pdf.
                    if (!folderMusicList4.isMoved.booleanValue()) {
                        if (FolderDocList.this.moveFile(sourceFile, new File(file + FolderDocList.this.separator + sourceFile.getName())))
                            FolderDocList.this.mediaList.remove(FolderDocList.this.selectedList.get(i));
                    }
                }
                // initViews reloads from disk before the selection is reset, so the
                // selection-state changes below apply to the newly built adapter.
                FolderDocList.this.initViews();
                unhideDialog.dismiss();
                FolderDocList.this.selectedList.clear();
                FolderDocList.this.mediaAdapter.notifyDataSetChanged();
                FolderDocList.this.floatingMenu.setVisibility(View.VISIBLE);
                FolderDocList.this.buttonLayout.setVisibility(View.GONE);
                FolderDocList.this.mediaAdapter.selectionMode = false;
                FolderDocList.isSelectMode = false;
                FolderDocList.this.selectMenuItem.setVisible(false);
                FolderDocList.this.deleteMenuItem.setVisible(false);
                FolderDocList.this.unhideMenuItem.setVisible(false);
                FolderDocList.this.backMenuItem.setVisible(false);
                FolderDocList.this.deleteSweepMenuItem.setVisible(true);
                FolderDocList.this.sortNameMenuItem.setVisible(true);
                FolderDocList.this.sortSizeMenuItem.setVisible(true);
                FolderDocList.this.sortDateMenuItem.setVisible(true);
                FolderDocList.this.selectMenuItem.setIcon(FolderDocList.this.getResources().getDrawable(R.drawable.ic_unselect));
                // Shows the list or the empty view, depending on what the reload left.
                if (FolderDocList.this.mediaList.size() > 0) {
                    FolderDocList.this.docRecyclerView.setVisibility(View.VISIBLE);
                    FolderDocList.this.noDocLayout.setVisibility(View.GONE);
                    return;
                }
                FolderDocList.this.docRecyclerView.setVisibility(View.GONE);
                FolderDocList.this.noDocLayout.setVisibility(View.VISIBLE);
            }
        });
        unhideDialog.show();
    }

    /**
     * Moves file to file2 and creates file2's parent directories if needed. It tries a rename
     * first and copies if that fails. Returns false when the move failed.
     */
    public boolean moveFile(File source, File target) {
        // getParentFile() is used without a null check, so target must have a parent directory.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        try {
            FileChannel inChannel;
            FileChannel outChannel;
            // renameTo works within one file system. Across file systems it returns false, and the
            // copy branch runs instead.
            if (source.renameTo(target)) {
                // The source path is placed inside a quoted SQL literal in the selection, so a
                // single quote in the path would end that literal early. Such paths skip the
                // media-store cleanup of the old location.
                if (!source.getPath().contains("'")) {
                    getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data='" + source.getPath() + "'", null);
                }
                inChannel = null;
                outChannel = null;
            } else {
                // If the source is missing, this empty file is all that gets written, and the
                // method still scans it and returns true.
                if (!target.exists()) {
                    target.createNewFile();
                }
                if (source.exists()) {
                    // Rename failed, so copy the content and delete the source
                    inChannel = new FileInputStream(source).getChannel();
                    outChannel = new FileOutputStream(target).getChannel();
                    try {
                        // Copies the whole source in one transferFrom call starting at offset 0.
                        // The source is deleted only after the copy returns, and the output
                        // channel is closed later with the shared cleanup.
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                        inChannel.close();
                        source.delete();
                    } catch (Throwable th) {
                        // On a copy failure, both channels are closed and the error is rethrown to
                        // the outer catch. The method then returns false and the source is kept.
                        if (inChannel != null) {
                            inChannel.close();
                        }
                        if (outChannel != null) {
                            outChannel.close();
                        }
                        throw th;
                    }
                } else {
                    outChannel = null;
                    inChannel = null;
                }
            }
            // Asks the media scanner to index the target at its new location; the callback only
            // logs the result.
            MediaScannerConnection.scanFile(this, new String[]{target.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            return true;
        } catch (Throwable th3) {
            th3.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the folder's entries into mediaList and hands off to updateList. If the path is not a
     * directory, mediaList stays empty, fileCount keeps its old value and the empty view is shown.
     */
    public void loadFiles() {
        this.mediaList.clear();
        File file = new File(FileUtils2.documentsDir + "/" + this.folderName);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            this.fileCount = listFiles.length;
            for (int i = 0; i < listFiles.length; i++) {
                Model_Media mediaModel = new Model_Media();
                mediaModel.setName(listFiles[i].getName());
                mediaModel.setPath(listFiles[i].getAbsolutePath());
                mediaModel.setFolder(listFiles[i].getParent());
                File file2 = new File(listFiles[i].getAbsolutePath());
                // The Date.toString() text is stored for both dates. The date sort parses it back
                // with Date.parse, which keeps whole seconds only.
                Date date = new Date(file2.lastModified());
                mediaModel.setModifieddate(String.valueOf(date));
                mediaModel.setAddeddate(String.valueOf(date));
                this.mediaList.add(mediaModel);
            }
            // Reverses the listFiles order, which File.listFiles does not guarantee to be sorted.
            Collections.reverse(this.mediaList);
        }
        updateList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 101 is the request code used when the document FAB launches the picker. Results without
        // data or with other codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 101 && intent != null) {
            // If the URI cannot be turned into a file path, nothing is moved.
            String path = UriPathUtils.getPath(this, intent.getData());
            if (path != null) {
                File file = new File(path);
                // The picked file keeps its own name inside this folder.
                File file3 = new File(FileUtils2.documentsDir + "/" + this.folderName + "/" + file.getName());
                Model_Hide modelHide = new Model_Hide();
                modelHide.setName(file.getName());
                modelHide.setPath(file.getPath());
                // The original name and path are stored once the move has succeeded, so unhide can
                // later send the file back to where it was picked from.
                if (moveFile(file, file3))
                    this.dbHelper.insertHidden(modelHide);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The adapter's selection flag is cleared first, whenever an adapter exists.
        if (this.mediaAdapter != null) {
            this.mediaAdapter.selectionMode = false;
        }
        // Three cases, checked in order. An expanded FAB menu only collapses. With the bottom bar
        // hidden (not selecting), the activity closes. Otherwise, selection mode ends and the menu
        // returns to its normal items.
        if (this.floatingMenu.isExpanded()) {
            this.floatingMenu.collapse();
        } else if (this.buttonLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            isSelectMode = false;
            this.mediaAdapter.selectionMode = false;
            this.floatingMenu.setVisibility(View.VISIBLE);
            this.buttonLayout.setVisibility(View.GONE);
            this.selectedList.clear();
            this.selectMenuItem.setVisible(false);
            this.unhideMenuItem.setVisible(false);
            this.deleteMenuItem.setVisible(false);
            this.backMenuItem.setVisible(false);
            this.sortNameMenuItem.setVisible(true);
            this.sortSizeMenuItem.setVisible(true);
            this.sortDateMenuItem.setVisible(true);
            this.deleteSweepMenuItem.setVisible(true);
            this.mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The bottom-bar delete and unhide buttons open their dialogs, the
        // add-folder FAB opens a name dialog and the document FAB launches the picker.
        int id = view.getId();
        if (id != R.id.doc_delete) {
            if (id != R.id.doc_unhide) {
                switch (id) {
                    case R.id.fab_add_doc_folder:
                        final Dialog folderDialog2 = new Dialog(this);
                        folderDialog2.setContentView((int) R.layout.custom_dialog_create_folder);
                        Window window = folderDialog2.getWindow();
                        window.setLayout((int) (((double) getScreenWidth(this)) * 0.95d), WindowManager.LayoutParams.WRAP_CONTENT);
                        folderDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // Keeps the keyboard up so the preset name can be edited at once.
                        folderDialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        final EditText folderName = folderDialog2.findViewById(R.id.editTextFolder);
                        Button btnCreateFolderCancel = folderDialog2.findViewById(R.id.btnCreateFolderCancel);
                        Button btnCreateFolderOk = folderDialog2.findViewById(R.id.btnCreateFolderOk);
                        folderName.setText("New Folder");
                        folderName.requestFocus();
                        btnCreateFolderCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                folderDialog2.dismiss();
                            }
                        });
                        btnCreateFolderOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String str = folderName.getText().toString();
                                // The typed text is used as is for the folder name under the
                                // public Pictures directory. On an existing name, the dialog stays
                                // open with a toast. Either way, the FAB menu collapses.
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Document/", str);
                                if (!file.exists()) {
                                    file.mkdirs();
                                    FolderDocList.this.initViews();
                                    FolderDocList.this.updateList();
                                    Toast.makeText(FolderDocList.this, "Create Folder Successfully", Toast.LENGTH_SHORT).show();
                                    folderDialog2.dismiss();
                                } else {
                                    Toast.makeText(FolderDocList.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                                }
                                if (FolderDocList.this.floatingMenu.isExpanded()) {
                                    FolderDocList.this.floatingMenu.collapse();
                                }
                            }
                        });
                        // Showing a dialog on a finishing activity can throw, so the dialog is
                        // shown only while the activity is not finishing.
                        if (!isFinishing()) {
                            folderDialog2.show();
                            return;
                        }
                        return;
                    case R.id.fab_doc_list:
                        Intent intent = new Intent();
                        // Any MIME type is accepted. The result comes back to onActivityResult
                        // with request code 101.
                        intent.setType("*/*");
                        intent.setAction("android.intent.action.GET_CONTENT");
                        startActivityForResult(Intent.createChooser(intent, "Select Document"), 101);
                        this.floatingMenu.collapse();
                        return;
                    default:
                        return;
                }
            } else {
                showUnhideDialog();
                return;
            }
        } else {
            showDeleteDialog();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_folderdoclist);
        // The folder name passed in by the caller sets both the title and the directory that
        // loadFiles reads.
        this.folderName = getIntent().getStringExtra("foldername");
        setTitle(this.folderName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Ad settings are loaded before the banner and the list use them; updateList reads the
        // native-banner setting from SetAdData.
        SetAdData.getAdDataFromConfig(this,false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        FrameLayout fLayut = findViewById(R.id.shimmer_50);
        // Without a network, the banner is skipped and its shimmer placeholder is hidden.
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(this, linearLayout, fLayut, SetAdData.KEY_GOOGLE_BANNER_DOC_FOLDER_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_DOC_FOLDER_SCREEN, SetAdData.SHOW_BANNER_DOC_FOLDER_SCREEN,
                    AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {

            fLayut.setVisibility(View.GONE);
        }

        // initViews must come first, because setClickListeners attaches listeners to the views it
        // finds.
        initViews();
        setClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saves the menu items into the static fields the rest of the screen toggles, and starts
        // with the selection-only items hidden.
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        selectMenuItem = menu.findItem(R.id.select);
        deleteSweepMenuItem = menu.findItem(R.id.delete_sweep);
        backMenuItem = menu.findItem(R.id.back);
        deleteMenuItem = menu.findItem(R.id.delete);
        unhideMenuItem = menu.findItem(R.id.unhide);
        sortNameMenuItem = menu.findItem(R.id.sort_name);
        sortDateMenuItem = menu.findItem(R.id.sort_adate);
        sortSizeMenuItem = menu.findItem(R.id.sort_size);
        backMenuItem.setVisible(false);
        deleteMenuItem.setVisible(false);
        unhideMenuItem.setVisible(false);
        selectMenuItem.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static flag is reset so the next instance starts outside select-all mode.
        isSelectMode = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar's up arrow skips the branches below and reaches onBackPressed at the end.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.select) {
                if (this.mediaAdapter == null) {
                    return false;
                }
                // Toggles select-all. Turning it on copies every mediaList entry into
                // selectedList, and turning it off empties it; the icon shows the current state.
                if (!isSelectMode) {
                    isSelectMode = true;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    this.selectedList.clear();
                    this.selectedList.addAll(this.mediaList);
                } else {
                    isSelectMode = false;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    this.selectedList.clear();
                }
                this.mediaAdapter.notifyDataSetChanged();
                return false;
            }
            // The remaining items need at least one file; with none, they do nothing.
            if (this.mediaList.size() == 0) {
                return false;
            }
            switch (itemId) {
                // Breaks out of the switch so control reaches the onBackPressed call after it.
                case R.id.back:
                    break;
                case R.id.delete:
                    showDeleteDialog();
                    return false;
                // Toggles the adapter's selection mode. Entering it clears any earlier selection,
                // swaps the sort items for the selection items and replaces the FAB menu with the
                // bottom bar. A second press restores the normal layout.
                case R.id.delete_sweep:
                    this.selectedList.clear();
                    isSelectMode = false;
                    this.selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    if (this.mediaAdapter != null) {
                        if (this.mediaAdapter.selectionMode) {
                            this.floatingMenu.setVisibility(View.VISIBLE);
                            this.buttonLayout.setVisibility(View.GONE);
                            this.selectedList.clear();
                            this.selectMenuItem.setVisible(false);
                            this.backMenuItem.setVisible(false);
                            this.deleteSweepMenuItem.setVisible(true);
                            this.deleteMenuItem.setVisible(false);
                            this.unhideMenuItem.setVisible(false);
                            this.sortNameMenuItem.setVisible(true);
                            this.sortSizeMenuItem.setVisible(true);
                            this.sortDateMenuItem.setVisible(true);
                            this.mediaAdapter.selectionMode = false;
                            this.mediaAdapter.notifyDataSetChanged();
                            return false;
                        }
                        this.mediaAdapter.selectionMode = true;
                        this.selectMenuItem.setVisible(true);
                        this.backMenuItem.setVisible(true);
                        this.deleteMenuItem.setVisible(true);
                        this.deleteSweepMenuItem.setVisible(false);
                        this.unhideMenuItem.setVisible(true);
                        this.sortNameMenuItem.setVisible(false);
                        this.sortSizeMenuItem.setVisible(false);
                        this.sortDateMenuItem.setVisible(false);
                        this.floatingMenu.setVisibility(View.GONE);
                        this.buttonLayout.setVisibility(View.VISIBLE);
                        this.mediaAdapter.notifyDataSetChanged();
                        return false;
                    }
                    return false;
                case R.id.sort_adate:
                    Collections.sort(this.mediaList, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media media, Model_Media media2) {
                            // Sorts ascending by parsed added date, oldest first. The sign is
                            // returned rather than the difference cast to int, because millisecond
                            // gaps beyond about 24.8 days exceed the int range.
                            long parse = Date.parse(media.getAddeddate()) - Date.parse(media2.getAddeddate());
                            if (parse > 0) {
                                return 1;
                            }
                            return parse == 0 ? 0 : -1;
                        }
                    });
                    // Rebuilds the adapter so the new order and the ad slots follow the sorted
                    // list.
                    updateList();
                    return false;
                case R.id.sort_name:
                    Collections.sort(this.mediaList, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media media, Model_Media media2) {
                            // Case-insensitive A to Z order by file name.
                            return media.getName().compareToIgnoreCase(media2.getName());
                        }
                    });
                    updateList();
                    return false;
                case R.id.sort_size:
                    Collections.sort(this.mediaList, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media media, Model_Media media2) {
                            // Sorts ascending by byte size. The sign is returned because a cast
                            // difference can flip: 3,000,000,000 minus 0, cast to int, becomes
                            // -1,294,967,296 and would reverse the order.
                            long parseLong = new File(media.getPath()).length() - new File(media2.getPath()).length();
                            if (parseLong > 0) {
                                return 1;
                            }
                            return parseLong == 0 ? 0 : -1;
                        }
                    });
                    updateList();
                    return false;
                case R.id.unhide:
                    showUnhideDialog();
                    return false;
                default:
                    return false;
            }
        }
        onBackPressed();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the folder's entry count differs from the last load. For example, 4
        // files are loaded, then onActivityResult, which runs before onResume, moves a picked
        // document in; the count is now 5, so a reload runs. A missing folder gives null listFiles
        // and skips the check.
        File[] listFiles = new File(FileUtils2.documentsDir + "/" + this.folderName).listFiles();
        if (listFiles != null && this.fileCount != listFiles.length) {
            loadFiles();
            // Written only on this changed-count path, not on the first load in onCreate.
            PrefHelper.putInt(FileUtils2.docCountKey, 1);
        }
    }
}
