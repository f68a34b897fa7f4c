/*
 * Shows the audio files in one hidden folder, named by the folder_name intent extra, as a list
 * with native ads between the files, and lets the user sort, select, permanently delete or restore
 * them. loadAudioFiles reads the folder from disk into audioList, and refreshList turns that list
 * into a new adapter. The sort, delete and unhide handlers, and onResume when the file count has
 * changed, all end in one of these two. Selection state is kept in public static fields (the menu
 * items, selectedMedia, selectMode, fabMenu and the button bar), so the dialogs, menu handlers and
 * back handling all change the same views. onCreateOptionsMenu must have run before those handlers
 * touch the static menu items.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import app.ui.adapters.HiddenAudioAdapter;
import app.vault.core.database.DatabaseHelper;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick switch serves the delete bar, the unhide bar
 * and the list button registered in setClickListeners.
 */
public class Folder_audio_hide_list extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public static and reassigned in each initViews call, so it holds the view found by the most
     * recent lookup, and any handler can hide or show it.
     */
    public static FloatingActionsMenu fabMenu;
    /**
     * True while every item is selected through the select menu item. onDestroy resets it because
     * a static value outlives the activity instance.
     */
    public static boolean selectMode;
    public static LinearLayout audioButtonLayout;
    public static MenuItem selectItem;
    /**
     * The items the user picked. The delete and unhide dialogs act on exactly this list and clear
     * it afterwards. Because it is static, it keeps its contents across activity instances until
     * it is cleared.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    /**
     * The menu item references below are captured in onCreateOptionsMenu. They stay null until the
     * menu is built, yet the dialog handlers and onBackPressed call methods on them.
     */
    public static MenuItem deleteSweepItem;
    public static MenuItem backItem;
    public static MenuItem deleteItem;
    public static MenuItem sortNameItem;
    public static MenuItem sortDateItem;
    public static MenuItem sortSizeItem;
    public static MenuItem unhideItem;
    public LinearLayout noAudioLayout;
    public RecyclerView audioRecycler;
    public HiddenAudioAdapter mediaAdapter;
    public DatabaseHelper dbHelper;
    /**
     * folderName comes from the folder_name extra and names the subfolder of FileUtils2.audiosDir
     * that is listed. separator is set to "/" inside the unhide loop before destination paths are
     * built.
     */
    String folderName, separator;
    /**
     * The restore target chosen for each matched item in the unhide loop.
     */
    File destinationFile;
    /**
     * A snapshot of the database's hidden rows. It is reloaded each time unhide is confirmed, and
     * its rows are matched by file name.
     */
    ArrayList<Model_Hide> hiddenItems = new ArrayList<>();
    ArrayList<Model_Media> audioList = new ArrayList<>();
    /**
     * A per-file flag in the unhide loop. It is set once a hidden row matches, which both stops
     * the row search and skips the fallback move.
     */
    Boolean moved = false;
    /**
     * The number of directory entries at the last load. onResume compares it with the current
     * count to decide whether to reload.
     */
    int fileCount = 0;
    private FloatingActionButton audioListFab;
    private LinearLayout deleteLayout;
    private LinearLayout unhideLayout;

    /**
     * Asks for confirmation. On done, it removes each selected item from disk and passes its name
     * to both database deletes, then leaves selection mode and reloads the folder. With nothing
     * selected it only shows a toast.
     */
    private void showDeleteDialog() {

        if (selectedMedia != null && selectedMedia.size() != 0) {

            final Dialog dialog = new Dialog(Folder_audio_hide_list.this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            // The dialog is 95 percent of the screen width, for example 1026 pixels on a
            // 1080-pixel-wide display, and its height wraps its content.
            dialog.getWindow().setLayout((int) (getScreenWidth(Folder_audio_hide_list.this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Button dialogButton = dialog.findViewById(R.id.cancel);
            Button dialogButton1 = dialog.findViewById(R.id.done);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });


            Button permanently_delete = dialog.findViewById(R.id.permanently_delete);

            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    for (int i = 0; i < selectedMedia.size(); i++) {


                        // An item path may be a directory. Its direct children are deleted first
                        // because File.delete does nothing on a non-empty directory. Nested
                        // subdirectories are not descended into.
                        File folder2 = new File(selectedMedia.get(i).getPath());
                        File[] listOfFiles_folder2 = folder2.listFiles();


                        // fl_folder2 grows in step with j, so get(j) returns the entry that was
                        // just added.
                        List<File> fl_folder2 = new ArrayList<>();
                        if (listOfFiles_folder2 != null) {
                            for (int j = 0; j < listOfFiles_folder2.length; j++) {

                                fl_folder2.add(listOfFiles_folder2[j]);

                                File file2 = new File(fl_folder2.get(j).getPath());
                                file2.delete();

                            }
                        }


                        File file1 = new File(selectedMedia.get(i).getPath());
                        file1.delete();
                        // Both database calls receive the item's file name, not its path.
                        dbHelper.deleteHiddenByName(selectedMedia.get(i).getName());
                        dbHelper.deleteFolderByName(selectedMedia.get(i).getName());

                        // List.remove matches by equals. Select-all fills selectedMedia from
                        // audioList itself, so in that case the entries are the same objects.
                        audioList.remove(selectedMedia.get(i));


                    }

                    // Writes 1 under FileUtils2.audioCountKey, as the unhide handler and onResume
                    // also do after the folder's contents change.
                    PrefHelper.putInt(FileUtils2.audioCountKey, 1);


                    selectedMedia.clear();
                    // The old adapter is notified here. initViews below reloads from disk and
                    // refreshList installs a fresh adapter, so the visible list ends up matching
                    // what is left on disk.
                    mediaAdapter.notifyDataSetChanged();
                    fabMenu.setVisibility(View.VISIBLE);
                    audioButtonLayout.setVisibility(View.GONE);
                    mediaAdapter.selectionMode = false;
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


                    if (audioList.size() > 0) {
                        audioRecycler.setVisibility(View.VISIBLE);
                        noAudioLayout.setVisibility(View.GONE);
                    } else {
                        audioRecycler.setVisibility(View.GONE);
                        noAudioLayout.setVisibility(View.VISIBLE);
                    }
                    // initViews finds the views again, creates a new DatabaseHelper and runs
                    // loadAudioFiles, which itself ends with refreshList. The refreshList call
                    // that follows rebuilds the adapter once more.
                    initViews();
                    refreshList();

                    dialog.dismiss();

                }
            });

            dialog.show();
        } else {
            Toast.makeText(Folder_audio_hide_list.this, "please select folders", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the display width in pixels, taken from the default display's metrics. Each dialog
     * sizes itself to a fraction of this width.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Builds a mixed list of ad objects and Model_Media entries from audioList and installs a new
     * HiddenAudioAdapter. When audioList is empty it shows the empty view instead. Every call
     * makes a new adapter, so the ad objects are recreated after each sort or reload.
     */
    private void refreshList() {
        if (audioList.size() > 0) {
            audioRecycler.setVisibility(View.VISIBLE);
            noAudioLayout.setVisibility(View.GONE);
            ArrayList<Object> items = new ArrayList<>();
            // A native ad goes before the first item and after every fifth item
            int k = -1;
            // k trails i by one until the i == 0 branch resets it to 0, so afterwards k equals i.
            // With 12 files the list gets 15 entries: ad, files 0 to 4, ad, files 5 to 9, ad,
            // files 10 and 11. The ads sit at positions 0, 6 and 12.
            for (int i = 0; i < audioList.size(); i++, k++) {
                if (i == 0) {
                    // The ad source comes from SetAdData. "Any" picks Google when randomPercent is
                    // even and Facebook when it is odd. A value that matches no case adds no ad,
                    // and the files are still added.
                    switch (SetAdData.SHOW_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN) {
                        case "Facebook": {
                            // No load call is made in this method. The constructed NativeAd or
                            // AdLoader.Builder is handed to the adapter as a list item.
                            NativeAd nativeAd = new NativeAd(Folder_audio_hide_list.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN);
                            items.add(nativeAd);
                            break;
                        }
                        case "Google": {
                            AdLoader.Builder builder1 = new AdLoader.Builder(Folder_audio_hide_list.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN);
                            items.add(builder1);
                            break;
                        }
                        case "Any": {
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                AdLoader.Builder builder1 = new AdLoader.Builder(Folder_audio_hide_list.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN);
                                items.add(builder1);
                            } else {
                                NativeAd nativeAd = new NativeAd(Folder_audio_hide_list.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN);
                                items.add(nativeAd);
                            }
                            break;
                        }
                    }
                    k = 0;
                }


                // True when k is 5, 10, 15 and so on, which places an ad just before the file at
                // that index.
                if (k % 5 == 0 && k != 0) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN) {
                        case "Facebook": {
                            NativeAd nativeAd = new NativeAd(Folder_audio_hide_list.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN);
                            items.add(nativeAd);
                            break;
                        }
                        case "Google": {
                            AdLoader.Builder builder1 = new AdLoader.Builder(Folder_audio_hide_list.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN);
                            items.add(builder1);
                            break;
                        }
                        case "Any": {
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                AdLoader.Builder builder1 = new AdLoader.Builder(Folder_audio_hide_list.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN);
                                items.add(builder1);
                            } else {
                                NativeAd nativeAd = new NativeAd(Folder_audio_hide_list.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_FOLDER_LIST_SCREEN);
                                items.add(nativeAd);
                            }
                            break;
                        }
                    }
                }
                items.add(audioList.get(i));

            }

            // The adapter receives the combined list, not audioList, so its positions count the
            // ads as well.
            mediaAdapter = new HiddenAudioAdapter(Folder_audio_hide_list.this, items);
            audioRecycler.setLayoutManager(new LinearLayoutManager(this));
            audioRecycler.setAdapter(mediaAdapter);

        } else {
            audioRecycler.setVisibility(View.GONE);
            noAudioLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Must run after initViews, which assigns the three views registered here.
     */
    private void setClickListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        audioListFab.setOnClickListener(this);
    }

    /**
     * Looks up the layout's views into fields, creates a new DatabaseHelper and loads the folder.
     * The delete and unhide handlers call it again to reload after they change files.
     */
    private void initViews() {

        fabMenu = findViewById(R.id.floating_btn_audio);
        FloatingActionButton audioFolderFab = findViewById(R.id.fab_add_audio_folder);
        audioListFab = findViewById(R.id.fab_audio_list);
        audioRecycler = findViewById(R.id.audio_recycler);
        audioButtonLayout = findViewById(R.id.audio_btn_lay);
        deleteLayout = findViewById(R.id.audio_delete);
        unhideLayout = findViewById(R.id.audio_unhide);
        noAudioLayout = findViewById(R.id.no_audio);
        ProgressBar progressBar = findViewById(R.id.progress);
        dbHelper = new DatabaseHelper(Folder_audio_hide_list.this);
        loadAudioFiles();

    }

    /**
     * Confirms, then moves each selected file out of the hidden folder. A file goes back to the
     * path stored in a hidden-table row with the same file name, or into the Audios folder under
     * external storage when no row matches or the row has no path. A file whose move throws stays
     * in audioList.
     */
    private void showUnhideDialog() {

        if (selectedMedia != null && selectedMedia.size() != 0) {

            final Dialog dialog = new Dialog(Folder_audio_hide_list.this);
            dialog.setContentView(R.layout.custom_unhide_dialog);
            dialog.getWindow().setLayout((int) (getScreenWidth(Folder_audio_hide_list.this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Button dialogButton = dialog.findViewById(R.id.cancel);
            Button dialogButton1 = dialog.findViewById(R.id.un_hide);
            TextView unhidepath = dialog.findViewById(R.id.unhide_path);
            unhidepath.setText("Unhide to : " + Environment.getExternalStorageDirectory() + "/Calculator Vault/" + "Audios");
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The hidden table is reread on every confirm, so matching sees rows removed
                    // by earlier unhides.
                    hiddenItems.clear();
                    hiddenItems.addAll(dbHelper.getAllHidden());
                    // mkdir creates only the last level of this path. moveFile calls mkdirs on
                    // each destination's parent, so any missing intermediate folders are still
                    // created there.
                    File Xcvtest = new File(Environment.getExternalStorageDirectory() + "/Calculator Vault/", "/" + "Audios");
                    if (!Xcvtest.exists()) {
                        Xcvtest.mkdir();
                    }

                    for (int i = 0; i < selectedMedia.size(); i++) {


                        File file = new File(selectedMedia.get(i).getPath());
                        // moved is reset for each file so that each one gets its own row search.
                        moved = false;

                        separator = "/";
                        // The loop stops at the first row whose name equals the file name. Later
                        // rows with the same name are ignored.
                        for (int h = 0; h < hiddenItems.size() && !moved; h++)
                        if ((hiddenItems.size() > 0) && file.getName().equals(hiddenItems.get(h).getName())) {
                            String path = hiddenItems.get(h).getPath();
                            // A row without a stored path falls back to the Audios folder, the
                            // same target an unmatched file gets.
                            if (path != null) {
                                destinationFile = new File(path);
                            } else {
                                destinationFile = new File(Xcvtest + separator + file.getName());
                            }
                            try {
                                moveFile(file, destinationFile);
                                // The hidden-list row is removed by name once the move has
                                // succeeded.
                                dbHelper.deleteHiddenByName(hiddenItems.get(h).getName());
                                audioList.remove(selectedMedia.get(i));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // moved is set even when moveFile threw, so a failed restore is not
                            // retried into the Audios folder.
                            moved = true;
                        }
                        // Reached only for files that had no matching hidden row.
                        if (!moved) {
                            try {
                                moveFile(file, new File(Xcvtest + separator + file.getName()));
                                // This runs only after moveFile returns normally. moveFile rethrows
                                // its failures, so a failed move keeps the entry.
                                audioList.remove(selectedMedia.get(i));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                    // Reloads the folder from disk before the selection state is reset, so the
                    // list shows only the files that were not moved.
                    initViews();
                    PrefHelper.putInt(FileUtils2.audioCountKey, 1);
                    dialog.dismiss();
                    selectedMedia.clear();
                    mediaAdapter.notifyDataSetChanged();
                    fabMenu.setVisibility(View.VISIBLE);
                    audioButtonLayout.setVisibility(View.GONE);
                    mediaAdapter.selectionMode = false;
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


                    if (audioList.size() > 0) {
                        audioRecycler.setVisibility(View.VISIBLE);
                        noAudioLayout.setVisibility(View.GONE);
                    } else {
                        audioRecycler.setVisibility(View.GONE);
                        noAudioLayout.setVisibility(View.VISIBLE);
                    }


                }


            });

            dialog.show();
        } else {
            Toast.makeText(Folder_audio_hide_list.this, "please select music", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Moves a file by renaming it and falls back to copy-then-delete when the rename fails.
     * Failures inside the try block are logged here and rethrown to the caller as an IOException.
     */
    public void moveFile(File file, File destination) throws IOException {
        // mkdirs creates every missing level of the destination's parent. Without this step, both
        // renameTo and the copy fallback would fail for a destination folder that does not exist
        // yet.
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }


        try {
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            // renameTo can return false, for example when source and destination are on different
            // filesystems. In that case the copy branch runs.
            Boolean result = file.renameTo(destination);
            if (result) {
                // The path is placed inside single quotes in the selection string, so a path
                // containing an apostrophe skips this MediaStore cleanup rather than produce a
                // malformed selection. Deleting the row for the old location removes it from the
                // media index.
                if (!file.getPath().contains("'"))
                    this.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "='" + file.getPath() + "'", null);
            } else {
                // Rename failed, so copy the content and delete the source
                if (!destination.exists()) {
                    // The destination is created empty before copying. If the source does not
                    // exist, no copy happens and the method returns normally, leaving that empty
                    // file behind.
                    destination.createNewFile();
                }
                if (file.exists()) {
                    inChannel = new FileInputStream(file).getChannel();
                    outChannel = new FileOutputStream(destination).getChannel();
                    try {
                        // Copies from position 0 for the source's full size. The source is deleted
                        // only after the transfer returns, so a transfer that throws leaves the
                        // source in place.
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                        inChannel.close();
                        file.delete();
                    } catch (Throwable e) {
                        // On a copy failure both channels are closed and the error is rethrown to
                        // the outer catch, which wraps it in an IOException.
                        if (inChannel != null) inChannel.close();
                        if (outChannel != null) outChannel.close();
                        throw e;
                    }
                }
            }
            // Asks the media scanner to index the destination path. The callback only logs the
            // scanned path and the resulting URI.
            MediaScannerConnection.scanFile(this,
                    new String[]{destination.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                        }
                    });
            // On the copy path, the output channel stays open until this point.
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException(e);
        }

    }

    @SneakyThrows
    public void loadAudioFiles() {

        audioList.clear();
        File folder2 = new File(FileUtils2.audiosDir + "/" + folderName);
        // If the path is missing or is not a directory, audioList stays empty, fileCount keeps its
        // old value and refreshList shows the empty view.
        if (folder2.isDirectory()) {

            File[] listOfFiles_folder2 = folder2.listFiles();
            // Counts every entry, subfolders included, which matches the count onResume takes.
            fileCount = listOfFiles_folder2.length;
            for (int i = 0; i < listOfFiles_folder2.length; i++) {

                Bitmap cover = null;

                // Two retrievers are used: the first reads cover art from the file path, and the
                // second reads the duration through a Uri. Each is released right after its read.
                MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
                mMMR.setDataSource(listOfFiles_folder2[i].getAbsolutePath());
                byte[] art = mMMR.getEmbeddedPicture();
                mMMR.release();

                // When there is no embedded picture, cover stays null for that item.
                if (art != null)
                    cover = BitmapFactory.decodeByteArray(art, 0, art.length);

                Uri contentUri = Uri.parse(listOfFiles_folder2[i].getAbsolutePath());

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(Folder_audio_hide_list.this, contentUri);

                String durationMeta = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mmr.release();
                // METADATA_KEY_DURATION is in milliseconds, so a three-minute track gives 180000.
                // A missing value is stored as 0.
                int durationStr = durationMeta != null ? Integer.parseInt(durationMeta) : 0;

                Model_Media item = new Model_Media();
                item.setThumb(cover);
                item.setName(listOfFiles_folder2[i].getName());
                item.setPath(listOfFiles_folder2[i].getAbsolutePath());
                item.setFolder(listOfFiles_folder2[i].getParent());
                File file = new File(listOfFiles_folder2[i].getAbsolutePath());
                // length holds the duration in milliseconds as a string. The sort_size handler
                // parses it back with Long.parseLong.
                item.setLength(String.valueOf(durationStr));
                Date lastModDate = new Date(file.lastModified());
                // Both dates come from the file's last-modified time, formatted by Date.toString.
                item.setModifieddate(String.valueOf(lastModDate));
                item.setAddeddate(String.valueOf(lastModDate));

                audioList.add(item);
                Log.d("Data", "getAudio: ====>" + listOfFiles_folder2[i].getName());
            }
            // Reverses the order that listFiles returned. Java gives listFiles no ordering
            // guarantee, so the final order depends on the filesystem.
            Collections.reverse(audioList);
        }
        refreshList();
    }

    @Override
    public void onBackPressed() {
        if (mediaAdapter != null) {
            mediaAdapter.selectionMode = false;
        }
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
        } else if (audioButtonLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            selectMode = false;
            mediaAdapter.selectionMode = false;
            fabMenu.setVisibility(View.VISIBLE);
            audioButtonLayout.setVisibility(View.GONE);
            selectedMedia.clear();
            selectItem.setVisible(false);
            unhideItem.setVisible(false);
            backItem.setVisible(false);
            deleteItem.setVisible(false);
            sortNameItem.setVisible(true);
            sortSizeItem.setVisible(true);
            sortDateItem.setVisible(true);
            deleteSweepItem.setVisible(true);
            mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Shows a name dialog prefilled with "New Folder" and creates that directory under the
            // public Pictures directory's .Calculator Lock/Document path. A name that already
            // exists only produces a toast and leaves the dialog open.
            case R.id.fab_add_audio_folder: {
                final Dialog dialog = new Dialog(Folder_audio_hide_list.this);
                dialog.setContentView(R.layout.custom_dialog_create_folder);
                dialog.getWindow().setLayout((int) (getScreenWidth(Folder_audio_hide_list.this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                final EditText name = dialog.findViewById(R.id.editTextFolder);
                Button btnCreate = dialog.findViewById(R.id.btnCreateFolderCancel);
                Button btnOk = dialog.findViewById(R.id.btnCreateFolderOk);

                name.setText("New Folder");

                name.requestFocus();

                btnCreate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String folderName = name.getText().toString();

                        File folder2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Document/", folderName);
                        if (!folder2.exists()) {

                            folder2.mkdirs();


                            initViews();
                            refreshList();
                            Toast.makeText(Folder_audio_hide_list.this, "Create Folder Successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();


                        } else {
                            Toast.makeText(Folder_audio_hide_list.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                        }
                        // Checks the expanded state of CV_Home_Video_Folder_Activity's static fab
                        // menu, but collapses this screen's menu.
                        if (CV_Home_Video_Folder_Activity.fabMenu.isExpanded()) {
                            fabMenu.collapse();
                        }
                    }
                });
                // Keeps the dialog from being shown while the activity is finishing.
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
            }

            case R.id.fab_audio_list: {
                // Passes folderornot as true and this folder's name as imagefoldername to
                // AllAudioHideActivity. On return, onResume reloads if the entry count has
                // changed.
                startActivity(new Intent(Folder_audio_hide_list.this, AllAudioHideActivity.class).putExtra("folderornot", true).putExtra("imagefoldername", folderName));
                fabMenu.collapse();
                break;
            }

            case R.id.audio_delete:
                showDeleteDialog();
                break;


            case R.id.audio_unhide:
                showUnhideDialog();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folderaudiohidelist);
        folderName = getIntent().getStringExtra("folder_name");
        setTitle(folderName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Called before the banner call below and refreshList read SetAdData's fields.
        SetAdData.getAdDataFromConfig(Folder_audio_hide_list.this, false);

        LinearLayout linear_ad = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer_50 = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(Folder_audio_hide_list.this)) {
            BannerAds.showBanner(
                    Folder_audio_hide_list.this,
                    linear_ad,
                    shimmer_50,
                    SetAdData.KEY_GOOGLE_BANNER_AUDIO_FOLDER_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_AUDIO_FOLDER_SCREEN,
                    SetAdData.SHOW_BANNER_AUDIO_FOLDER_SCREEN,
                    AdSize.BANNER,
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            // Without a network, no banner is requested and its shimmer placeholder is hidden.
            shimmer_50.setVisibility(View.GONE);
        }

        initViews();
        setClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        MenuItem select = menu.findItem(R.id.select);
        MenuItem deleteSweep = menu.findItem(R.id.delete_sweep);
        MenuItem back = menu.findItem(R.id.back);
        MenuItem delete = menu.findItem(R.id.delete);
        MenuItem unhide = menu.findItem(R.id.unhide);
        MenuItem sortName = menu.findItem(R.id.sort_name);
        MenuItem sortDate = menu.findItem(R.id.sort_adate);
        MenuItem sortSize = menu.findItem(R.id.sort_size);
        selectItem = select;
        backItem = back;
        deleteSweepItem = deleteSweep;
        deleteItem = delete;
        unhideItem = unhide;
        sortNameItem = sortName;
        sortDateItem = sortDate;
        sortSizeItem = sortSize;
        back.setVisible(false);
        delete.setVisible(false);
        unhide.setVisible(false);
        select.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectMode = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.sort_adate:
                if (audioList.size() == 0) {
                    return false;
                }
                // Sorts ascending by the files' current last-modified times, which are read from
                // disk on every comparison. The long difference is reduced to -1, 0 or 1 because
                // casting it to int could overflow.
                Collections.sort(audioList, new Comparator<Model_Media>() {
                    @Override
                    public int compare(Model_Media o1, Model_Media o2) {
                        long i = new File(o1.getPath()).lastModified() - new File(o2.getPath()).lastModified();

                        if (i > 0)
                            return 1;
                        if (i == 0)
                            return 0;
                        return -1;
                    }
                });
                refreshList();
                break;

            case R.id.sort_name:
                if (audioList.size() == 0) {
                    return false;
                }
                Collections.sort(audioList, new Comparator<Model_Media>() {
                    @Override
                    public int compare(Model_Media o1, Model_Media o2) {
                        // Case-insensitive ascending order by file name, so "b.mp3" sorts after
                        // "A.mp3".
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });
                refreshList();
                break;
            case R.id.sort_size:
                if (audioList.size() == 0) {
                    return false;
                }
                Collections.sort(audioList, new Comparator<Model_Media>() {
                    @Override
                    public int compare(Model_Media o1, Model_Media o2) {
                        // Orders by the length field, which loadAudioFiles fills with the duration
                        // in milliseconds. For example, "95000" sorts before "180000" because
                        // 180000 - 95000 is positive and the comparison returns 1.
                        long i = Long.parseLong(o1.getLength()) - Long.parseLong(o2.getLength());

                        if (i > 0)
                            return 1;
                        if (i == 0)
                            return 0;
                        return -1;
                    }
                });
                refreshList();
                break;
            // Toggles selection mode. Entering shows select, back, delete and unhide, hides the
            // sort items and the fab menu, and shows the button bar. Leaving reverses those
            // changes and empties selectedMedia. Before the adapter exists, only the selection
            // reset and the icon change run.
            case R.id.delete_sweep:
                if (audioList.size() == 0) {
                    return false;
                }
                selectedMedia.clear();
                selectMode = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (mediaAdapter != null) {
                    if (!mediaAdapter.selectionMode) {
                        mediaAdapter.selectionMode = true;
                        selectItem.setVisible(true);
                        backItem.setVisible(true);
                        deleteItem.setVisible(true);
                        deleteSweepItem.setVisible(false);
                        unhideItem.setVisible(true);
                        sortNameItem.setVisible(false);
                        sortSizeItem.setVisible(false);
                        sortDateItem.setVisible(false);
                        fabMenu.setVisibility(View.GONE);
                        audioButtonLayout.setVisibility(View.VISIBLE);
                        mediaAdapter.notifyDataSetChanged();
                    } else {
                        fabMenu.setVisibility(View.VISIBLE);
                        audioButtonLayout.setVisibility(View.GONE);
                        selectedMedia.clear();
                        selectItem.setVisible(false);
                        backItem.setVisible(false);
                        deleteSweepItem.setVisible(true);
                        deleteItem.setVisible(false);
                        unhideItem.setVisible(false);
                        sortNameItem.setVisible(true);
                        sortSizeItem.setVisible(true);
                        sortDateItem.setVisible(true);
                        mediaAdapter.selectionMode = false;
                        mediaAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.unhide:
                if (audioList.size() == 0) {
                    return false;
                }
                showUnhideDialog();
                break;
            case R.id.delete:
                if (audioList.size() == 0) {
                    return false;
                }
                showDeleteDialog();
                break;
            // Toggles select-all: selectedMedia either becomes a copy of every audioList entry or
            // is emptied, and the icon switches to match.
            case R.id.select:
                if (mediaAdapter == null) {
                    return false;
                }
                if (!selectMode) {
                    selectMode = true;
                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedMedia.clear();
                    selectedMedia.addAll(audioList);
                } else {
                    selectMode = false;
                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedMedia.clear();
                }
                mediaAdapter.notifyDataSetChanged();
                break;

            case R.id.back:
                if (audioList.size() == 0) {
                    return false;
                }
                onBackPressed();
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        int size = 0;

        File folder2 = new File(FileUtils2.audiosDir + "/" + folderName);
        File[] listOfFiles_folder2 = folder2.listFiles();

        size = listOfFiles_folder2 != null ? listOfFiles_folder2.length : 0;

        if (fileCount != size) {
            loadAudioFiles();
            // Writes 1 under audioCountKey after a reload, as the delete and unhide handlers do.
            PrefHelper.putInt(FileUtils2.audioCountKey, 1);
        }
    }
}
