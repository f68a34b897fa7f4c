/*
 * Drives the notes list and editor on the old database through Robolectric, acting as a user
 * would. Each test runs the app's first start, inserts notes straight through DatabaseHelper,
 * starts the list screen, then taps buttons, rows and menu items. It checks both the views and the
 * rows read back from the database. Selection state lives in static fields of the adapter and the
 * list screen, so it is reset before each test. Layout is forced on the RecyclerView before any
 * row is fetched, and the main looper is idled after steps that post work.
 */
package belberex.videohider.calculator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.ui.adapters.NoteAdapter;
import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.Model_Note;
import belberex.videohider.calculator.R;

/**
 * The first version's notes (on the old database): after the app's first start the host starts
 * CV_Home_Note_Activity as its manifest entry allows; its button, rows and menu open CV_Add_Note_Activity.
 * Notes saved before are rows of calculator_vault.db.
 */
@RunWith(RobolectricTestRunner.class)
public class OldNoteJobsTest {

    /**
     * Selection mode and the selected-note list are static, so they keep whatever an earlier test
     * in the same class loader left in them; clearing them makes each test begin outside selection
     * mode with nothing selected.
     */
    @Before
    public void freshProcess() {
        NoteAdapter.selectionMode = false;
        CV_Home_Note_Activity.selectedNotes.clear();
    }

