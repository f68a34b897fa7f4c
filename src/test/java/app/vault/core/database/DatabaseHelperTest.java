/*
 * Runs DatabaseHelper from app.vault.core against Robolectric's SQLite, checking insert, list,
 * update and delete for hidden files, the recycle bin, notes and bank rows. The count asserts
 * expect each test to start from empty tables.
 */
package app.vault.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import belberex.videohider.calculator.Models.Model_Bank;
import belberex.videohider.calculator.Models.Model_Delete;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Note;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseHelperTest {

    /**
     * Built at field initialisation, so each test instance gets its own helper on the test
     * application.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    private static Model_Hide hide(String name, String path) {
        Model_Hide hide = new Model_Hide();
        hide.setName(name);
        hide.setPath(path);
        return hide;
    }

    @Test
    public void hiddenFileIsListedWithItsPathAndDeletedByNameAlone() {
        db.insertHidden(hide("a.jpg", "/sdcard/DCIM/a.jpg"));
        db.insertHidden(hide("b.jpg", "/sdcard/DCIM/b.jpg"));

        List<Model_Hide> hidden = db.getAllHidden();
        assertEquals(2, hidden.size());
        // Rows come back in insertion order, so index 0 is a.jpg.
        assertEquals("/sdcard/DCIM/a.jpg", hidden.get(0).getPath());

        // deleteHiddenByName removes a.jpg, while deleteFolderByName given a file name leaves
        // b.jpg in place, as the count of 1 shows.
        db.deleteHiddenByName("a.jpg");
        db.deleteFolderByName("b.jpg");
        hidden = db.getAllHidden();
        assertEquals(1, hidden.size());
        assertEquals("b.jpg", hidden.get(0).getName());
    }

    @Test
    public void recycleBinListsWhatWasAddedUntilItIsRemoved() {
        Model_Delete deleted = new Model_Delete();
        deleted.setName("v.mp4");
        // The date is stored as a plain string and must come back unchanged.
        deleted.setDate("16/12/2026");
        db.addDeleteItem(deleted);

        List<Model_Delete> bin = db.getRecycleBinItems();
        assertEquals(1, bin.size());
        assertEquals("v.mp4", bin.get(0).getName());
        assertEquals("16/12/2026", bin.get(0).getDate());

        db.removeFromRecycleBin("v.mp4");
        assertTrue(db.getRecycleBinItems().isEmpty());
    }

    @Test
    public void migrationReadsRowsWithNumericIdsAndDeleteTableEmptiesTheTable() {
        Model_Note note = new Model_Note();
        // No id is set; the assert below expects the database to assign a positive numeric id,
        // read back as a string.
        note.setTitle("t");
        note.setNote("n");
        db.insertNote(note);

        List<Model_Note> notes = db.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("n", notes.get(0).getNote());
        assertTrue(Integer.parseInt(notes.get(0).getId()) > 0);

        // deleteTable empties the table named Note but leaves it usable, as the insert after it
        // shows.
        db.deleteTable("Note");
        assertTrue(db.getAllNotes().isEmpty());
        db.insertNote(note);
        assertEquals(1, db.getAllNotes().size());
    }

    @Test
    public void updateAndDeleteTouchOnlyTheRowWithThatId() {
        Model_Bank first = new Model_Bank();
        first.setBank_name("first");
        Model_Bank second = new Model_Bank();
        second.setBank_name("second");
        db.insertBank(first);
        db.insertBank(second);

        // Index 0 is the first insert; the update must change only that row, which the check on
        // index 1 confirms.
        Model_Bank stored = db.getAllBanks().get(0);
        stored.setBank_name("renamed");
        db.updateBank(stored);
        assertEquals("renamed", db.getAllBanks().get(0).getBank_name());
        assertEquals("second", db.getAllBanks().get(1).getBank_name());

        // Deleting by the stored id must leave exactly the other row.
        db.deleteBank(stored.getId());
        List<Model_Bank> banks = db.getAllBanks();
        assertEquals(1, banks.size());
        assertEquals("second", banks.get(0).getBank_name());
    }
}
