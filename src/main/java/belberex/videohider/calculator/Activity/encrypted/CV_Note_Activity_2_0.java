/*
 * Shows the stored secret notes in a vertical list with an add button, plus a selection mode for
 * deleting several notes at once. Notes are read through the inherited helper in initViews and
 * read again, reversed, in onResume, which rebuilds the adapter. Selection state lives in static
 * fields shared with NotesAdapter (selectionMode, selectedNotes, allNotesSelected) and in the menu
 * items captured in onCreateOptionsMenu. The delete-sweep item enters or leaves selection mode,
 * and the delete actions open a confirmation dialog. A home-key watcher registered in onCreate
 * ends the whole task when home or recent apps is pressed.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import app.audio.folder.NotesAdapter;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.HomeKeyWatcher;
import belberex.videohider.calculator.Models.encrypted.MSecretNoteDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CV_Note_Activity_2_0 extends BaseActivity implements View.OnClickListener {
   /**
    * These buttons and menu items are static so other classes can reach them. onDestroy nulls them
    * and clears the selection state.
    */
   public static MenuItem selectItem;
   public static FloatingActionButton addNoteButton, deleteNoteButton;
   public static MenuItem deleteSweepItem, deleteItem, backItem;
   public static ArrayList<MSecretNoteDetail> selectedNotes = new ArrayList<>();
   public static boolean allNotesSelected = false;
   HomeKeyWatcher backHandler;
   private RecyclerView noteRecyclerView;
   private LinearLayout noNoteLayout;
   private NotesAdapter noteAdapter;
   /**
    * Backing list for the adapter, reloaded from the database on create, on resume and after
    * deletion.
    */
   ArrayList<MSecretNoteDetail> notes = new ArrayList<>();

   private void setClickListeners() {
      addNoteButton.setOnClickListener(this);
      deleteNoteButton.setOnClickListener(this);
   }

   private void initViews() {
      addNoteButton = findViewById(R.id.floating_button_note);
      deleteNoteButton = findViewById(R.id.floating_delete_note);
      noteRecyclerView = findViewById(R.id.note_recyclerView);
      noNoteLayout = findViewById(R.id.no_note);

      // Loaded here in database order. onResume follows onCreate and reloads and reverses the list
      // before it is drawn.
      notes.clear();
      notes.addAll(helper.getSecretNoteDetails());
   }

   private void exitApp() {
      // "activity" is the activity-manager service name. This ends the first task of this app and
      // then the process; below API 21, or with no tasks, nothing happens.
      ActivityManager activityManager = (ActivityManager) getSystemService("activity");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
         if (appTasks.size() > 0) {
            appTasks.get(0).finishAndRemoveTask();
            System.exit(0);
         }
      }
   }

   private void deleteSelectedNotes(Dialog dialog, View v) {
      // Deletes each selected note by its id, reloads and reverses the list, rebuilds the adapter
      // and returns the menu and buttons to normal mode. With nothing selected it only shows a
      // toast. The dialog is dismissed either way.
      if (selectedNotes.size() > 0) {
         for (int i = 0; i < selectedNotes.size(); i++) {
            helper.deleteSecretNote((selectedNotes.get(i).getSecretNoteId()));
         }
         notes.clear();
         notes.addAll(helper.getSecretNoteDetails());
         Collections.reverse(notes);
         refreshNoteList();
         NotesAdapter.selectionMode = false;
         allNotesSelected = false;
         selectedNotes.clear();
         deleteNoteButton.setVisibility(View.GONE);
         addNoteButton.setVisibility(View.VISIBLE);
         selectItem.setVisible(false);
         backItem.setVisible(false);
         deleteSweepItem.setVisible(true);
         deleteItem.setVisible(false);
         selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
      } else {
         Toast.makeText(this, "select item", Toast.LENGTH_SHORT).show();
      }

      dialog.dismiss();
   }

   public void showDeleteDialog() {
      Dialog dialog = new Dialog(this);
      dialog.setContentView(R.layout.custom_dialog_delete);
      // The dialog is 95% of the screen width with wrapped height; for example, 1080 px gives
      // (int) 1026.0 = 1026 px.
      dialog.getWindow().setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      Button cancelButton = dialog.findViewById(R.id.cancel);
      Button deleteButton = dialog.findViewById(R.id.done);
      cancelButton.setOnClickListener(view -> dialog.dismiss());
      // Confirming runs deleteSelectedNotes, which also dismisses the dialog.
      deleteButton.setOnClickListener(view -> deleteSelectedNotes(dialog, view));
      dialog.show();
   }

   public void refreshNoteList() {
      // A new adapter is created on each refresh. With no notes, the list and delete button are
      // hidden and the empty-state layout and add button are shown.
      if (notes.size() > 0) {
         noteRecyclerView.setVisibility(View.VISIBLE);
         noNoteLayout.setVisibility(View.GONE);
         noteAdapter = new NotesAdapter(this, notes);
         noteRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
         noteRecyclerView.setAdapter(noteAdapter);
      } else {
         noteRecyclerView.setVisibility(View.GONE);
         deleteNoteButton.setVisibility(View.GONE);
         addNoteButton.setVisibility(View.VISIBLE);
         noNoteLayout.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onBackPressed() {
      // With a selection, back leaves selection mode and restores the normal menu instead of
      // closing. Without one, it unregisters the home-key watcher before leaving. Selection mode
      // is cleared either way once an adapter exists.
      if (noteAdapter != null)
         NotesAdapter.selectionMode = false;
      if (selectedNotes.size() != 0) {
         allNotesSelected = false;
         NotesAdapter.selectionMode = false;
         selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
         selectedNotes.clear();
         addNoteButton.setVisibility(View.VISIBLE);
         deleteNoteButton.setVisibility(View.GONE);
         selectItem.setVisible(false);
         deleteSweepItem.setVisible(true);
         backItem.setVisible(false);
         deleteItem.setVisible(false);
         noteAdapter.notifyDataSetChanged();
      } else {
         backHandler.unregister();
         super.onBackPressed();
      }
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.floating_button_note) {
         Intent addNoteIntent = new Intent(this, CV_Add_Note_Activity_2_0.class);
         // Opens the add-note screen with the extra "type" set to 0.
         addNoteIntent.putExtra("type", 0);
         startActivity(addNoteIntent);
      } else if (id == R.id.floating_delete_note) {
         showDeleteDialog();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_c_v__note_);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      setTitle(getResources().getString(R.string.secret_note));
      SetAdData.getAdDataFromConfig(this, false);

      LinearLayout adBanner = findViewById(R.id.linear_ad);
      ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_50);
      if (MediaUtils.hasActiveNetwork(this)) {
         BannerAds.showBanner(this, adBanner, shimmer, SetAdData.KEY_GOOGLE_BANNER_SECRET_NOTE_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_SECRET_NOTE_LIST_SCREEN, SetAdData.SHOW_BANNER_SECRET_NOTE_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
      } else {
         shimmer.setVisibility(View.GONE);
      }

      initViews();
      setClickListeners();

      // The watcher's callbacks remove the app task and exit the process on API 21 and up. It
      // stays registered until back leaves the screen.
      backHandler = new HomeKeyWatcher(this);
      backHandler.setListener(new HomeKeyWatcher.HomeKeyCallback() {
         @Override
         public void onHomePressed() {
            ActivityManager activityManager = (ActivityManager) getSystemService("activity");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
               if (appTasks.size() > 0) {
                  appTasks.get(0).finishAndRemoveTask();
                  System.exit(0);
               }
            }
         }

         @Override
         public void onRecentAppsPressed() {
            exitApp();
         }
      });
      backHandler.register();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.menu_select_item, menu);
      MenuItem selectItem1 = menu.findItem(R.id.select);
      MenuItem deleteSweepItem1 = menu.findItem(R.id.delete_sweep);
      MenuItem deleteItem1 = menu.findItem(R.id.delete_item);
      MenuItem restoreItem = menu.findItem(R.id.restore_item);
      MenuItem backItem1 = menu.findItem(R.id.back);

      selectItem = selectItem1;
      deleteSweepItem = deleteSweepItem1;
      deleteItem = deleteItem1;
      backItem = backItem1;

      // Normal mode shows only the delete-sweep item, which switches into selection mode.
      selectItem1.setVisible(false);
      deleteItem1.setVisible(false);
      restoreItem.setVisible(false);
      deleteSweepItem1.setVisible(true);
      backItem1.setVisible(false);
      return true;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Resets the static selection state and view references so they do not carry over to the
      // next instance.
      allNotesSelected = false;
      NotesAdapter.selectionMode = false;
      selectedNotes.clear();
      addNoteButton = deleteNoteButton = null;
      selectItem = deleteSweepItem = deleteItem = backItem = null;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {

      int selectedMenuId = item.getItemId();
      if (selectedMenuId == android.R.id.home) {
         onBackPressed();
      } else {
         if (selectedMenuId == R.id.select) {
            if (noteAdapter == null)
               return false;
            // If every note was already selected one by one, the select item acts as deselect. For
            // example, 3 of 3 selected means the next tap clears them rather than reselecting.
            if (selectedNotes.size() == notes.size())
               allNotesSelected = true;

            if (!allNotesSelected) {
               allNotesSelected = true;
               item.setIcon(getResources().getDrawable(R.drawable.ic_select));
               selectedNotes.clear();
               selectedNotes.addAll(notes);
            } else {
               allNotesSelected = false;
               item.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
               selectedNotes.clear();
            }
         } else {
            switch (selectedMenuId) {

               // Back leaves selection mode without deleting, restoring the add button and the
               // normal menu.
               case R.id.back:
                  NotesAdapter.selectionMode = false;
                  selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                  selectedNotes.clear();
                  addNoteButton.setVisibility(View.VISIBLE);
                  deleteNoteButton.setVisibility(View.GONE);
                  selectItem.setVisible(false);
                  deleteSweepItem.setVisible(true);
                  backItem.setVisible(false);
                  deleteItem.setVisible(false);
                  break;

               case R.id.delete_item:
                  showDeleteDialog();
                  return false;

               // Toggles selection mode, doing nothing when there are no notes or no adapter.
               // Entering shows the select, back and delete items and the delete button; leaving
               // restores the add button and the delete-sweep item.
               case R.id.delete_sweep:
                  if (notes.isEmpty())
                     return true;
                  selectedNotes.clear();
                  allNotesSelected = false;
                  selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

                  if (noteAdapter == null)
                     return false;
                  if (NotesAdapter.selectionMode) {
                     addNoteButton.setVisibility(View.VISIBLE);
                     deleteNoteButton.setVisibility(View.GONE);
                     selectedNotes.clear();
                     selectItem.setVisible(false);
                     backItem.setVisible(false);
                     deleteItem.setVisible(false);
                     deleteSweepItem.setVisible(true);
                     NotesAdapter.selectionMode = false;

                  } else {
                     NotesAdapter.selectionMode = true;
                     selectItem.setVisible(true);
                     backItem.setVisible(true);
                     deleteItem.setVisible(true);
                     deleteSweepItem.setVisible(false);
                     addNoteButton.setVisibility(View.GONE);
                     deleteNoteButton.setVisibility(View.VISIBLE);
                  }
                  break;

               default:
                  return false;
            }
         }
         // Reached after select, back and delete-sweep, so the adapter redraws with the new
         // selection state.
         noteAdapter.notifyDataSetChanged();
      }
      return false;
   }
   @Override
   public void onResume() {
      // Reloads and reverses on each return, so notes saved on the add-note screen appear when
      // coming back.
      super.onResume();
      notes.clear();
      notes.addAll(helper.getSecretNoteDetails());
      Collections.reverse(notes);
      refreshNoteList();
   }
}
