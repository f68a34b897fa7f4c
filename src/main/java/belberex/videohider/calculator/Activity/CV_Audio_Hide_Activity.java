/*
 * Lists the entries of the hidden audio directory named by FileUtils2.audiosDir and lets the user
 * create folders, rename, delete and restore entries. loadMedia reads that directory into
 * mediaList, with non-audio entries first and audio files after. setupRecycler then wraps
 * mediaList with native ad placeholders into a new AudioListAdapter2. Most actions finish by
 * calling initViews, which calls loadMedia and so rebuilds the list from disk. Selection state
 * lives in static fields: selectedItems, selectAll, the action bar MenuItems captured in
 * onCreateOptionsMenu, the floating menu and the bottom button bar. onCreateOptionsMenu has to
 * have run before a delete, unhide or selection toggle finishes, since those handlers set the
 * MenuItems' visibility.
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
import android.view.Window;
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

import app.ui.adapters.AudioListAdapter2;
import app.vault.core.database.DatabaseHelper;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;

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
 * Implements View.OnClickListener so that one onClick handles the bottom-bar buttons and both
 * floating action buttons, telling them apart by view id.
 */
public class CV_Audio_Hide_Activity extends AppCompatActivity implements View.OnClickListener {

   /**
    * Static, so it outlives this instance. It is true after the select action copied all of
    * mediaList into selectedItems. It is reset by delete_sweep, by each completed delete or
    * unhide, by leaving selection mode with back, and in onDestroy.
    */
   public static boolean selectAll = false;
   /**
    * Reassigned on every initViews call. Its visibility swaps with buttonLayout whenever selection
    * mode is entered or left.
    */
   public static FloatingActionsMenu floatingMenu;
   /**
    * Bottom bar holding the delete and unhide buttons. onBackPressed treats it being GONE as
    * normal mode, so its visibility has to stay in step with adapter.selectionMode.
    */
   public static LinearLayout buttonLayout;
   /**
    * Items that delete and unhide act on. It is static, so its entries survive across instances.
    * The select action fills it with every mediaList item, each popup delete or unhide adds one
    * item, and completed delete and unhide runs clear it.
    */
   public static ArrayList<Model_Media> selectedItems = new ArrayList<>();
   /**
    * These static menu items are null until onCreateOptionsMenu assigns them. The handlers below
    * show or hide them to switch the action bar between normal mode (sort items and delete_sweep)
    * and selection mode (select, back, delete, unhide).
    */
   public static MenuItem selectItem;
   public static MenuItem deleteSweepItem;
   public static MenuItem backItem;
   public static MenuItem deleteItem;
   public static MenuItem sortNameItem;
   public static MenuItem sortDateItem;
   public static MenuItem sortSizeItem;
   public static MenuItem unhideItem;
   /**
    * Replaced with a new instance on every initViews call. Its rows are looked up and removed by
    * entry name.
    */
   public DatabaseHelper database;
   private FloatingActionButton fabAudioList;
   private FloatingActionButton fabAddFolder;
   public AudioListAdapter2 adapter;
   public LinearLayout noAudioLayout;
   private LinearLayout deleteLayout;
   public RecyclerView recyclerView;
   private LinearLayout unhideLayout;
   /**
    * Set to "/" inside the unhide loop before it is used to join the destination folder and the
    * file name.
    */
   String separator;
   File destinationFile;
   /**
    * Snapshot of database.getAllHidden taken each time an unhide is confirmed. It is searched by
    * file name to find where each file goes back to.
    */
   ArrayList<Model_Hide> hiddenList = new ArrayList<>();
   /**
    * Entries shown in the list, in display order and without ads. loadMedia refills it from disk,
    * and the sort actions reorder it in place before rebuilding the adapter.
    */
   ArrayList<Model_Media> mediaList = new ArrayList<>();
   /**
    * Per-file flag in the unhide loop. It becomes true once a hidden record with the same name has
    * been used, which also stops the record search.
    */
   Boolean isMoved = false;
   /**
    * Written by moveFile: false at its start and true if it threw. Callers read it right after
    * each call to decide whether to drop the database record and the list entry.
    */
   boolean moveFailed = false;
   /**
    * Has two uses. Before a dialog opens, true means the action came from one item's popup, so
    * cancelling clears selectedItems, while false keeps the user's selection. Inside the unhide
    * loop it is reassigned for each entry to mean that the entry is not a directory.
    */
   boolean isFile = false;
   /**
    * Number of entries seen by the last loadMedia. onResume compares it with the directory's
    * current count to decide whether to reload.
    */
   int fileCount = 0;

