/*
 * Wraps one SQLite file through SQLiteOpenHelper. The constructor names the file and its version,
 * and onCreate builds twelve tables the first time the file is opened. The media tables (Hide,
 * Folder, RecycleBin) are read without ids and deleted by name. The record tables each map one
 * model class to one table, with read-all, insert, and, for most of them, update and delete by id.
 * Every method opens its own connection through getReadableDatabase or getWritableDatabase, which
 * SQLiteOpenHelper caches, so callers need no open or close step.
 */
package app.vault.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Delete;
import belberex.videohider.calculator.Models.Model_Note;
import belberex.videohider.calculator.Models.Model_Contact;
import belberex.videohider.calculator.Models.Model_Card;
import belberex.videohider.calculator.Models.Model_Bank;
import belberex.videohider.calculator.Models.Model_Social;
import belberex.videohider.calculator.Models.Model_Email;
import belberex.videohider.calculator.Models.Model_Other;
import belberex.videohider.calculator.Models.Model_Bookmark;
import belberex.videohider.calculator.Models.Model_History;

import java.util.ArrayList;
import java.util.List;

/**
 * The first version's database, calculator_vault.db. The older screens hide and restore files
 * through its Hide, Folder and RecycleBin tables, all keyed by file name; CV_Home_Activity copies
 * its record tables into the current database (app.vault.database.DatabaseHelper) and then empties
 * them with deleteTable. Ids are the rows' integer keys, read and passed as strings.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Table names are spliced straight into SQL strings, so they must stay plain identifiers;
     * deleteTable expects exactly these names.
     */
    private static final String TABLE_HIDE = "Hide";
    private static final String TABLE_FOLDER = "Folder";
    private static final String TABLE_RECYCLEBIN = "RecycleBin";
    private static final String TABLE_NOTE = "Note";
    private static final String TABLE_CONTACT = "Contact";
    private static final String TABLE_CARD = "Card";
    private static final String TABLE_BANK = "Bank";
    private static final String TABLE_SOCIAL = "Social";
    private static final String TABLE_EMAIL = "Email";
    private static final String TABLE_OTHER = "Other";
    private static final String TABLE_BOOKMARK = "Bookmark";
    private static final String TABLE_HISTORY = "History";

    /**
     * Version 1 is passed with the file name; SQLiteOpenHelper runs onCreate only when the file
     * does not yet exist, so schema edits below never reach a file that is already on the device.
     */
    public DatabaseHelper(Context context) {
        super(context, "calculator_vault.db", null, 1);
    }

    /**
     * Each table gets an INTEGER PRIMARY KEY AUTOINCREMENT id, so SQLite assigns ids on insert and
     * never hands out a deleted id again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Hide and Folder share one layout: name and path only.
        db.execSQL("CREATE TABLE " + TABLE_HIDE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FOLDER + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
        // RecycleBin keeps the date and folder as plain TEXT, written and read back exactly as the
        // caller's model held them.
        db.execSQL("CREATE TABLE " + TABLE_RECYCLEBIN + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, date TEXT, folder TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_NOTE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, note TEXT, date TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CONTACT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
        // Every card field, including number, pin and cvv, is stored as TEXT, so leading zeros in
        // a value such as "0123" survive the round trip.
        db.execSQL("CREATE TABLE " + TABLE_CARD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, card_bname TEXT, card_type TEXT, card_number TEXT, card_holder TEXT, card_expire TEXT, card_pin TEXT, card_cvv TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BANK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, bank_name TEXT, account_nummber TEXT, holder_name TEXT, account_type TEXT, ifsc_code TEXT, swift_code TEXT, email TEXT, user_id TEXT, pass TEXT, trapass TEXT, url TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SOCIAL + " (id INTEGER PRIMARY KEY AUTOINCREMENT, social_type TEXT, social_name TEXT, social_email TEXT, social_pass TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_EMAIL + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, email TEXT, password TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_OTHER + " (id INTEGER PRIMARY KEY AUTOINCREMENT, other_title TEXT, other1 TEXT, other2 TEXT, other3 TEXT, other4 TEXT, other5 TEXT, other6 TEXT, other7 TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARK + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, image TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, image TEXT, date TEXT)");
    }

    /**
     * While the version stays 1 this is never called; if the version in the constructor is raised,
     * it runs on existing files instead of onCreate and, being empty, leaves their tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Empties one table, named as in the CREATE statements above. */
    public void deleteTable(String table) {
        // A null where clause deletes every row, but the AUTOINCREMENT counter is kept: after rows
        // 1 to 3 are cleared, the next insert gets id 4.
        getWritableDatabase().delete(table, null, null);
    }

    /**
     * There is no ORDER BY, so the list follows whatever order SQLite returns; an empty table
     * yields an empty list, never null.
     */
    public List<Model_Hide> getAllHidden() {
        List<Model_Hide> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_HIDE, null);
        // A fresh cursor sits before the first row, so moveToNext both advances and ends the loop
        // when rows run out.
        while (c.moveToNext()) {
            Model_Hide hide = new Model_Hide();
            // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent, so
            // these names must match the CREATE statement. The id is not copied, so hidden entries
            // are told apart only by name.
            hide.setName(c.getString(c.getColumnIndexOrThrow("name")));
            hide.setPath(c.getString(c.getColumnIndexOrThrow("path")));
            list.add(hide);
        }
        // The cursor is closed only after the loop has copied every row into models.
        c.close();
        return list;
    }

    /**
     * Nothing checks for an existing row with the same name, so calling this twice for one file
     * leaves two rows.
     */
    public void insertHidden(Model_Hide hide) {
        ContentValues cv = new ContentValues();
        cv.put("name", hide.getName());
        cv.put("path", hide.getPath());
        getWritableDatabase().insert(TABLE_HIDE, null, cv);
    }

    /**
     * Matches on name alone, so every row with that name goes, duplicates included, whatever their
     * path.
     */
    public void deleteHiddenByName(String name) {
        getWritableDatabase().delete(TABLE_HIDE, "name=?", new String[]{name});
    }

    /**
     * Folder rows are matched by name in the same way, and all rows sharing the name are removed
     * together.
     */
    public void deleteFolderByName(String name) {
        getWritableDatabase().delete(TABLE_FOLDER, "name=?", new String[]{name});
    }

    /**
     * Each row becomes one Model_Delete carrying name, path, date and folder; the id is not read.
     */
    public List<Model_Delete> getRecycleBinItems() {
        List<Model_Delete> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_RECYCLEBIN, null);
        while (c.moveToNext()) {
            Model_Delete delete = new Model_Delete();
            delete.setName(c.getString(c.getColumnIndexOrThrow("name")));
            delete.setPath(c.getString(c.getColumnIndexOrThrow("path")));
            delete.setDate(c.getString(c.getColumnIndexOrThrow("date")));
            delete.setFolder(c.getString(c.getColumnIndexOrThrow("folder")));
            list.add(delete);
        }
        c.close();
        return list;
    }

    /**
     * The folder value is stored alongside the entry so a caller can tell from the row where the
     * file came from.
     */
    public void addDeleteItem(Model_Delete delete) {
        ContentValues cv = new ContentValues();
        cv.put("name", delete.getName());
        cv.put("path", delete.getPath());
        cv.put("date", delete.getDate());
        cv.put("folder", delete.getFolder());
        getWritableDatabase().insert(TABLE_RECYCLEBIN, null, cv);
    }

    /**
     * Deletes by name, so two recycle-bin entries with the same name are removed together.
     */
    public void removeFromRecycleBin(String name) {
        getWritableDatabase().delete(TABLE_RECYCLEBIN, "name=?", new String[]{name});
    }

    /**
     * The integer key is read back with getString, so id 7 reaches the model as "7"; update and
     * delete methods take it in that form.
     */
    public List<Model_Note> getAllNotes() {
        List<Model_Note> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NOTE, null);
        while (c.moveToNext()) {
            Model_Note note = new Model_Note();
            note.setId(c.getString(c.getColumnIndexOrThrow("id")));
            note.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
            note.setNote(c.getString(c.getColumnIndexOrThrow("note")));
            note.setDate(c.getString(c.getColumnIndexOrThrow("date")));
            list.add(note);
        }
        c.close();
        return list;
    }

    /**
     * The row id that insert returns is not used, so the model keeps whatever id it had; a caller
     * that needs the new id must read the list again with getAllNotes.
     */
    public void insertNote(Model_Note note) {
        ContentValues cv = new ContentValues();
        cv.put("title", note.getTitle());
        cv.put("note", note.getNote());
        cv.put("date", note.getDate());
        getWritableDatabase().insert(TABLE_NOTE, null, cv);
    }

    /**
     * All three columns are overwritten, so a null title or note becomes NULL in the row. The id
     * is bound as text and SQLite applies the column's integer affinity, so "7" matches row 7; no
     * match updates zero rows without error.
     */
    public void updateNote(Model_Note note) {
        ContentValues cv = new ContentValues();
        cv.put("title", note.getTitle());
        cv.put("note", note.getNote());
        cv.put("date", note.getDate());
        getWritableDatabase().update(TABLE_NOTE, cv, "id=?", new String[]{note.getId()});
    }

    /**
     * Deleting an id that no longer exists removes nothing and raises no error.
     */
    public void deleteNote(String id) {
        getWritableDatabase().delete(TABLE_NOTE, "id=?", new String[]{id});
    }

    /**
     * Contacts carry id, name and number; the id is read as text like the other record tables.
     */
    public List<Model_Contact> getAllContacts() {
        List<Model_Contact> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_CONTACT, null);
        while (c.moveToNext()) {
            Model_Contact contact = new Model_Contact();
            contact.setId(c.getString(c.getColumnIndexOrThrow("id")));
            contact.setName(c.getString(c.getColumnIndexOrThrow("name")));
            contact.setNumber(c.getString(c.getColumnIndexOrThrow("number")));
            list.add(contact);
        }
        c.close();
        return list;
    }

    /**
     * The id is left to SQLite; only name and number are written.
     */
    public void insertContact(Model_Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put("name", contact.getName());
        cv.put("number", contact.getNumber());
        getWritableDatabase().insert(TABLE_CONTACT, null, cv);
    }

    /**
     * The model must carry the id it got from getAllContacts, since the where clause matches on
     * that value.
     */
    public void updateContact(Model_Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put("name", contact.getName());
        cv.put("number", contact.getNumber());
        getWritableDatabase().update(TABLE_CONTACT, cv, "id=?", new String[]{contact.getId()});
    }

    /**
     * Seven card fields plus the id are copied per row; the setter and column names must stay
     * paired exactly as written.
     */
    public List<Model_Card> getAllCards() {
        List<Model_Card> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_CARD, null);
        while (c.moveToNext()) {
            Model_Card card = new Model_Card();
            card.setId(c.getString(c.getColumnIndexOrThrow("id")));
            card.setCard_bname(c.getString(c.getColumnIndexOrThrow("card_bname")));
            card.setCard_type(c.getString(c.getColumnIndexOrThrow("card_type")));
            card.setCard_number(c.getString(c.getColumnIndexOrThrow("card_number")));
            card.setCard_holder(c.getString(c.getColumnIndexOrThrow("card_holder")));
            card.setCard_expire(c.getString(c.getColumnIndexOrThrow("card_expire")));
            card.setCard_pin(c.getString(c.getColumnIndexOrThrow("card_pin")));
            card.setCard_cvv(c.getString(c.getColumnIndexOrThrow("card_cvv")));
            list.add(card);
        }
        c.close();
        return list;
    }

    /**
     * These keys must match the CREATE statement for Card; insert rejects a key that names no
     * column, and the row is then not added.
     */
    public void insertCard(Model_Card card) {
        ContentValues cv = new ContentValues();
        cv.put("card_bname", card.getCard_bname());
        cv.put("card_type", card.getCard_type());
        cv.put("card_number", card.getCard_number());
        cv.put("card_holder", card.getCard_holder());
        cv.put("card_expire", card.getCard_expire());
        cv.put("card_pin", card.getCard_pin());
        cv.put("card_cvv", card.getCard_cvv());
        getWritableDatabase().insert(TABLE_CARD, null, cv);
    }

    /**
     * Every card column is rewritten, so a field left null in the model clears that column.
     */
    public void updateCard(Model_Card card) {
        ContentValues cv = new ContentValues();
        cv.put("card_bname", card.getCard_bname());
        cv.put("card_type", card.getCard_type());
        cv.put("card_number", card.getCard_number());
        cv.put("card_holder", card.getCard_holder());
        cv.put("card_expire", card.getCard_expire());
        cv.put("card_pin", card.getCard_pin());
        cv.put("card_cvv", card.getCard_cvv());
        getWritableDatabase().update(TABLE_CARD, cv, "id=?", new String[]{card.getId()});
    }

    /**
     * Removes the single card whose integer key equals the given text id.
     */
    public void deleteCard(String id) {
        getWritableDatabase().delete(TABLE_CARD, "id=?", new String[]{id});
    }

    /**
     * Eleven fields plus the id are read per row; the column names, including account_nummber,
     * must be used exactly as created.
     */
    public List<Model_Bank> getAllBanks() {
        List<Model_Bank> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_BANK, null);
        while (c.moveToNext()) {
            Model_Bank bank = new Model_Bank();
            bank.setId(c.getString(c.getColumnIndexOrThrow("id")));
            bank.setBank_name(c.getString(c.getColumnIndexOrThrow("bank_name")));
            bank.setAccount_nummber(c.getString(c.getColumnIndexOrThrow("account_nummber")));
            bank.setHolder_name(c.getString(c.getColumnIndexOrThrow("holder_name")));
            bank.setAccount_type(c.getString(c.getColumnIndexOrThrow("account_type")));
            bank.setIfsc_code(c.getString(c.getColumnIndexOrThrow("ifsc_code")));
            bank.setSwift_code(c.getString(c.getColumnIndexOrThrow("swift_code")));
            bank.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
            bank.setUser_id(c.getString(c.getColumnIndexOrThrow("user_id")));
            bank.setPass(c.getString(c.getColumnIndexOrThrow("pass")));
            bank.setTrapass(c.getString(c.getColumnIndexOrThrow("trapass")));
            bank.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
            list.add(bank);
        }
        c.close();
        return list;
    }

    /**
     * Keys follow the CREATE statement for Bank spelling for spelling, since insert matches them
     * by exact name.
     */
    public void insertBank(Model_Bank bank) {
        ContentValues cv = new ContentValues();
        cv.put("bank_name", bank.getBank_name());
        cv.put("account_nummber", bank.getAccount_nummber());
        cv.put("holder_name", bank.getHolder_name());
        cv.put("account_type", bank.getAccount_type());
        cv.put("ifsc_code", bank.getIfsc_code());
        cv.put("swift_code", bank.getSwift_code());
        cv.put("email", bank.getEmail());
        cv.put("user_id", bank.getUser_id());
        cv.put("pass", bank.getPass());
        cv.put("trapass", bank.getTrapass());
        cv.put("url", bank.getUrl());
        getWritableDatabase().insert(TABLE_BANK, null, cv);
    }

    /**
     * Rewrites all eleven bank columns of the row whose id matches; a null getter value becomes
     * NULL.
     */
    public void updateBank(Model_Bank bank) {
        ContentValues cv = new ContentValues();
        cv.put("bank_name", bank.getBank_name());
        cv.put("account_nummber", bank.getAccount_nummber());
        cv.put("holder_name", bank.getHolder_name());
        cv.put("account_type", bank.getAccount_type());
        cv.put("ifsc_code", bank.getIfsc_code());
        cv.put("swift_code", bank.getSwift_code());
        cv.put("email", bank.getEmail());
        cv.put("user_id", bank.getUser_id());
        cv.put("pass", bank.getPass());
        cv.put("trapass", bank.getTrapass());
        cv.put("url", bank.getUrl());
        getWritableDatabase().update(TABLE_BANK, cv, "id=?", new String[]{bank.getId()});
    }

    public void deleteBank(String id) {
        getWritableDatabase().delete(TABLE_BANK, "id=?", new String[]{id});
    }

    /**
     * Social rows map one to one onto Model_Social, id included as text.
     */
    public List<Model_Social> getAllSocials() {
        List<Model_Social> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_SOCIAL, null);
        while (c.moveToNext()) {
            Model_Social social = new Model_Social();
            social.setId(c.getString(c.getColumnIndexOrThrow("id")));
            social.setSocial_type(c.getString(c.getColumnIndexOrThrow("social_type")));
            social.setSocial_name(c.getString(c.getColumnIndexOrThrow("social_name")));
            social.setSocial_email(c.getString(c.getColumnIndexOrThrow("social_email")));
            social.setSocial_pass(c.getString(c.getColumnIndexOrThrow("social_pass")));
            list.add(social);
        }
        c.close();
        return list;
    }

    /**
     * Only the four social columns are written; SQLite supplies the id.
     */
    public void insertSocial(Model_Social social) {
        ContentValues cv = new ContentValues();
        cv.put("social_type", social.getSocial_type());
        cv.put("social_name", social.getSocial_name());
        cv.put("social_email", social.getSocial_email());
        cv.put("social_pass", social.getSocial_pass());
        getWritableDatabase().insert(TABLE_SOCIAL, null, cv);
    }

    /**
     * The model's id selects the row; the other four columns are replaced in full.
     */
    public void updateSocial(Model_Social social) {
        ContentValues cv = new ContentValues();
        cv.put("social_type", social.getSocial_type());
        cv.put("social_name", social.getSocial_name());
        cv.put("social_email", social.getSocial_email());
        cv.put("social_pass", social.getSocial_pass());
        getWritableDatabase().update(TABLE_SOCIAL, cv, "id=?", new String[]{social.getId()});
    }

    public void deleteSocial(String id) {
        getWritableDatabase().delete(TABLE_SOCIAL, "id=?", new String[]{id});
    }

    /**
     * Email rows hold a name, an address and a password, all read back as text.
     */
    public List<Model_Email> getAllEmails() {
        List<Model_Email> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_EMAIL, null);
        while (c.moveToNext()) {
            Model_Email email = new Model_Email();
            email.setId(c.getString(c.getColumnIndexOrThrow("id")));
            email.setName(c.getString(c.getColumnIndexOrThrow("name")));
            email.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
            email.setPassword(c.getString(c.getColumnIndexOrThrow("password")));
            list.add(email);
        }
        c.close();
        return list;
    }

    /**
     * The new row's id comes from SQLite and is not copied back into the model.
     */
    public void insertEmail(Model_Email email) {
        ContentValues cv = new ContentValues();
        cv.put("name", email.getName());
        cv.put("email", email.getEmail());
        cv.put("password", email.getPassword());
        getWritableDatabase().insert(TABLE_EMAIL, null, cv);
    }

    /**
     * Matches by id, so the model must have been loaded through getAllEmails first.
     */
    public void updateEmail(Model_Email email) {
        ContentValues cv = new ContentValues();
        cv.put("name", email.getName());
        cv.put("email", email.getEmail());
        cv.put("password", email.getPassword());
        getWritableDatabase().update(TABLE_EMAIL, cv, "id=?", new String[]{email.getId()});
    }

    public void deleteEmail(String id) {
        getWritableDatabase().delete(TABLE_EMAIL, "id=?", new String[]{id});
    }

    /**
     * Other rows have a title and seven generic text slots, other1 to other7, copied in order.
     */
    public List<Model_Other> getAllOthers() {
        List<Model_Other> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_OTHER, null);
        while (c.moveToNext()) {
            Model_Other other = new Model_Other();
            other.setId(c.getString(c.getColumnIndexOrThrow("id")));
            other.setOther_title(c.getString(c.getColumnIndexOrThrow("other_title")));
            other.setOther1(c.getString(c.getColumnIndexOrThrow("other1")));
            other.setOther2(c.getString(c.getColumnIndexOrThrow("other2")));
            other.setOther3(c.getString(c.getColumnIndexOrThrow("other3")));
            other.setOther4(c.getString(c.getColumnIndexOrThrow("other4")));
            other.setOther5(c.getString(c.getColumnIndexOrThrow("other5")));
            other.setOther6(c.getString(c.getColumnIndexOrThrow("other6")));
            other.setOther7(c.getString(c.getColumnIndexOrThrow("other7")));
            list.add(other);
        }
        c.close();
        return list;
    }

    /**
     * All eight text columns are written even when a slot is null, which stores NULL there.
     */
    public void insertOther(Model_Other other) {
        ContentValues cv = new ContentValues();
        cv.put("other_title", other.getOther_title());
        cv.put("other1", other.getOther1());
        cv.put("other2", other.getOther2());
        cv.put("other3", other.getOther3());
        cv.put("other4", other.getOther4());
        cv.put("other5", other.getOther5());
        cv.put("other6", other.getOther6());
        cv.put("other7", other.getOther7());
        getWritableDatabase().insert(TABLE_OTHER, null, cv);
    }

    /**
     * Replaces the title and all seven slots of the matching row.
     */
    public void updateOther(Model_Other other) {
        ContentValues cv = new ContentValues();
        cv.put("other_title", other.getOther_title());
        cv.put("other1", other.getOther1());
        cv.put("other2", other.getOther2());
        cv.put("other3", other.getOther3());
        cv.put("other4", other.getOther4());
        cv.put("other5", other.getOther5());
        cv.put("other6", other.getOther6());
        cv.put("other7", other.getOther7());
        getWritableDatabase().update(TABLE_OTHER, cv, "id=?", new String[]{other.getId()});
    }

    public void deleteOther(String id) {
        getWritableDatabase().delete(TABLE_OTHER, "id=?", new String[]{id});
    }

    /**
     * The image column is read as text like every other field.
     */
    public List<Model_Bookmark> getAllBookmarks() {
        List<Model_Bookmark> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_BOOKMARK, null);
        while (c.moveToNext()) {
            Model_Bookmark bookmark = new Model_Bookmark();
            bookmark.setId(c.getString(c.getColumnIndexOrThrow("id")));
            bookmark.setName(c.getString(c.getColumnIndexOrThrow("name")));
            bookmark.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
            bookmark.setImage(c.getString(c.getColumnIndexOrThrow("image")));
            list.add(bookmark);
        }
        c.close();
        return list;
    }

    /**
     * Bookmark insert writes name, url and image; duplicates of the same url are not checked.
     */
    public void insertBookmark(Model_Bookmark bookmark) {
        ContentValues cv = new ContentValues();
        cv.put("name", bookmark.getName());
        cv.put("url", bookmark.getUrl());
        cv.put("image", bookmark.getImage());
        getWritableDatabase().insert(TABLE_BOOKMARK, null, cv);
    }

    /**
     * The row to change is picked by the model's id alone.
     */
    public void updateBookmark(Model_Bookmark bookmark) {
        ContentValues cv = new ContentValues();
        cv.put("name", bookmark.getName());
        cv.put("url", bookmark.getUrl());
        cv.put("image", bookmark.getImage());
        getWritableDatabase().update(TABLE_BOOKMARK, cv, "id=?", new String[]{bookmark.getId()});
    }

    public void deleteBookmark(String id) {
        getWritableDatabase().delete(TABLE_BOOKMARK, "id=?", new String[]{id});
    }

    /**
     * History rows add a date to the bookmark layout; with no ORDER BY the list is not sorted by
     * that date.
     */
    public List<Model_History> getAllHistories() {
        List<Model_History> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_HISTORY, null);
        while (c.moveToNext()) {
            Model_History history = new Model_History();
            history.setId(c.getString(c.getColumnIndexOrThrow("id")));
            history.setName(c.getString(c.getColumnIndexOrThrow("name")));
            history.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
            history.setImage(c.getString(c.getColumnIndexOrThrow("image")));
            history.setDate(c.getString(c.getColumnIndexOrThrow("date")));
            list.add(history);
        }
        c.close();
        return list;
    }

    /**
     * The date is stored as the text the model holds, so any ordering by it depends on the
     * caller's format.
     */
    public void insertHistory(Model_History history) {
        ContentValues cv = new ContentValues();
        cv.put("name", history.getName());
        cv.put("url", history.getUrl());
        cv.put("image", history.getImage());
        cv.put("date", history.getDate());
        getWritableDatabase().insert(TABLE_HISTORY, null, cv);
    }

    /**
     * Removes one history entry by its integer key given as text.
     */
    public void deleteHistory(String id) {
        getWritableDatabase().delete(TABLE_HISTORY, "id=?", new String[]{id});
    }
}
