/*
 * Lets the user write a new secret note or edit one passed in, asks for a title in a dialog, then
 * saves through DatabaseHelper. The "type" extra sets the mode: 0 adds, and 1 edits the Model_Note
 * passed as "data" and pre-fills its text. The done menu item checks that the body is not blank
 * and opens the title dialog. The dialog's Done button checks the title and shows the
 * interstitial, whose SaveNoteListener builds the record, inserts or updates it, closes the dialog
 * and finishes. The listener reads titleInput and titleDialog, so it relies on showTitleDialog
 * having run first.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Note;
import belberex.videohider.calculator.R;

import app.vault.core.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CV_Add_Note_Activity extends AppCompatActivity
{
    public DatabaseHelper database;
    public EditText noteInput;
    public int mode;
    /**
     * Record passed as "data" in mode 1; its id is carried into the update and its title pre-fills
     * the dialog.
     */
    public Model_Note editingNote;
    /**
     * Assigned each time showTitleDialog builds a dialog and null until then; SaveNoteListener
     * reads the title from it.
     */
    EditText titleInput;
    public Dialog titleDialog;
    InterstitialAds interstitialAd;


    private void showTitleDialog()
    {
        // A new dialog is built on every call and replaces the previous titleDialog reference.
        titleDialog = new Dialog(this, R.style.WideDialog);
        titleDialog.setContentView(R.layout.custom_dialog_title);
        titleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleInput = titleDialog.findViewById(R.id.note_title);
        // In edit mode the existing title is pre-filled so the user can keep it or change it.
        if (mode == 1)
        {
            titleInput.setText(editingNote.getTitle());
        }
        Button noteDone = titleDialog.findViewById(R.id.done);
        Button noteCancel = titleDialog.findViewById(R.id.cancel);

        noteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleDialog.dismiss();
            }
        });

        noteDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A title made only of spaces is rejected with a toast rather than saved as an
                // empty title.
                if (titleInput.getText().toString().trim().length() > 0) {
                    // Saving happens once the interstitial is closed
                    interstitialAd.show();
                } else {
                    Toast.makeText(CV_Add_Note_Activity.this, R.string.enter_title, Toast.LENGTH_SHORT).show();
                }
            }
        });
        titleDialog.show();
        // With this set, back presses and outside taps no longer close the dialog; only Cancel
        // or a completed save dismisses it.
        titleDialog.setCancelable(false);
    }

    private void initViews() {
        noteInput = findViewById(R.id.et_note);
        database = new DatabaseHelper(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_add_note);
        setTitle(getString(R.string.add_note));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        // Only 0 and 1 are handled; any other value leaves the done menu item doing nothing.
        int type = getIntent().getIntExtra("type", 0);

        SetAdData.getAdDataFromConfig(this,false);

        SetAdData.getAdDataFromConfig(this,false);


        LinearLayout adView_linear = findViewById(R.id.linear_ad);
        ShimmerFrameLayout fl_adPlaceHolder = findViewById(R.id.shimmer_50);
        if (MediaUtils.hasActiveNetwork(this))
            BannerAds.showBanner(this, adView_linear, fl_adPlaceHolder, SetAdData.KEY_GOOGLE_BANNER_SECRET_NOTE_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_SECRET_NOTE_SCREEN, SetAdData.SHOW_BANNER_SECRET_NOTE_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        else
            fl_adPlaceHolder.setVisibility(View.GONE);


        interstitialAd=new InterstitialAds(this);
        // Registers SaveNoteListener as the dismiss callback; it is the only code in this activity
        // that writes a note.
        interstitialAd.load(SetAdData.SHOW_INTER_SECRET_NOTE_EDIT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_SECRET_NOTE_EDIT_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_SECRET_NOTE_EDIT_ACTIVITY, false, new SaveNoteListener());

        // Set before any user action can happen, so the listener sees the right mode by the time
        // it runs.
        mode = type;
        if (type == 1)
        {
            editingNote = (Model_Note) getIntent().getSerializableExtra("data");
            // Only the body is filled here; the title is shown later in the dialog.
            noteInput.setText(editingNote.getNote());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done_tick, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.done) {
            int type = mode;
            // Modes 0 and 1 run the same check. A blank body shows a toast, and the title dialog
            // is not opened.
            if (type == 0) {
                if (noteInput.getText().toString().trim().length() > 0) {
                    showTitleDialog();
                } else {
                    Toast.makeText(CV_Add_Note_Activity.this, R.string.enter_some_notes, Toast.LENGTH_SHORT).show();
                }
            } else if (type == 1) {
                if (noteInput.getText().toString().trim().length() > 0) {
                    showTitleDialog();
                } else {
                    Toast.makeText(CV_Add_Note_Activity.this, R.string.enter_some_notes, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }

    private class SaveNoteListener implements InterstitialAds.DismissListener
    {
        @Override
        public void onClosed()
        {
            // Both branches stamp the current date as day-month-year with two-digit day and month,
            // so editing a note replaces its stored date with today's.
            if (mode == 0)
            {
                Model_Note data = new Model_Note();
                data.setTitle(titleInput.getText().toString().trim());
                data.setNote(noteInput.getText().toString().trim());
                String date = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                data.setDate(date);
                database.insertNote(data);
                // Closes the non-cancelable title dialog before the activity ends.
                titleDialog.dismiss();
                finish();
            }
            else if (mode == 1)
            {
                // Builds the same record as mode 0 but carries the original id, so updateNote
                // rewrites the existing row instead of adding one.
                Model_Note data = new Model_Note();
                data.setId(editingNote.getId());
                data.setTitle(titleInput.getText().toString().trim());
                String date = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                data.setDate(date);
                data.setNote(noteInput.getText().toString().trim());
                database.updateNote(data);
                titleDialog.dismiss();
                finish();
            }
        }
    }
}
