/*
 * Drives the secret-note screens under Robolectric the way a user would. Each test opens the note
 * list through notes(), which first writes any seed rows straight into the vault database, then
 * taps the list, the add button, the editor's Done and the dialogs these show. Results are checked
 * in two places: on screen, through row() laying out the RecyclerView so its view holders exist,
 * and in storage, by reading rows back through a new DatabaseHelper. Selection state lives in
 * static fields of the adapter and the list activity, so freshProcess resets it before every test.
 */
package belberex.videohider.calculator.Activity.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

import app.audio.folder.NotesAdapter;
import app.vault.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.CV_Home_Activity;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.encrypted.MSecretNoteDetail;
import belberex.videohider.calculator.R;

/**
 * Secret notes, from the launcher: home's Secret Note tile opens the list, its buttons and menu do the rest.
 * Notes saved before are rows of the vault database.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {

    @Before
    public void freshProcess() {
        // Both fields are static and outlive a single test in the same JVM; without this reset, a
        // selection left by one test would start the next test in selection mode.
        NotesAdapter.selectionMode = false;
        CV_Note_Activity_2_0.selectedNotes.clear();
    }

    @Test
    public void writtenNoteIsSavedUnderItsTitleAndListed() {
        ActivityController<CV_Note_Activity_2_0> list = notes();
        // No seeds were passed, so the empty placeholder must show before the first note is added.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.no_note).getVisibility());
        CV_Add_Note_Activity_2_0 editor = addEditor(list.get());
        ((EditText) editor.findViewById(R.id.et_note)).setText("  milk, eggs  ");
        Dialog title = done(editor);
        ((EditText) title.findViewById(R.id.note_title)).setText("Shopping");
        title.findViewById(R.id.done).performClick();
        // Idling runs what the save posts to the main looper, so the editor is finishing by the
        // next assertion.
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
        List<MSecretNoteDetail> rows = db().getSecretNoteDetails();
        assertEquals(1, rows.size());
        assertEquals("Shopping", rows.get(0).getTitle());
        // The stored text is trimmed: the padded input "  milk, eggs  " comes back as "milk,
        // eggs".
        assertEquals("milk, eggs", rows.get(0).getData());
        // The saved date is today's in day-month-year form, so the expected value is computed when
        // the test runs.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today, rows.get(0).getDate());
        // Pausing and resuming the list is the return from the editor; the assertions that follow
        // rely on the list reloading on resume.
        list.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, list.get().findViewById(R.id.no_note).getVisibility());
        assertEquals("Shopping", text(row(list.get(), 0), R.id.tv_note_title));
        assertEquals("Date: " + today, text(row(list.get(), 0), R.id.tv_note_date));
    }

    @Test
    public void tappedNoteOpensInTheEditorAndIsUpdated() {
        CV_Note_Activity_2_0 list = notes("Old", "Newest").get();
        // Seeds go in as Old and then Newest, yet Newest is at position 0, so the list shows the
        // latest row first and position 1 is Old.
        assertEquals("Newest", text(row(list, 0), R.id.tv_note_title));
        row(list, 1).performClick();
        Intent edit = Journey.next(list, CV_Add_Note_Activity_2_0.class);
        // Type 1 is what a tapped row sends; addEditor checks that the add button sends 0.
        assertEquals(1, edit.getIntExtra("type", -1));
        CV_Add_Note_Activity_2_0 editor = Journey.start(CV_Add_Note_Activity_2_0.class, edit);
        EditText note = editor.findViewById(R.id.et_note);
        assertEquals("text of Old", note.getText().toString());
        note.setText("changed");
        Dialog title = done(editor);
        assertEquals("Old", ((EditText) title.findViewById(R.id.note_title)).getText().toString());
        title.findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        List<MSecretNoteDetail> rows = db().getSecretNoteDetails();
        // The edit replaced the row instead of adding one: there are still two rows, and the
        // database read returns Old first, the reverse of the list's order.
        assertEquals(2, rows.size());
        assertEquals("Old", rows.get(0).getTitle());
        assertEquals("changed", rows.get(0).getData());
        assertEquals("text of Newest", rows.get(1).getData());
    }

    @Test
    public void selectAllThenDeleteEmptiesTheVault() {
        CV_Note_Activity_2_0 list = notes("Old", "Newest").get();
        // delete_sweep enters selection mode and shows the floating delete button; select then
        // picks every note, here both seeds.
        shadowOf(list).clickMenuItem(R.id.delete_sweep);
        assertTrue(NotesAdapter.selectionMode);
        assertEquals(View.VISIBLE, list.findViewById(R.id.floating_delete_note).getVisibility());
        shadowOf(list).clickMenuItem(R.id.select);
        assertEquals(2, CV_Note_Activity_2_0.selectedNotes.size());
        shadowOf(list).clickMenuItem(R.id.delete_item);
        // The latest dialog is the delete confirmation; its done button removes the selected notes
        // and ends selection mode.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertTrue(db().getSecretNoteDetails().isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_note).getVisibility());
        assertFalse(NotesAdapter.selectionMode);
    }

    @Test
    public void blankNoteAndBlankTitleAreRefusedAndACancelledTitleSavesNothing() {
        CV_Add_Note_Activity_2_0 editor = addEditor(notes().get());
        ((EditText) editor.findViewById(R.id.et_note)).setText("   ");
        // A whitespace-only note is refused with a toast before any title dialog is created, so
        // titleDialog stays null.
        shadowOf(editor).clickMenuItem(R.id.done);
        assertEquals(editor.getString(R.string.enter_some_notes), ShadowToast.getTextOfLatestToast());
        assertNull(editor.titleDialog);
        ((EditText) editor.findViewById(R.id.et_note)).setText("milk");
        Dialog title = done(editor);
        ((EditText) title.findViewById(R.id.note_title)).setText(" ");
        // A blank title is refused too while the dialog stays open; cancel then closes it, and
        // neither a save nor a finish follows.
        title.findViewById(R.id.done).performClick();
        assertEquals(editor.getString(R.string.enter_title), ShadowToast.getTextOfLatestToast());
        title.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(title.isShowing());
        assertFalse(editor.isFinishing());
        assertTrue(db().getSecretNoteDetails().isEmpty());
    }

    @Test
    public void longPressSelectsATapDeselectsAndOnlyTheSelectedGoAfterACancelledDialog() {
        CV_Note_Activity_2_0 list = notes("Old", "Newest").get();
        // A long press starts selection with that note; a plain tap on the same row deselects it,
        // and the now empty selection ends selection mode.
        row(list, 0).performLongClick();
        assertEquals(1, CV_Note_Activity_2_0.selectedNotes.size());
        assertTrue(NotesAdapter.selectionMode);
        row(list, 0).performClick();
        assertTrue(CV_Note_Activity_2_0.selectedNotes.isEmpty());
        assertFalse(NotesAdapter.selectionMode);
        row(list, 1).performLongClick();
        Journey.press(list, R.id.floating_delete_note);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling the confirmation deletes nothing, so both rows remain.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, db().getSecretNoteDetails().size());
        Journey.press(list, R.id.floating_delete_note);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        // Row 1 was Old, so only Newest is left.
        assertEquals("Newest", db().getSecretNoteDetails().get(0).getTitle());
        assertEquals(1, db().getSecretNoteDetails().size());
    }

    /** Saves each title as a note of the vault (text "text of " + title), then opens Secret Note from home. */
    private static ActivityController<CV_Note_Activity_2_0> notes(String... titles) {
        // Seeds are inserted before the list activity is built, so its first load already holds
        // them.
        CV_Home_Activity home = Journey.home();
        for (String name : titles) {
            MSecretNoteDetail note = new MSecretNoteDetail();
            note.setTitle(name);
            note.setData("text of " + name);
            // Seeds carry a fixed date, unlike notes saved through the editor, which get today's
            // date.
            note.setDate("01-02-2024");
            db().insertSecretNote(note);
        }
        Intent open = Journey.tile(home, 6, CV_Note_Activity_2_0.class);
        // setup() runs create, start and resume; the idle then lets work the list posted during
        // these finish.
        ActivityController<CV_Note_Activity_2_0> list = Robolectric.buildActivity(CV_Note_Activity_2_0.class, open).setup();
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static CV_Add_Note_Activity_2_0 addEditor(CV_Note_Activity_2_0 list) {
        Journey.press(list, R.id.floating_button_note);
        Intent add = Journey.next(list, CV_Add_Note_Activity_2_0.class);
        // 0 is what the add button sends, in contrast to the 1 a tapped row sends.
        assertEquals(0, add.getIntExtra("type", -1));
        return Journey.start(CV_Add_Note_Activity_2_0.class, add);
    }

    /** Taps the editor's Done and returns the title dialog it shows. */
    private static Dialog done(CV_Add_Note_Activity_2_0 editor) {
        shadowOf(editor).clickMenuItem(R.id.done);
        Dialog title = ShadowDialog.getLatestDialog();
        assertTrue(title.isShowing());
        return title;
    }

    private static DatabaseHelper db() {
        // Each call builds a helper over the application context; the tests read through it what
        // the activities wrote.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static View row(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.note_recyclerView);
        // A RecyclerView has no view holders until it is measured and laid out. The fixed
        // 1080x1920 bounds give room for the rows the tests reach, so the lookup below finds a
        // holder for them.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void deletingSomeNotesKeepsTheNewestFirstOrder() {
        // Deleting the middle one of three notes keeps the other two in newest-first order: Newest
        // at 0 and Old at 1.
        CV_Note_Activity_2_0 list = notes("Old", "Middle", "Newest").get();
        row(list, 1).performLongClick();
        Journey.press(list, R.id.floating_delete_note);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertEquals(2, db().getSecretNoteDetails().size());
        assertEquals("Newest", text(row(list, 0), R.id.tv_note_title));
        assertEquals("Old", text(row(list, 1), R.id.tv_note_title));
    }
}
