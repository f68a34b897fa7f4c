/*
 * Runs DatabaseHelper from app.vault.database, the store for the Models.encrypted classes, on
 * Robolectric's SQLite. Secret notes and cards go through insert, read, update and delete. Media
 * rows are filtered by type. A card table in the first release's layout must survive the helper's
 * upgrade.
 */
package app.vault.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import belberex.videohider.calculator.Models.encrypted.MCardDetail;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.Models.encrypted.MSecretNoteDetail;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseHelperTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void noteIsInsertedReadUpdatedAndDeleted() {
        MSecretNoteDetail note = new MSecretNoteDetail();
        note.setTitle("title");
        note.setDate("01-01-2026");
        note.setData("secret");
        // No id is set on insert; the stored row's id is read back later and used for the update
        // and delete.
        db.insertSecretNote(note);

        List<MSecretNoteDetail> notes = db.getSecretNoteDetails();
        assertEquals(1, notes.size());
        MSecretNoteDetail stored = notes.get(0);
        assertEquals("secret", stored.getData());

        stored.setData("changed");
        // The update finds its row through the id carried by stored, so the note must be one read
        // back from the database.
        db.updateSecretNote(stored);
        assertEquals("changed", db.getSecretNoteDetails().get(0).getData());

        // The delete takes the id alone, and afterwards the list must be empty.
        db.deleteSecretNote(stored.getSecretNoteId());
        assertTrue(db.getSecretNoteDetails().isEmpty());
    }

    @Test
    public void cardIsInsertedReadUpdatedAndDeleted() {
        MCardDetail card = new MCardDetail();
        card.setCardName("bank");
        card.setCardType("Visa");
        // The card number is an int, while the PIN and CVV are set as strings.
        card.setCardNumber(12345678);
        card.setCardHolderName("holder");
        card.setCardExpiryDate("12/30");
        card.setCardPin("1234");
        card.setCardCvv("321");
        db.insertCard(card);

        MCardDetail stored = db.getCardDetails().get(0);
        assertEquals(12345678, stored.getCardNumber());
        assertEquals("12/30", stored.getCardExpiryDate());

        stored.setCardHolderName("other");
        db.updateCard(stored);
        assertEquals("other", db.getCardDetails().get(0).getCardHolderName());

        db.deleteCard(stored.getCardId());
        assertTrue(db.getCardDetails().isEmpty());
    }

    // A card table of the first release, with number columns for PIN and CVV, keeps its rows and from then on a leading zero
    @Test
    public void firstReleaseCardTableKeepsItsRowsAndLeadingZeros() {
        // Swaps the current table for the old layout, with PIN and CVV as INTEGER columns, holding
        // one row whose PIN is 4321.
        SQLiteDatabase old = db.getWritableDatabase();
        old.execSQL("DROP TABLE CardContentTable");
        old.execSQL("CREATE TABLE CardContentTable(CardContent_Id INTEGER PRIMARY KEY AUTOINCREMENT,CardContent_Contact_Name TEXT,"
                + "CardContent_Contact_Type TEXT,CardContent_Contact_Number INTEGER,CardContent_Contact_Card_Holder_Name TEXT,"
                + "CardContent_Contact_Card_Expiry_Date TEXT,CardContent_Contact_Card_Pin INTEGER,CardContent_Contact_Card_Cvv INTEGER)");
        old.execSQL("INSERT INTO CardContentTable(CardContent_Contact_Name,CardContent_Contact_Card_Pin) VALUES('bank',4321)");
        // Marking the file as version 1 makes the next helper to open it run its upgrade from that
        // version.
        old.setVersion(1);
        // Closed so that the new helper reopens the file and sees the lowered version.
        db.close();

        DatabaseHelper upgraded = new DatabaseHelper(RuntimeEnvironment.getApplication());
        MCardDetail card = upgraded.getCardDetails().get(0);
        // The old row must survive with its name and its PIN, which now reads as the text 4321.
        assertEquals("bank|4321", card.getCardName() + "|" + card.getCardPin());
        // An INTEGER column would store 0123 as the number 123, so reading back 0123 shows that
        // the upgraded column keeps text.
        card.setCardPin("0123");
        upgraded.updateCard(card);
        assertEquals("0123", upgraded.getCardDetails().get(0).getCardPin());
    }

    @Test
    public void mediaByTypeListsFilesOnlyOfThatType() {
        // A folder entry and a video share the table with one photo file, and only the photo file
        // must come back for PHOTO_CONTENT.
        db.insertMedia(new MMedia(MMedia.PHOTO_CONTENT, MMedia.DIR_FOLDER, "/old", "album", "/new", "album", "Album", "enc"));
        db.insertMedia(new MMedia(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, "/old", "a.jpg", "/new", "x1", "Album", "enc"));
        db.insertMedia(new MMedia(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, "/old", "b.mp4", "/new", "x2", "Album", "enc"));

        List<MMedia> photos = db.getMediaByType(MMedia.PHOTO_CONTENT);
        assertEquals(1, photos.size());
        assertEquals("x1", photos.get(0).getNewFileName());
        // existsFileContent looks up a row by type and new file name, x2 here.
        assertTrue(db.existsFileContent(MMedia.VIDEO_CONTENT, "x2"));
    }
}