    /**
     * Sets up the screen, loads ad settings and a banner, then builds the list. initViews has to
     * run before setListeners, because it is the call that finds the views the listeners are
     * attached to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_hide);
        setTitle("Audio");
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and is routed to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Reads the ad configuration into SetAdData's fields before they are used below and in
        // setupRecycler.
        SetAdData.getAdDataFromConfig(this, false);

        LinearLayout adcontainer = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerbanner50 = findViewById(R.id.shimmer_50);

        // Without a network the banner is not requested and its shimmer placeholder is hidden, so
        // no empty loading strip stays on screen.
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(CV_Audio_Hide_Activity.this, adcontainer, shimmerbanner50, SetAdData.KEY_GOOGLE_BANNER_AUDIO_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_AUDIO_SCREEN, SetAdData.SHOW_BANNER_AUDIO_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmerbanner50.setVisibility(View.GONE);
        }

        // initViews also loads mediaList and builds the adapter through loadMedia.
        initViews();
        setListeners();
    }

    /**
     * All four views share this activity's onClick, which tells them apart by id.
     */
    private void setListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        fabAudioList.setOnClickListener(this);
        fabAddFolder.setOnClickListener(this);
    }

    /**
     * Creates a new AudioListAdapter2 from mediaList on each call. Ad placeholders
     * (AdLoader.Builder or NativeAd objects) and Model_Media items are mixed in one Object list.
     * With an empty mediaList the adapter is left as it was and only the empty view is shown.
     */
    private void setupRecycler() {

        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noAudioLayout.setVisibility(View.GONE);
            ArrayList<Object> objectArrayList = new ArrayList<>();

            // a native ad goes before the first item and after every fifth item
            for (int i = 0, j = -1; i < mediaList.size(); i++) {
                // j always ends up equal to i: it starts at -1, is incremented to 0 for the first
                // item, and the reset below keeps it at 0. For seven items with an ad type
                // configured, the list is ad, items 0 to 4, ad, items 5 and 6.
                j++;
                if (i == 0) {
                    // The placement type comes from the configured string. Google builds an
                    // AdLoader.Builder, Facebook builds a NativeAd, and Any picks one of the two
                    // by the parity of MediaUtils.randomPercent(). Any other value adds no ad in
                    // that slot.
                    switch (SetAdData.SHOW_NATIVE_BANNER_AUDIO_LIST_SCREEN) {
                        case "Google":
                            AdLoader.Builder adloadernative = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            objectArrayList.add(adloadernative);
                            break;
                        case "Facebook":
                            NativeAd sv_nativeAd = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            objectArrayList.add(sv_nativeAd);
                            break;
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                AdLoader.Builder adloadernative1 = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                                objectArrayList.add(adloadernative1);
                            } else {
                                NativeAd sv_nativeAd1 = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                                objectArrayList.add(sv_nativeAd1);
                            }
                            break;
                    }
                    j = 0;
                }

                // j != 0 keeps this check from adding a second ad at the first item, which already
                // got one above.
                if (j % 5 == 0 && j != 0) {

                    switch (SetAdData.SHOW_NATIVE_BANNER_AUDIO_LIST_SCREEN) {
                        case "Google":
                            AdLoader.Builder adloadernative = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            objectArrayList.add(adloadernative);
                            break;
                        case "Facebook":
                            NativeAd sv_nativeAd = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                            objectArrayList.add(sv_nativeAd);
                            break;
                        case "Any":
                            if (MediaUtils.randomPercent() % 2 == 0) {
                                AdLoader.Builder adloadernative1 = new AdLoader.Builder(this, SetAdData.KEY_GOOGLE_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                                objectArrayList.add(adloadernative1);
                            } else {
                                NativeAd sv_nativeAd1 = new NativeAd(this, SetAdData.KEY_FACEBOOK_NATIVE_BANNER_AUDIO_LIST_SCREEN);
                                objectArrayList.add(sv_nativeAd1);
                            }
                            break;
                    }

                }
                // Added after any ad for this position, so each ad comes before the item at the
                // same index.
                objectArrayList.add(mediaList.get(i));
            }

            // The adapter calls this listener with an item's anchor view. The listener opens a
            // popup offering rename, delete and unhide for that single item.
            adapter = new AudioListAdapter2(this
                    , objectArrayList, new AudioListAdapter2.OnItemActionListener() {
                @Override
                public void onItemAction(View view, Model_Media model_media) {
                    // The popup is anchored to the view passed in for the tapped item.
                    PopupMenu popup = new PopupMenu(CV_Audio_Hide_Activity.this, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.folder_rename, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            if (item.getItemId() == R.id.rename) {

                                // Reuses the create-folder layout, retitled for renaming.
                                final Dialog dialog = new Dialog(CV_Audio_Hide_Activity.this);

                                dialog.setContentView(R.layout.custom_dialog_create_folder);

                                final Window dialogWindow = dialog.getWindow();
                                // The dialog takes 95 percent of the screen width. For a display
                                // 1080 pixels wide that is (int) 1026.0, or 1026 pixels.
                                dialogWindow.setLayout((int) (getScreenWidth(CV_Audio_Hide_Activity.this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                // Keeps the soft keyboard shown so the prefilled name can be
                                // edited at once.
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                                final EditText editText = dialog.findViewById(R.id.editTextFolder);
                                final TextView title = dialog.findViewById(R.id.rename_folder);
                                Button btnCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                                final Button btnOk = dialog.findViewById(R.id.btnCreateFolderOk);
                                // Prefills the current name. Pressing Rename without editing it is
                                // caught by the unchanged-name check below.
                                editText.setText(model_media.getName());
                                editText.requestFocus();
                                title.setText("Rename Folder");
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

                                        String val = editText.getText().toString();

                                        // An unchanged name, or one another entry already has, is
                                        // refused with a toast and the dialog stays open. The
                                        // rename happens inside Pictures/.Calculator Lock/Audios,
                                        // and the list is then rebuilt from disk.
                                        if (!val.equals(model_media.getName()) && !new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Audios/", val).exists()) {
                                            // f is the current entry and f2 the target, both built
                                            // from the same parent directory joined with a name.
                                            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Audios/", model_media.getName());
                                            File f2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Audios/", val);
                                            f.renameTo(f2);

                                            // initViews ends in loadMedia, which already calls
                                            // setupRecycler, so the adapter is rebuilt twice here.
                                            initViews();
                                            setupRecycler();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(CV_Audio_Hide_Activity.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                // The dialog is shown only while the activity is not finishing,
                                // since a dialog's window needs a live activity to attach to.
                                if (!isFinishing()) {
                                    dialog.show();
                                }

                            } else if (item.getItemId() == R.id.delete_folder) {
                                // Popup actions act on this one item through the shared
                                // selectedItems list. isFile lets a cancelled delete or unhide
                                // drop it again.
                                isFile = true;
                                // Appended to whatever is already in selectedItems, so an earlier
                                // selection is deleted or restored together with this item.
                                selectedItems.add(model_media);
                                showDeleteDialog();
                            } else if (item.getItemId() == R.id.un_hide_folder) {
                                isFile = true;
                                selectedItems.add(model_media);
                                showUnhideDialog();
                            }

                            // Returning true marks the popup click as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            // A new LinearLayoutManager is set on every rebuild together with the new adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            noAudioLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view again and creates a new DatabaseHelper, then reloads the directory. It
     * runs after each create, rename, delete and unhide, which also refreshes the static view
     * references.
     */
    private void initViews() {
        floatingMenu = findViewById(R.id.floating_btn_audio);

        fabAddFolder = findViewById(R.id.fab_add_audio_folder);
        fabAudioList = findViewById(R.id.fab_audio_list);
        recyclerView = findViewById(R.id.audio_recycler);
        buttonLayout = findViewById(R.id.audio_btn_lay);
        deleteLayout = findViewById(R.id.audio_delete);
        unhideLayout = findViewById(R.id.audio_unhide);
        noAudioLayout = findViewById(R.id.no_audio);
        ProgressBar progress = findViewById(R.id.progress);

        database = new DatabaseHelper(this);

        // loadMedia ends by calling setupRecycler, so the list is rebuilt from disk here.
        loadMedia();
    }

    /**
     * Handles the bottom-bar delete and unhide buttons and the two floating action buttons. The
     * bottom-bar actions set isFile to false, so cancelling keeps the current selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_delete:
                isFile = false;
                showDeleteDialog();
                break;
            case R.id.audio_unhide:
                isFile = false;
                showUnhideDialog();
                break;

            // Opens the same dialog layout as rename, prefilled with "New Folder", to create a
            // folder under Pictures/.Calculator Lock/Audios.
            case R.id.fab_add_audio_folder:
                final Dialog dialog = new Dialog(CV_Audio_Hide_Activity.this);

                dialog.setContentView(R.layout.custom_dialog_create_folder);

                final Window dialogWindow = dialog.getWindow();
                dialogWindow.setLayout((int) (getScreenWidth(CV_Audio_Hide_Activity.this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                final EditText editText = dialog.findViewById(R.id.editTextFolder);
                Button btnCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                final Button btnOk = dialog.findViewById(R.id.btnCreateFolderOk);
                editText.setText("New Folder");
                editText.requestFocus();

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String val = editText.getText().toString();
                        // mkdirs below also creates any missing parent directories. A name already
                        // taken by either a file or a folder is refused.
                        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Audios/", val);

                        if (!f.exists()) {
                            f.mkdirs();

                            initViews();
                            setupRecycler();

                            Toast.makeText(CV_Audio_Hide_Activity.this, "Create Folder Successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(CV_Audio_Hide_Activity.this, "File Already Exists", Toast.LENGTH_SHORT).show();
                        }

                        // The floating menu is collapsed after each OK press, whether the folder
                        // was created or refused.
                        if (floatingMenu.isExpanded()) {
                            floatingMenu.collapse();
                        }
                    }
                });

                if (!isFinishing()) {
                    dialog.show();
                }

                break;
            case R.id.fab_audio_list:
                // Opens the audio picker with folderornot set to false. When it returns, onResume
                // reloads if the number of entries changed or the reload flag was set.
                startActivity(new Intent(this, AllAudioHideActivity.class).putExtra("folderornot", false));
                floatingMenu.collapse();
                break;
        }
    }

    /**
     * Captures the menu items into the static fields and starts in normal mode: the sort items and
     * delete_sweep are visible and the selection actions are hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        MenuItem select = menu.findItem(R.id.select);
        MenuItem delete_sweep = menu.findItem(R.id.delete_sweep);
        MenuItem back = menu.findItem(R.id.back);
        MenuItem delete_item = menu.findItem(R.id.delete);
        MenuItem unhide_item = menu.findItem(R.id.unhide);
        MenuItem sort_name = menu.findItem(R.id.sort_name);
        MenuItem sort_adate = menu.findItem(R.id.sort_adate);
        MenuItem sort_size = menu.findItem(R.id.sort_size);
        selectItem = select;
        backItem = back;
        deleteItem = delete_item;
        deleteSweepItem = delete_sweep;
        unhideItem = unhide_item;
        sortNameItem = sort_name;
        sortDateItem = sort_adate;
        sortSizeItem = sort_size;
        back.setVisible(false);
        delete_item.setVisible(false);
        unhide_item.setVisible(false);
        select.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        int id = menu.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return false;
        } else if (id == R.id.select) {
            // adapter stays null until setupRecycler has run with at least one entry, so select
            // does nothing on a list that has never had items.
            if (adapter == null) {
                return false;
            }
            // Toggles between selecting every mediaList item and selecting none. selectedItems
            // receives only mediaList's items, not the ad placeholders held by the adapter.
            if (!selectAll) {
                selectAll = true;
                menu.setIcon(getResources().getDrawable(R.drawable.ic_select));
                selectedItems.clear();
                selectedItems.addAll(mediaList);
            } else {
                selectAll = false;
                menu.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                selectedItems.clear();
            }
            adapter.notifyDataSetChanged();
            return false;
        } else if (mediaList.size() == 0) {
            return false;
        } else {
            int i;
            switch (id) {
                case R.id.back:
                    onBackPressed();
                    break;
                case R.id.delete:
                    isFile = false;
                    showDeleteDialog();
                    break;
                case R.id.delete_sweep:
                    // The selection is cleared before the toggle, so switching into or out of
                    // selection mode starts with nothing selected.
                    selectedItems.clear();
                    selectAll = false;
                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                    AudioListAdapter2 imageListAdapter2 = adapter;
                    if (imageListAdapter2 != null) {
                        // Leaving selection mode restores the floating menu and the sort items.
                        // Entering it hides them and shows the button bar together with select,
                        // back, delete and unhide.
                        if (imageListAdapter2.selectionMode) {
                            floatingMenu.setVisibility(View.VISIBLE);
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
                            buttonLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    break;
                // Splits mediaList into non-audio entries and audio files by extension, sorts each
                // part by file lastModified with the oldest first, and puts the non-audio part
                // first. The list is rebuilt from mediaList, not reloaded from disk.
                case R.id.sort_adate:
                    ArrayList list = new ArrayList();
                    list.addAll(mediaList);
                    mediaList.clear();
                    ArrayList othersByDate = new ArrayList();
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        // A name counts as audio when it ends with .mp3, .aac, .flac, .m4a, .mp2,
                        // .wav or .wma. The test is case-sensitive, so a name such as SONG.MP3 is
                        // sorted with the folders and other files.
                        if (((Model_Media) list.get(i1)).getName() == null || !((Model_Media) list.get(i1)).getName().endsWith(".mp3")) {
                            if (!((Model_Media) list.get(i1)).getName().endsWith(".aac") && !((Model_Media) list.get(i1)).getName().endsWith(".flac") && !((Model_Media) list.get(i1)).getName().endsWith(".m4a") && !((Model_Media) list.get(i1)).getName().endsWith(".mp2") && !((Model_Media) list.get(i1)).getName().endsWith(".wav") && !((Model_Media) list.get(i1)).getName().endsWith(".wma")) {
                                othersByDate.add(list.get(i1));
                                // The growing list is sorted again after every addition. The final
                                // order is the same as one sort after the loop.
                                Collections.sort(othersByDate, new Comparator<Model_Media>() {
                                    public int compare(Model_Media object1, Model_Media object2) {
                                        // Compares the files' lastModified times, from which
                                        // loadMedia writes Addeddate. Files with the same time
                                        // keep their relative order, since Collections.sort is
                                        // stable.
                                        long t1 = new File(object1.getPath()).lastModified();
                                        long t2 = new File(object2.getPath()).lastModified();
                                        // The long difference is mapped to 1, 0 or -1 rather than
                                        // cast to int. With t1 = 2000 and t2 = 1000 the result is
                                        // 1, so object1 goes after object2.
                                        long diff = t1 - t2;
                                        if (diff > 0) {
                                            return 1;
                                        } else if (diff == 0) {
                                            return 0;
                                        }
                                        return -1;

                                    }
                                });
                            }
                        }
                    }

                    // A second pass over the same snapshot collects the audio files, the exact
                    // complement of the first pass.
                    ArrayList audioByDate = new ArrayList();
                    for (int j = 0; j < list.size(); j++) {
                        if ((((Model_Media) list.get(j)).getName() != null && ((Model_Media) list.get(j)).getName().endsWith(".mp3")) || ((Model_Media) list.get(j)).getName().endsWith(".aac") || ((Model_Media) list.get(j)).getName().endsWith(".flac") || ((Model_Media) list.get(j)).getName().endsWith(".m4a") || ((Model_Media) list.get(j)).getName().endsWith(".mp2") || ((Model_Media) list.get(j)).getName().endsWith(".wav") || ((Model_Media) list.get(j)).getName().endsWith(".wma")) {
                            audioByDate.add(list.get(j));
                            Collections.sort(audioByDate, new Comparator<Model_Media>() {
                                public int compare(Model_Media object1, Model_Media object2) {
                                    long t1 = new File(object1.getPath()).lastModified();
                                    long t2 = new File(object2.getPath()).lastModified();
                                    long diff = t1 - t2;
                                    if (diff > 0) {
                                        return 1;
                                    } else if (diff == 0) {
                                        return 0;
                                    }
                                    return -1;

                                }
                            });
                        }
                    }

                    // Non-audio entries, folders included, come first, then audio files.
                    // setupRecycler then reinserts ads at the new positions.
                    mediaList.addAll(othersByDate);
                    mediaList.addAll(audioByDate);
                    setupRecycler();
                    break;
                // Uses the same split as the date sort, ordered by name with case ignored. a.mp3
                // sorts before B.mp3, although a case-sensitive compare would put B first.
                case R.id.sort_name:
                    ArrayList listn = new ArrayList();
                    listn.addAll(mediaList);
                    mediaList.clear();
                    ArrayList list2 = new ArrayList();
                    for (int i1 = 0; i1 < listn.size(); i1++) {
                        if (((Model_Media) listn.get(i1)).getName() == null || !((Model_Media) listn.get(i1)).getName().endsWith(".mp3")) {
                            if (!((Model_Media) listn.get(i1)).getName().endsWith(".aac") && !((Model_Media) listn.get(i1)).getName().endsWith(".flac") && !((Model_Media) listn.get(i1)).getName().endsWith(".m4a") && !((Model_Media) listn.get(i1)).getName().endsWith(".mp2") && !((Model_Media) listn.get(i1)).getName().endsWith(".wav") && !((Model_Media) listn.get(i1)).getName().endsWith(".wma")) {
                                list2.add(listn.get(i1));

                                Collections.sort(list2, new Comparator<Model_Media>() {
                                    public int compare(Model_Media object1, Model_Media object2) {
                                        return object1.getName().compareToIgnoreCase(object2.getName());
                                    }
                                });
                            }
                        }
                    }
                    ArrayList audioByName = new ArrayList();
                    for (i = 0; i < listn.size(); i++) {
                        if ((((Model_Media) listn.get(i)).getName() != null && ((Model_Media) listn.get(i)).getName().endsWith(".mp3")) || ((Model_Media) listn.get(i)).getName().endsWith(".aac") || ((Model_Media) listn.get(i)).getName().endsWith(".flac") || ((Model_Media) listn.get(i)).getName().endsWith(".m4a") || ((Model_Media) listn.get(i)).getName().endsWith(".mp2") || ((Model_Media) listn.get(i)).getName().endsWith(".wav") || ((Model_Media) listn.get(i)).getName().endsWith(".wma")) {
                            audioByName.add(listn.get(i));
                            Collections.sort(audioByName, new Comparator<Model_Media>() {
                                public int compare(Model_Media object1, Model_Media object2) {
                                    return object1.getName().compareToIgnoreCase(object2.getName());
                                }
                            });
                        }
                    }


                    mediaList.addAll(list2);
                    mediaList.addAll(audioByName);
                    setupRecycler();
                    break;
                // Uses the same split, ordered by the length string that loadMedia stores from
                // File.length(), parsed as a number. Lengths "1200" and "300" put 300 first, the
                // reverse of comparing the strings.
                case R.id.sort_size:
                    ArrayList list45 = new ArrayList();
                    list45.addAll(mediaList);
                    mediaList.clear();
                    ArrayList list22 = new ArrayList();

                    for (int i12 = 0; i12 < list45.size(); i12++) {
                        if (((Model_Media) list45.get(i12)).getName() == null || !((Model_Media) list45.get(i12)).getName().endsWith(".mp3")) {
                            if (!((Model_Media) list45.get(i12)).getName().endsWith(".aac") && !((Model_Media) list45.get(i12)).getName().endsWith(".flac") && !((Model_Media) list45.get(i12)).getName().endsWith(".m4a") && !((Model_Media) list45.get(i12)).getName().endsWith(".mp2") && !((Model_Media) list45.get(i12)).getName().endsWith(".wav") && !((Model_Media) list45.get(i12)).getName().endsWith(".wma")) {
                                list22.add(list45.get(i12));
                                Collections.sort(list22, new Comparator<Model_Media>() {
                                    public int compare(Model_Media object1, Model_Media object2) {
                                        // loadMedia writes these with String.valueOf(long), so
                                        // they parse back to the same byte counts.
                                        long t1 = Long.parseLong(object1.getLength());
                                        long t2 = Long.parseLong(object2.getLength());
                                        long diff = t1 - t2;
                                        if (diff > 0) {
                                            return 1;
                                        } else if (diff == 0) {
                                            return 0;
                                        }
                                        return -1;

                                    }
                                });
                            }
                        }
                    }

                    ArrayList audioBySize = new ArrayList();
                    for (i = 0; i < list45.size(); i++) {
                        if ((((Model_Media) list45.get(i)).getName() != null && ((Model_Media) list45.get(i)).getName().endsWith(".mp3")) || ((Model_Media) list45.get(i)).getName().endsWith(".aac") || ((Model_Media) list45.get(i)).getName().endsWith(".flac") || ((Model_Media) list45.get(i)).getName().endsWith(".m4a") || ((Model_Media) list45.get(i)).getName().endsWith(".mp2") || ((Model_Media) list45.get(i)).getName().endsWith(".wav") || ((Model_Media) list45.get(i)).getName().endsWith(".wma")) {
                            audioBySize.add(list45.get(i));
                            Collections.sort(audioBySize, new Comparator<Model_Media>() {
                                public int compare(Model_Media object1, Model_Media object2) {
                                    long t1 = Long.parseLong(object1.getLength());
                                    long t2 = Long.parseLong(object2.getLength());
                                    long diff = t1 - t2;
                                    if (diff > 0) {
                                        return 1;
                                    } else if (diff == 0) {
                                        return 0;
                                    }
                                    return -1;

                                }
                            });
                        }
                    }

                    mediaList.addAll(list22);
                    mediaList.addAll(audioBySize);
                    setupRecycler();
                    break;
                case R.id.unhide:
                    isFile = false;
                    showUnhideDialog();
                    break;
            }
            return false;
        }
    }

    /**
     * After confirmation, deletes every selected entry from disk and from both database tables,
     * then leaves selection mode and reloads. With nothing selected it only shows a toast and
     * opens no dialog.
     */
    private void showDeleteDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, "please select folders", Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_delete);

        dialog.getWindow().setLayout((int) (getScreenWidth(this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button btnCancel = dialog.findViewById(R.id.cancel);
        final Button btnOk = dialog.findViewById(R.id.done);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is dropped only when isFile is true. A cancelled popup delete
                // therefore leaves no stray item behind, while a cancelled bar or menu delete
                // keeps the user's choice.
                if (isFile) {
                    selectedItems.clear();
                }
                dialog.dismiss();
            }
        });

        final Button permdelete = dialog.findViewById(R.id.permanently_delete);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For a folder, its direct children are deleted first and then the folder itself.
                // For a plain file listFiles returns null, so only the file is deleted.
                for (int i = 0; i < selectedItems.size(); i++) {

                    File f = new File(selectedItems.get(i).getPath());
                    File[] files = f.listFiles();
                    List<File> list = new ArrayList<File>();
                    if (files != null) {
                        for (int j = 0; j < files.length; j++) {
                            list.add(files[j]);
                            // list mirrors files index by index, so list.get(j) is files[j].
                            new File(list.get(j).getPath()).delete();
                        }
                    }
                    new File(selectedItems.get(i).getPath()).delete();
                    // Both tables are matched on the entry's name, not on its path.
                    database.deleteHiddenByName(selectedItems.get(i).getName());

                    database.deleteFolderByName(selectedItems.get(i).getName());
                    mediaList.remove(selectedItems.get(i));
                }

                selectedItems.clear();

                // This notifies the old adapter. initViews below builds a new adapter from disk,
                // and its visibility checks repeat the ones made here.
                adapter.notifyDataSetChanged();
                floatingMenu.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                // Resets the action bar and the bottom bar to normal mode, which relies on
                // onCreateOptionsMenu having set the MenuItem fields.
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
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

                if (mediaList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noAudioLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noAudioLayout.setVisibility(View.VISIBLE);
                }
                initViews();
                setupRecycler();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * After confirmation, restores every selected entry into DCIM/Calculator Vault/Audios or to a
     * recorded path, then reloads and leaves selection mode. With nothing selected it only shows a
     * toast.
     */
    private void showUnhideDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, "please select music", Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_unhide_dialog);

        dialog.getWindow().setLayout((int) (getScreenWidth(this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button btnCancel = dialog.findViewById(R.id.cancel);
        final Button btnOk = dialog.findViewById(R.id.un_hide);
        final TextView textView = dialog.findViewById(R.id.unhide_path);
        textView.setText("Unhide to : " + (Environment.getExternalStorageDirectory()+"/Calculator Vault/Audios"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFile) {
                    selectedItems.clear();
                }
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The hidden records are read fresh on each confirmation, so records added since
                // the dialog opened are included.
                hiddenList.clear();
                hiddenList.addAll(database.getAllHidden());

                // The parent plus "/Audios" resolves to a folder named Audios inside
                // DCIM/Calculator Vault, which is created with its parents if missing.
                File fm = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/Calculator Vault", "/Audios");

                if (!fm.exists()) {
                    fm.mkdirs();
                }

                for (int i = 0; i < selectedItems.size(); i++) {
                    // isFile is recomputed here for each entry, so its value from before the
                    // dialog opened no longer matters.
                    if (!new File(selectedItems.get(i).getPath()).isDirectory()) {
                        isFile = true;
                    } else {
                        isFile = false;
                    }

                    if (!isFile) {

                        // A folder is restored as a folder of the same name under fm, and each of
                        // its direct children is copied into it.
                        File root = new File(fm + "/" + selectedItems.get(i).getName());
                        if (!root.exists()) {
                            root.mkdir();
                        }

                        File f2 = new File(selectedItems.get(i).getPath());
                        File[] files = f2.listFiles();
                        // Reset for each folder. Any failed copy keeps all of that folder's
                        // children in place below.
                        boolean copyFailed = false;
                        if (files != null && files.length != 0) {
                            for (int j = 0; j < files.length; j++) {

                                try {
                                    copyFile(files[j].getPath(), root + "/" + files[j].getName());
                                } catch (IOException e) {
                                    copyFailed = true;
                                    e.printStackTrace();
                                }
                            }
                        }
                        //delete folder
                        File f3 = new File(selectedItems.get(i).getPath());
                        // The children are deleted only when every copy succeeded.
                        File[] files2 = f3.listFiles();
                        List<File> list = new ArrayList<File>();
                        if (files2 != null && !copyFailed) {
                            for (int j = 0; j < files2.length; j++) {
                                list.add(files2[j]);
                                new File(list.get(j).getPath()).delete();
                            }
                        }
                        //delete folder
                        File f = new File(selectedItems.get(i).getPath());
                        // File.delete removes a directory only when it is empty, so a folder whose
                        // copy failed stays in place with its files. Folder entries are not
                        // removed from mediaList here; initViews reloads them from disk after the
                        // loop.
                        f.delete();
                    } else {
                        // Runs exactly once, with j equal to i.
                        for (int j = i; j < i + 1; j++) {
                            File source = new File(selectedItems.get(j).getPath());
                            isMoved = false;
                            separator = "/";
                            // Searches the records in order and stops after the first name match,
                            // because isMoved becomes true.
                            for (int h = 0; h < hiddenList.size() && !isMoved; h++) {
                                // Each record is compared until one matches.
                                // When its name matches and it carries a path, the file goes back
                                // to that path. With a null path, or no match, it goes into fm.
                                if (source.getName().equals(hiddenList.get(h).getName())) {
                                    File destination;
                                    String filePath = hiddenList.get(h).getPath();
                                    if (filePath != null) {
                                        destination = new File(filePath);
                                    } else {
                                        destination = new File(fm + separator + source.getName());
                                    }
                                    destinationFile = destination;
                                    moveFile(source, destination);
                                    isMoved = true;
                                    // The record and the list entry are dropped only when moveFile
                                    // reports success. Otherwise the record stays for a later
                                    // attempt.
                                    if (!moveFailed) {
                                        database.deleteHiddenByName(hiddenList.get(h).getName());
                                        mediaList.remove(selectedItems.get(j));
                                    }
                                }
                            }
                            // A file with no matching record goes into fm under its own name.
                            if (!isMoved) {
                                File dest = new File(fm + separator + source.getName());
                                moveFile(source, dest);
                                if (!moveFailed) {
                                    mediaList.remove(selectedItems.get(j));
                                }
                            }
                        }
                    }
                }
                // initViews rebuilds the adapter from disk, so the notify and the selectionMode
                // reset below act on the new adapter.
                initViews();
                dialog.dismiss();
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                floatingMenu.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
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
                    noAudioLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noAudioLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the default display's width in pixels, which the dialogs use to size themselves to
     * 95 percent.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Clears selectionMode first, then takes one of three paths. It collapses an expanded floating
     * menu, leaves the screen when the button bar is hidden, or otherwise exits selection mode and
     * restores the normal action bar.
     */
    @Override
    public void onBackPressed() {
        AudioListAdapter2 audioListAdapter2 = adapter;
        if (audioListAdapter2 != null) {
            audioListAdapter2.selectionMode = false;
        }

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else if (buttonLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            selectAll = false;
            adapter.selectionMode = false;
            floatingMenu.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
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

    @Override
    public void onResume() {
        super.onResume();
        // reload when the number of hidden files changed or a reload was requested
        File f = new File(FileUtils2.audiosDir);
        File[] files = f.listFiles();
        // An empty or missing directory skips both checks, so the list is not reloaded in that
        // case. On the first resume after onCreate the counts match, so only the flag can cause a
        // reload then.
        if (files != null && files.length > 0) {
            // For example, 4 entries counted by loadMedia and 5 found on return triggers a reload.
            // Reloading resets fileCount to the new count.
            if (fileCount != files.length) {
                loadMedia();
            } else if (PrefHelper.getInt(FileUtils2.audioCountKey, 0) == 1) {
                loadMedia();
                PrefHelper.putInt(FileUtils2.audioCountKey, 0);
            }
        }
    }

    /**
     * Resets the static selectAll so the next instance of this screen does not start in the
     * select-all state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectAll = false;
    }

    /**
     * Moves source to target and sets moveFailed to true if anything throws. A rename is tried
     * first; if it fails, the bytes are copied through FileChannels and the source is deleted. In
     * both cases the target is then passed to the media scanner.
     */
    public void moveFile(File source, File target) {
        moveFailed = false;
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            boolean renameTo = source.renameTo(target);
            if (renameTo) {
                // The old path is placed inside single quotes in the selection string. A path
                // containing a quote therefore skips removal of the stale MediaStore audio row.
                if (!source.getPath().contains("\'")) {
                    getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data='" + source.getPath() + "'", null);
                }
            } else {
                // The copy path creates the target first, then copies the whole source length in
                // one transferFrom call starting at offset 0.
                if (!target.exists()) {
                    target.createNewFile();
                }
                if (source.exists()) {
                    inChannel = new FileInputStream(source).getChannel();
                    outChannel = new FileOutputStream(target).getChannel();
                    try {
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                        // The input channel is closed before the source is deleted. The output
                        // channel is closed after the scan below.
                        inChannel.close();
                        source.delete();
                    } catch (Throwable th) {
                        // On a copy error both channels are closed and the error is rethrown to
                        // the outer catch, which sets moveFailed. The source is deleted only after
                        // transferFrom has returned.
                        if (inChannel != null) {
                            inChannel.close();
                        }
                        if (outChannel != null) {
                            outChannel.close();
                        }
                        throw th;
                    }
                }
            }
            // Asks the media scanner to index the new location. The callback only logs the scanned
            // path and its URI.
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
        } catch (Throwable th) {
            // Rethrowing and catching at once just ends here, with moveFailed set and the stack
            // trace printed.
            try {
                throw th;
            } catch (Throwable th2) {
                moveFailed = true;
                th2.printStackTrace();
            }
        }
    }

    /**
     * Copies file s to file d, creating or overwriting d. Both streams are closed even when the
     * copy throws, output first and then input, and the IOException still reaches the caller.
     */
    public static void copyFile(String s, String d) throws IOException {
        InputStream is = new FileInputStream(s);
        try {
            OutputStream os = new FileOutputStream(d);
            try {
                copyStream(is, os);
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    /**
     * Copies in 8 KiB chunks until read returns -1, writing only the n bytes read each time. The
     * streams are left open for the caller to close.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final byte[] buffer = new byte[8 * 1024];
        for (int n = 0; (n = is.read(buffer)) != -1; ) {
            os.write(buffer, 0, n);
        }
    }

    /**
     * Rebuilds mediaList from the hidden audio directory and calls setupRecycler. If the path is
     * not a directory, mediaList stays empty and the empty view is shown.
     */
    public void loadMedia() {
        // folders and other files first, then audio files, each sorted by name
        mediaList.clear();
        File f = new File(FileUtils2.audiosDir);
        if (f.isDirectory()) {
            ArrayList al = new ArrayList();
            File[] allFiles = f.listFiles();
            // Recorded for onResume's change check.
            fileCount = allFiles.length;
            for (int i = 0; i < allFiles.length; i++) {
                Model_Media model = new Model_Media();
                model.setName(allFiles[i].getName());
                model.setPath(allFiles[i].getAbsolutePath());
                model.setFolder(allFiles[i].getParent());

                File file = new File(allFiles[i].getAbsolutePath());
                // Stored as a decimal string, which the size sort later parses back.
                model.setLength(String.valueOf(file.length()));

                // Both dates hold the Date.toString() text of lastModified; sort_adate reads
                // lastModified itself.
                Date lastModified = new Date(file.lastModified());
                model.setModifieddate(String.valueOf(lastModified));
                model.setAddeddate(String.valueOf(lastModified));
                al.add(model);
            }
            ArrayList list2 = new ArrayList();
            for (int i1 = 0; i1 < al.size(); i1++) {
                if (((Model_Media) al.get(i1)).getName() == null || !((Model_Media) al.get(i1)).getName().endsWith(".mp3")) {
                    if (!((Model_Media) al.get(i1)).getName().endsWith(".aac") && !((Model_Media) al.get(i1)).getName().endsWith(".flac") && !((Model_Media) al.get(i1)).getName().endsWith(".m4a") && !((Model_Media) al.get(i1)).getName().endsWith(".mp2") && !((Model_Media) al.get(i1)).getName().endsWith(".wav") && !((Model_Media) al.get(i1)).getName().endsWith(".wma")) {
                        list2.add(al.get(i1));

                        // Re-sorted after every addition, which ends in the same order as one sort
                        // after the loop.
                        Collections.sort(list2, new Comparator<Model_Media>() {
                            public int compare(Model_Media object1, Model_Media object2) {
                                return object1.getName().compareToIgnoreCase(object2.getName());
                            }
                        });
                    }
                }
            }
            ArrayList audioItems = new ArrayList();
            for (int j = 0; j < al.size(); j++) {
                if ((((Model_Media) al.get(j)).getName() != null && ((Model_Media) al.get(j)).getName().endsWith(".mp3")) || ((Model_Media) al.get(j)).getName().endsWith(".aac") || ((Model_Media) al.get(j)).getName().endsWith(".flac") || ((Model_Media) al.get(j)).getName().endsWith(".m4a") || ((Model_Media) al.get(j)).getName().endsWith(".mp2") || ((Model_Media) al.get(j)).getName().endsWith(".wav") || ((Model_Media) al.get(j)).getName().endsWith(".wma")) {
                    audioItems.add(al.get(j));
                    Collections.sort(audioItems, new Comparator<Model_Media>() {
                        public int compare(Model_Media object1, Model_Media object2) {
                            return object1.getName().compareToIgnoreCase(object2.getName());
                        }
                    });
                }
            }
            mediaList.addAll(list2);
            mediaList.addAll(audioItems);
        }
        // Called whether or not the directory exists, so the view always reflects the current
        // mediaList.
        setupRecycler();
    }

}
