/*
 * Stores a vault's hidden-file records and several kinds of personal records (notes, contacts,
 * cards, bank accounts, social and email logins, free-form records, bookmarks and browser history)
 * in one SQLite database managed through SQLiteOpenHelper. Each table has its own block of
 * column-name constants followed by methods that copy model fields into ContentValues for writes
 * and copy cursor columns back into new model objects for reads. Those constants are the only link
 * between the schema built in onCreate and every query, so a table's name or column string must
 * stay the same in both places. Each instance method gets the database from the helper itself
 * rather than keeping it in a field. Two static methods copy the raw database file to and from a
 * fixed backup file under the public Pictures directory, bypassing SQL entirely.
 */
package app.vault.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import belberex.videohider.calculator.Models.encrypted.MBankDetail;
import belberex.videohider.calculator.Models.encrypted.MBookMarkDetail;
import belberex.videohider.calculator.Models.encrypted.MCardDetail;
import belberex.videohider.calculator.Models.encrypted.MContactDetail;
import belberex.videohider.calculator.Models.encrypted.MEmailDetail;
import belberex.videohider.calculator.Models.encrypted.MHistoryDetail;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.Models.encrypted.MOtherDetail;
import belberex.videohider.calculator.Models.encrypted.MSecretNoteDetail;
import belberex.videohider.calculator.Models.encrypted.MSocialDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the file name and schema version given to the superclass. The framework calls onCreate
 * when the file has no schema yet, and onUpgrade when the stored version is lower than the one
 * passed here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version 2 must be raised whenever a table's columns change. onUpgrade only runs when this
     * number exceeds the stored version, so without a raise, devices that already have the file
     * keep the old schema.
     */
    public DatabaseHelper(Context context) {
        // A null factory makes the framework use its default cursor. The file name must match the
        // one that exportDatabase and importDatabase pass to getDatabasePath, or the backup copies
        // a different file.
        super(
                context,
                "calculator_valut_2_0.db",
                null,
                2
        );
    }

   /**
    * Copies the live database file byte for byte into a fixed file inside a dot-prefixed folder
    * under the shared Pictures directory. Because SQLite is bypassed, the copy holds whatever is
    * on disk at that moment. Any IOException, including a target folder that does not exist, is
    * printed and logged and then swallowed, so the caller gets no signal of failure.
    */
   public static void exportDatabase(Context context) {
        // A leading dot marks a hidden folder under the Unix convention. The folder is not created
        // here, so it must already exist before the copy can succeed.
        String toPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/.Calculator Vault";
        File photoDirectory = new File(toPath);

        File sd = Environment.getDataDirectory();
        String currentDBPath = "/data/" + context.getPackageName() + "/databases/calculator_valut_2_0.db";
        // getDatabasePath resolves the same file the helper opens, so the source is exactly what
        // SQLiteOpenHelper writes to.
        File currentDB = context.getDatabasePath("calculator_valut_2_0.db");
        // This backup name must match the one importDatabase reads. A second export replaces the
        // first, because FileOutputStream truncates an existing file.
        File backupDB = new File(photoDirectory, "ckdfyepvysjfcghsbvfklvhfdvndsfhvusdhnvclksdif.db");

        // Try-with-resources closes both channels even when the transfer throws. The explicit
        // close calls below run first on success, and closing a channel a second time has no
        // effect.
        try (FileChannel src = new FileInputStream(currentDB).getChannel();
             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
            // Copies from position 0 for src.size() bytes in one call, so the whole file is
            // requested at once. An empty source leaves an empty target.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            Log.i("DB_DATABASE", "exportDB: ");
        } catch (IOException e) {
            // The stack trace and the localized message both go out, and the message is logged
            // under the same tag as the success line.
            e.printStackTrace();
            Log.i("DB_DATABASE", "exportDB: Error "+e.getLocalizedMessage());
        }


    }

    /**
     * Reverse of exportDatabase: overwrites the live database file with the backup of the same
     * fixed name. IOExceptions are printed and swallowed, so callers can't tell whether the
     * restore happened.
     */
    public static void importDatabase(Context context) {
        String backupPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/.Calculator Vault";
        File photoDirectory = new File(backupPath);

        File sd = Environment.getDataDirectory();
        String currentDBPath = "/data/" + context.getPackageName() + "/databases/calculator_valut_2_0.db";

        // Must match the name exportDatabase writes, or there is nothing to restore.
        File backupDB = new File(photoDirectory,
                "ckdfyepvysjfcghsbvfklvhfdvndsfhvusdhnvclksdif.db");

        // The same path the helper opens. Opening an output stream on it truncates it before any
        // bytes are copied, so a failure partway through the transfer leaves a partial database.
        File currentDB = context.getDatabasePath("calculator_valut_2_0.db");


        try {
            // The source is opened before the destination. When the backup file is absent, this
            // line throws FileNotFoundException, and the live database is never truncated.
            FileChannel src = new FileInputStream(backupDB).getChannel();
            FileChannel dst = new FileOutputStream(currentDB).getChannel();
            // Transfers the whole backup from position 0. With an empty backup, the live database
            // becomes an empty file.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Table for hidden files and folders, one row per item. Rows are located by content type
     * together with either the new file name or the child folder's encrypted name.
     */
    private static final String TAG_FILE= "FileContentTable";

    /**
     * Autoincrement key that no method here reads or filters by. Rows are always addressed by type
     * and name instead.
     */
    private static final String FILE_ID= "FileContent_Id";
    /**
     * Integer category used in every file query, so the same name can exist under different types
     * without clashing.
     */
    private static final String FILE_CONTENT_TYPE= "FileContent_Content_Type";
    /**
     * Integer flag that getMediaByType compares with MMedia.DIR_FILE and getMedia compares with a
     * caller-supplied value.
     */
    private static final String FILE_IS_DIRECTORY= "FileContent_Is_Directory";
    private static final String FILE_OLD_PATH= "FileContent_Old_Path";
    private static final String FILE_OLD_FILE_NAME= "FileContent_Old_File_Name";
    private static final String FILE_NEW_PATH= "FileContent_New_Path";
    private static final String FILE_NEW_FILE_NAME= "FileContent_New_File_Name";
    /**
     * Folder display name, returned by getChildFolderShowName and rewritten by
     * updateFileFolderNames.
     */
    private static final String FILE_CHILD_FOLDER_NAME= "FileContent_Child_Folder_SHow_Name";
    /**
     * Folder key used for lookups in existsFileByEncryptName, getChildFolderShowName and
     * updateFileFolderNames.
     */
    private static final String FILE_CHILD_FOLDER_ENCRYPT_NAME= "FileContent_Child_Folder_Encrypt_Name";

    /**
     * Deletes every row of the given type that has this new file name. Zero matches is not an
     * error, and the deleted-row count is discarded.
     */
    public void deleteFileContent(int contentType, String newFileName)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        // Values are bound through ? placeholders, so a name containing a quote is compared
        // literally and is not parsed as SQL.
        db.delete(TAG_FILE,FILE_CONTENT_TYPE+"=? AND "+FILE_NEW_FILE_NAME+"=?",new String[]{String.valueOf(contentType),newFileName});
    }

    /**
     * Deletes only rows where all three values match. A row with the right encrypted name but a
     * different show name stays.
     */
    public void deleteChildFolder(int contentType, String childFolderShowName, String childFolderEncryptName)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_FILE,FILE_CONTENT_TYPE+"=? AND "+FILE_CHILD_FOLDER_NAME+"=? AND "+FILE_CHILD_FOLDER_ENCRYPT_NAME+"=?",new String[]{String.valueOf(contentType),childFolderShowName,childFolderEncryptName});
    }

    /**
     * Returns false only when the query yields no rows for this type and new file name. Any match,
     * including duplicates, returns true.
     */
    public boolean existsFileContent(int contentType, String newFileName)
    {
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_FILE+" WHERE "+FILE_CONTENT_TYPE+"=? AND "+FILE_NEW_FILE_NAME+"=?",new String[]{String.valueOf(contentType),newFileName});
        // With a non-null cursor on an open database, a count of zero means no row has this type
        // and name.
        if (c != null && db.isOpen() && c.getCount()<=0)
        {
            c.close();
            return false;
        }
        // Reached on a match. Both the cursor and the database are closed before reporting true.
        c.close();
        db.close();
        return true;
    }

    /**
     * Matches the name against the child folder's encrypted name rather than the new file name. It
     * tells whether a folder with that key exists for the type.
     */
    public boolean existsFileByEncryptName(int contentType, String encryptName)
    {
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_FILE+" WHERE "+FILE_CONTENT_TYPE+"=? AND "+FILE_CHILD_FOLDER_ENCRYPT_NAME+"=?",new String[]{String.valueOf(contentType),encryptName});
        // getCount runs the query over the whole result. Any count above zero means present, so
        // two duplicate rows still give true.
        int n= c.getCount();
        c.close();
        return n>0;
    }

    /**
     * Writes one row from the model. The id column is left out, so SQLite assigns the next
     * autoincrement value. Any exception, including one from opening the database, is logged with
     * its stack trace and not rethrown, so a failed insert is invisible to the caller.
     */
    public void insertMedia(MMedia mMedia)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();

            // Every non-key column is filled from the model. A getter returning null stores NULL
            // in that column.
            cv.put(FILE_CONTENT_TYPE, mMedia.getContentType());
            cv.put(FILE_IS_DIRECTORY, mMedia.getIsDirectory());
            cv.put(FILE_OLD_PATH, mMedia.getOldPath());
            cv.put(FILE_OLD_FILE_NAME, mMedia.getOldFileName());
            cv.put(FILE_NEW_PATH, mMedia.getNewPath());
            cv.put(FILE_NEW_FILE_NAME, mMedia.getNewFileName());
            cv.put(FILE_CHILD_FOLDER_NAME, mMedia.getChildFolderShowName());
            cv.put(FILE_CHILD_FOLDER_ENCRYPT_NAME, mMedia.getChildFolderEncryptName());

            // insert reports a failed write by returning -1 rather than throwing. That return
            // value is not checked here.
            db.insert(TAG_FILE, null, cv);
            db.close();
        }catch (Exception e)
        {
            Log.e("DB_DATABASE", "insertMedia: Error " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Lists rows of one content type whose directory flag equals MMedia.DIR_FILE, so rows carrying
     * any other flag value are left out. The id column is not copied into the models. No matches
     * gives an empty list, never null.
     */
    public List<MMedia> getMediaByType(int contentType)
    {
        List<MMedia> listMedia= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        // Both values are concatenated into the SQL rather than bound. For example, contentType 3
        // yields a WHERE clause comparing the type column with 3 and the directory column with
        // MMedia.DIR_FILE.
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_FILE+" WHERE "+FILE_CONTENT_TYPE+"="+contentType+" AND "+FILE_IS_DIRECTORY+"="+MMedia.DIR_FILE,null);
        // moveToFirst returns false on an empty result, which skips the do-while so no empty
        // cursor is ever read.
        if(c.moveToFirst())
        {
            do {
                MMedia mMedia= new MMedia();

                // Each column index is looked up by name on every row, so the column order in
                // onCreate does not affect this mapping.
                mMedia.setContentType(c.getInt(c.getColumnIndex(FILE_CONTENT_TYPE)));
                mMedia.setIsDirectory(c.getInt(c.getColumnIndex(FILE_IS_DIRECTORY)));
                mMedia.setOldPath(c.getString(c.getColumnIndex(FILE_OLD_PATH)));
                mMedia.setOldFileName(c.getString(c.getColumnIndex(FILE_OLD_FILE_NAME)));
                mMedia.setNewPath(c.getString(c.getColumnIndex(FILE_NEW_PATH)));
                mMedia.setNewFileName(c.getString(c.getColumnIndex(FILE_NEW_FILE_NAME)));
                mMedia.setChildFolderShowName(c.getString(c.getColumnIndex(FILE_CHILD_FOLDER_NAME)));
                mMedia.setChildFolderEncryptName(c.getString(c.getColumnIndex(FILE_CHILD_FOLDER_ENCRYPT_NAME)));

                // A new model is built per row, so the list never holds the same object twice.
                listMedia.add(mMedia);

            }while (c.moveToNext());
        }

        c.close();
        db.close();
        return listMedia;
    }

    /**
     * Finds one record by type, directory flag and new file name. When nothing matches, it returns
     * a fresh MMedia with no fields set rather than null. When several rows match, only the first
     * is used.
     */
    public MMedia getMedia(int contentType, int isDirectory, String newFileName)
    {

        MMedia mMedia= new MMedia();
        SQLiteDatabase db= this.getReadableDatabase();
        // The int arguments are bound as strings. SQLite compares them with the INTEGER columns by
        // the columns' numeric affinity, so "1" matches 1.
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_FILE+" WHERE "+FILE_CONTENT_TYPE+"=? AND "+FILE_IS_DIRECTORY+"=? AND "+FILE_NEW_FILE_NAME+"=?",new String[]{String.valueOf(contentType),String.valueOf(isDirectory),newFileName});
        if(c.moveToFirst())
        {

                mMedia.setContentType(c.getInt(c.getColumnIndex(FILE_CONTENT_TYPE)));
                mMedia.setIsDirectory(c.getInt(c.getColumnIndex(FILE_IS_DIRECTORY)));
                mMedia.setOldPath(c.getString(c.getColumnIndex(FILE_OLD_PATH)));
                mMedia.setOldFileName(c.getString(c.getColumnIndex(FILE_OLD_FILE_NAME)));
                mMedia.setNewPath(c.getString(c.getColumnIndex(FILE_NEW_PATH)));
                mMedia.setNewFileName(c.getString(c.getColumnIndex(FILE_NEW_FILE_NAME)));
                mMedia.setChildFolderShowName(c.getString(c.getColumnIndex(FILE_CHILD_FOLDER_NAME)));
                mMedia.setChildFolderEncryptName(c.getString(c.getColumnIndex(FILE_CHILD_FOLDER_ENCRYPT_NAME)));

        }

        c.close();

        return mMedia;
    }

    /**
     * Renames a folder by rewriting the new path, show name and encrypted name on every row of the
     * type whose encrypted name equals oldEncryptName. The folder row and any file rows carrying
     * that key change together.
     */
    public void updateFileFolderNames(int contentType, String oldEncryptName, String newEncryptName, String newShowName, String newPath, MMedia media)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(FILE_NEW_PATH,newPath);
        cv.put(FILE_CHILD_FOLDER_NAME,newShowName);
        cv.put(FILE_CHILD_FOLDER_ENCRYPT_NAME,newEncryptName);

        // Example: three rows of type 2 with encrypted name A all take newEncryptName, newShowName
        // and newPath in this one statement, while rows of type 5 named A stay as they were.
        db.update(TAG_FILE,cv,FILE_CHILD_FOLDER_ENCRYPT_NAME+"=? AND "+FILE_CONTENT_TYPE+"=?",new String[]{oldEncryptName,String.valueOf(contentType)});
        db.close();
    }

    /**
     * The newFileName argument is compared with the encrypted-name column, not the new-file-name
     * column. The method returns the show name of the first match, or the initial empty string
     * when none matches.
     */
    public String getChildFolderShowName(int content_type, String newFileName)
    {
        String childFolderShowName= "";
        SQLiteDatabase db= this.getReadableDatabase();
        // Only the show-name column is selected, and getColumnIndex finds it by name in that
        // narrower result.
        Cursor c= db.rawQuery("SELECT "+FILE_CHILD_FOLDER_NAME+" FROM "+TAG_FILE+" WHERE "+FILE_CONTENT_TYPE+"=? AND "+FILE_CHILD_FOLDER_ENCRYPT_NAME+"=?",new String[]{String.valueOf(content_type),newFileName});
        if(c.moveToFirst())
        {
            childFolderShowName= c.getString(c.getColumnIndex(FILE_CHILD_FOLDER_NAME));
        }

        c.close();
        db.close();
        return childFolderShowName;
    }


    /**
     * Table of notes, each with a title, a body and a date, all stored as text.
     */
    private static final String TAG_SECRET_NOTE= "SecretNoteContentTable";

    /**
     * Autoincrement id that updateSecretNote and deleteSecretNote use to address a single note.
     */
    private static final String SECRET_NOTE_ID= "SecretNoteContent_Id";
    private static final String SECRET_NOTE_TITLE= "SecretNoteContent_Title";
    private static final String SECRET_NOTE_DATA= "SecretNoteContent_Data";
    private static final String SECRET_NOTE_DATE= "SecretNoteContent_Date";

    /**
     * The int id is appended straight into the where clause. An id with no row deletes nothing,
     * and the count is discarded.
     */
    public void deleteSecretNote(int secretNoteId)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_SECRET_NOTE, SECRET_NOTE_ID + "=" + secretNoteId, null);
    }

    /**
     * The model's id is ignored and SQLite assigns a new one. That id only becomes known to
     * callers by reading the list back.
     */
    public void insertSecretNote(MSecretNoteDetail mSecretNoteDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(SECRET_NOTE_TITLE,mSecretNoteDetail.getTitle());
        cv.put(SECRET_NOTE_DATA,mSecretNoteDetail.getData());
        cv.put(SECRET_NOTE_DATE,mSecretNoteDetail.getDate());

        db.insert(TAG_SECRET_NOTE,null,cv);
        db.close();
    }

    /**
     * Overwrites title, body and date of the row whose id equals the model's id. The id itself is
     * not changed, and an id with no row updates nothing.
     */
    public void updateSecretNote(MSecretNoteDetail mSecretNoteDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(SECRET_NOTE_TITLE,mSecretNoteDetail.getTitle());
        cv.put(SECRET_NOTE_DATA,mSecretNoteDetail.getData());
        cv.put(SECRET_NOTE_DATE,mSecretNoteDetail.getDate());

        db.update(TAG_SECRET_NOTE,cv,SECRET_NOTE_ID+"="+mSecretNoteDetail.getSecretNoteId(),null);
    }

    /**
     * Reads every note with no ORDER BY, so the row order is whatever SQLite returns. The id is
     * filled too, so each model can later be passed to update or delete.
     */
    public List<MSecretNoteDetail> getSecretNoteDetails()
    {
        List<MSecretNoteDetail> listSecretNoteDetails= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_SECRET_NOTE,null);
        if(c.moveToFirst())
        {
            do {
                  MSecretNoteDetail mSecretNoteDetail= new MSecretNoteDetail();

                  mSecretNoteDetail.setSecretNoteId(c.getInt(c.getColumnIndex(SECRET_NOTE_ID)));
                  mSecretNoteDetail.setTitle(c.getString(c.getColumnIndex(SECRET_NOTE_TITLE)));
                  mSecretNoteDetail.setDate(c.getString(c.getColumnIndex(SECRET_NOTE_DATE)));
                  mSecretNoteDetail.setData(c.getString(c.getColumnIndex(SECRET_NOTE_DATA)));

                  listSecretNoteDetails.add(mSecretNoteDetail);
            }while (c.moveToNext());
        }

        c.close();
        db.close();
        return listSecretNoteDetails;
    }


    /**
     * Contacts hold a name and a number. Both columns have TEXT affinity, so a string number such
     * as "007" is stored as written rather than turned into 7.
     */
    private static final String TAG_CONTACT= "ContactContentTable";

    private static final String CONTACT_ID= "ContactContent_Id";
    private static final String CONTACT_NAME= "ContactContent_Contact_Name";
    private static final String CONTACT_NUMBER= "ContactContent_Contact_Number";

    /**
     * Removes the single contact with this id. An unknown id removes nothing.
     */
    public void deleteContact(int contactId)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_CONTACT,CONTACT_ID+"="+contactId,null);
    }

    /**
     * Inserts name and number only. The id comes from the autoincrement key.
     */
    public void insertContact(MContactDetail mContactDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(CONTACT_NAME,mContactDetail.getContactName());
        cv.put(CONTACT_NUMBER,mContactDetail.getContactNumber());

        db.insert(TAG_CONTACT,null,cv);
        db.close();
    }

    /**
     * Rewrites name and number of the row matching the model's id.
     */
    public void updateContact(MContactDetail mContactDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(CONTACT_NAME,mContactDetail.getContactName());
        cv.put(CONTACT_NUMBER,mContactDetail.getContactNumber());

        db.update(TAG_CONTACT,cv,CONTACT_ID+"="+mContactDetail.getContactId(),null);
    }

    /**
     * Returns all contacts with their ids. An empty table gives an empty list.
     */
    public List<MContactDetail> getContactDetails()
    {
        List<MContactDetail> listMContactDetails= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_CONTACT,null);
        if(c.moveToFirst())
        {
            do {
                MContactDetail mContactDetail= new MContactDetail();

                mContactDetail.setContactId(c.getInt(c.getColumnIndex(CONTACT_ID)));
                mContactDetail.setContactName(c.getString(c.getColumnIndex(CONTACT_NAME)));
                mContactDetail.setContactNumber(c.getString(c.getColumnIndex(CONTACT_NUMBER)));

                listMContactDetails.add(mContactDetail);

            }while (c.moveToNext());
        }

        c.close();
        db.close();
        return listMContactDetails;
    }

    /**
     * Card table. As of version 2, the PIN and CVV columns are TEXT while the card number stays
     * INTEGER.
     */
    private static final String TAG_CARD= "CardContentTable";

    private static final String CARD_ID= "CardContent_Id";
    private static final String CARD_NAME= "CardContent_Contact_Name";
    private static final String CARD_TYPE= "CardContent_Contact_Type";
    /**
     * INTEGER column read back with getLong. A 16-digit number such as 1234567812345678 fits,
     * because a long holds up to 9223372036854775807, which has 19 digits.
     */
    private static final String CARD_NUMBER= "CardContent_Contact_Number";
    private static final String CARD_HOLDER_NAME= "CardContent_Contact_Card_Holder_Name";
    private static final String CARD_EXPIRY_DATE= "CardContent_Contact_Card_Expiry_Date";
    private static final String CARD_PIN= "CardContent_Contact_Card_Pin";
    private static final String CARD_CVV= "CardContent_Contact_Card_Cvv";

    /**
     * Deletes the card with this id. The count of removed rows is not returned.
     */
    public void deleteCard(int cardId)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_CARD,CARD_ID+"="+cardId,null);
    }

    /**
     * Unlike the other inserts, this uses insertOrThrow, so a failed write raises SQLException to
     * the caller instead of returning -1.
     */
    public void insertCard(MCardDetail mCardDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(CARD_NAME,mCardDetail.getCardName());
        cv.put(CARD_TYPE,mCardDetail.getCardType());
        cv.put(CARD_NUMBER,mCardDetail.getCardNumber());
        cv.put(CARD_HOLDER_NAME,mCardDetail.getCardHolderName());
        cv.put(CARD_EXPIRY_DATE,mCardDetail.getCardExpiryDate());
        cv.put(CARD_PIN,mCardDetail.getCardPin());
        cv.put(CARD_CVV,mCardDetail.getCardCvv());

        db.insertOrThrow(TAG_CARD,null,cv);
        db.close();
    }

    /**
     * Rewrites every card field except the id on the row matching the model's id.
     */
    public void updateCard(MCardDetail mCardDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(CARD_NAME,mCardDetail.getCardName());
        cv.put(CARD_TYPE,mCardDetail.getCardType());
        cv.put(CARD_NUMBER,mCardDetail.getCardNumber());
        cv.put(CARD_HOLDER_NAME,mCardDetail.getCardHolderName());
        cv.put(CARD_EXPIRY_DATE,mCardDetail.getCardExpiryDate());
        cv.put(CARD_PIN,mCardDetail.getCardPin());
        cv.put(CARD_CVV,mCardDetail.getCardCvv());

        db.update(TAG_CARD,cv,CARD_ID+"="+mCardDetail.getCardId(),null);

    }

    /**
     * Returns every stored card with its id, in whatever order SQLite yields. No rows gives an
     * empty list.
     */
    public List<MCardDetail> getCardDetails()
    {
        List<MCardDetail> listMCardDetails= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_CARD,null);
        if(c.moveToFirst())
        {
            do {
                MCardDetail mCardDetail= new MCardDetail();

                mCardDetail.setCardId(c.getInt(c.getColumnIndex(CARD_ID)));
                mCardDetail.setCardName(c.getString(c.getColumnIndex(CARD_NAME)));
                mCardDetail.setCardType(c.getString(c.getColumnIndex(CARD_TYPE)));
                // getLong matches the INTEGER type of the number column and avoids the int range,
                // which tops out at 2147483647.
                mCardDetail.setCardNumber(c.getLong(c.getColumnIndex(CARD_NUMBER)));
                mCardDetail.setCardHolderName(c.getString(c.getColumnIndex(CARD_HOLDER_NAME)));
                mCardDetail.setCardExpiryDate(c.getString(c.getColumnIndex(CARD_EXPIRY_DATE)));
                mCardDetail.setCardPin(c.getString(c.getColumnIndex(CARD_PIN)));
                mCardDetail.setCardCvv(c.getString(c.getColumnIndex(CARD_CVV)));

                listMCardDetails.add(mCardDetail);

            }while (c.moveToNext());
        }

        c.close();
        db.close();
        return listMCardDetails;
    }

    /**
     * Bank accounts. Every column besides the id has TEXT affinity, so codes and account numbers
     * are kept as strings.
     */
    private static final String TAG_BANK= "BankContentTable";

    private static final String BANK_ID= "BankContent_Id";
    private static final String BANK_NAME= "BankContent_Bank_Name";
    private static final String BANK_AC_NUMBER= "BankContent_Bank_Ac_Number";
    private static final String BANK_AC_HOLDER_NAME= "BankContent_Bank_Ac_Holder_Name";
    private static final String BANK_AC_TYPE= "BankContent_Bank_Ac_Type";
    private static final String BANK_AC_IFSC_CODE= "BankContent_Bank_Ac_Ifsc_Code";
    private static final String BANK_AC_SWIFT_CODE= "BankContent_Bank_Ac_Swift_Code";
    private static final String BANK_AC_EMAIL= "BankContent_Bank_Ac_Email";
    private static final String BANK_AC_USER_ID= "BankContent_Bank_Ac_UserId";
    private static final String BANK_AC_LOGIN_PASSWORD= "BankContent_Bank_Ac_Login_Password";
    private static final String BANK_AC_TRANSACTION_PASSWORD= "BankContent_Bank_Ac_Transaction_Password";
    private static final String BANK_WEBSITE= "BankContent_Bank_Website";

    /**
     * Deletes the account with this id. A missing id is a no-op.
     */
    public void deleteBank(int bankId)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_BANK,BANK_ID+"="+bankId,null);
    }

    /**
     * Writes all eleven text fields. The id is assigned by SQLite.
     */
    public void insertBank(MBankDetail mBankDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(BANK_NAME,mBankDetail.getBankName());
        cv.put(BANK_AC_NUMBER,mBankDetail.getBankAcNumber());
        cv.put(BANK_AC_HOLDER_NAME,mBankDetail.getBankAcHolderName());
        cv.put(BANK_AC_TYPE,mBankDetail.getBankAcType());
        cv.put(BANK_AC_IFSC_CODE,mBankDetail.getBankAcIFSCCode());
        cv.put(BANK_AC_SWIFT_CODE,mBankDetail.getBankAcSwiftCode());
        cv.put(BANK_AC_EMAIL,mBankDetail.getBankAcEmail());
        cv.put(BANK_AC_USER_ID,mBankDetail.getBankAcUserId());
        cv.put(BANK_AC_LOGIN_PASSWORD,mBankDetail.getBankAcLoginPassword());
        cv.put(BANK_AC_TRANSACTION_PASSWORD,mBankDetail.getBankAcTransactionPassword());
        cv.put(BANK_WEBSITE,mBankDetail.getBankWebsite());

        db.insert(TAG_BANK,null,cv);
        db.close();
    }

    /**
     * Overwrites all eleven fields of the row whose id equals the model's id.
     */
    public void updateBank(MBankDetail mBankDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(BANK_NAME,mBankDetail.getBankName());
        cv.put(BANK_AC_NUMBER,mBankDetail.getBankAcNumber());
        cv.put(BANK_AC_HOLDER_NAME,mBankDetail.getBankAcHolderName());
        cv.put(BANK_AC_TYPE,mBankDetail.getBankAcType());
        cv.put(BANK_AC_IFSC_CODE,mBankDetail.getBankAcIFSCCode());
        cv.put(BANK_AC_SWIFT_CODE,mBankDetail.getBankAcSwiftCode());
        cv.put(BANK_AC_EMAIL,mBankDetail.getBankAcEmail());
        cv.put(BANK_AC_USER_ID,mBankDetail.getBankAcUserId());
        cv.put(BANK_AC_LOGIN_PASSWORD,mBankDetail.getBankAcLoginPassword());
        cv.put(BANK_AC_TRANSACTION_PASSWORD,mBankDetail.getBankAcTransactionPassword());
        cv.put(BANK_WEBSITE,mBankDetail.getBankWebsite());

        db.update(TAG_BANK,cv,BANK_ID+"="+mBankDetail.getBankId(),null);
    }

    /**
     * Reads every account, copying the id so it can be used for later update and delete calls.
     */
    public List<MBankDetail> getBankDetails()
    {
        List<MBankDetail> listMBankDetail= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_BANK,null);
        if(c.moveToFirst())
        {
            do {
                MBankDetail mBankDetail= new MBankDetail();

                mBankDetail.setBankId(c.getInt(c.getColumnIndex(BANK_ID)));
                mBankDetail.setBankName(c.getString(c.getColumnIndex(BANK_NAME)));
                mBankDetail.setBankAcNumber(c.getString(c.getColumnIndex(BANK_AC_NUMBER)));
                mBankDetail.setBankAcHolderName(c.getString(c.getColumnIndex(BANK_AC_HOLDER_NAME)));
                mBankDetail.setBankAcType(c.getString(c.getColumnIndex(BANK_AC_TYPE)));
                mBankDetail.setBankAcIFSCCode(c.getString(c.getColumnIndex(BANK_AC_IFSC_CODE)));
                mBankDetail.setBankAcSwiftCode(c.getString(c.getColumnIndex(BANK_AC_SWIFT_CODE)));
                mBankDetail.setBankAcEmail(c.getString(c.getColumnIndex(BANK_AC_EMAIL)));
                mBankDetail.setBankAcUserId(c.getString(c.getColumnIndex(BANK_AC_USER_ID)));
                mBankDetail.setBankAcLoginPassword(c.getString(c.getColumnIndex(BANK_AC_LOGIN_PASSWORD)));
                mBankDetail.setBankAcTransactionPassword(c.getString(c.getColumnIndex(BANK_AC_TRANSACTION_PASSWORD)));
                mBankDetail.setBankWebsite(c.getString(c.getColumnIndex(BANK_WEBSITE)));

                listMBankDetail.add(mBankDetail);

            }while (c.moveToNext());
        }

        c.close();
        db.close();
        return listMBankDetail;

    }


    /**
     * Social logins: account type, name, user id or email, and password, all as text.
     */
    private static final String TAG_SOCIAL= "SocialContentTable";

    private static final String SOCIAL_ID= "SocialContent_Id";
    private static final String SOCIAL_AC_TYPE= "SocialContent_Account_Type";
    private static final String SOCIAL_AC_NAME= "SocialContent_Account_Name";
    private static final String SOCIAL_EMAIL_USER_ID= "SocialContent_Account_Email_User_Id";
    private static final String SOCIAL_AC_PASSWORD= "SocialContent_Account_Password";

    /**
     * Deletes the social entry with this id.
     */
    public void deleteSocial(int socialId)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_SOCIAL,SOCIAL_ID+"="+socialId,null);
    }

    /**
     * Inserts the four text fields. The id is assigned by the autoincrement key.
     */
    public void insertSocial(MSocialDetail mSocialDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(SOCIAL_AC_TYPE,mSocialDetail.getSocialAcType());
        cv.put(SOCIAL_AC_NAME,mSocialDetail.getSocialAcName());
        cv.put(SOCIAL_EMAIL_USER_ID,mSocialDetail.getSocialEmailUserId());
        cv.put(SOCIAL_AC_PASSWORD,mSocialDetail.getSocialAcPassword());

        db.insert(TAG_SOCIAL,null,cv);
        db.close();
    }

    /**
     * Rewrites the four fields on the row whose id matches the model.
     */
    public void updateSocial(MSocialDetail mSocialDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(SOCIAL_AC_TYPE,mSocialDetail.getSocialAcType());
        cv.put(SOCIAL_AC_NAME,mSocialDetail.getSocialAcName());
        cv.put(SOCIAL_EMAIL_USER_ID,mSocialDetail.getSocialEmailUserId());
        cv.put(SOCIAL_AC_PASSWORD,mSocialDetail.getSocialAcPassword());

        db.update(TAG_SOCIAL,cv,SOCIAL_ID+"="+mSocialDetail.getSocialId(),null);
    }

    /**
     * Lists all social entries with ids. An empty table yields an empty list.
     */
    public List<MSocialDetail> getSocialDetails()
    {
        List<MSocialDetail> listMSocialDetail= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_SOCIAL,null);
        if(c.moveToFirst())
        {
            do {
                 MSocialDetail mSocialDetail= new MSocialDetail();

                 mSocialDetail.setSocialId(c.getInt(c.getColumnIndex(SOCIAL_ID)));
                 mSocialDetail.setSocialAcType(c.getString(c.getColumnIndex(SOCIAL_AC_TYPE)));
                 mSocialDetail.setSocialAcName(c.getString(c.getColumnIndex(SOCIAL_AC_NAME)));
                 mSocialDetail.setSocialEmailUserId(c.getString(c.getColumnIndex(SOCIAL_EMAIL_USER_ID)));
                 mSocialDetail.setSocialAcPassword(c.getString(c.getColumnIndex(SOCIAL_AC_PASSWORD)));

                 listMSocialDetail.add(mSocialDetail);

            }while (c.moveToNext());
        }

        c.close();
        db.close();
        return listMSocialDetail;
    }


    /**
     * Email accounts: a label, an address and a password, all as text.
     */
    private static final String TAG_EMAIL= "EmailContentTable";

    private static final String EMAIL_ID= "EmailContent_Id";
    private static final String EMAIL_NAME= "EmailContent_Name";
    private static final String EMAIL_ADDRESS= "EmailContent_Email_Address";
    private static final String EMAIL_PASSWORD= "EmailContent_Email_Password";

    /**
     * Deletes the email entry with this id.
     */
    public void deleteEmail(int emailId)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_EMAIL,EMAIL_ID+"="+emailId,null);
    }

    /**
     * Inserts the three text fields with an autoincrement id.
     */
    public void insertEmail(MEmailDetail mEmailDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(EMAIL_NAME,mEmailDetail.getEmailName());
        cv.put(EMAIL_ADDRESS,mEmailDetail.getEmailAddress());
        cv.put(EMAIL_PASSWORD,mEmailDetail.getEmailPassword());

        db.insert(TAG_EMAIL,null,cv);
        db.close();
    }

    /**
     * Rewrites the three fields on the row whose id matches the model.
     */
    public void updateEmail(MEmailDetail mEmailDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(EMAIL_NAME,mEmailDetail.getEmailName());
        cv.put(EMAIL_ADDRESS,mEmailDetail.getEmailAddress());
        cv.put(EMAIL_PASSWORD,mEmailDetail.getEmailPassword());

        db.update(TAG_EMAIL,cv,EMAIL_ID+"="+mEmailDetail.getEmailId(),null);
    }

    /**
     * Lists all email entries with ids in unspecified order.
     */
    public List<MEmailDetail> getEmailDetails()
    {
        List<MEmailDetail> listMEmailDetails= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_EMAIL,null);
        if(c.moveToFirst())
        {
            do {
                MEmailDetail mEmailDetail= new MEmailDetail();

                mEmailDetail.setEmailId(c.getInt(c.getColumnIndex(EMAIL_ID)));
                mEmailDetail.setEmailName(c.getString(c.getColumnIndex(EMAIL_NAME)));
                mEmailDetail.setEmailAddress(c.getString(c.getColumnIndex(EMAIL_ADDRESS)));
                mEmailDetail.setEmailPassword(c.getString(c.getColumnIndex(EMAIL_PASSWORD)));

                listMEmailDetails.add(mEmailDetail);

            }while (c.moveToNext());
        }

        c.close();
        db.close();
        return listMEmailDetails;
    }


    /**
     * Generic records with a title and seven text slots that this code neither names nor
     * validates. Each slot maps one-to-one to a model getter and setter.
     */
    private static final String TAG_OTHER= "OtherContentTable";

    private static final String OTHER_ID= "OtherContent_Id";
    private static final String OTHER_TITLE= "OtherContent_Title";
    private static final String OTHER_CUSTOM_1= "OtherContent_Custom_1";
    private static final String OTHER_CUSTOM_2= "OtherContent_Custom_2";
    private static final String OTHER_CUSTOM_3= "OtherContent_Custom_3";
    private static final String OTHER_CUSTOM_4= "OtherContent_Custom_4";
    private static final String OTHER_CUSTOM_5= "OtherContent_Custom_5";
    private static final String OTHER_CUSTOM_6= "OtherContent_Custom_6";
    private static final String OTHER_CUSTOM_7= "OtherContent_Custom_7";

    /**
     * Deletes the record with this id.
     */
    public void deleteOther(int otherId)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_OTHER,OTHER_ID+"="+otherId,null);
    }

    /**
     * Stores the title and all seven slots. A null slot is stored as NULL.
     */
    public void insertOther(MOtherDetail mOtherDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(OTHER_TITLE,mOtherDetail.getOtherTitle());
        cv.put(OTHER_CUSTOM_1,mOtherDetail.getOtherCustom1());
        cv.put(OTHER_CUSTOM_2,mOtherDetail.getOtherCustom2());
        cv.put(OTHER_CUSTOM_3,mOtherDetail.getOtherCustom3());
        cv.put(OTHER_CUSTOM_4,mOtherDetail.getOtherCustom4());
        cv.put(OTHER_CUSTOM_5,mOtherDetail.getOtherCustom5());
        cv.put(OTHER_CUSTOM_6,mOtherDetail.getOtherCustom6());
        cv.put(OTHER_CUSTOM_7,mOtherDetail.getOtherCustom7());

        db.insert(TAG_OTHER,null,cv);
        db.close();
    }

    /**
     * Replaces the title and all seven slots of the row with the model's id.
     */
    public void updateOther(MOtherDetail mOtherDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(OTHER_TITLE,mOtherDetail.getOtherTitle());
        cv.put(OTHER_CUSTOM_1,mOtherDetail.getOtherCustom1());
        cv.put(OTHER_CUSTOM_2,mOtherDetail.getOtherCustom2());
        cv.put(OTHER_CUSTOM_3,mOtherDetail.getOtherCustom3());
        cv.put(OTHER_CUSTOM_4,mOtherDetail.getOtherCustom4());
        cv.put(OTHER_CUSTOM_5,mOtherDetail.getOtherCustom5());
        cv.put(OTHER_CUSTOM_6,mOtherDetail.getOtherCustom6());
        cv.put(OTHER_CUSTOM_7,mOtherDetail.getOtherCustom7());

        db.update(TAG_OTHER,cv,OTHER_ID+"="+mOtherDetail.getOtherId(),null);
    }

    /**
     * Returns every record with its id. A NULL slot comes back as null from getString.
     */
    public List<MOtherDetail> getOtherDetails()
    {
        List<MOtherDetail> listMOtherDetails= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_OTHER,null);
        if(c.moveToFirst())
        {
            do {
                 MOtherDetail mOtherDetail= new MOtherDetail();

                 mOtherDetail.setOtherId(c.getInt(c.getColumnIndex(OTHER_ID)));
                 mOtherDetail.setOtherTitle(c.getString(c.getColumnIndex(OTHER_TITLE)));
                 mOtherDetail.setOtherCustom1(c.getString(c.getColumnIndex(OTHER_CUSTOM_1)));
                 mOtherDetail.setOtherCustom2(c.getString(c.getColumnIndex(OTHER_CUSTOM_2)));
                 mOtherDetail.setOtherCustom3(c.getString(c.getColumnIndex(OTHER_CUSTOM_3)));
                 mOtherDetail.setOtherCustom4(c.getString(c.getColumnIndex(OTHER_CUSTOM_4)));
                 mOtherDetail.setOtherCustom5(c.getString(c.getColumnIndex(OTHER_CUSTOM_5)));
                 mOtherDetail.setOtherCustom6(c.getString(c.getColumnIndex(OTHER_CUSTOM_6)));
                 mOtherDetail.setOtherCustom7(c.getString(c.getColumnIndex(OTHER_CUSTOM_7)));

                 listMOtherDetails.add(mOtherDetail);
            }while (c.moveToNext());

        }

        c.close();
        db.close();
        return listMOtherDetails;
    }

    /**
     * Bookmarks: a name, a URL and an image value, stored as text and read back with getString.
     */
    private static final String TAG_BOOK_MARK= "BookMarkContentTable";

    private static final String BOOK_MARK_ID= "BookMarkContent_Id";
    private static final String BOOK_MARK_NAME= "BookMarkContent_Name";
    private static final String BOOK_MARK_URL= "BookMarkContent_Url";
    private static final String BOOK_MARK_IMAGE= "BookMarkContent_Image";

    /**
     * Deletes the bookmark with this id.
     */
    public void deleteBookMark(int bookMarkId)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_BOOK_MARK,BOOK_MARK_ID+"="+bookMarkId,null);
    }

    /**
     * Inserts name, URL and image. SQLite assigns the id.
     */
    public void insertBookMark(MBookMarkDetail mBookMarkDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(BOOK_MARK_NAME,mBookMarkDetail.getBookMarkName());
        cv.put(BOOK_MARK_URL,mBookMarkDetail.getBookMarkUrl());
        cv.put(BOOK_MARK_IMAGE,mBookMarkDetail.getBookMarkImage());

        db.insert(TAG_BOOK_MARK,null,cv);
        db.close();
    }

    /**
     * Rewrites name, URL and image of the row whose id matches getBookmarkId.
     */
    public void updateBookMark(MBookMarkDetail mBookMarkDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(BOOK_MARK_NAME,mBookMarkDetail.getBookMarkName());
        cv.put(BOOK_MARK_URL,mBookMarkDetail.getBookMarkUrl());
        cv.put(BOOK_MARK_IMAGE,mBookMarkDetail.getBookMarkImage());

        db.update(TAG_BOOK_MARK,cv,BOOK_MARK_ID+"="+mBookMarkDetail.getBookmarkId(),null);

    }

    /**
     * Lists all bookmarks with ids. No rows gives an empty list.
     */
    public List<MBookMarkDetail> getBookMarkDetails()
    {
        List<MBookMarkDetail> listMBookMarkDetail= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_BOOK_MARK,null);
        if(c.moveToFirst())
        {
            do {
                MBookMarkDetail mBookMarkDetail= new MBookMarkDetail();

                mBookMarkDetail.setBookmarkId(c.getInt(c.getColumnIndex(BOOK_MARK_ID)));
                mBookMarkDetail.setBookMarkName(c.getString(c.getColumnIndex(BOOK_MARK_NAME)));
                mBookMarkDetail.setBookMarkUrl(c.getString(c.getColumnIndex(BOOK_MARK_URL)));
                mBookMarkDetail.setBookMarkImage(c.getString(c.getColumnIndex(BOOK_MARK_IMAGE)));

                listMBookMarkDetail.add(mBookMarkDetail);

            }while (c.moveToNext());
        }

        c.close();
        db.close();
        return listMBookMarkDetail;
    }



    /**
     * Browser history entries: name, URL, image and a date kept as text.
     */
    private static final String TAG_BROWSER_HISTORY= "BrowserHistoryContentTable";

    private static final String BROWSER_HISTORY_ID= "BrowserHistoryContent_Id";
    private static final String BROWSER_HISTORY_NAME= "BrowserHistoryContent_Name";
    private static final String BROWSER_HISTORY_URL= "BrowserHistoryContent_Url";
    private static final String BROWSER_HISTORY_IMAGE= "BrowserHistoryContent_Image";
    private static final String BROWSER_HISTORY_DATE= "BrowserHistoryContent_Date";

    /**
     * Deletes the history entry with this id.
     */
    public void deleteBrowserHistory(int browserHistoryId)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(TAG_BROWSER_HISTORY,BROWSER_HISTORY_ID+"="+browserHistoryId,null);
    }

    /**
     * Appends one history entry. Identical URLs are stored again as separate rows, since no column
     * is unique.
     */
    public void insertHistory(MHistoryDetail mHistoryDetail)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues cv= new ContentValues();

        cv.put(BROWSER_HISTORY_NAME,mHistoryDetail.getHistoryName());
        cv.put(BROWSER_HISTORY_URL,mHistoryDetail.getHistoryUrl());
        cv.put(BROWSER_HISTORY_IMAGE,mHistoryDetail.getHistoryImage());
        cv.put(BROWSER_HISTORY_DATE,mHistoryDetail.getHistoryDate());

        db.insert(TAG_BROWSER_HISTORY,null,cv);
        db.close();
    }

    /**
     * Returns every history row with its id, with no ORDER BY, so the order is whatever SQLite
     * yields.
     */
    public List<MHistoryDetail> getHistoryDetails()
    {
        List<MHistoryDetail> listMHistoryDetails= new ArrayList<>();
        SQLiteDatabase db= this.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+TAG_BROWSER_HISTORY,null);
        if(c.moveToFirst())
        {
            do {
                MHistoryDetail mHistoryDetail= new MHistoryDetail();

                mHistoryDetail.setHistoryId(c.getInt(c.getColumnIndex(BROWSER_HISTORY_ID)));
                mHistoryDetail.setHistoryName(c.getString(c.getColumnIndex(BROWSER_HISTORY_NAME)));
                mHistoryDetail.setHistoryUrl(c.getString(c.getColumnIndex(BROWSER_HISTORY_URL)));
                mHistoryDetail.setHistoryImage(c.getString(c.getColumnIndex(BROWSER_HISTORY_IMAGE)));
                mHistoryDetail.setHistoryDate(c.getString(c.getColumnIndex(BROWSER_HISTORY_DATE)));

                listMHistoryDetails.add(mHistoryDetail);

            }while (c.moveToNext());
        }

        c.close();
        db.close();
        return listMHistoryDetails;
    }


    /**
     * Runs once, when the file has no schema yet, and builds all ten tables. Every id uses
     * AUTOINCREMENT, so SQLite never reissues the id of a deleted row, and an id kept by a caller
     * cannot address a newer record.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //Create DB
        db.execSQL(
                "CREATE TABLE " + TAG_FILE + " (" +
                        FILE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        FILE_CONTENT_TYPE + " INTEGER," +
                        FILE_IS_DIRECTORY + " INTEGER," +
                        FILE_OLD_PATH + " TEXT," +
                        FILE_OLD_FILE_NAME + " TEXT," +
                        FILE_NEW_PATH + " TEXT," +
                        FILE_NEW_FILE_NAME + " TEXT," +
                        FILE_CHILD_FOLDER_NAME + " TEXT," +
                        FILE_CHILD_FOLDER_ENCRYPT_NAME + " TEXT)"
        );


       // Note body and date are TEXT. The date is kept as whatever string the model supplies.
       db.execSQL("CREATE TABLE "+TAG_SECRET_NOTE+"(" +
               SECRET_NOTE_ID+" INTEGER PRIMARY KEY AUTOINCREMENT," +
               SECRET_NOTE_TITLE+" TEXT,"+
               SECRET_NOTE_DATA+" TEXT,"+
               SECRET_NOTE_DATE+" TEXT)");


        // Contact number is TEXT, matching the getString read in getContactDetails.
        db.execSQL("CREATE TABLE "+TAG_CONTACT+"("+
                CONTACT_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                CONTACT_NAME+" TEXT,"+
                CONTACT_NUMBER+" TEXT)");

        // Must stay identical to the card table built in onUpgrade, because that upgrade copies
        // rows by position.
        db.execSQL("CREATE TABLE "+TAG_CARD+"("+
                CARD_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                CARD_NAME+" TEXT,"+
                CARD_TYPE+" TEXT,"+
                CARD_NUMBER+" INTEGER,"+
                CARD_HOLDER_NAME+" TEXT,"+
                CARD_EXPIRY_DATE+" TEXT,"+
                CARD_PIN+" TEXT,"+
                CARD_CVV+" TEXT)");

        // Twelve columns: the id plus the eleven text fields that insertBank and updateBank write.
        db.execSQL("CREATE TABLE "+TAG_BANK+"("+
                BANK_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                BANK_NAME+" TEXT,"+
                BANK_AC_NUMBER+" TEXT,"+
                BANK_AC_HOLDER_NAME+" TEXT,"+
                BANK_AC_TYPE+" TEXT,"+
                BANK_AC_IFSC_CODE+" TEXT,"+
                BANK_AC_SWIFT_CODE+" TEXT,"+
                BANK_AC_EMAIL+" TEXT,"+
                BANK_AC_USER_ID+" TEXT,"+
                BANK_AC_LOGIN_PASSWORD+" TEXT,"+
                BANK_AC_TRANSACTION_PASSWORD+" TEXT,"+
                BANK_WEBSITE+" TEXT)");

        // Social table with the id and four text fields.
        db.execSQL("CREATE TABLE "+TAG_SOCIAL+"("+
                SOCIAL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                SOCIAL_AC_TYPE+" TEXT,"+
                SOCIAL_AC_NAME+" TEXT,"+
                SOCIAL_EMAIL_USER_ID+" TEXT,"+
                SOCIAL_AC_PASSWORD+" TEXT)");

        // Email table with the id and three text fields.
        db.execSQL("CREATE TABLE "+TAG_EMAIL+"("+
                EMAIL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                EMAIL_NAME+" TEXT,"+
                EMAIL_ADDRESS+" TEXT,"+
                EMAIL_PASSWORD+" TEXT)");

         // Other table with the id, a title and seven text slots.
         db.execSQL("CREATE TABLE "+TAG_OTHER+"("+
                 OTHER_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                 OTHER_TITLE+" TEXT,"+
                 OTHER_CUSTOM_1+" TEXT,"+
                 OTHER_CUSTOM_2+" TEXT,"+
                 OTHER_CUSTOM_3+" TEXT,"+
                 OTHER_CUSTOM_4+" TEXT,"+
                 OTHER_CUSTOM_5+" TEXT,"+
                 OTHER_CUSTOM_6+" TEXT,"+
                 OTHER_CUSTOM_7+" TEXT)");

        // Bookmark table. The image is TEXT, like every other bookmark field.
        db.execSQL("CREATE TABLE "+TAG_BOOK_MARK+"("+
                BOOK_MARK_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                BOOK_MARK_NAME+" TEXT,"+
                BOOK_MARK_URL+" TEXT,"+
                BOOK_MARK_IMAGE+" TEXT)");

        // History table with the id and four text fields, including the date.
        db.execSQL("CREATE TABLE "+TAG_BROWSER_HISTORY+"("+
                BROWSER_HISTORY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                BROWSER_HISTORY_NAME+" TEXT,"+
                BROWSER_HISTORY_URL+" TEXT,"+
                BROWSER_HISTORY_IMAGE+" TEXT,"+
                BROWSER_HISTORY_DATE+" TEXT)");
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction when the stored version is below 2, so an
     * exception rolls back every statement in it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the card table changed between versions 1 and 2, so only it is rebuilt. The return
        // stops the drop-everything branch below from wiping the rows just copied.
        if (oldVersion == 1) {
            // Version 2 only makes the card PIN and CVV columns TEXT, so a leading zero is kept; every row stays.
            db.execSQL("ALTER TABLE "+TAG_CARD+" RENAME TO "+TAG_CARD+"_1");
            // The new table has the version 2 types. Its column order must match the old table,
            // because the next statement copies with SELECT * and no column list.
            db.execSQL("CREATE TABLE "+TAG_CARD+"("+CARD_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+CARD_NAME+" TEXT,"+CARD_TYPE+" TEXT,"+
                    CARD_NUMBER+" INTEGER,"+CARD_HOLDER_NAME+" TEXT,"+CARD_EXPIRY_DATE+" TEXT,"+CARD_PIN+" TEXT,"+CARD_CVV+" TEXT)");
            // Values move by position. Under TEXT affinity, an old integer PIN such as 1234 is
            // stored as the text "1234". Ids are copied too, so existing references stay valid.
            db.execSQL("INSERT INTO "+TAG_CARD+" SELECT * FROM "+TAG_CARD+"_1");
            // The old table is dropped only after the copy, so a failed insert leaves the original
            // rows for the rollback.
            db.execSQL("DROP TABLE "+TAG_CARD+"_1");
            return;
        }
        // Runs for any old version other than 1. Every table is dropped, losing all stored rows,
        // and then rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TAG_FILE);
        db.execSQL("DROP TABLE IF EXISTS "+ TAG_SECRET_NOTE);
        db.execSQL("DROP TABLE IF EXISTS "+TAG_CONTACT);
        db.execSQL("DROP TABLE IF EXISTS "+TAG_CARD);
        db.execSQL("DROP TABLE IF EXISTS "+TAG_BANK);
        db.execSQL("DROP TABLE IF EXISTS "+TAG_SOCIAL);
        db.execSQL("DROP TABLE IF EXISTS "+TAG_EMAIL);
        db.execSQL("DROP TABLE IF EXISTS "+TAG_OTHER);
        db.execSQL("DROP TABLE IF EXISTS "+TAG_BOOK_MARK);
        db.execSQL("DROP TABLE IF EXISTS "+TAG_BROWSER_HISTORY);

        // Recreates the current schema, leaving the database in the same state as a fresh install.
        onCreate(db);
    }
}
