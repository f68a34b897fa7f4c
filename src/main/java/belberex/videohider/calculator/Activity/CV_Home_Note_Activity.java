/*
 * Lists the stored notes vertically, reloading them from the database on creation, on every resume
 * and after each delete, and lets the user pick several notes and delete them together. Two flags
 * drive picking: NoteAdapter.selectionMode says whether the list is in picking state, and
 * selectMode says whether the select item has picked every note. The menu handlers, the back
 * handler and the delete dialog each set these flags and show or hide the same menu items and
 * floating buttons, so they must stay in step. A banner ad is requested only when a network is
 * available.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import app.ui.adapters.NoteAdapter;
import app.vault.core.database.DatabaseHelper;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Note;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

/**
 * Screen that lists saved notes and handles selecting and deleting several of them at once. The
 * buttons, menu items and selection state are static, so they can be reached through the class
 * name. They are cleared when this activity is destroyed.
 */
public class CV_Home_Note_Activity extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private NoteAdapter adapter;
    /**
     * addButton is shown outside picking state and deleteButton inside it; every handler that
     * changes picking state swaps the two.
     */
    public static FloatingActionButton addButton,deleteButton;
    /**
     * Set by the select item when it puts every note into selectedNotes, and cleared when that
     * item is pressed again or when a delete, back or delete-sweep action resets the selection.
     */
    public static boolean selectMode = false;
    private LinearLayout noNoteLayout;
    /**
     * Working copy of all notes, refilled from the database in initViews, onResume and after a
     * delete, and passed to each new NoteAdapter.
     */
    ArrayList<Model_Note> notes = new ArrayList<>();
    /**
     * Notes to delete; the select item fills it with every note or empties it, and each exit from
     * picking state clears it.
     */
    public static ArrayList<Model_Note> selectedNotes = new ArrayList<>();
    /**
     * Assigned only in onCreateOptionsMenu, so these are null before the menu is created and again
     * after onDestroy.
     */
    public static MenuItem selectItem,deleteSweepItem,backItem,deleteItem;
    public DatabaseHelper database;

    /**
     * Must run after initViews, which is where both buttons are looked up.
     */
    private void setClickListeners()
    {
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }
    private void initViews()
    {
        addButton = findViewById(R.id.floating_button_note);
        deleteButton = findViewById(R.id.floating_delete_note);
        recyclerView = findViewById(R.id.note_recyclerView);
        noNoteLayout = findViewById(R.id.no_note);
        // Cleared first so that calling this again does not duplicate entries.
        notes.clear();
        // onResume reads notes through this helper, so it has to be created here in onCreate,
        // which always runs before the first resume.
        database = new DatabaseHelper(this);
        notes.addAll(database.getAllNotes());
    }

    /**
     * Asks for confirmation, then deletes each selected note by its id, reloads the list and puts
     * the buttons and menu items back in their normal, non-picking layout.
     */
    public  void showDeleteDialog() {
        final Dialog dialog = new Dialog(CV_Home_Note_Activity.this);
        dialog.setContentView(R.layout.custom_dialog_delete);
        // The dialog takes 95% of the screen width; on a 1080-pixel-wide screen that is (int)
        // (1080 * .95) = 1026 pixels.
        dialog.getWindow().setLayout((int) (CV_Home_Photos_Activity.getScreenWidth(this) * .95), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the custom layout's own background and shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button done = dialog.findViewById(R.id.done);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an empty selection nothing is deleted and a toast prompts instead; the
                // dialog closes in both cases.
                if (selectedNotes.size()>0)
                {
                    for (int i=0; i<selectedNotes.size(); i++)
                    {
                        database.deleteNote(selectedNotes.get(i).getId());
                    }

                    // Reloading from the database after the deletes keeps the list matching what
                    // is actually stored.
                    notes.clear();
                    notes.addAll(database.getAllNotes());
                    updateList();

                    // Both flags are reset and the selection emptied before the menu returns to
                    // the state set up in onCreateOptionsMenu.
                    NoteAdapter.selectionMode = false;
                    selectMode = false;

                    selectedNotes.clear();

                    deleteButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);

                    selectItem.setVisible(false);
                    backItem.setVisible(false);
                    deleteSweepItem.setVisible(true);
                    deleteItem.setVisible(false);
                    // Resetting the icon means the next picking session starts with the unselected
                    // look.
                    selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                }

                else
                {
                    Toast.makeText(CV_Home_Note_Activity.this, "select item", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Builds a new adapter and layout manager on every call. When the list is empty it hides the
     * list, shows the placeholder and forces the add button back, even if picking state was on.
     */
    public void updateList()
    {
        if(notes.size()>0) {
            recyclerView.setVisibility(View.VISIBLE);
            noNoteLayout.setVisibility(View.GONE);
            adapter = new NoteAdapter(CV_Home_Note_Activity.this, notes);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            noNoteLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Picking state is dropped first, so when nothing is selected the activity closes even if
        // picking mode was on.
        if (adapter != null)
            NoteAdapter.selectionMode = false;

        // With a non-empty selection, back only leaves picking state and keeps the screen open.
        if (selectedNotes.size() != 0) {

            CV_Home_Note_Activity.selectMode = false;
            NoteAdapter.selectionMode = false;
            CV_Home_Note_Activity.selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            CV_Home_Note_Activity.selectedNotes.clear();

            CV_Home_Note_Activity.addButton.setVisibility(View.VISIBLE);
            CV_Home_Note_Activity.deleteButton.setVisibility(View.GONE);
            CV_Home_Note_Activity.selectItem.setVisible(false);
            CV_Home_Note_Activity.deleteSweepItem.setVisible(true);
            CV_Home_Note_Activity.backItem.setVisible(false);
            CV_Home_Note_Activity.deleteItem.setVisible(false);
            // Rebinds the rows so their selection marks disappear.
            adapter.notifyDataSetChanged();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two floating buttons are handled; any other id falls through and does nothing.
        switch (v.getId())
        {
            case R.id.floating_button_note:{
                Intent intent = new Intent(CV_Home_Note_Activity.this, CV_Add_Note_Activity.class);
                intent.putExtra("type",0);
                // A note added in the editor shows up on return, because onResume reloads from the
                // database.
                startActivity(intent);
                break;
            }
            case R.id.floating_delete_note:{
                showDeleteDialog();
                break;
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_note);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Secret Note");

        // Ad settings are loaded first, because the banner call below reads its keys and show flag
        // from SetAdData.
        SetAdData.getAdDataFromConfig(this, false);

        LinearLayout adContainer = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);

        // Without a network no banner is requested and the shimmer placeholder is hidden.
        if (MediaUtils.hasActiveNetwork(this)) {
            BannerAds.showBanner(this, adContainer, shimmerFrameLayout,
                    SetAdData.KEY_GOOGLE_BANNER_SECRET_NOTE_LIST_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_SECRET_NOTE_LIST_SCREEN,
                    SetAdData.SHOW_BANNER_SECRET_NOTE_LIST_SCREEN,
                    AdSize.BANNER,
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmerFrameLayout.setVisibility(View.GONE);
        }

        // The order matters: initViews finds the views and loads the notes, setClickListeners
        // needs the buttons, and updateList needs the recycler view and the notes.
        initViews();
        setClickListeners();

        // onResume runs right after this, so on first launch the list is reloaded and rebuilt a
        // second time.
        updateList();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The shared menu also has a restore item; this screen keeps it hidden at all times.
        getMenuInflater().inflate(R.menu.menu_select_item, menu);

        MenuItem selectItem = menu.findItem(R.id.select);
        MenuItem deleteSweepItem = menu.findItem(R.id.delete_sweep);
        MenuItem deleteItem = menu.findItem(R.id.delete_item);
        MenuItem restoreItem = menu.findItem(R.id.restore_item);
        MenuItem backItem = menu.findItem(R.id.back);

        // The local items are published to the static fields so that the dialog, the back handler
        // and the other menu cases can toggle them.
        CV_Home_Note_Activity.selectItem = selectItem;
        CV_Home_Note_Activity.deleteSweepItem = deleteSweepItem;
        CV_Home_Note_Activity.deleteItem = deleteItem;
        CV_Home_Note_Activity.backItem = backItem;

        // At the start only delete-sweep is visible; it is the entry point into picking state.
        selectItem.setVisible(false);
        deleteItem.setVisible(false);
        restoreItem.setVisible(false);
        deleteSweepItem.setVisible(true);
        backItem.setVisible(false);

        // Returning true makes the inflated menu show.
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static state outlives the activity, so it is reset here to keep the next instance
        // from starting in selection state and to release the views and menu items.
        CV_Home_Note_Activity.selectMode = false;
        NoteAdapter.selectionMode = false;
        CV_Home_Note_Activity.selectedNotes.clear();
        CV_Home_Note_Activity.addButton = null;
        CV_Home_Note_Activity.deleteButton = null;
        CV_Home_Note_Activity.selectItem = null;
        CV_Home_Note_Activity.deleteSweepItem = null;
        CV_Home_Note_Activity.backItem = null;
        CV_Home_Note_Activity.deleteItem = null;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Items other than home and select do nothing while the list is empty
        if (itemId != android.R.id.home && itemId != R.id.select && notes.size() == 0) {
            // Returning false leaves the event unhandled.
            return false;
        }
        switch (itemId) {

            case android.R.id.home:
                onBackPressed();
                break;

            // Toggles between every note selected and none, and only once an adapter exists. With
            // 3 notes, the first press fills selectedNotes with all 3 and the second press empties
            // it.
            case R.id.select:{
                if (CV_Home_Note_Activity.this.adapter!= null)
                {
                    if (!CV_Home_Note_Activity.selectMode)
                    {
                        CV_Home_Note_Activity.selectMode = true;
                        item.setIcon(CV_Home_Note_Activity.this.getResources().getDrawable(R.drawable.ic_select));
                        CV_Home_Note_Activity.selectedNotes.clear();
                        CV_Home_Note_Activity.selectedNotes.addAll(CV_Home_Note_Activity.this.notes);
                    } else {
                        CV_Home_Note_Activity.selectMode = false;
                        item.setIcon(CV_Home_Note_Activity.this.getResources().getDrawable(R.drawable.ic_unselect));
                        CV_Home_Note_Activity.selectedNotes.clear();
                    }
                    // Rebinds the rows so they show the new selection.
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            // Toggles picking state on and off. Any earlier selection and the select-all flag are
            // reset before the adapter check, so they are reset even when the method returns false
            // because no adapter was built yet.
            case R.id.delete_sweep:{
                CV_Home_Note_Activity.selectedNotes.clear();
                CV_Home_Note_Activity.selectMode = false;
                CV_Home_Note_Activity.selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                if (adapter!= null)
                {
                    if (!NoteAdapter.selectionMode)
                    {
                        NoteAdapter.selectionMode = true;
                        CV_Home_Note_Activity.selectItem.setVisible(true);
                        CV_Home_Note_Activity.backItem.setVisible(true);
                        CV_Home_Note_Activity.deleteItem.setVisible(true);
                        CV_Home_Note_Activity.deleteSweepItem.setVisible(false);
                        CV_Home_Note_Activity.addButton.setVisibility(View.GONE);
                        CV_Home_Note_Activity.deleteButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        CV_Home_Note_Activity.addButton.setVisibility(View.VISIBLE);
                        CV_Home_Note_Activity.deleteButton.setVisibility(View.GONE);
                        CV_Home_Note_Activity.selectedNotes.clear();
                        CV_Home_Note_Activity.selectItem.setVisible(false);
                        CV_Home_Note_Activity.backItem.setVisible(false);
                        CV_Home_Note_Activity.deleteItem.setVisible(false);
                        CV_Home_Note_Activity.deleteSweepItem.setVisible(true);
                        NoteAdapter.selectionMode = false;
                    }
                    adapter.notifyDataSetChanged();
                }
                else {
                    return false;
                }
                break;
            }
            // Always leaves picking state, whatever is selected, and restores the same layout as
            // the back button does.
            case R.id.back:{

                NoteAdapter.selectionMode = false;
                CV_Home_Note_Activity.selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                CV_Home_Note_Activity.selectedNotes.clear();
                CV_Home_Note_Activity.addButton.setVisibility(View.VISIBLE);
                CV_Home_Note_Activity.deleteButton.setVisibility(View.GONE);
                CV_Home_Note_Activity.selectItem.setVisible(false);
                CV_Home_Note_Activity.deleteSweepItem.setVisible(true);
                CV_Home_Note_Activity.backItem.setVisible(false);
                CV_Home_Note_Activity.deleteItem.setVisible(false);
                adapter.notifyDataSetChanged();
                break;
            }
            case R.id.delete_item:{
                // The dialog handles both the deletion and the reset of the selection state.
                showDeleteDialog();
                return false;
            }
            default:
                return false;
        }
        // Handled items also return false; under Android's menu contract this lets normal
        // processing of the event continue.
        return false;
    }

    /**
     * Reloads the notes every time the screen returns to the foreground, for example after a note
     * is edited or added.
     */
    @Override
    public void onResume() {
        super.onResume();
        notes.clear();
        notes.addAll(database.getAllNotes());
        updateList();

    }
}
