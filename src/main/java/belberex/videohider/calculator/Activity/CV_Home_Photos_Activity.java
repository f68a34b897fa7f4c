/*
 * Shows the entries of the app's hidden photos directory as a list with native ads mixed in, and
 * lets the user create folders, rename, delete and unhide entries, and sort the list. loadPictures
 * reads FileUtils2.photosDir into mediaList, and showMedia builds a new MediaGridAdapter from
 * mediaList; initViews ends in loadPictures, so create, rename, delete and unhide refresh the
 * screen by calling initViews. Selection is shared through static fields: selectedMedia holds the
 * chosen entries, and the static menu items, floatingMenu and photoButtonLayout are switched
 * together to enter or leave selection mode. The menu items are assigned only in
 * onCreateOptionsMenu, so the delete, unhide and back paths depend on it having run. Unhide moves
 * a file to the path in a matching DatabaseHelper hidden record, or else into a folder under DCIM.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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

import app.ui.adapters.MediaGridAdapter;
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
 * Activity that handles its own clicks for the two floating buttons and the delete and unhide bars
 * through onClick, wired up in setListeners.
 */
public class CV_Home_Photos_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Select-all toggle state. It is static, so it outlives this instance, and onDestroy, delete,
     * unhide and back reset it to false.
     */
    public static boolean selectAll = false;
    /**
     * Static so that code holding no reference to this activity can reach it. It is visible
     * outside selection mode and hidden inside it.
     */
    public static FloatingActionsMenu floatingMenu;
    /**
     * Bottom bar with the delete and unhide buttons. onBackPressed treats it being GONE as "not in
     * selection mode".
     */
    public static LinearLayout photoButtonLayout;
    /**
     * Entries chosen for delete or unhide. It is shared and static, so a popup-menu action appends
     * to whatever is already selected, and the delete and unhide handlers clear it when they
     * finish.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    /**
     * These menu item references are filled in onCreateOptionsMenu and are then toggled as one set
     * to switch the options menu between browse mode and selection mode.
     */
    public static MenuItem selectItem;
    public static MenuItem deleteSweepItem;
    public static MenuItem backItem;
    public static MenuItem deleteItem;
    public static MenuItem sortNameItem;
    public static MenuItem sortDateItem;
    public static MenuItem sortSizeItem;
    public static MenuItem unhideItem;
    public DatabaseHelper databaseHelper;
    /**
     * Snapshot of every hidden record from the database, refilled each time an unhide is confirmed
     * and matched against file names to find their original paths.
     */
    ArrayList<Model_Hide> hiddenList = new ArrayList<>();
    /**
     * Entries from the photos directory in display order; the sort options reorder it in place and
     * showMedia reads it.
     */
    ArrayList<Model_Media> mediaList = new ArrayList<>();
    public MediaGridAdapter adapter;
    public LinearLayout noImageLayout;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Set per entry during unhide: TRUE once a hidden record with the same name was found, which
     * skips the DCIM fallback for that entry.
     */
    Boolean movedToOriginal = Boolean.FALSE;
    /**
     * Set for each outer entry during unhide: true when its path is not a directory.
     */
    boolean isFile = false;
    /**
     * True once a delete or unhide was started from an item's popup menu rather than from a
     * selection.
     */
    boolean fromItemMenu = false;
    /**
     * Number of directory entries seen by the last loadPictures; onResume compares it with a fresh
     * listing to decide whether to reload.
     */
    int fileCount = 0;
    private FloatingActionButton fabAddFolder;
    private FloatingActionButton fabGallery;
    private LinearLayout deleteLayout;
    private LinearLayout unhideLayout;

    /**
     * Reads the current display width in pixels; "window" is the WINDOW_SERVICE name. The dialogs
     * use 95% of it, so a 1080 px wide screen gives dialogs 1026 px wide.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().
                getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    //get All Pictures
    private void loadPictures() {
        // Rebuilds mediaList from scratch on each call, so entries from an earlier load or sort
        // never linger.
        mediaList.clear();

        // If the directory does not exist, mediaList stays empty and showMedia below shows the "no
        // image" layout.
        File file = new File(FileUtils2.photosDir);

        if (file.isDirectory()) {

            File[] files = file.listFiles();

            // Counts every entry in the directory, folders and files alike, which is the same
            // measure onResume uses.
            fileCount = files.length;

            // Every entry is wrapped first; the two loops below only split this list into two
            // groups.
            ArrayList<Model_Media> media = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                Model_Media media1 = new Model_Media();

                media1.setName(files[i].getName());
                media1.setPath(files[i].getAbsolutePath());
                media1.setFolder(files[i].getParent());

                File file1 = new File(files[i].getAbsolutePath());
                // Size in bytes kept as a decimal string; the size sort parses it back with
                // Long.parseLong.
                media1.setLength(String.valueOf(file1.length()));

                Date lastModDate = new Date(file1.lastModified());
                // Date.toString form of the last-modified time; the date sort reads addeddate back
                // with Date.parse. Added and modified dates are both taken from the same
                // last-modified value.
                media1.setModifieddate(String.valueOf(lastModDate));
                media1.setAddeddate(String.valueOf(lastModDate));

                media.add(media1);
            }
            ArrayList<Model_Media> localMedia = new ArrayList<>();
            for (int i = 0; i < media.size(); i++) {
                // Names that end in none of the listed extensions, such as subfolders, go into
                // localMedia. endsWith is case-sensitive, so "a.JPG" also lands in this group.
                if ((media.get(i).getName() != null && media.get(i).getName().endsWith(".jpg"))
                        || media.get(i).getName().endsWith(".png")
                        || media.get(i).getName().endsWith(".gif")
                        || media.get(i).getName().endsWith(".webp")
                        || media.get(i).getName().endsWith(".tiff")
                        || media.get(i).getName().endsWith(".psd")
                        || media.get(i).getName().endsWith(".raw")
                        || media.get(i).getName().endsWith(".bmp")
                        || media.get(i).getName().endsWith(".heif")
                        || media.get(i).getName().endsWith(".indd")
                        || media.get(i).getName().endsWith(".jpeg")
                        || media.get(i).getName().endsWith(".svg")
                        || media.get(i).getName().endsWith(".ai")) {

                } else {
                    localMedia.add(media.get(i));

                    // The group is sorted again after each addition; the final order matches a
                    // single case-insensitive name sort of the group.
                    Collections.sort(localMedia, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media model_media, Model_Media model_media1) {
                            return model_media.getName().compareToIgnoreCase(model_media1.getName());
                        }
                    });
                }
            }
            ArrayList<Model_Media> folderMedia = new ArrayList<>();
            for (int i = 0; i < media.size(); i++) {
                if ((media.get(i).getName() != null && media.get(i).getName().endsWith(".jpg"))
                        || media.get(i).getName().endsWith(".png")
                        || media.get(i).getName().endsWith(".gif")
                        || media.get(i).getName().endsWith(".webp")
                        || media.get(i).getName().endsWith(".tiff")
                        || media.get(i).getName().endsWith(".psd")
                        || media.get(i).getName().endsWith(".raw")
                        || media.get(i).getName().endsWith(".bmp")
                        || media.get(i).getName().endsWith(".heif")
                        || media.get(i).getName().endsWith(".indd")
                        || media.get(i).getName().endsWith(".jpeg")
                        || media.get(i).getName().endsWith(".svg")
                        || media.get(i).getName().endsWith(".ai")) {

                    // Entries with an image extension go into the second group.
                    folderMedia.add(media.get(i));

                    Collections.sort(folderMedia, new Comparator<Model_Media>() {
                        @Override
                        public int compare(Model_Media model_media, Model_Media model_media1) {
                            return model_media.getName().compareToIgnoreCase(model_media1.getName());
                        }
                    });
                }
            }
            // Non-image entries come first and image-extension entries follow, each group ordered
            // A to Z ignoring case. For example ["b.png", "Trip", "a.jpg"] becomes ["Trip",
            // "a.jpg", "b.png"].
            mediaList.addAll(localMedia);
            mediaList.addAll(folderMedia);
        }
        // Runs even when the directory is missing, so the screen still switches to the empty
        // state.
        showMedia();
    }

    /**
     * Builds two lists from mediaList: allItems with ad placeholders between the entries, which
     * the adapter displays, and onlyMedia with just the entries FileUtils2.isImage accepts. A new
     * adapter is created on each call, and sorting calls this directly without rereading the disk.
     */
    private void showMedia() {
        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);

            ArrayList<Object> allItems = new ArrayList<>();
            ArrayList<Model_Media> onlyMedia = new ArrayList<>();
            // counter reaches 0 on the first pass and then always equals i, so ads go before the
            // entries at indexes 0, 5, 10 and so on. With 12 entries that is 3 ads and 15 items in
            // allItems.
            int counter = -1;
            for (int i = 0; i < mediaList.size(); i++) {
                counter++;
                // native ad before the first item
                if (i == 0) {
                    counter = 0;
                    // A config value other than "Facebook", "Google" or "Any" matches no case, so
                    // no ad is inserted at that slot.
                    switch (SetAdData.SHOW_NATIVE_BANNER_IMAGE_FOLDER_SCREEN) {
                        case "Facebook":
                            allItems.add(new NativeAd(CV_Home_Photos_Activity.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN));
                            break;
                        case "Google":
                            allItems.add(new AdLoader.Builder(CV_Home_Photos_Activity.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN));
                            break;
                        case "Any":
                            // At every slot, "Any" adds exactly one of the two ad types.
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                allItems.add(new AdLoader.Builder(CV_Home_Photos_Activity.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN));
                            } else {
                                allItems.add(new NativeAd(CV_Home_Photos_Activity.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN));
                            }
                            break;
                    }
                }
                // then a native ad after every fifth item
                if (counter % 5 == 0 && counter != 0) {
                    switch (SetAdData.SHOW_NATIVE_BANNER_IMAGE_FOLDER_SCREEN) {
                        case "Facebook":
                            allItems.add(new NativeAd(CV_Home_Photos_Activity.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN));
                            break;
                        case "Google":
                            allItems.add(new AdLoader.Builder(CV_Home_Photos_Activity.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN));
                            break;
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                allItems.add(new AdLoader.Builder(CV_Home_Photos_Activity.this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_IMAGE_FOLDER_SCREEN));
                            } else {
                                allItems.add(new NativeAd(CV_Home_Photos_Activity.this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_IMAGE_FOLDER_SCREEN));
                            }
                            break;
                    }
                }
                // The entry is appended after any ad for its slot, so each ad precedes the entry
                // at the matching index.
                allItems.add(mediaList.get(i));
                if (FileUtils2.isImage(mediaList.get(i).getPath()))
                    onlyMedia.add(mediaList.get(i));
            }
            // The callback opens a popup for one entry, with rename, delete and unhide actions.
            adapter = new MediaGridAdapter(CV_Home_Photos_Activity.this, onlyMedia, allItems, new MediaGridAdapter.ItemActionListener() {
                @Override
                public void onItemAction(View view, Model_Media media) {
                    PopupMenu popup = new PopupMenu(CV_Home_Photos_Activity.this, view);
                    popup.getMenuInflater().inflate(R.menu.folder_rename, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.rename) {
                                Dialog dialog = new Dialog(CV_Home_Photos_Activity.this);
                                dialog.setContentView(R.layout.custom_dialog_create_folder);
                                // Dialog takes 95% of the screen width and wraps its content
                                // height.
                                dialog.getWindow().setLayout((int) (getScreenWidth(CV_Home_Photos_Activity.this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                // Keeps the soft keyboard open so the prefilled name can be edited
                                // right away.
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                final EditText text = dialog.findViewById(R.id.editTextFolder);
                                TextView textView = dialog.findViewById(R.id.rename_folder);
                                Button btnCreateFolderCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                                Button btnCreateFolderOk = dialog.findViewById(R.id.btnCreateFolderOk);

                                // Prefilled with the current name, which the OK handler compares
                                // against to detect "no change".
                                text.setText(media.getName());
                                text.requestFocus();
                                textView.setText("Rename Folder");
                                btnCreateFolderOk.setText("Rename");

                                btnCreateFolderCancel.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                btnCreateFolderOk.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        String newName = text.getText().toString();

                                        // A rename happens only when the name changed and no
                                        // entry has that name yet; otherwise the toast shows and
                                        // the dialog stays open. Both paths are built under the
                                        // public Pictures directory, not from media.getPath().
                                        if (!newName.equals(media.getName()) && !new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/", newName).exists()) {
                                            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/", media.getName()).renameTo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/", newName));
                                            // initViews rereads the directory through
                                            // loadPictures, which already rebuilds the adapter;
                                            // the next call rebuilds it once more.
                                            initViews();
                                            showMedia();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(CV_Home_Photos_Activity.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // A dialog is shown only while the activity is not finishing,
                                // since a window cannot be attached to a closing activity.
                                if (!isFinishing())
                                    dialog.show();
                            } else if (item.getItemId() == R.id.delete_folder) {
                                // The flag lets the delete and unhide dialogs' cancel buttons
                                // clear this single-item selection. The item is added to the shared
                                // selectedMedia, so any earlier selection is acted on too.
                                fromItemMenu = true;
                                selectedMedia.add(media);
                                deleteSelected();
                            } else if (item.getItemId() == R.id.un_hide_folder) {
                                fromItemMenu = true;
                                selectedMedia.add(media);
                                unhideSelected();
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            // The layout manager and adapter are set anew on every rebuild.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * All four controls route to this activity's onClick, so their view ids must match the cases
     * there.
     */
    private void setListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        fabAddFolder.setOnClickListener(this);
        fabGallery.setOnClickListener(this);
    }

    /**
     * Looks the views up again and creates a new DatabaseHelper on each call, then reloads the
     * list; it is called by onCreate and after each create, rename, delete and unhide. It needs
     * setContentView to have run first.
     */
    private void initViews() {
        floatingMenu = findViewById(R.id.floating_btn_photo);
        fabAddFolder = findViewById(R.id.fab_add_folder);
        fabGallery = findViewById(R.id.fab_gallery);
        recyclerView = findViewById(R.id.photo_recycler);
        photoButtonLayout = findViewById(R.id.photo_btn_lay);
        deleteLayout = findViewById(R.id.photo_delete);
        unhideLayout = findViewById(R.id.photo_unhide);
        noImageLayout = findViewById(R.id.no_image);
        progressBar = findViewById(R.id.progress);
        databaseHelper = new DatabaseHelper(this);
        loadPictures();
    }

    //delete Photos
    public void deleteSelected() {
        // The same check covers a selection emptied elsewhere; the toast is shown instead of the
        // dialog.
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, "please select folder", Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            dialog.getWindow().setLayout((int) (getScreenWidth(this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button button = dialog.findViewById(R.id.cancel);
            Button button2 = dialog.findViewById(R.id.done);
            // Cancelling a popup-started delete drops the selection so it does not carry over to
            // the next action; a selection made in selection mode is kept.
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (fromItemMenu) {
                        selectedMedia.clear();
                    }
                    dialog.dismiss();
                }
            });
            Button button3 = dialog.findViewById(R.id.permanently_delete);
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // For each selected entry: delete its direct children, then the entry itself,
                    // then its database rows, then its list item.
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        // listFiles returns null for a plain file, so for a file only the entry
                        // itself is deleted below.
                        File[] listFiles = new File(selectedMedia.get(i).getPath()).listFiles();
                        List arrayList = new ArrayList();
                        if (listFiles != null) {
                            for (int i2 = 0; i2 < listFiles.length; i2++) {
                                arrayList.add(listFiles[i2]);
                                // Only one level is removed; File.delete fails on a subfolder that
                                // still has contents, which then keeps the parent from being
                                // deleted.
                                new File(((File) arrayList.get(i2)).getPath()).delete();
                            }
                        }
                        new File(selectedMedia.get(i).getPath()).delete();
                        // Both hidden and folder records are removed by name, so any other record
                        // with the same name is removed as well.
                        databaseHelper.deleteHiddenByName(selectedMedia.get(i).getName());
                        databaseHelper.deleteFolderByName(selectedMedia.get(i).getName());
                        // ArrayList.remove(Object) matches by Model_Media.equals.
                        mediaList.remove(selectedMedia.get(i));
                    }
                    // After the loop the UI leaves selection mode: the floating menu returns, the
                    // bottom bar hides and the menu shows sort and delete-sweep again.
                    selectedMedia.clear();
                    adapter.notifyDataSetChanged();
                    floatingMenu.setVisibility(View.VISIBLE);
                    photoButtonLayout.setVisibility(View.GONE);
                    adapter.selectionMode = false;
                    selectAll = false;
                    selectItem.setVisible(false);
                    sortNameItem.setVisible(true);
                    sortSizeItem.setVisible(true);
                    sortDateItem.setVisible(true);
                    deleteSweepItem.setVisible(true);
                    unhideItem.setVisible(false);
                    deleteItem.setVisible(false);
                    backItem.setVisible(false);
                    // Resets the select-all icon so the next selection starts in the "none
                    // selected" look.
                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    // Empty-state visibility is set from the in-memory list before the reload
                    // below recomputes it from disk.
                    if (mediaList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noImageLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noImageLayout.setVisibility(View.VISIBLE);
                    }
                    // Reloading from disk means entries whose delete failed reappear in the list.
                    initViews();
                    showMedia();
                    dialog.dismiss();
                }
            });
            if (!isFinishing())
                dialog.show();
        }

    }

    // moves a file, copying and deleting the source when a plain rename fails; false when the move failed
    public boolean moveFile(File source, File target) {
        // Missing parent directories are created here, so callers need not prepare the destination
        // folder.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        try {
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            // renameTo is tried first. If it fails, for example across storage volumes, the bytes
            // are copied and the source deleted.
            if (!source.renameTo(target)) {
                if (!target.exists()) {
                    // If the rename failed and the source no longer exists, only this empty target
                    // is created, nothing is copied, and the method still returns true.
                    target.createNewFile();
                }
                if (source.exists()) {
                    inChannel = new FileInputStream(source).getChannel();
                    outChannel = new FileOutputStream(target).getChannel();
                    try {
                        // Copies inChannel.size() bytes starting at offset 0 of the target in one
                        // transferFrom call.
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                        inChannel.close();
                        // The source is deleted only after transferFrom returned without throwing.
                        source.delete();
                    } catch (Throwable th) {
                        if (inChannel != null) {
                            inChannel.close();
                        }
                        if (outChannel != null) {
                            outChannel.close();
                        }
                        // Rethrown after closing both channels, so the outer catch logs it and the
                        // method returns false.
                        throw th;
                    }
                }
            } else if (!source.getPath().contains("'")) {
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data='" + source.getPath() + "'", null);
            }
            // Asks the media scanner to index the new path; the callback only logs the result.
            MediaScannerConnection.scanFile(this, new String[]{target.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
            // On the copy path inChannel was already closed after the transfer; outChannel is
            // closed only here.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            return true;
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        return false;
    }

    /**
     * Moves the selected entries out of the hidden directory, either to their recorded original
     * paths or into DCIM/Calculator Vault/Photos, then reloads the list and leaves selection mode.
     * The confirm handler does all the moves synchronously before returning.
     */
    public void unhideSelected() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, "please select images", Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_unhide_dialog);
            dialog.getWindow().setLayout((int) (getScreenWidth(this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button button = dialog.findViewById(R.id.cancel);
            Button button2 = dialog.findViewById(R.id.un_hide);
            ((TextView) dialog.findViewById(R.id.unhide_path)).setText("Unhide to : " + Environment.getExternalStorageDirectory() + "/Calculator Vault/Photos");

            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Like delete: cancelling a popup-started unhide clears the single-item
                    // selection.
                    if (fromItemMenu) {
                        selectedMedia.clear();
                    }
                    dialog.dismiss();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The moves run synchronously inside this click handler, so the bar is made
                    // visible and hidden again within the same call.
                    progressBar.setVisibility(View.VISIBLE);
                    hiddenList.clear();

                    // The hidden records are read once per confirm; records deleted during the
                    // loop stay in this snapshot.
                    hiddenList.addAll(databaseHelper.getAllHidden());
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Calculator Vault", "/Photos");
                    // mkdir creates only the last level. If it fails, moveFile still creates the
                    // missing parents of each target.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        // Any selected path that is not a directory, including one that no longer
                        // exists, is handled as a file.
                        if (!new File(selectedMedia.get(i).getPath()).isDirectory()) {
                            isFile = true;
                        } else {
                            isFile = false;
                        }
                        if (isFile) {
                            // The inner loop covers the whole selection, not just entry i, so each
                            // selected entry is moved as a single path during the first outer pass
                            // that meets a file; a later pass finds those sources already gone.
                            for (int i2 = 0; i2 < selectedMedia.size(); i2++) {
                                File file3 = new File(selectedMedia.get(i2).getPath());
                                // Reset per entry so one entry's match does not stop the DCIM
                                // fallback for the next.
                                movedToOriginal = Boolean.FALSE;
                                // Each hidden record is compared until one matches. On a name match the
                                // file is moved to that record's path and, once moved, the record is
                                // deleted; otherwise it goes to the DCIM destination.
                                for (int h = 0; h < hiddenList.size() && !movedToOriginal; h++)
                                if (hiddenList.size() > 0 && file3.getName().equals(hiddenList.get(h).getName())) {
                                    movedToOriginal = Boolean.TRUE;
                                    // The hidden record is deleted only when moveFile reports
                                    // success. A name match with a failed move still counts as
                                    // matched, so that entry is not sent to DCIM.
                                    if (moveFile(file3, new File(hiddenList.get(h).getPath()))) {
                                        databaseHelper.deleteHiddenByName(hiddenList.get(h).getName());
                                        mediaList.remove(selectedMedia.get(i2));
                                    }
                                }
                                if (!movedToOriginal) {
                                    // Fallback target keeps the file name directly under the DCIM
                                    // destination folder.
                                    StringBuilder append = new StringBuilder().append(file).append("/").append(file3.getName());
                                    if (moveFile(file3, new File(append.toString())))
                                        mediaList.remove(selectedMedia.get(i2));
                                }
                            }
                        } else {
                            // A folder is recreated by name under the DCIM destination, and its
                            // direct children are moved into it one by one.
                            File file4 = new File(file + "/" + selectedMedia.get(i).getName());
                            if (!file4.exists()) {
                                file4.mkdir();
                            }
                            File[] listFiles = new File(selectedMedia.get(i).getPath()).listFiles();
                            if (!(listFiles == null || listFiles.length == 0)) {
                                for (int i3 = 0; i3 < listFiles.length; i3++) {
                                    StringBuilder append2 = new StringBuilder().append(file4).append("/").append(listFiles[i3].getName());
                                    // The result of moveFile is ignored here; the size check below
                                    // decides which leftovers may be deleted.
                                    moveFile(new File(listFiles[i3].getPath()), new File(append2.toString()));
                                }
                            }
                            // The folder is listed again after the moves. A leftover is deleted only
                            // when an equal-size copy exists at the destination, so the source
                            // folder can then be removed.
                            File[] listFiles2 = new File(selectedMedia.get(i).getPath()).listFiles();
                            List arrayList = new ArrayList();
                            if (listFiles2 != null) {
                                for (int i4 = 0; i4 < listFiles2.length; i4++) {
                                    arrayList.add(listFiles2[i4]);
                                    File moved = new File(file4, listFiles2[i4].getName());
                                    if (moved.isFile() && moved.length() == listFiles2[i4].length())
                                        new File(((File) arrayList.get(i4)).getPath()).delete();
                                }
                            }
                            // File.delete removes a directory only when it is empty, so the folder
                            // stays if any child was not moved or deleted.
                            new File(selectedMedia.get(i).getPath()).delete();
                        }
                    }
                    // With the list just cleared, the size check below is true, so the progress
                    // bar is hidden here.
                    selectedMedia.clear();
                    if (selectedMedia.size() == 0) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Reloading from disk shows what actually moved, whatever mediaList.remove did
                    // above.
                    initViews();
                    showMedia();
                    dialog.dismiss();

                    // Same exit from selection mode as after a delete: floating menu back, bottom
                    // bar hidden, selection menu items hidden and the sort items shown.
                    adapter.notifyDataSetChanged();
                    floatingMenu.setVisibility(View.VISIBLE);
                    photoButtonLayout.setVisibility(View.GONE);
                    adapter.selectionMode = false;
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
                    if (mediaList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noImageLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noImageLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            if (!isFinishing())
                dialog.show();
        }


    }

    /**
     * Handled in three steps: an expanded floating menu is collapsed first; otherwise, outside
     * selection mode, the activity closes; inside selection mode, the selection is cleared and the
     * browse menu restored.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null) {
            // Selection mode is switched off in the adapter before any branch, even when the only
            // effect is collapsing the floating menu.
            adapter.selectionMode = false;
        }
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else {
            // photoButtonLayout is visible only in selection mode, so GONE means there is nothing
            // to leave but the screen.
            if (photoButtonLayout.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {
                selectAll = false;
                adapter.selectionMode = false;
                floatingMenu.setVisibility(View.VISIBLE);
                photoButtonLayout.setVisibility(View.GONE);
                selectedMedia.clear();
                selectItem.setVisible(false);
                unhideItem.setVisible(false);
                backItem.setVisible(false);
                deleteItem.setVisible(false);
                sortNameItem.setVisible(true);
                sortSizeItem.setVisible(true);
                sortDateItem.setVisible(true);
                deleteSweepItem.setVisible(true);
                // Only the adapter is refreshed; the list is not reloaded from disk.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for the four controls registered in setListeners.
        switch (view.getId()) {
            case R.id.fab_add_folder:
                // Same dialog layout as rename, with its default title and buttons.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.custom_dialog_create_folder);
                dialog.getWindow().setLayout((int) (getScreenWidth(this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                final EditText text = dialog.findViewById(R.id.editTextFolder);
                Button btnCreateFolderCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                Button btnCreateFolderOk = dialog.findViewById(R.id.btnCreateFolderOk);

                text.setText("New Folder");
                text.requestFocus();

                btnCreateFolderCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnCreateFolderOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String folderName = text.getText().toString();
                        // The folder is made under Pictures/.Calculator Lock/Photos, the same base
                        // path the rename dialog uses.
                        File newFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/", folderName);

                        // An existing file or folder with that name keeps the dialog open and
                        // shows the toast instead.
                        if (!newFolder.exists()) {
                            newFolder.mkdirs();
                            initViews();
                            showMedia();
                            Toast.makeText(CV_Home_Photos_Activity.this, "Create Folder Successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(CV_Home_Photos_Activity.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                        }

                        // The floating menu is collapsed after either outcome.
                        if (floatingMenu.isExpanded()) {
                            floatingMenu.collapse();
                        }
                    }
                });
                if (!isFinishing())
                    dialog.show();
                break;
            case R.id.fab_gallery:
                // Opens the folder photo screen; onResume reloads if the directory entry count
                // changed meanwhile.
                startActivity(new Intent(CV_Home_Photos_Activity.this, CV_Folder_Photo_Activity.class));
                floatingMenu.collapse();
                break;
            case R.id.photo_delete:
                // delete code
                deleteSelected();
                break;
            case R.id.photo_unhide:
                // unhide code
                unhideSelected();
                break;
        }

    }

    /**
     * setContentView must come before initViews, which looks up views and loads the list, and
     * initViews must come before setListeners, which uses the buttons it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_photos);
        setTitle("Photos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        setListeners();

        // Reads the ad settings that showMedia and the banner call below switch on.
        SetAdData.getAdDataFromConfig(CV_Home_Photos_Activity.this, false);

        LinearLayout linear_ad = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmer_50 = findViewById(R.id.shimmer_50);
        // Without a network connection the banner is skipped and its shimmer placeholder hidden.
        if (MediaUtils.hasActiveNetwork(CV_Home_Photos_Activity.this)) {
            BannerAds.showBanner(CV_Home_Photos_Activity.this, linear_ad, shimmer_50, SetAdData.KEY_GOOGLE_BANNER_IMAGE_FOLDER_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_IMAGE_FOLDER_SCREEN, SetAdData.SHOW_BANNER_IMAGE_FOLDER_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmer_50.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the sort menu and stores its items in the static fields that the delete, unhide,
     * back and selection handlers toggle.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        MenuItem item = menu.findItem(R.id.select);
        MenuItem item2 = menu.findItem(R.id.delete_sweep);
        MenuItem back = menu.findItem(R.id.back);
        MenuItem item3 = menu.findItem(R.id.delete);
        MenuItem item4 = menu.findItem(R.id.unhide);
        MenuItem item5 = menu.findItem(R.id.sort_name);
        MenuItem item6 = menu.findItem(R.id.sort_adate);
        MenuItem item7 = menu.findItem(R.id.sort_size);
        selectItem = item;
        backItem = back;
        deleteSweepItem = item2;
        deleteItem = item3;
        unhideItem = item4;
        sortNameItem = item5;
        sortDateItem = item6;
        sortSizeItem = item7;
        // Only the selection-mode items are hidden here; the sort and delete-sweep items keep
        // their state from the menu resource.
        back.setVisible(false);
        item3.setVisible(false);
        item4.setVisible(false);
        item.setVisible(false);
        // Returning true lets the menu be shown.
        return true;
    }

    /**
     * selectAll is static, so it is reset here to keep the next instance from starting in
     * select-all state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectAll = false;
    }

    /**
     * The Up arrow acts like back; the select item works whenever an adapter exists; all other
     * items do nothing when the list is empty. It returns false on every path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            ArrayList<Model_Media> arrayList;
            if (itemId == R.id.select) {
                if (adapter == null) {
                    return false;
                }
                // Selecting all copies every mediaList entry into selectedMedia; the second tap
                // clears it, and the icon follows the state.
                if (!selectAll) {
                    selectAll = true;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_select));
                    selectedMedia.clear();
                    selectedMedia.addAll(mediaList);
                } else {
                    selectAll = false;
                    item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    selectedMedia.clear();
                }
                adapter.notifyDataSetChanged();
            } else if (mediaList.size() == 0) {
                return false;
            } else {
                ArrayList<Model_Media> arrayList2;
                switch (item.getItemId()) {
                    case R.id.back:
                        onBackPressed();
                        break;
                    case R.id.delete:
                        deleteSelected();
                        break;
                    // delete_sweep switches selection mode on or off, according to the adapter's
                    // current selectionMode flag.
                    case R.id.delete_sweep:
                        selectedMedia.clear();
                        selectAll = false;
                        selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                        if (adapter != null) {
                            if (adapter.selectionMode) {
                                floatingMenu.setVisibility(View.VISIBLE);
                                photoButtonLayout.setVisibility(View.GONE);
                                selectedMedia.clear();
                                selectItem.setVisible(false);
                                backItem.setVisible(false);
                                deleteSweepItem.setVisible(true);
                                deleteItem.setVisible(false);
                                unhideItem.setVisible(false);
                                sortNameItem.setVisible(true);
                                sortSizeItem.setVisible(true);
                                sortDateItem.setVisible(true);
                                adapter.selectionMode = false;
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.selectionMode = true;
                                selectItem.setVisible(true);
                                backItem.setVisible(true);
                                deleteItem.setVisible(true);
                                deleteSweepItem.setVisible(false);
                                unhideItem.setVisible(true);
                                sortNameItem.setVisible(false);
                                sortSizeItem.setVisible(false);
                                sortDateItem.setVisible(false);
                                floatingMenu.setVisibility(View.GONE);
                                photoButtonLayout.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case R.id.sort_adate:
                        // Each sort copies the list, splits it into directories and files by what
                        // is on disk now, sorts each group ascending, and puts directories first.
                        arrayList2 = new ArrayList<>();
                        arrayList2.addAll(mediaList);
                        mediaList.clear();
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < arrayList2.size(); i++) {
                            if (new File(arrayList2.get(i).getPath()).isDirectory()) {
                                arrayList.add(arrayList2.get(i));
                                Collections.sort(arrayList, new Comparator<Model_Media>() {
                                    @Override
                                    public int compare(Model_Media model_media, Model_Media model_media2) {
                                        // Compares parsed times by sign instead of casting the
                                        // long difference to int, so a gap of 5,000,000,000 ms
                                        // gives 1 rather than a wrapped value.
                                        return (int) ((Date.parse(model_media.getAddeddate()) - Date.parse(model_media2.getAddeddate())) > 0 ? 1 : ((Date.parse(model_media.getAddeddate()) - Date.parse(model_media2.getAddeddate())) == 0 ? 0 : -1));
                                    }
                                });
                            }
                        }
                        final ArrayList<Model_Media> arrayList3 = new ArrayList<>();
                        for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                            if (!new File(arrayList2.get(i2).getPath()).isDirectory()) {
                                arrayList3.add(arrayList2.get(i2));
                                Collections.sort(arrayList3, new Comparator<Model_Media>() {
                                    @Override
                                    public int compare(Model_Media model_media, Model_Media model_media2) {
                                        return (int) ((Date.parse(model_media.getAddeddate()) - Date.parse(model_media2.getAddeddate())) > 0 ? 1 : ((Date.parse(model_media.getAddeddate()) - Date.parse(model_media2.getAddeddate())) == 0 ? 0 : -1));
                                    }
                                });
                            }
                        }
                        // Directories by date first, then files by date, then the adapter is
                        // rebuilt.
                        mediaList.addAll(arrayList);
                        mediaList.addAll(arrayList3);
                        showMedia();
                        break;
                    case R.id.sort_name:
                        arrayList2 = new ArrayList<>();
                        arrayList2.addAll(mediaList);
                        mediaList.clear();
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < arrayList2.size(); i++) {
                            if (new File(arrayList2.get(i).getPath()).isDirectory()) {
                                arrayList.add(arrayList2.get(i));
                                // Case-insensitive name order, so "apple" sorts before "Banana".
                                Collections.sort(arrayList, new Comparator<Model_Media>() {
                                    @Override
                                    public int compare(Model_Media model_media, Model_Media model_media2) {
                                        return model_media.getName().compareToIgnoreCase(model_media2.getName());
                                    }
                                });
                            }
                        }
                        final ArrayList<Model_Media> arrayList4 = new ArrayList<>();
                        for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                            if (!new File(arrayList2.get(i2).getPath()).isDirectory()) {
                                arrayList4.add(arrayList2.get(i2));
                                Collections.sort(arrayList4, new Comparator<Model_Media>() {
                                    @Override
                                    public int compare(Model_Media model_media, Model_Media model_media2) {
                                        return model_media.getName().compareToIgnoreCase(model_media2.getName());
                                    }
                                });
                            }
                        }
                        mediaList.addAll(arrayList);
                        mediaList.addAll(arrayList4);
                        showMedia();
                        break;
                    case R.id.sort_size:
                        arrayList2 = new ArrayList<>();
                        arrayList2.addAll(mediaList);
                        mediaList.clear();
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < arrayList2.size(); i++) {
                            if (new File(arrayList2.get(i).getPath()).isDirectory()) {
                                arrayList.add(arrayList2.get(i));
                                Collections.sort(arrayList, new Comparator<Model_Media>() {
                                    @Override
                                    public int compare(Model_Media model_media, Model_Media model_media2) {
                                        // Folders are ordered by how many direct entries they
                                        // contain.
                                        File[] listFiles = new File(model_media.getPath()).listFiles();
                                        File[] listFiles2 = new File(model_media2.getPath()).listFiles();
                                        // If either listing is null the pair compares as equal;
                                        // otherwise 3 entries against 7 gives a difference of -4,
                                        // which becomes -1.
                                        return (int) ((listFiles == null || listFiles2 == null) ? 0 : (long) (listFiles.length - listFiles2.length) > 0 ? 1 : ((listFiles == null || listFiles2 == null) ? 0 : (long) (listFiles.length - listFiles2.length)) == 0 ? 0 : -1);
                                    }
                                });
                            }
                        }
                        final ArrayList<Model_Media> arrayList5 = new ArrayList<>();
                        for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                            if (!new File(arrayList2.get(i2).getPath()).isDirectory()) {
                                arrayList5.add(arrayList2.get(i2));
                                Collections.sort(arrayList5, new Comparator<Model_Media>() {
                                    @Override
                                    public int compare(Model_Media model_media, Model_Media model_media2) {
                                        // Files are ordered by the byte length saved as a string
                                        // in loadPictures, compared by sign so large sizes cannot
                                        // overflow an int.
                                        return (int) ((Long.parseLong(model_media.getLength()) - Long.parseLong(model_media2.getLength())) > 0 ? 1 : ((Long.parseLong(model_media.getLength()) - Long.parseLong(model_media2.getLength())) == 0 ? 0 : -1));
                                    }
                                });
                            }
                        }
                        // Directories by entry count come first, then files by size.
                        mediaList.addAll(arrayList);
                        mediaList.addAll(arrayList5);
                        showMedia();
                        break;
                    case R.id.unhide:
                        unhideSelected();
                        break;
                }
            }
        } else {
            onBackPressed();
        }
        return false;
    }

    /**
     * Reloads when the photos directory's entry count differs from the last load, e.g. 4 entries
     * at load and 5 now, or when the shared image-count flag is 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        File[] files = new File(FileUtils2.photosDir).listFiles();
        // A missing directory counts as 0 entries here, so the comparison works even before the
        // directory exists.
        if (fileCount != (files == null ? 0 : files.length)) {
            loadPictures();
        } else if (PrefHelper.getInt(FileUtils2.imageCountKey, 0) == 1) {
            loadPictures();
            // The flag is reset after the reload so the next resume does not reload again for the
            // same change.
            PrefHelper.putInt(FileUtils2.imageCountKey, 0);
        }
    }
}