    // The add button opens the editor; text, then a title, saves a dated row that the list shows
    @Test
    public void writtenNoteIsSavedUnderItsTitleAndListed() {
        // Started with no titles, so the database holds no notes and the empty-state view must be
        // showing.
        ActivityController<CV_Home_Note_Activity> list = notes();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.no_note).getVisibility());
        Journey.press(list.get(), R.id.floating_button_note);
        Intent add = Journey.next(list.get(), CV_Add_Note_Activity.class);
        // Type 0 opens the editor to add, as against 1 for editing a stored note.
        assertEquals(0, add.getIntExtra("type", -1));
        CV_Add_Note_Activity editor = Journey.start(CV_Add_Note_Activity.class, add);
        ((EditText) editor.findViewById(R.id.et_note)).setText("  milk, eggs  ");
        // With text present, Done opens the title dialog instead of saving; the row is written
        // only when the dialog's own done view is clicked.
        Dialog title = done(editor);
        ((EditText) title.findViewById(R.id.note_title)).setText("Shopping");
        title.findViewById(R.id.done).performClick();
        assertTrue(editor.isFinishing());
        Model_Note row = only();
        // The date is stored as day-month-year joined by dashes, so the expected value is built
        // from today in the same pattern; the padded text is expected back trimmed.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals("Shopping|milk, eggs|" + today, row.getTitle() + "|" + row.getNote() + "|" + row.getDate());
        // Pausing and resuming makes the list re-read the notes, which hides the empty view and
        // shows the new row.
        list.pause().resume();
        assertEquals(View.GONE, list.get().findViewById(R.id.no_note).getVisibility());
        assertEquals("Shopping", text(row(list.get(), 0), R.id.tv_note_title));
        assertEquals("Date: " + today, text(row(list.get(), 0), R.id.tv_note_date));
    }

    // A tapped note opens in the editor with its text and title; the change rewrites that row
    @Test
    public void tappedNoteOpensInTheEditorAndIsUpdated() {
        // Rows come back in insertion order, so position 0 is "Old" and position 1 is "Keep".
        CV_Home_Note_Activity list = notes("Old", "Keep").get();
        assertEquals("Old", text(row(list, 0), R.id.tv_note_title));
        row(list, 0).performClick();
        Intent edit = Journey.next(list, CV_Add_Note_Activity.class);
        assertEquals(1, edit.getIntExtra("type", -1));
        CV_Add_Note_Activity editor = Journey.start(CV_Add_Note_Activity.class, edit);
        EditText text = editor.findViewById(R.id.et_note);
        // notes() stores each note's text as "text of " plus its title, so the editor must be
        // filled from the tapped row.
        assertEquals("text of Old", text.getText().toString());
        text.setText("new text");
        Dialog title = done(editor);
        EditText titleField = title.findViewById(R.id.note_title);
        assertEquals("Old", titleField.getText().toString());
        titleField.setText("Renamed");
        title.findViewById(R.id.done).performClick();
        // Only the tapped row changes: the count stays at two and the other note keeps its title
        // and text.
        List<Model_Note> rows = db().getAllNotes();
        assertEquals(2, rows.size());
        assertEquals("Renamed|new text", rows.get(0).getTitle() + "|" + rows.get(0).getNote());
        assertEquals("Keep|text of Keep", rows.get(1).getTitle() + "|" + rows.get(1).getNote());
    }

    // The sweep item starts selection, "select all" takes every note, the delete item asks and deletes them
    @Test
    public void selectAllThenDeleteEmptiesTheList() {
        CV_Home_Note_Activity list = notes("One", "Two").get();
        // The sweep item turns on the adapter's static selection mode and shows the floating
        // delete button; the select item then puts both notes in the static selected list.
        shadowOf(list).clickMenuItem(R.id.delete_sweep);
        assertTrue(NoteAdapter.selectionMode);
        assertEquals(View.VISIBLE, list.findViewById(R.id.floating_delete_note).getVisibility());
        shadowOf(list).clickMenuItem(R.id.select);
        assertEquals(2, CV_Home_Note_Activity.selectedNotes.size());
        shadowOf(list).clickMenuItem(R.id.delete_item);
        // The delete item only opens a confirmation dialog; nothing is removed until its done view
        // is clicked, which also switches selection mode off.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertTrue(db().getAllNotes().isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_note).getVisibility());
        assertFalse(NoteAdapter.selectionMode);
    }

    // A long press selects one note, a tap deselects it; a cancelled dialog keeps the selected note, done deletes only it
    @Test
    public void longPressSelectsATapDeselectsAndOnlyTheSelectedGo() {
        CV_Home_Note_Activity list = notes("One", "Two").get();
        row(list, 0).performLongClick();
        assertEquals(1, CV_Home_Note_Activity.selectedNotes.size());
        // In selection mode a tap on a selected row deselects it, and once no note is left
        // selected, selection mode ends.
        row(list, 0).performClick();
        assertTrue(CV_Home_Note_Activity.selectedNotes.isEmpty());
        assertFalse(NoteAdapter.selectionMode);
        row(list, 1).performLongClick();
        Journey.press(list, R.id.floating_delete_note);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog without deleting, so both rows remain; the second press
        // then removes only "Two", the note picked by the long press.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, db().getAllNotes().size());
        Journey.press(list, R.id.floating_delete_note);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertEquals("One", only().getTitle());
    }

    // The editor refuses blank text and a blank title; a cancelled title dialog saves nothing and keeps the editor open
    @Test
    public void blankTextOrTitleIsRefusedAndACancelledTitleSavesNothing() {
        CV_Home_Note_Activity list = notes().get();
        Journey.press(list, R.id.floating_button_note);
        CV_Add_Note_Activity editor = Journey.start(CV_Add_Note_Activity.class, Journey.next(list, CV_Add_Note_Activity.class));
        ((EditText) editor.findViewById(R.id.et_note)).setText("   ");
        // Whitespace-only text counts as blank, so Done shows a toast instead of opening the title
        // dialog.
        shadowOf(editor).clickMenuItem(R.id.done);
        assertEquals(editor.getString(R.string.enter_some_notes), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_note)).setText("text");
        Dialog title = done(editor);
        ((EditText) title.findViewById(R.id.note_title)).setText("  ");
        // A blank title is refused with a toast while the dialog stays open; only the cancel view
        // closes it, and with nothing saved the editor keeps running.
        title.findViewById(R.id.done).performClick();
        assertEquals(editor.getString(R.string.enter_title), ShadowToast.getTextOfLatestToast());
        assertTrue(title.isShowing());
        title.findViewById(R.id.cancel).performClick();
        assertFalse(title.isShowing());
        assertFalse(editor.isFinishing());
        assertTrue(db().getAllNotes().isEmpty());
    }

    /** The first start, the notes saved before as rows of the old database, then the host starts the list. */
    private static ActivityController<CV_Home_Note_Activity> notes(String... titles) {
        // The first start must finish before notes are inserted, so the rows land in the database
        // the list reads.
        home();
        for (String name : titles) {
            Model_Note note = new Model_Note();
            note.setTitle(name);
            note.setNote("text of " + name);
            note.setDate("01-02-2020");
            db().insertNote(note);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CV_Home_Note_Activity.class);
        // setup() takes the list through create, start and resume; idling the looper lets posted
        // work such as loading the list finish before the test looks at it.
        ActivityController<CV_Home_Note_Activity> list = Robolectric.buildActivity(CV_Home_Note_Activity.class, open).setup();
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** Journey.home(), then waits for home's move of old records (a worker thread) to end. */
    private static void home() {
        Journey.home();
        // Polls while any progress dialog is showing, idling the main looper on each pass so
        // results posted by the worker are handled; after ten seconds it stops waiting without
        // failing, leaving later assertions to show whether the move finished.
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Taps the editor's Done item; returns the title dialog it opens. */
    private static Dialog done(CV_Add_Note_Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.done);
        // The latest dialog is taken to be the title dialog, so this must run right after the Done
        // tap, before anything else opens a dialog.
        Dialog title = ShadowDialog.getLatestDialog();
        assertTrue(title.isShowing());
        return title;
    }

    private static DatabaseHelper db() {
        // Each call builds a new helper on the application context, reading the same database the
        // screens write.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static Model_Note only() {
        List<Model_Note> rows = db().getAllNotes();
        // Fails the test unless exactly one note is stored, then returns it.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static View row(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.note_recyclerView);
        // Measuring and laying the list out on a 1080 by 1920 frame makes it create and bind view
        // holders for the visible positions; without a layout pass the holder lookup can return
        // null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // Reads one child view of a row as a string.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
