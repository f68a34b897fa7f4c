/*
 * Shows the vault's recycle bin as a three-column grid and lets the user restore or permanently
 * delete entries, either one at a time through a dialog or in a multi-select mode driven by the
 * action-bar menu. onCreate sets up the banner and calls initViews, which looks up the views and
 * starts a background thread; there loadMediaItems builds mediaItems from the database's
 * recycle-bin rows, removeExpiredItems purges old entries, and refreshUi then builds the adapter
 * on the main thread. Selection state lives in public static fields (selectedMedia, allSelected,
 * the menu items and layouts) together with RecycleBinAdapter.inSelectionMode, so other classes
 * can read and change it. A restore copies files from Pictures/.Calculator Lock/Recyclebin back
 * under the Photos, Videos or intruder folders, and folders go through the asynchronous
 * FileRestoreTask. onCreateOptionsMenu must have run before any handler that toggles menu items,
 * because it is what assigns them.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import ads.custom.BannerAds;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Delete;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;

import app.ui.adapters.RecycleBinAdapter;
import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements View.OnClickListener so the bottom restore and delete layouts can route their taps to
 * onClick; setClickListeners registers them.
 */
public class CV_Home_Recyclebin_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * True after "select all" has copied every mediaItems entry into selectedMedia. Delete,
     * restore, the back handling and onDestroy set it back to false. Because it is static, it
     * outlives this activity instance.
     */
    public static boolean allSelected = false;
    /**
     * Bottom bar holding the restore and delete layouts. It is visible only in selection mode, and
     * onBackPressed uses its visibility to decide whether back leaves the screen or only leaves
     * selection mode.
     */
    public static LinearLayout buttonLayout;
    public static LinearLayout noRecyclerLayout;
    /**
     * Static, so each initViews call reassigns it to the view of the current layout.
     */
    public static RecyclerView recyclerView;
    /**
     * All five menu fields stay null until onCreateOptionsMenu assigns them. Every handler that
     * calls setVisible or setIcon on them assumes the menu already exists.
     */
    public static MenuItem selectItem;
    public static MenuItem deleteSweepItem;
    public static MenuItem deleteItem;
    public static MenuItem restoreItem;
    public static MenuItem backItem;
    /**
     * Items picked in selection mode, read by restoreSelected and showDeleteDialog. Removing them
     * from mediaItems goes through ArrayList.remove(Object), which matches by Model_Media.equals.
     * Select-all copies references straight from mediaItems, so those entries match.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    /**
     * Replaced by a new DatabaseHelper on every initViews call. All lookups and deletions here are
     * keyed by item name.
     */
    public DatabaseHelper dbHelper;
    /**
     * Null until updateRecyclerView sees at least one item. The select and delete_sweep menu
     * branches check for null before using it.
     */
    RecycleBinAdapter adapter;
    /**
     * The per-item restore reads deletedItems at the same index as the clicked item, and
     * restoreSelected looks entries up by name. The former relies on this list and mediaItems
     * holding the same entries in the same order.
     */
    ArrayList<Model_Delete> deletedItems = new ArrayList<>();
    ArrayList<Model_Media> mediaItems = new ArrayList<>();
    /**
     * Scratch copy of the recycle-bin rows, refilled by each loadMediaItems pass and read by index
     * while building mediaItems.
     */
    ArrayList<Model_Delete> dbItems = new ArrayList<>();
    /**
     * Shown as a toast when restore is pressed while nothing is selected.
     */
    String emptyMessage = "select images and videos...";
    private LinearLayout deleteLayout;
    private LinearLayout restoreLayout;

    /**
     * Copies through an 8192-byte buffer until read returns -1, writing only the count each read
     * returned. A 20000-byte stream that fills each read takes three writes of 8192, 8192 and 3616
     * bytes. Neither stream is closed here; the caller owns both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[8192];
        while (true) {
            int read = inputStream.read(bArr);
            if (read != -1) {
                outputStream.write(bArr, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * The source is opened first, so a missing source throws before the target is created. The
     * nested finally blocks close the output and then the input even when the copy throws.
     * FileOutputStream creates or truncates the target, but the target's parent folder must
     * already exist, or the constructor throws.
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        InputStream fileInputStream = new FileInputStream(sourcePath);
        try {
            OutputStream fileOutputStream = new FileOutputStream(targetPath);
            try {
                copyStream(fileInputStream, fileOutputStream);
            } finally {
                fileOutputStream.close();
            }
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * Each call creates its own HandlerThread. The posted job loads the data and then quits the
     * looper, so the thread ends after that one job. Repeated initViews calls each start another
     * thread.
     */
    private void startBackgroundLoad() {
        //do in bg
        HandlerThread handlerThread = new HandlerThread("getRecyclerDataInBG");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // loadMediaItems runs on the HandlerThread, and the quit after it lets that thread finish.
        handler.post(() -> {
            loadMediaItems();
            handlerThread.quit();
        });
    }

    /**
     * Touches views, so it must run on the main thread; it is reached through refreshUi via
     * runOnUiThread and from the click handlers. Each call builds a new adapter over the
     * mediaItems list held at that moment. With an empty list it only swaps visibility and leaves
     * the previous adapter field unchanged.
     */
    private void updateRecyclerView() {
        if (mediaItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecyclerLayout.setVisibility(View.GONE);
            // The callback passes the clicked position as i. The restore branch indexes both
            // mediaItems and deletedItems with it, and the delete branch indexes mediaItems.
            adapter = new RecycleBinAdapter(this, mediaItems, new RecycleBinAdapter.MediaClickListener() {
                @Override
                public void onMediaClick(View view, final String str, final int i) {
                    final Dialog dialog = new Dialog(CV_Home_Recyclebin_Activity.this);
                    dialog.setContentView(R.layout.custom_dialog_delete);
                    // Makes the dialog 95% of the screen width, for example 1026 px on a 1080 px
                    // screen, with its height wrapping the content.
                    dialog.getWindow().setLayout((int) (CV_Home_Photos_Activity.getScreenWidth(CV_Home_Recyclebin_Activity.this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    Button button = dialog.findViewById(R.id.cancel);
                    Button button2 = dialog.findViewById(R.id.done);
                    final Button button3 = dialog.findViewById(R.id.restore);
                    // Only this per-item dialog shows the restore button. showDeleteDialog uses
                    // the same layout and leaves that button as the layout defines it.
                    button3.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    button3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The bin copy lives in the Recyclebin folder under the item's name;
                            // it can be a plain file or a folder.
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Recyclebin/" + mediaItems.get(i).getName());
                            try {
                                // An entry with an empty stored path gives the "item not restore"
                                // toast. An index past the end of deletedItems throws, which the
                                // catch below turns into the same toast.
                                if (!(deletedItems == null || deletedItems.get(i).getPath().equals(""))) {
                                    // The stored original path decides where the item goes: a path
                                    // under .Calculator Lock/Photos/ goes back to Photos, and any
                                    // other path goes to Videos.
                                    if (deletedItems.get(i).getPath().contains(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/")) {
                                        Log.e("TAG", "onClick: ++" + deletedItems.get(i).getPath().toString());
                                        // Converting the File to a String drops the trailing
                                        // slash, so the target path becomes ".../Photos/" plus the
                                        // item's name.
                                        String valueOf = String.valueOf(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/"));
                                        String name = deletedItems.get(i).getName();
                                        // A plain file is copied here at once. For a folder,
                                        // runRestoreTask only starts the asynchronous copy and the
                                        // recycle-bin row is removed straight away, before the
                                        // copy has finished.
                                        if (file.isFile()) {
                                            copyFile(file.getPath(), valueOf + "/" + name);
                                            file.delete();
                                        } else {
                                            runRestoreTask(file, new File(valueOf + "/" + name));
                                        }
                                        // Removed by name right after the copy, or right after the
                                        // folder task has started.
                                        dbHelper.removeFromRecycleBin(mediaItems.get(i).getName());
                                    } else {
                                        Log.e("TAG", "onClick:== " + deletedItems.get(i).getPath().toString());
                                        File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Videos/");
                                        String name2 = deletedItems.get(i).getName();
                                        if (file.isFile()) {
                                            copyFile(file.getPath(), file2 + "/" + name2);
                                            file.delete();
                                        } else {
                                            runRestoreTask(file, new File(file2 + "/" + name2));
                                        }
                                        dbHelper.removeFromRecycleBin(mediaItems.get(i).getName());
                                    }
                                    // initViews starts a full reload in the background. The
                                    // updateRecyclerView right after it works on whatever list
                                    // exists at that moment, and the reload later calls refreshUi
                                    // to rebuild the grid from fresh rows.
                                    initViews();
                                    updateRecyclerView();
                                    buttonLayout.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(CV_Home_Recyclebin_Activity.this, "item not restore", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                Toast.makeText(CV_Home_Recyclebin_Activity.this, "item not restore", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    // Deletes one item for good: its file or folder on disk, its media row and its
                    // recycle-bin row.
                    button2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Permanently removes one item: the file at its stored path, its media
                            // row and its recycle-bin row. A folder's direct children go first, as
                            // File.delete removes only an empty folder.
                            File[] children = new File(mediaItems.get(i).getPath()).listFiles();
                            // Only direct children are deleted. A subfolder with content inside
                            // fails to delete, and then the folder delete below returns false.
                            for (int c = 0; children != null && c < children.length; c++) children[c].delete();
                            new File(mediaItems.get(i).getPath()).delete();
                            // Both rows are keyed by name, so entries that share this name are
                            // affected together.
                            dbHelper.deleteHiddenByName(mediaItems.get(i).getName());
                            dbHelper.removeFromRecycleBin(mediaItems.get(i).getName());
                            // After the clear, the grid is refilled by the reload that initViews
                            // starts below, which calls refreshUi when done.
                            mediaItems.remove(mediaItems.get(i));
                            mediaItems.clear();
                            // Leaves selection mode and puts the menu back in its idle state,
                            // where only the delete_sweep item is visible.
                            allSelected = false;
                            RecycleBinAdapter.inSelectionMode = false;
                            adapter.notifyDataSetChanged();
                            selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                            selectItem.setVisible(false);
                            deleteSweepItem.setVisible(true);
                            deleteItem.setVisible(false);
                            restoreItem.setVisible(false);
                            buttonLayout.setVisibility(View.GONE);
                            if (mediaItems.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                noRecyclerLayout.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noRecyclerLayout.setVisibility(View.VISIBLE);
                            }
                            initViews();
                            updateRecyclerView();
                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                }
            });
            // Three equal columns per row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            noRecyclerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Purges entries whose stored date is more than 10 days old. Each purged entry loses its file,
     * its recycle-bin row, its media row and its place in mediaItems and deletedItems, so the two
     * lists stay aligned. This runs on the background thread started by startBackgroundLoad.
     */
    private void removeExpiredItems() throws ParseException {
        //remove items older than 10 days
        deletedItems.clear();
        deletedItems.addAll(dbHelper.getRecycleBinItems());
        Log.e("TAG", "initCheck: " + dbHelper.getRecycleBinItems());
        Calendar instance = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so the cutoff is now minus 10 days, keeping the current time
        // of day.
        instance.add(5, -10);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        simpleDateFormat.parse(String.valueOf(simpleDateFormat.format(instance.getTime())));
        // Each stored date must match dd/MM/yyyy. Otherwise parse throws ParseException, the purge
        // stops partway, and loadMediaItems logs the error and still refreshes.
        for (int i = 0; i < deletedItems.size(); i++) {
            // Stored dates parse to midnight, while the cutoff keeps the time of day. So an entry
            // stamped exactly ten days ago is purged whenever the current time is after midnight,
            // and an entry stamped nine days ago is kept.
            if (instance.getTimeInMillis() > simpleDateFormat.parse(deletedItems.get(i).getDate()).getTime()) {
                for (int i2 = 0; i2 < mediaItems.size(); i2++) {
                    // Matches by name, because deletedItems and mediaItems are searched
                    // independently here.
                    if (deletedItems.get(i).getName().equals(mediaItems.get(i2).getName())) {
                        File file = new File(mediaItems.get(i2).getPath());
                        file.delete();
                        dbHelper.removeFromRecycleBin(deletedItems.get(i).getName());
                        dbHelper.deleteHiddenByName(deletedItems.get(i).getName());
                        mediaItems.remove(mediaItems.get(i2));
                    }
                }
                // The post-decrement undoes the loop's increment, so the entry that shifts into
                // slot i is not skipped. With expired A followed by B, A is removed, i drops to -1
                // and then returns to 0 for B. The entry is dropped even when no media item
                // matched, and in that case the database calls above did not run.
                deletedItems.remove(i--);
            }
        }

    }

    /**
     * Both bottom layouts route to this activity's onClick, which tells them apart by view id.
     */
    private void setClickListeners() {
        deleteLayout.setOnClickListener(this);
        restoreLayout.setOnClickListener(this);
    }

    /**
     * Called from onCreate and again after each single-item restore or delete. It re-finds the
     * views, makes a new DatabaseHelper and starts another background load each time.
     */
    private void initViews() {
        dbHelper = new DatabaseHelper(this);
        recyclerView = findViewById(R.id.recyclebin_recycler);
        restoreLayout = findViewById(R.id.recycler_restore);
        deleteLayout = findViewById(R.id.recycler_delete);
        buttonLayout = findViewById(R.id.btn_lay);
        noRecyclerLayout = findViewById(R.id.no_recycler);
        //do all in bg
        startBackgroundLoad();
    }

    /**
     * Runs on the main thread once loadMediaItems has finished.
     */
    private void refreshUi() {
        updateRecyclerView();
    }

    /**
     * Runs on the background thread. It builds a new mediaItems list from the recycle-bin rows, one
     * Model_Media per row in row order, copying name, path and folder, so the shown adapter keeps
     * its own list until refreshUi replaces it.
     */
    private void loadMediaItems() {
        mediaItems = new ArrayList<>();
        dbItems.clear();
        dbItems.addAll(dbHelper.getRecycleBinItems());
        // The loop bound queries the database again on every pass instead of using dbItems.size(),
        // so indexing into dbItems relies on both counts matching.
        for (int i = 0; i < dbHelper.getRecycleBinItems().size(); i++) {
            Model_Media media = new Model_Media();
            media.setName(dbItems.get(i).getName());
            media.setPath(dbItems.get(i).getPath());
            media.setFolder(dbItems.get(i).getFolder());
            if (!(dbItems.get(i).getName() != null && ((dbItems.get(i).getName().endsWith(".jpg")
                    || dbItems.get(i).getName().endsWith(".png")
                    || dbItems.get(i).getName().endsWith(".gif")
                    || dbItems.get(i).getName().endsWith(".webp")
                    || dbItems.get(i).getName().endsWith(".tiff")
                    || dbItems.get(i).getName().endsWith(".psd")
                    || dbItems.get(i).getName().endsWith(".raw")
                    || dbItems.get(i).getName().endsWith(".bmp")
                    || dbItems.get(i).getName().endsWith(".heif")
                    || dbItems.get(i).getName().endsWith(".indd")
                    || dbItems.get(i).getName().endsWith(".jpeg")
                    || dbItems.get(i).getName().endsWith(".svg")
                    || dbItems.get(i).getName().endsWith(".ai"))
                    || (dbItems.get(i).getName() != null && dbItems.get(i).getName().endsWith(".mp4"))
                    || dbItems.get(i).getName().endsWith(".webm")
                    || dbItems.get(i).getName().endsWith(".mpg")
                    || dbItems.get(i).getName().endsWith(".mp2")
                    || dbItems.get(i).getName().endsWith(".mpeg")
                    || dbItems.get(i).getName().endsWith(".mpe")
                    || dbItems.get(i).getName().endsWith(".mpv")
                    || dbItems.get(i).getName().endsWith(".ogg")
                    || dbItems.get(i).getName().endsWith(".m4p")
                    || dbItems.get(i).getName().endsWith(".mxf")
                    || dbItems.get(i).getName().endsWith(".avi")
                    || dbItems.get(i).getName().endsWith(".wmv")
                    || dbItems.get(i).getName().endsWith(".flv")
                    || dbItems.get(i).getName().endsWith(".mov")
                    || dbItems.get(i).getName().endsWith(".qt")
                    || dbItems.get(i).getName().endsWith(".swf")
                    || dbItems.get(i).getName().endsWith(".avchd")
                    || dbItems.get(i).getName().endsWith(".3gp")
                    || dbItems.get(i).getName().endsWith(".vob")
                    || dbItems.get(i).getName().endsWith(".hdv")
                    || dbItems.get(i).getName().endsWith(".mkv")
                    || dbItems.get(i).getName().endsWith(".m2ts")
                    || dbItems.get(i).getName().endsWith(".m4v")
                    || dbItems.get(i).getName().endsWith(".mts")))) {
            }
            // Every row is added, whatever its name's extension.
            mediaItems.add(media);
        }
        try {
            // Runs after mediaItems is complete, because the purge matches expired rows against it
            // by name. A ParseException is logged, and the UI refresh below still happens.
            removeExpiredItems();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //update ui on main thread
        runOnUiThread(() -> refreshUi());
    }

    /**
     * Returns as soon as the task is queued. The copy finishes later, and callers go on to change
     * database rows and lists before it does. AsyncTask.execute must be called from the main
     * thread, which holds for the click handlers that use this.
     */
    private void runRestoreTask(File file, File file2) {
        //do restore task
        new FileRestoreTask(file, file2).execute(new String[0]);

    }

    /**
     * Linear search for the first entry whose name equals the given one; returns null when none
     * does. restoreSelected uses it so a lookup does not depend on deletedItems and mediaItems
     * being in the same order.
     */
    private Model_Delete findDeletedItem(String name) {
        for (Model_Delete item : deletedItems) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Highlights the restore control and then the delete control. continueOnCancel lets the
     * sequence move on when a step is dismissed. onSequenceFinish stores false under
     * "showed_Recycle_bin", and the delete_sweep handler shows the tutorial only while that key
     * reads true, with true as its default.
     */
    public void showTutorial() {
        TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        tapTargetSequence.continueOnCancel(true);
        TapTarget[] targets = new TapTarget[2];
        TapTarget restoreTarget = TapTarget.forView(findViewById(R.id.recycler_restore), (CharSequence) "Restore", (CharSequence) "Restore Selected Images and Videos");
        restoreTarget.outerCircleColor(R.color.white2);
        restoreTarget.targetCircleColor(R.color.white2);
        restoreTarget.titleTextColor(R.color.theme_color);
        restoreTarget.dimColor(R.color.white);
        restoreTarget.descriptionTextColor(R.color.Black);
        targets[0] = restoreTarget;
        TapTarget deleteTarget = TapTarget.forView(findViewById(R.id.recycler_delete), (CharSequence) "Delete", (CharSequence) "Delete Selected Images and Videos");
        deleteTarget.outerCircleColor(R.color.white2);
        deleteTarget.targetCircleColor(R.color.white2);
        deleteTarget.titleTextColor(R.color.theme_color);
        deleteTarget.dimColor(R.color.white);
        deleteTarget.descriptionTextColor(R.color.Black);
        targets[1] = deleteTarget;
        tapTargetSequence.targets(targets);
        tapTargetSequence.considerOuterCircleCanceled(false);
        tapTargetSequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget tapTarget) {
            }

            @Override
            public void onSequenceFinish() {
                // the tutorial is shown only once
                PrefHelper.putBoolean("showed_Recycle_bin", false);
            }

            @Override
            public void onSequenceStep(TapTarget tapTarget, boolean z) {
            }
        });
        tapTargetSequence.start();
    }

    /**
     * On confirmation, deletes every selected item from disk and from both tables, and drops it
     * from mediaItems. It then resets selection mode and the menu. Unlike the per-item delete, it
     * edits mediaItems in place and notifies the adapter instead of reloading through initViews.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_delete);
        dialog.getWindow().setLayout((int) (CV_Home_Photos_Activity.getScreenWidth(this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button button = dialog.findViewById(R.id.cancel);
        Button button2 = dialog.findViewById(R.id.done);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                for (int i = 0; i < selectedMedia.size(); i++) {
                    File file = new File(selectedMedia.get(i).getPath());
                    File[] children = file.listFiles();
                    // Only direct children are removed before the folder itself. File.delete fails
                    // on a folder that still holds entries.
                    for (int c = 0; children != null && c < children.length; c++) children[c].delete();
                    file.delete();
                    dbHelper.deleteHiddenByName(selectedMedia.get(i).getName());
                    dbHelper.removeFromRecycleBin(selectedMedia.get(i).getName());
                    mediaItems.remove(selectedMedia.get(i));
                    dbHelper.removeFromRecycleBin(selectedMedia.get(i).getName());
                }
                selectedMedia.clear();
                allSelected = false;
                RecycleBinAdapter.inSelectionMode = false;
                adapter.notifyDataSetChanged();
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                selectItem.setVisible(false);
                deleteSweepItem.setVisible(true);
                deleteItem.setVisible(false);
                backItem.setVisible(false);
                restoreItem.setVisible(false);
                buttonLayout.setVisibility(View.GONE);
                // Switches to the empty layout once the last item has been deleted.
                if (mediaItems.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noRecyclerLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noRecyclerLayout.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Clears inSelectionMode before checking anything. With the bottom bar hidden, back leaves the
     * screen as usual. With it shown, back only leaves selection mode, clearing the selection and
     * restoring the idle menu.
     */
    public void onBackPressed() {
        RecycleBinAdapter.inSelectionMode = false;
        if (buttonLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
            return;
        }
        boolean z = RecycleBinAdapter.inSelectionMode;
        allSelected = false;
        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
        selectedMedia.clear();
        selectItem.setVisible(false);
        deleteSweepItem.setVisible(true);
        deleteItem.setVisible(false);
        restoreItem.setVisible(false);
        backItem.setVisible(false);
        buttonLayout.setVisibility(View.GONE);
        RecycleBinAdapter.inSelectionMode = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Delete opens the confirmation dialog only when something is selected. Restore always calls
     * restoreSelected, which shows its own toast when the selection is empty.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.recycler_delete) {
            if (id == R.id.recycler_restore) {
                restoreSelected();
            }
        } else if (selectedMedia.size() > 0) {
            showDeleteDialog();
        }
    }

    /**
     * The content view must be set before any findViewById. The banner is requested only when
     * MediaUtils reports an active network; otherwise the shimmer placeholder is hidden. initViews
     * must run before setClickListeners, because it assigns the layouts that get the listeners.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.cv_activity_recyclebin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Recycle Bin");
        SetAdData.getAdDataFromConfig(this, false);
        SetAdData.getAdDataFromConfig(this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(this, linearLayout, shimmerFrameLayout, SetAdData.KEY_GOOGLE_BANNER_RECYCLE_BIN_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_RECYCLE_BIN_LIST_SCREEN, SetAdData.SHOW_BANNER_RECYCLE_BIN_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmerFrameLayout.setVisibility(View.GONE);
        }
        initViews();
        setClickListeners();
    }

    /**
     * Stores the five items in the static fields the handlers use. It hides every item except
     * delete_sweep, which is the idle state. Returning true makes the menu show.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_item, menu);
        MenuItem findItem = menu.findItem(R.id.select);
        MenuItem findItem2 = menu.findItem(R.id.delete_sweep);
        MenuItem findItem3 = menu.findItem(R.id.delete_item);
        MenuItem findItem4 = menu.findItem(R.id.restore_item);
        MenuItem findItem5 = menu.findItem(R.id.back);
        selectItem = findItem;
        deleteItem = findItem3;
        restoreItem = findItem4;
        deleteSweepItem = findItem2;
        backItem = findItem5;
        findItem.setVisible(false);
        findItem3.setVisible(false);
        findItem4.setVisible(false);
        findItem5.setVisible(false);
        return true;
    }

    /**
     * The selection fields are static and outlive the activity, so they are cleared here so that
     * the next instance starts with nothing selected.
     */
    public void onDestroy() {
        super.onDestroy();
        allSelected = false;
        selectedMedia.clear();
    }

    /**
     * delete_sweep enters selection mode, and pressing it again leaves it. The back item also
     * leaves it, the select item toggles select-all, and delete_item and restore_item act on
     * selectedMedia. Branches that break out of the switch, and the select toggle, then notify the
     * adapter so checkmarks redraw. Every branch returns false.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            if (itemId != R.id.select) {
                switch (itemId) {
                    // Hides the bar and the selection items but leaves selectedMedia and
                    // allSelected as they are.
                    case R.id.back:
                        buttonLayout.setVisibility(View.GONE);
                        RecycleBinAdapter.inSelectionMode = false;
                        selectItem.setVisible(false);
                        backItem.setVisible(false);
                        deleteItem.setVisible(false);
                        restoreItem.setVisible(false);
                        deleteSweepItem.setVisible(true);
                        break;
                    case R.id.delete_item:
                        showDeleteDialog();
                        return false;
                    case R.id.delete_sweep:
                        // An empty bin returns at once and no mode change happens.
                        if (mediaItems.size() != 0) {
                            selectedMedia.clear();
                            allSelected = false;
                            selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                            // Without an adapter, which means nothing has been shown yet, the menu
                            // press is ignored.
                            if (adapter != null) {
                                if (RecycleBinAdapter.inSelectionMode) {
                                    buttonLayout.setVisibility(View.GONE);
                                    selectedMedia.clear();
                                    selectItem.setVisible(false);
                                    deleteSweepItem.setVisible(true);
                                    deleteItem.setVisible(false);
                                    restoreItem.setVisible(false);
                                    backItem.setVisible(false);
                                    RecycleBinAdapter.inSelectionMode = false;
                                } else {
                                    RecycleBinAdapter.inSelectionMode = true;
                                    selectItem.setVisible(true);
                                    deleteSweepItem.setVisible(false);
                                    deleteItem.setVisible(true);
                                    restoreItem.setVisible(true);
                                    backItem.setVisible(true);
                                    buttonLayout.setVisibility(View.VISIBLE);
                                    // Since the bar was made visible just above, this check turns
                                    // on the stored flag. A first entry into selection mode shows
                                    // the tutorial.
                                    if (buttonLayout.getVisibility() == View.VISIBLE && PrefHelper.getBoolean("showed_Recycle_bin", true)) {
                                        showTutorial();
                                        break;
                                    }
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                        break;
                    case R.id.restore_item:
                        restoreSelected();
                        return false;
                    default:
                        return false;
                }
            } else if (adapter == null) {
                return false;
            } else {
                // Select-all fills selectedMedia with every entry of mediaItems, and a second
                // press clears it; the icon shows which state is active.
                if (!allSelected) {
                    allSelected = true;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedMedia.clear();
                    selectedMedia.addAll(mediaItems);
                } else {
                    allSelected = false;
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedMedia.clear();
                }
            }
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Names that end in one of the known image or video extensions are treated as single files and
     * copied at once. Any other name is treated as a folder, restored through FileRestoreTask
     * using the original path found in deletedItems. Afterwards selection mode and the menu are
     * reset. An empty selection only shows a toast.
     */
    public void restoreSelected() {
        if (selectedMedia.size() > 0) {
            for (int i = 0; i < selectedMedia.size(); i++) {
                // The check covers 13 image and 24 video extensions and is case-sensitive.
                // "IMG.JPG" fails it, so that item takes the folder branch below.
                if (selectedMedia.get(i).getName() != null && (selectedMedia.get(i).getName().endsWith(".jpg") || selectedMedia.get(i).getName().endsWith(".png") || selectedMedia.get(i).getName().endsWith(".gif") || selectedMedia.get(i).getName().endsWith(".webp") || selectedMedia.get(i).getName().endsWith(".tiff") || selectedMedia.get(i).getName().endsWith(".psd") || selectedMedia.get(i).getName().endsWith(".raw") || selectedMedia.get(i).getName().endsWith(".bmp") || selectedMedia.get(i).getName().endsWith(".heif") || selectedMedia.get(i).getName().endsWith(".indd") || selectedMedia.get(i).getName().endsWith(".jpeg") || selectedMedia.get(i).getName().endsWith(".svg") || selectedMedia.get(i).getName().endsWith(".ai") || (selectedMedia.get(i).getName() != null && selectedMedia.get(i).getName().endsWith(".mp4")) || selectedMedia.get(i).getName().endsWith(".webm") || selectedMedia.get(i).getName().endsWith(".mpg") || selectedMedia.get(i).getName().endsWith(".mp2") || selectedMedia.get(i).getName().endsWith(".mpeg") || selectedMedia.get(i).getName().endsWith(".mpe") || selectedMedia.get(i).getName().endsWith(".mpv") || selectedMedia.get(i).getName().endsWith(".ogg") || selectedMedia.get(i).getName().endsWith(".m4p") || selectedMedia.get(i).getName().endsWith(".mxf") || selectedMedia.get(i).getName().endsWith(".avi") || selectedMedia.get(i).getName().endsWith(".wmv") || selectedMedia.get(i).getName().endsWith(".flv") || selectedMedia.get(i).getName().endsWith(".mov") || selectedMedia.get(i).getName().endsWith(".qt") || selectedMedia.get(i).getName().endsWith(".swf") || selectedMedia.get(i).getName().endsWith(".avchd") || selectedMedia.get(i).getName().endsWith(".3gp") || selectedMedia.get(i).getName().endsWith(".vob") || selectedMedia.get(i).getName().endsWith(".hdv") || selectedMedia.get(i).getName().endsWith(".mkv") || selectedMedia.get(i).getName().endsWith(".m2ts") || selectedMedia.get(i).getName().endsWith(".m4v") || selectedMedia.get(i).getName().endsWith(".mts"))) {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Recyclebin/" + selectedMedia.get(i).getName());
                    // "Intruder_" names go back to FileUtils2.intruderDir. Other photo names go
                    // to Photos/Restored Photos, and the remaining names go to Videos/Restored
                    // Videos.
                    if (selectedMedia.get(i).getName().contains("Intruder_")) {
                        // The intruder test comes before the photo test, so an intruder image goes
                        // to FileUtils2.intruderDir rather than to Photos.
                        String str = FileUtils2.intruderDir + "/" + selectedMedia.get(i).getName();
                        try {
                            // The bin copy and its row are removed only after copyFile returns. On
                            // IOException both stay in place and the item stays in the list.
                            copyFile(file.getPath(), str);
                            file.delete();
                            this.dbHelper.removeFromRecycleBin(selectedMedia.get(i).getName());
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else if ((selectedMedia.get(i).getName() != null && selectedMedia.get(i).getName().endsWith(".jpg")) || selectedMedia.get(i).getName().endsWith(".png") || selectedMedia.get(i).getName().endsWith(".gif") || selectedMedia.get(i).getName().endsWith(".webp") || selectedMedia.get(i).getName().endsWith(".tiff") || selectedMedia.get(i).getName().endsWith(".psd") || selectedMedia.get(i).getName().endsWith(".raw") || selectedMedia.get(i).getName().endsWith(".bmp") || selectedMedia.get(i).getName().endsWith(".heif") || selectedMedia.get(i).getName().endsWith(".indd") || selectedMedia.get(i).getName().endsWith(".jpeg") || selectedMedia.get(i).getName().endsWith(".svg") || selectedMedia.get(i).getName().endsWith(".ai")) {
                        // mkdir creates only the last level, so this needs .Calculator Lock/Photos
                        // to exist. If the folder is missing, copyFile throws, and the item is
                        // skipped and stays in the bin.
                        File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/", "Restored Photos");
                        if (!file2.exists()) {
                            file2.mkdir();
                        }
                        String str2 = file2 + "/" + selectedMedia.get(i).getName();
                        try {
                            copyFile(file.getPath(), str2);
                            file.delete();
                            this.dbHelper.removeFromRecycleBin(selectedMedia.get(i).getName());
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            continue;
                        }
                        // One toast appears per restored photo, so restoring several photos shows
                        // several toasts.
                        Toast.makeText(this, "File Restored in Restore Photo Folder", Toast.LENGTH_SHORT).show();
                    } else {
                        File file3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Videos/", "Restored Videos");
                        if (!file3.exists()) {
                            file3.mkdir();
                        }
                        String str3 = file3 + "/" + selectedMedia.get(i).getName();
                        try {
                            copyFile(file.getPath(), str3);
                            file.delete();
                            this.dbHelper.removeFromRecycleBin(selectedMedia.get(i).getName());
                        } catch (IOException e3) {
                            e3.printStackTrace();
                            continue;
                        }
                        Toast.makeText(this, "File Restored in Restore Video Folder", Toast.LENGTH_SHORT).show();
                    }
                    // Reached only after a successful copy, because each failed copy continues to
                    // the next item first.
                    mediaItems.remove(selectedMedia.get(i));
                } else {
                    File file4 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Recyclebin/" + selectedMedia.get(i).getName());
                    try {
                        // Looked up by name, so this path does not depend on where the item sits
                        // in deletedItems.
                        Model_Delete deleted = findDeletedItem(selectedMedia.get(i).getName());
                        if (!(deleted == null || deleted.getPath().equals(""))) {
                            // A stored path that is under neither Photos nor Videos matches
                            // neither branch. That item is left in the bin, in the list and in the
                            // database, with no toast.
                            if (deleted.getPath().contains(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/")) {
                                Log.e("TAG", "onClick: ++" + deleted.getPath().toString());
                                String valueOf = String.valueOf(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/"));
                                String name = deleted.getName();
                                runRestoreTask(file4, new File(valueOf + "/" + name));
                                // The row and the list entry are removed as soon as the task
                                // starts, while the copy is still running in the background.
                                this.dbHelper.removeFromRecycleBin(selectedMedia.get(i).getName());
                                mediaItems.remove(selectedMedia.get(i));
                            } else if (deleted.getPath().contains(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Videos/")) {
                                Log.e("TAG", "onClick:== " + deleted.getPath().toString());
                                File file5 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Videos/");
                                String name2 = deleted.getName();
                                runRestoreTask(file4, new File(file5 + "/" + name2));
                                this.dbHelper.removeFromRecycleBin(selectedMedia.get(i).getName());
                                mediaItems.remove(selectedMedia.get(i));
                            }
                        } else {
                            Toast.makeText(this, "item not restore", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception unused) {
                        Toast.makeText(this, "item not restore", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Reached after all selected items have been handled, whether or not they succeeded.
            selectedMedia.clear();
            adapter.notifyDataSetChanged();
            selectItem.setVisible(false);
            deleteSweepItem.setVisible(true);
            deleteItem.setVisible(false);
            restoreItem.setVisible(false);
            backItem.setVisible(false);
            allSelected = false;
            RecycleBinAdapter.inSelectionMode = false;
            buttonLayout.setVisibility(View.GONE);
            selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            if (mediaItems.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noRecyclerLayout.setVisibility(View.GONE);
                return;
            }
            recyclerView.setVisibility(View.GONE);
            noRecyclerLayout.setVisibility(View.VISIBLE);
            return;
        }
        Toast.makeText(this, this.emptyMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Restores a recycle-bin folder. doInBackground copies its files back, and onPostExecute
     * removes the source unless a copy failed. The progress dialog stays up from onPreExecute
     * until onPostExecute, and
     * both of those run on the main thread.
     */
    private class FileRestoreTask extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, on both the success and the
         * failure path.
         */
        Dialog progressDialog;
        File sourceFile;
        File targetFile;
        private String resultText;
        /**
         * Set on the background thread and read in onPostExecute on the main thread. AsyncTask
         * makes background-thread writes visible to onPostExecute.
         */
        private boolean copyFailed;

        public FileRestoreTask(File file, File file2) {
            this.sourceFile = file;
            this.targetFile = file2;
        }

        /**
         * Chooses a layout by whether targetFile already exists. If it does not, the task creates
         * it and copies children into Photos/<folder>/ or Videos/<folder>/ by extension. If it
         * exists, children go into the flat Restored Photos or Restored Videos folders. The
         * progress string is passed to onProgressUpdate, which does nothing with it.
         */
        protected String doInBackground(String... strArr) {
            publishProgress(new String[]{"Sleeping..."});
            Log.e("TAG", "doInBackground: " + this.sourceFile.getName());
            if (!new File(targetFile.getPath()).exists()) {
                if ((targetFile.getName() != null && targetFile.getName().endsWith(".jpg")) || targetFile.getName().endsWith(".png") || targetFile.getName().endsWith(".gif") || targetFile.getName().endsWith(".webp") || targetFile.getName().endsWith(".tiff") || targetFile.getName().endsWith(".psd") || targetFile.getName().endsWith(".raw") || targetFile.getName().endsWith(".bmp") || targetFile.getName().endsWith(".heif") || targetFile.getName().endsWith(".indd") || targetFile.getName().endsWith(".jpeg") || targetFile.getName().endsWith(".svg") || targetFile.getName().endsWith(".ai") || (targetFile.getName() != null && targetFile.getName().endsWith(".mp4")) || targetFile.getName().endsWith(".webm") || targetFile.getName().endsWith(".mpg") || targetFile.getName().endsWith(".mp2") || targetFile.getName().endsWith(".mpeg") || targetFile.getName().endsWith(".mpe") || targetFile.getName().endsWith(".mpv") || targetFile.getName().endsWith(".ogg") || targetFile.getName().endsWith(".m4p") || targetFile.getName().endsWith(".mxf") || targetFile.getName().endsWith(".avi") || targetFile.getName().endsWith(".wmv") || targetFile.getName().endsWith(".flv") || targetFile.getName().endsWith(".mov") || targetFile.getName().endsWith(".qt") || targetFile.getName().endsWith(".swf") || targetFile.getName().endsWith(".avchd") || targetFile.getName().endsWith(".3gp") || targetFile.getName().endsWith(".vob") || targetFile.getName().endsWith(".hdv") || targetFile.getName().endsWith(".mkv") || targetFile.getName().endsWith(".m2ts") || targetFile.getName().endsWith(".m4v") || targetFile.getName().endsWith(".mts")) {
                    // target is a media file: create a folder named after its last path segment
                    String[] split = targetFile.getPath().split("/");
                    new File(split[split.length - 1]).mkdir();
                } else {
                    // Creates the folder the copies below write into. The source is
                    // Recyclebin/<name> and the target is Photos/<name> or Videos/<name>, so the
                    // parent segment taken from each child equals the target folder's name.
                    new File(targetFile.getPath()).mkdir();
                }
                Log.e("TAG", "restoreFile: folder" + targetFile.getPath());
                // listFiles returns null when the source is not a folder or cannot be read. Then
                // nothing is copied, copyFailed stays false, and onPostExecute goes on to delete
                // the source.
                File[] listFiles2 = sourceFile.listFiles();
                if (listFiles2 != null && listFiles2.length > 0) {
                    ArrayList arrayList = new ArrayList();
                    for (File child : listFiles2) {
                        arrayList.add(child);
                    }
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Children whose extensions are in neither list match neither branch. They
                        // are not copied and do not set copyFailed.
                        if ((((File) arrayList.get(i)).getName() != null && ((File) arrayList.get(i)).getName().endsWith(".jpg")) || ((File) arrayList.get(i)).getName().endsWith(".png") || ((File) arrayList.get(i)).getName().endsWith(".gif") || ((File) arrayList.get(i)).getName().endsWith(".webp") || ((File) arrayList.get(i)).getName().endsWith(".tiff") || ((File) arrayList.get(i)).getName().endsWith(".psd") || ((File) arrayList.get(i)).getName().endsWith(".raw") || ((File) arrayList.get(i)).getName().endsWith(".bmp") || ((File) arrayList.get(i)).getName().endsWith(".heif") || ((File) arrayList.get(i)).getName().endsWith(".indd") || ((File) arrayList.get(i)).getName().endsWith(".jpeg") || ((File) arrayList.get(i)).getName().endsWith(".svg") || ((File) arrayList.get(i)).getName().endsWith(".ai")) {
                            String[] split2 = ((File) arrayList.get(i)).getPath().split("/");
                            // Takes the name of the folder that holds the child. For a child at
                            // ".../Recyclebin/Trip/a.jpg", split("/") ends with "Trip", "a.jpg",
                            // so the copy goes to ".../Photos/Trip/a.jpg". That folder must
                            // already exist, or copyFile throws, the error is logged and
                            // onPostExecute keeps the source.
                            String str = split2[split2.length - 2];
                            try {
                                CV_Home_Recyclebin_Activity.copyFile(((File) arrayList.get(i)).getPath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/" + str + "/" + ((File) arrayList.get(i)).getName());
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                copyFailed = true;
                            }
                            Log.e("TAG", "restoreFile: image " + sourceFile.getPath());
                        } else if ((((File) arrayList.get(i)).getName() != null && ((File) arrayList.get(i)).getName().endsWith(".mp4")) || ((File) arrayList.get(i)).getName().endsWith(".webm") || ((File) arrayList.get(i)).getName().endsWith(".mpg") || ((File) arrayList.get(i)).getName().endsWith(".mp2") || ((File) arrayList.get(i)).getName().endsWith(".mpeg") || ((File) arrayList.get(i)).getName().endsWith(".mpe") || ((File) arrayList.get(i)).getName().endsWith(".mpv") || ((File) arrayList.get(i)).getName().endsWith(".ogg") || ((File) arrayList.get(i)).getName().endsWith(".m4p") || ((File) arrayList.get(i)).getName().endsWith(".mxf") || ((File) arrayList.get(i)).getName().endsWith(".avi") || ((File) arrayList.get(i)).getName().endsWith(".wmv") || ((File) arrayList.get(i)).getName().endsWith(".flv") || ((File) arrayList.get(i)).getName().endsWith(".mov") || ((File) arrayList.get(i)).getName().endsWith(".qt") || ((File) arrayList.get(i)).getName().endsWith(".swf") || ((File) arrayList.get(i)).getName().endsWith(".avchd") || ((File) arrayList.get(i)).getName().endsWith(".3gp") || ((File) arrayList.get(i)).getName().endsWith(".vob") || ((File) arrayList.get(i)).getName().endsWith(".hdv") || ((File) arrayList.get(i)).getName().endsWith(".mkv") || ((File) arrayList.get(i)).getName().endsWith(".m2ts") || ((File) arrayList.get(i)).getName().endsWith(".m4v") || ((File) arrayList.get(i)).getName().endsWith(".mts")) {
                            String[] split3 = ((File) arrayList.get(i)).getPath().split("/");
                            // Same parent-folder lookup as the photo branch, aimed at the Videos
                            // tree.
                            String str2 = split3[split3.length - 2];
                            try {
                                CV_Home_Recyclebin_Activity.copyFile(((File) arrayList.get(i)).getPath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Videos/" + str2 + "/" + ((File) arrayList.get(i)).getName());
                            } catch (IOException e3) {
                                e3.printStackTrace();
                                copyFailed = true;
                            }
                            Log.e("TAG", "restoreFile: video " + targetFile.getPath());
                        }
                    }
                }
            } else {
                // Files whose extension is in neither list are not copied on this path.
                // restoreSelected creates the "Restored" folders with mkdir; if one is missing,
                // each copy throws, the error is logged and onPostExecute keeps the source.
                File[] listFiles3 = sourceFile.listFiles();
                if (listFiles3 != null && listFiles3.length > 0) {
                    ArrayList arrayList2 = new ArrayList();
                    for (File child : listFiles3) {
                        arrayList2.add(child);
                    }
                    for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                        // The try wraps each child on its own, so one failed copy sets the flag
                        // without stopping the children that follow.
                        try {
                            if ((((File) arrayList2.get(i2)).getName() != null && ((File) arrayList2.get(i2)).getName().endsWith(".jpg")) || ((File) arrayList2.get(i2)).getName().endsWith(".png") || ((File) arrayList2.get(i2)).getName().endsWith(".gif") || ((File) arrayList2.get(i2)).getName().endsWith(".webp") || ((File) arrayList2.get(i2)).getName().endsWith(".tiff") || ((File) arrayList2.get(i2)).getName().endsWith(".psd") || ((File) arrayList2.get(i2)).getName().endsWith(".raw") || ((File) arrayList2.get(i2)).getName().endsWith(".bmp") || ((File) arrayList2.get(i2)).getName().endsWith(".heif") || ((File) arrayList2.get(i2)).getName().endsWith(".indd") || ((File) arrayList2.get(i2)).getName().endsWith(".jpeg") || ((File) arrayList2.get(i2)).getName().endsWith(".svg") || ((File) arrayList2.get(i2)).getName().endsWith(".ai")) {
                                CV_Home_Recyclebin_Activity.copyFile(((File) arrayList2.get(i2)).getPath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/Restored Photos/" + ((File) arrayList2.get(i2)).getName());
                            } else if ((((File) arrayList2.get(i2)).getName() != null && ((File) arrayList2.get(i2)).getName().endsWith(".mp4")) || ((File) arrayList2.get(i2)).getName().endsWith(".webm") || ((File) arrayList2.get(i2)).getName().endsWith(".mpg") || ((File) arrayList2.get(i2)).getName().endsWith(".mp2") || ((File) arrayList2.get(i2)).getName().endsWith(".mpeg") || ((File) arrayList2.get(i2)).getName().endsWith(".mpe") || ((File) arrayList2.get(i2)).getName().endsWith(".mpv") || ((File) arrayList2.get(i2)).getName().endsWith(".ogg") || ((File) arrayList2.get(i2)).getName().endsWith(".m4p") || ((File) arrayList2.get(i2)).getName().endsWith(".mxf") || ((File) arrayList2.get(i2)).getName().endsWith(".avi") || ((File) arrayList2.get(i2)).getName().endsWith(".wmv") || ((File) arrayList2.get(i2)).getName().endsWith(".flv") || ((File) arrayList2.get(i2)).getName().endsWith(".mov") || ((File) arrayList2.get(i2)).getName().endsWith(".qt") || ((File) arrayList2.get(i2)).getName().endsWith(".swf") || ((File) arrayList2.get(i2)).getName().endsWith(".avchd") || ((File) arrayList2.get(i2)).getName().endsWith(".3gp") || ((File) arrayList2.get(i2)).getName().endsWith(".vob") || ((File) arrayList2.get(i2)).getName().endsWith(".hdv") || ((File) arrayList2.get(i2)).getName().endsWith(".mkv") || ((File) arrayList2.get(i2)).getName().endsWith(".m2ts") || ((File) arrayList2.get(i2)).getName().endsWith(".m4v") || ((File) arrayList2.get(i2)).getName().endsWith(".mts")) {
                                CV_Home_Recyclebin_Activity.copyFile(((File) arrayList2.get(i2)).getPath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Videos/Restored Videos/" + ((File) arrayList2.get(i2)).getName());
                            }
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            copyFailed = true;
                        }
                    }
                }
            }
            return this.resultText;
        }

        protected void onProgressUpdate(String... strArr) {
        }

        /**
         * If any copy failed, the whole source is kept so nothing is lost, and only the dialog is
         * closed. Otherwise the task deletes the source's direct children and then the source
         * folder. A subfolder that still has content makes the final delete fail.
         */
        protected void onPostExecute(String str) {
            if (copyFailed) {
                this.progressDialog.dismiss();
                return;
            }
            File[] listFiles = sourceFile.listFiles();
            Log.e("TAG", "onPostExecute: " + this.sourceFile.getName());
            ArrayList arrayList = new ArrayList();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    arrayList.add(listFiles[i]);
                    new File(((File) arrayList.get(i)).getPath()).delete();
                }
            }
            new File(this.sourceFile.getPath()).delete();
            this.progressDialog.dismiss();
        }

        /**
         * ColorDrawable(0) is fully transparent, so only the copy_progress layout itself is
         * visible.
         */
        protected void onPreExecute() {
            this.progressDialog = new Dialog(CV_Home_Recyclebin_Activity.this);
            this.progressDialog.setContentView(R.layout.copy_progress);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.show();
        }
    }
}
