/*
 * Lists the device's images in a three-column grid, lets the user filter them by folder through a
 * toolbar spinner, and moves the selected ones into the app's photo store. onCreate reads an
 * optional target subfolder from the intent. initViews then starts a background thread that
 * queries the media store into allMedia and folderNames, and onMediaLoaded fills the spinner and
 * grid on the UI thread. Picking a spinner entry rebuilds the grid from allMedia or from a
 * filtered copy. The hide button starts another background thread that walks the static
 * selectedMedia list one item at a time through hideMediaFrom, records each moved file in the
 * database and closes the activity after the last item.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import app.ui.adapters.FolderImageAdapter;
import app.ui.adapters.SpinnerAdapter;
import app.vault.database.DatabaseHelper;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.PrefHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class CV_Folder_Photo_Activity_2_0 extends BaseActivity implements View.OnClickListener {
   /**
    * These UI handles and selection state are static, so other classes can reach them without an
    * instance. isSelectMode is reset in onDestroy, but selectedMedia is cleared only after hiding
    * or on back.
    */
   public static MenuItem selectMenuItem;
   public static Button hideButton;
   public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
   public static boolean isSelectMode;
   /**
    * Encrypted name and display name of the target subfolder, taken from the intent extras "path"
    * and "folderShowName". When childFolderPath is null, files go straight into
    * FileUtils.PHOTO_FILE.
    */
   String childFolderPath, childFolderShowName;
   private RecyclerView recyclerView;
   private LinearLayout noPhotoLayout;
   private Spinner folderSpinner;
   private ProgressBar progressBar;
   private Toolbar toolbar;
   private FolderImageAdapter photoAdapter;
   /**
    * Set on the UI thread when hiding starts and read on both threads, hence volatile. While it is
    * true, further hide taps and back presses are ignored.
    */
   private volatile boolean isHiding;

   /**
    * folderNames index 0 is always the "All Images" entry, so spinner position p > 0 matches
    * folderNames.get(p). filteredMedia is reused across selections, and select-all copies it when
    * a folder is chosen.
    */
   ArrayList<String> folderNames = new ArrayList<>();
   ArrayList<Model_Media> filteredMedia = new ArrayList<>();
   ArrayList<Model_Media> allMedia = new ArrayList<>();

   private void setupListeners() {
      folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ArrayList<Model_Media> mediaList;

            // Position 0 shows every image. Any other position keeps only the media whose folder
            // equals that entry and skips entries with a null folder. For example, picking
            // "Camera" at position 2 copies only items with folder "Camera" into filteredMedia.
            if (position != 0) {
               filteredMedia.clear();

               for (int i = 0; i < allMedia.size(); i++) {
                  if (allMedia.get(i).getFolder() != null && allMedia.get(i).getFolder().equals(folderNames.get(position))) {
                     filteredMedia.add(allMedia.get(i));
                  }
               }
               mediaList = filteredMedia;
            } else {
               mediaList = allMedia;
            }
            showMediaGrid(mediaList);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      // hideButton must already be assigned by initViews, so this method has to run after it.
      hideButton.setOnClickListener(this);
   }

   private void setupFolderSpinner() {
      // With no images, the spinner and hide button are hidden and the empty-state layout is shown
      // instead.
      if (allMedia.size() > 0) {
         folderSpinner.setVisibility(View.VISIBLE);
         hideButton.setVisibility(View.VISIBLE);
         noPhotoLayout.setVisibility(View.GONE);

         ArrayAdapter<String> folderAdapter = new SpinnerAdapter(this, folderNames);
         folderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         folderSpinner.setAdapter(folderAdapter);
      } else {
         folderSpinner.setVisibility(View.GONE);
         hideButton.setVisibility(View.GONE);
         noPhotoLayout.setVisibility(View.VISIBLE);
      }
   }

   private void initViews() {
      new DatabaseHelper(this);

      toolbar = findViewById(R.id.photo_toolbar);
      folderSpinner = toolbar.findViewById(R.id.navigationSpinner);

      recyclerView = findViewById(R.id.local_photo_recyclerView);
      noPhotoLayout = findViewById(R.id.no_photo_folder);
      progressBar = findViewById(R.id.progress);
      hideButton = findViewById(R.id.btn_photo_hide);

      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);

      // The media query runs off the UI thread. The progress bar stays up until onMediaLoaded
      // hides it, which happens only when the query returns a cursor.
      progressBar.setVisibility(View.VISIBLE);
      new Thread(this::loadMediaFromStorage).start();
   }

   private void startHidingSelected() {
      // Runs on the hiding thread. An empty selection only clears the progress bar and the
      // isHiding flag on the UI thread, leaving the screen open.
      if (selectedMedia == null || selectedMedia.size() == 0) {
         runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            isHiding = false;
         });
         return;
      }

      // Starts the chain at the first selected item; hideMediaFrom then calls itself for each
      // later item.
      hideMediaFrom(selectedMedia, selectedMedia.get(0));
   }

   private void finishHidingWithFailure() {
      progressBar.setVisibility(View.GONE);
      finish();
   }

   private void finishHidingSuccess() {
      progressBar.setVisibility(View.GONE);
      finish();
   }

   // Hides the given item and then, recursively, every following item of the list
   private void hideMediaFrom(ArrayList<Model_Media> arrayList, Model_Media media) {
      // Finds the position of media in the list by path. If no entry matches, index stays 0.
      int index = 0;
      for (int i = 0; i < arrayList.size(); i++) {
         if (arrayList.get(i).getPath().equals(media.getPath())) {
            index = i;
            break;
         }
      }
      File copyToFolder = null;
      File sourceFileEncrypt = null;


      try {
         File sourceFile;
         // The destination is the subfolder under PHOTO_FILE when one was passed in, else
         // PHOTO_FILE itself. The source is the original image path either way.
         if (childFolderPath != null) {
            copyToFolder = new File(FileUtils.PHOTO_FILE.getAbsolutePath()+"/"+childFolderPath);
            sourceFile = new File(media.getPath());
         }else{
            copyToFolder = FileUtils.PHOTO_FILE;
            sourceFile = new File(media.getPath());
         }
         // A null result or an IOException leaves sourceFileEncrypt null, which sends this item
         // down the branch after this block.
         sourceFileEncrypt = MediaUtils.copyOrMoveFile(this, sourceFile, copyToFolder, false);

      } catch (IOException e) {
         e.printStackTrace();
      }

      if (sourceFileEncrypt != null && copyToFolder != null) {
         // The copied file gets a 35-character random name in the same directory. The database row
         // keeps both the old path and name and the new ones, linking the stored file to where it
         // came from.
         String newFileName = MediaUtils.randomString(35);
         File parentFile = sourceFileEncrypt.getParentFile();
         Objects.requireNonNull(parentFile);
         String str = parentFile.getAbsolutePath() + "/" + newFileName;
         if (sourceFileEncrypt.renameTo(new File(str))) {
            MMedia mMedia = new MMedia();
            mMedia.setContentType(MMedia.PHOTO_CONTENT);
            mMedia.setIsDirectory(MMedia.DIR_FILE);
            mMedia.setOldPath((new File(media.getPath()).getParentFile().getAbsolutePath()));
            mMedia.setOldFileName((new File(media.getPath()).getName()));
            mMedia.setNewPath(copyToFolder.getAbsolutePath());
            mMedia.setNewFileName(newFileName);
            if (childFolderPath != null) {
               mMedia.setChildFolderEncryptName(childFolderPath);
               mMedia.setChildFolderShowName(childFolderShowName);
            }
            // A row is inserted only when the rename succeeds. A failed rename still moves on to
            // the next item.
            helper.insertMedia(mMedia);
         }

         // After the last item, the flag "photoRefresh" is stored as 1, the shared selection is
         // cleared and the screen is closed on the UI thread; otherwise the next item is
         // processed. For example, with 3 items, indexes 0 and 1 recurse and index 2 finishes.
         if (arrayList.size() - 1 == index) {
            PrefHelper.putInt("photoRefresh", 1);
            selectedMedia.clear();
            runOnUiThread(() -> finishHidingSuccess());
         }else{
            hideMediaFrom(arrayList, arrayList.get(index + 1));
         }
         return;
      }

      // Same end-of-list handling when the copy failed, ending with finishHidingWithFailure
      // instead.
      if (arrayList.size() - 1 == index) {
         PrefHelper.putInt("photoRefresh", 1);
         selectedMedia.clear();
         runOnUiThread(() -> finishHidingWithFailure());
      }else{
         hideMediaFrom(arrayList, arrayList.get(index + 1));
      }
   }

   /**
    * Called on the thread started by initViews. Rebuilds allMedia and folderNames from scratch,
    * then hands off to onMediaLoaded on the UI thread.
    */
   public void loadMediaFromStorage() {
      allMedia.clear();
      folderNames.clear();
      folderNames.add("All Images");

      // Results come newest first by date taken. The size is read below by its position 4 in this
      // projection, so the column order matters.
      String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED};

      // Querying the media store for images
      Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

      if (cursor == null) return;

      while (cursor.moveToNext()) {
         String path = cursor.getString(cursor.getColumnIndex(projection[0]));
         String title = cursor.getString(cursor.getColumnIndex(projection[1]));

         // A missing title becomes an empty name.
         if (title == null) title = "";

         String dateModified = cursor.getString(cursor.getColumnIndex(projection[2]));
         String folder = cursor.getString(cursor.getColumnIndex(projection[3]));
         long length = cursor.getLong(4);
         String dateAdded = cursor.getString(cursor.getColumnIndex(projection[5]));
         File file = null;
         try {
            file = new File(path);
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Folder names are collected from every row, including rows whose file no longer exists,
         // so a folder can appear in the spinner with no images.
         if (!folderNames.contains(folder) && folder != null) {
            folderNames.add(folder);
         }
         // Only rows whose path points to an existing file become list entries.
         if (file != null && file.exists()) {
            Model_Media media = new Model_Media();
            media.setName(title);
            media.setPath(path);
            media.setFolder(folder);
            media.setLength(String.valueOf(length));
            media.setAddeddate(dateAdded);
            media.setModifieddate(dateModified);

            allMedia.add(media);
         }
      }

      cursor.close();

      runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            CV_Folder_Photo_Activity_2_0.this.onMediaLoaded();
         }
      });
   }

   /**
    * Builds a fresh adapter for the given list on each call. The view cache is sized to the whole
    * list, so off-screen cells up to the list length are kept rather than rebound.
    */
   public void showMediaGrid(ArrayList<Model_Media> arrayList) {
      photoAdapter = new FolderImageAdapter(this, arrayList);
      recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
      recyclerView.setAdapter(photoAdapter);
      recyclerView.setItemViewCacheSize(arrayList.size());
      recyclerView.setHasFixedSize(true);
      recyclerView.setDrawingCacheEnabled(true);
      recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
   }

   /**
    * Runs on the UI thread after loading: hides the progress bar, shows the spinner or the empty
    * state, then shows the full grid.
    */
   public void onMediaLoaded() {
      progressBar.setVisibility(View.GONE);
      setupFolderSpinner();
      showMediaGrid(allMedia);
   }

   @Override
   public void onBackPressed() {
      // Back is ignored while hiding runs. With a selection, back clears it, resets and hides the
      // select item, sets the button to "Hide (0)" and redraws the grid instead of leaving.
      if (isHiding) return;
      if (selectedMedia.size() != 0) {
         isSelectMode = false;
         selectMenuItem.setIcon(getResources().getDrawable(R.drawable.iv_unselect));
         selectedMedia.clear();
         selectMenuItem.setVisible(false);
         hideButton.setText("Hide (" + selectedMedia.size() + ")");
         photoAdapter.notifyDataSetChanged();
      } else {
         super.onBackPressed();
      }
   }

   @Override
   public void onClick(View view) {
      if (view.getId() == R.id.btn_photo_hide) {
         // Guards against starting a second hiding thread on repeated taps.
         if (isHiding) return;
         isHiding = true;
         progressBar.setVisibility(View.VISIBLE);
         new Thread(() -> startHidingSelected()).start();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_c_v__folder__photo_);

      Intent intent = getIntent();
      // Missing extras leave both fields null, which sends hidden files to the top-level photo
      // folder.
      try {
         childFolderPath = intent.getStringExtra("path");
         childFolderShowName = intent.getStringExtra("folderShowName");
      } catch (Exception ex) {
         ex.getLocalizedMessage();
      }

      SetAdData.getAdDataFromConfig(this, false);
      LinearLayout adBanner = findViewById(R.id.linear_ad);
      ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_50);
      // The banner is requested only with an active network; otherwise the shimmer placeholder is
      // hidden.
      if (MediaUtils.hasActiveNetwork(this)) {
         BannerAds.showBanner(this, adBanner, shimmer, SetAdData.KEY_GOOGLE_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN, SetAdData.SHOW_BANNER_MULTIPLE_HIDE_IMAGE_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
      } else {
         shimmer.setVisibility(View.GONE);
      }

      // initViews must run before setupListeners, which attaches listeners to the views it looks
      // up.
      initViews();
      setupListeners();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.menu_select_item, menu);
      MenuItem selectItem = menu.findItem(R.id.select);
      MenuItem deleteSweepItem = menu.findItem(R.id.delete_sweep);
      MenuItem deleteItem = menu.findItem(R.id.delete_item);
      MenuItem restoreItem = menu.findItem(R.id.restore_item);
      MenuItem backItem = menu.findItem(R.id.back);
      // Kept in a static field so onBackPressed can reset its icon and visibility. On this screen
      // only the select item is shown.
      selectMenuItem = selectItem;
      selectItem.setVisible(true);
      deleteItem.setVisible(false);
      restoreItem.setVisible(false);
      deleteSweepItem.setVisible(false);
      backItem.setVisible(false);
      return true;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Clears the static select flag so the next instance starts outside select mode.
      isSelectMode = false;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int selectedMenuId = item.getItemId();

      if (selectedMenuId == android.R.id.home) {
         onBackPressed();

      } else if (selectedMenuId == R.id.select) {

         // The select item toggles between selecting everything currently shown (all images at
         // spinner position 0, else the filtered folder) and clearing the selection. The button
         // shows the count; for example, 12 images give "Hide (12)".
         if (!isSelectMode) {
            isSelectMode = true;
            item.setIcon(getResources().getDrawable(R.drawable.ic_select));
            if (folderSpinner.getSelectedItemPosition() == 0) {
               selectedMedia.clear();
               selectedMedia.addAll(allMedia);
            } else {
               selectedMedia.clear();
               selectedMedia.addAll(filteredMedia);
            }
         } else {
            isSelectMode = false;
            item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            selectedMedia.clear();
            selectMenuItem.setVisible(true);
         }
         hideButton.setText("Hide (" + selectedMedia.size() + ")");
         // photoAdapter is null until loading finishes, and any exception from the redraw is
         // swallowed.
         try {
            photoAdapter.notifyDataSetChanged();
         } catch (Exception exception) {
            exception.getLocalizedMessage();
         }
         return false;
      }
      return false;
   }
}
