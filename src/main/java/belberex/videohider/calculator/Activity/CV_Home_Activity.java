/*
 * Runs the vault's home screen; all vault setup waits until both storage permissions are held.
 * initVault then opens the old and new databases, loads the home ad and menu grid, and creates
 * four hidden media folders under Pictures. It stores those folders in FileUtils static fields and
 * starts migration on a worker thread. Migration moves old media into those folders under random
 * names, recording each file in secretDatabase when vaultDatabase holds a matching hidden entry,
 * then copies old table rows across and deletes each table. Capture runs from showCaptureDialog to
 * launchCapture to createMediaFile, which saves the target path in Pref_Manager, and then to
 * onActivityResult, which renames and records the file.
 */
package belberex.videohider.calculator.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import ads.custom.BannerSize;
import ads.custom.NativeAdLoader;
import lib.permissions.helper.PermissionHelper;

import app.vault.core.RateDialog;
import app.ui.adapters.HomeMenuAdapter;
import app.vault.database.DatabaseHelper;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Bank;
import belberex.videohider.calculator.Models.Model_Bookmark;
import belberex.videohider.calculator.Models.Model_Card;
import belberex.videohider.calculator.Models.Model_Contact;
import belberex.videohider.calculator.Models.Model_Email;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_History;
import belberex.videohider.calculator.Models.Model_Note;
import belberex.videohider.calculator.Models.Model_Other;
import belberex.videohider.calculator.Models.Model_Social;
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
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;
import belberex.videohider.calculator.Util.Pref_Manager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CV_Home_Activity extends AppCompatActivity
{
    /**
     * Request code for the photo capture started by launchCapture(0); onActivityResult matches it
     * to rename and record the new photo.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 100;
    /**
     * Request code for the video capture started by launchCapture(1); onActivityResult matches it
     * to rename and record the new video.
     */
    private static final int REQUEST_CODE_VIDEO_CAPTURE = 101;
    NestedScrollView mainScroll;
    private RecyclerView homeRecycler;
    private HomeMenuAdapter galleryAdapter;
    private Toolbar toolbar;
    /**
     * Destination database: migrated records and captured media are written here through
     * insertMedia and the other insert methods. It is null until initVault runs, so any code that
     * writes to it must run after storage permission has been granted.
     */
    public DatabaseHelper secretDatabase;
    LinearLayout changePasswordLayout;
    LinearLayout changeQuestionsLayout;
    LinearLayout shareAppLayout;
    LinearLayout termsLayout;
    LinearLayout privacyPolicyLayout;
    LinearLayout permissionLayout;
    Button allowPermissionButton;
    /**
     * Absolute path of the last file made by createMediaFile; only its extension is checked, to
     * pick which preference pair is written.
     */
    private String currentPath;
    /**
     * Last file made by createMediaFile; its name and path are also saved in Pref_Manager so
     * onActivityResult can find it after the camera app returns.
     */
    private File tempFile;
    /**
     * Choice in the capture dialog: -1 means nothing picked, 0 photo, 1 video. The value is passed
     * unchanged to launchCapture, which uses the same 0 and 1 codes.
     */
    public int selectedOption = -1;
    public Dialog optionDialog;
    /**
     * Result of the camera permission check in onRequestPermissionsResult, compared there against
     * PackageManager.PERMISSION_GRANTED.
     */
    private int cameraPermission;
    /**
     * Shared debounce clock, in elapsedRealtime milliseconds, for share, change password, recovery
     * questions, privacy policy, terms and the settings menu item. A tap on any one of them blocks
     * all of them for the next 1000 ms.
     */
    long lastClickTime = 0;
    /**
     * Folder that createMediaFile last wrote into, either FileUtils.PHOTO_FILE or
     * FileUtils.VIDEO_FILE.
     */
    private File storageDir;
    /**
     * Launch counter read from and written back to the "rate" preference in initVault.
     */
    int rateCount = 0;
    /**
     * Source database read during migration; its hidden-file list supplies each moved file's
     * original location, and its tables are deleted once their rows are copied.
     */
    private app.vault.core.database.DatabaseHelper vaultDatabase;
    /**
     * Set by the first back press and cleared 1300 ms later by resetBackPressed; a second press
     * while it is still set leaves the vault.
     */
    boolean backPressedOnce = false;
    /**
     * These four folders are built in initVault under the public Pictures directory, then copied
     * into the matching FileUtils static fields that the move and capture methods read.
     */
    private File videoDir;
    private File photoDir;
    private File audioDir;
    private File documentDir;

    /**
     * Opens the system share chooser with a plain-text message. It uses the shared debounce: with
     * lastClickTime at 5000 ms, a tap at 5600 ms returns at once, while a tap at 6000 ms goes
     * through and sets lastClickTime to 6000.
     */
    private void shareApp(String share, View view)
    {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
        {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // The action comes from the caller, which is Intent.ACTION_SEND from showSettings, so this
        // method builds whatever send-style intent it is given.
        Intent sendIntent = new Intent();
        sendIntent.setAction(share);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey check out my app at: https://play.google.com/store/apps/details?id=belberex.videohider.calculator");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Runs on the worker thread started by startMigration. It needs FileUtils.PHOTO_FILE,
     * VIDEO_FILE, AUDIO_FILE and DOCUMENT_FILE and both database fields, all set by initVault
     * before startMigration is called. Media folders are handled first, then the database tables,
     * and the progress dialog is dismissed last.
     */
    private void migrateOldData(ProgressDialog progressDialog)
    {
        // When the old database file is absent, all migration work is skipped, so a fresh install
        // goes straight to the dialog dismissal at the end.
        if (FileUtils.doesDatabaseExist(CV_Home_Activity.this, "calculator_vault.db"))
        {
            //Getting Old Videos
            if (FileUtils.isCvVideoPathAvailable())
            {
                String folderPath = FileUtils.CV_VIDEOS_PATH + "/";
                // listFiles returns null for a missing or unreadable path, and the check below
                // treats that the same as an empty folder.
                File[] files = new File(folderPath).listFiles();
                if (files != null && files.length != 0)
                {
                    // The walk handles each entry in array order. An empty or unlistable folder
                    // is skipped by the check above.
                    for (File entry : files)
                    {
                        // The whole array is passed along with the entry; the callee searches it
                        // for the entry's position.
                        moveVideoFiles(files, entry);
                    }
                }
            }

            //Getting Old Images
            if (FileUtils.isCvPhotoPathAvailable())
            {
                // Same walk as for videos, handing each top-level entry of the old photo folder to
                // movePhotoFiles.
                String folderPath = FileUtils.CV_PHOTOS_PATH + "/";
                File[] files = new File(folderPath).listFiles();
                if (files != null && files.length != 0)
                {
                    for (File entry : files)
                    {
                        movePhotoFiles(files, entry);
                    }
                }
            }

            //Getting Old Audios
            if (FileUtils.isCvAudioPathAvailable())
            {
                // Same walk for the old audio folder, handing each top-level entry to
                // moveAudioFiles.
                String folderPath = FileUtils.CV_AUDIO_PATH + "/";
                File[] files = new File(folderPath).listFiles();
                if (files != null && files.length != 0)
                {
                    for (File entry : files)
                    {
                        moveAudioFiles(files, entry);
                    }
                }
            }

            //Getting Old Documents
            if (FileUtils.isCvDocumentPathAvailable())
            {
                // Same walk for the old document folder, handing each top-level entry to
                // moveDocumentFiles.
                String folderPath = FileUtils.CV_DOC_PATH + "/";
                File[] files = new File(folderPath).listFiles();
                if (files != null && files.length != 0)
                {
                    for (File entry : files)
                    {
                        moveDocumentFiles(files, entry);
                    }
                }
            }

            // Each table below follows one pattern: read all old rows, insert one converted record
            // per row into secretDatabase, then delete the old table. A table that yields an empty
            // list is left in place and nothing is inserted for it.
            List<Model_Note> note = vaultDatabase.getAllNotes();
            if (!note.isEmpty())
            {
                for (int i = 0; i < note.size(); i++)
                {
                    MSecretNoteDetail model = new MSecretNoteDetail();
                    model.setTitle(note.get(i).getTitle());
                    model.setData(note.get(i).getNote());
                    model.setDate(note.get(i).getDate());
                    secretDatabase.insertSecretNote(model);
                }

                // Reached only after every note was inserted; if an insert throws, the loop exits
                // before this line and the old table is kept.
                vaultDatabase.deleteTable("Note");
            }

            List<Model_Contact> contacts = vaultDatabase.getAllContacts();
            if (!contacts.isEmpty())
            {
                for (int i = 0; i < contacts.size(); i++)
                {
                    MContactDetail mContactDetail = new MContactDetail();
                    // The old id is stored as text, so parseInt turns "42" into 42. A non-numeric
                    // id throws NumberFormatException, which nothing in this method catches.
                    mContactDetail.setContactId(Integer.parseInt(contacts.get(i).getId()));
                    mContactDetail.setContactName(contacts.get(i).getName());
                    mContactDetail.setContactNumber(contacts.get(i).getNumber());
                    secretDatabase.insertContact(mContactDetail);
                }

                vaultDatabase.deleteTable("Contact");
            }

            List<Model_Card> cards = vaultDatabase.getAllCards();
            if (!cards.isEmpty())
            {
                for (int i = 0; i < cards.size(); i++)
                {
                    // Unlike the other tables, most card fields are set inside their own try
                    // block, so one bad value only leaves that field unset. For example, a card
                    // number of "1234 5678" makes Long.parseLong throw, and the card is still
                    // inserted with the other fields copied.
                    MCardDetail mCardDetail = new MCardDetail();
                    try
                    {
                        mCardDetail.setCardId(Integer.parseInt(cards.get(i).getId()));
                    }
                    catch (Exception ignore)
                    {
                        ignore.getLocalizedMessage();
                    }
                    try
                    {
                        mCardDetail.setCardName(cards.get(i).getCard_bname());
                    }
                    catch (Exception ignore)
                    {
                        ignore.getLocalizedMessage();
                    }
                    try
                    {
                        mCardDetail.setCardType(cards.get(i).getCard_type());
                    }
                    catch (Exception ignore)
                    {
                        ignore.getLocalizedMessage();
                    }
                    try
                    {
                        mCardDetail.setCardNumber(Long.parseLong(cards.get(i).getCard_number()));
                    }
                    catch (Exception ignore)
                    {
                        ignore.getLocalizedMessage();
                    }
                    // Holder name and expiry date are copied directly, without the try blocks used
                    // for the fields around them.
                    mCardDetail.setCardHolderName(cards.get(i).getCard_holder());
                    mCardDetail.setCardExpiryDate(cards.get(i).getCard_expire());
                    try
                    {
                        mCardDetail.setCardPin(cards.get(i).getCard_pin());
                    }
                    catch (Exception ignore)
                    {
                        ignore.getLocalizedMessage();
                    }
                    try
                    {
                        mCardDetail.setCardCvv(cards.get(i).getCard_cvv());
                    }
                    catch (Exception ignore)
                    {
                        ignore.getLocalizedMessage();
                    }
                    secretDatabase.insertCard(mCardDetail);
                }

                // The card table is deleted only once the loop has inserted every card.
                vaultDatabase.deleteTable("Card");
            }

            List<Model_Bank> banks = vaultDatabase.getAllBanks();
            if (!banks.isEmpty())
            {
                for (int i = 0; i < banks.size(); i++)
                {
                    MBankDetail mBankDetail = new MBankDetail();
                    // Bank rows copy every field as stored; only the id is parsed from text to
                    // int.
                    mBankDetail.setBankId(Integer.parseInt(banks.get(i).getId()));
                    mBankDetail.setBankName(banks.get(i).getBank_name());
                    mBankDetail.setBankAcNumber(banks.get(i).getAccount_nummber());
                    mBankDetail.setBankAcHolderName(banks.get(i).getHolder_name());
                    mBankDetail.setBankAcType(banks.get(i).getAccount_type());
                    mBankDetail.setBankAcIFSCCode(banks.get(i).getIfsc_code());
                    mBankDetail.setBankAcSwiftCode(banks.get(i).getSwift_code());
                    mBankDetail.setBankAcEmail(banks.get(i).getEmail());
                    mBankDetail.setBankAcUserId(banks.get(i).getUser_id());
                    mBankDetail.setBankAcLoginPassword(banks.get(i).getPass());
                    mBankDetail.setBankAcTransactionPassword(banks.get(i).getTrapass());
                    mBankDetail.setBankWebsite(banks.get(i).getUrl());
                    secretDatabase.insertBank(mBankDetail);
                }

                vaultDatabase.deleteTable("Bank");
            }

            List<Model_Social> social = vaultDatabase.getAllSocials();
            if (!social.isEmpty())
            {
                for (int i = 0; i < social.size(); i++)
                {
                    MSocialDetail mSocialDetail = new MSocialDetail();
                    // Social rows carry no id across; only type, name, login and password are
                    // copied.
                    mSocialDetail.setSocialAcType(social.get(i).getSocial_type());
                    mSocialDetail.setSocialAcName(social.get(i).getSocial_name());
                    mSocialDetail.setSocialEmailUserId(social.get(i).getSocial_email());
                    mSocialDetail.setSocialAcPassword(social.get(i).getSocial_pass());
                    secretDatabase.insertSocial(mSocialDetail);
                }

                vaultDatabase.deleteTable("Social");
            }

            List<Model_Email> emails = vaultDatabase.getAllEmails();
            if (!emails.isEmpty())
            {
                // Each email keeps its parsed id, display name, address and password.
                for (Model_Email email : emails)
                {
                    MEmailDetail mEmailDetail = new MEmailDetail();
                    mEmailDetail.setEmailId(Integer.parseInt(email.getId()));
                    mEmailDetail.setEmailName(email.getName());
                    mEmailDetail.setEmailAddress(email.getEmail());
                    mEmailDetail.setEmailPassword(email.getPassword());
                    secretDatabase.insertEmail(mEmailDetail);
                }

                vaultDatabase.deleteTable("Email");
            }

            List<Model_Other> others = vaultDatabase.getAllOthers();
            if (!others.isEmpty())
            {
                for (int i = 0; i < others.size(); i++)
                {
                    MOtherDetail mOtherDetail = new MOtherDetail();
                    // The seven custom fields of an "other" row are copied slot for slot, so
                    // custom field 1 stays field 1 in the new record.
                    mOtherDetail.setOtherId(Integer.parseInt(others.get(i).getId()));
                    mOtherDetail.setOtherTitle(others.get(i).getOther_title());
                    mOtherDetail.setOtherCustom1(others.get(i).getOther1());
                    mOtherDetail.setOtherCustom2(others.get(i).getOther2());
                    mOtherDetail.setOtherCustom3(others.get(i).getOther3());
                    mOtherDetail.setOtherCustom4(others.get(i).getOther4());
                    mOtherDetail.setOtherCustom5(others.get(i).getOther5());
                    mOtherDetail.setOtherCustom6(others.get(i).getOther6());
                    mOtherDetail.setOtherCustom7(others.get(i).getOther7());
                    secretDatabase.insertOther(mOtherDetail);
                }

                vaultDatabase.deleteTable("Other");
            }

            //------------------- Bookmark --------------------------
            List<Model_Bookmark> bookmarks = vaultDatabase.getAllBookmarks();
            if (!bookmarks.isEmpty())
            {
                for (int i = 0; i < bookmarks.size(); i++)
                {
                    MBookMarkDetail mBookMarkDetail = new MBookMarkDetail();
                    // Bookmarks keep their id, name, URL and image value.
                    mBookMarkDetail.setBookmarkId(Integer.parseInt(bookmarks.get(i).getId()));
                    mBookMarkDetail.setBookMarkName(bookmarks.get(i).getName());
                    mBookMarkDetail.setBookMarkUrl(bookmarks.get(i).getUrl());
                    mBookMarkDetail.setBookMarkImage(bookmarks.get(i).getImage());
                    secretDatabase.insertBookMark(mBookMarkDetail);
                }

                vaultDatabase.deleteTable("Bookmark");
            }

            //-------------------- History --------------------------
            List<Model_History> histories = vaultDatabase.getAllHistories();
            if (!histories.isEmpty())
            {
                for (int i = 0; i < histories.size(); i++)
                {
                    MHistoryDetail mHistoryDetail = new MHistoryDetail();
                    // History rows copy the same fields as bookmarks plus the visit date.
                    mHistoryDetail.setHistoryId(Integer.parseInt(histories.get(i).getId()));
                    mHistoryDetail.setHistoryName(histories.get(i).getName());
                    mHistoryDetail.setHistoryUrl(histories.get(i).getUrl());
                    mHistoryDetail.setHistoryImage(histories.get(i).getImage());
                    mHistoryDetail.setHistoryDate(histories.get(i).getDate());
                    secretDatabase.insertHistory(mHistoryDetail);
                }

                vaultDatabase.deleteTable("History");
            }
        }

        // Posted to the main thread because the dialog must be changed there. It runs on every
        // path through this method that does not throw, including when no old database exists.
        runOnUiThread(() ->
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows the rating dialog; initVault calls this when the launch counter reaches 3 and no
     * rating has been stored.
     */
    private void showRateDialog()
    {
        RateDialog rateDialog = new RateDialog();
        rateDialog.show(this);
    }

    /**
     * Posted from onBackPressed with a 1300 ms delay to close the double-press window.
     */
    private void resetBackPressed()
    {
        backPressedOnce = false;
    }

    /**
     * Asks for both storage permissions with request code 301; onRequestPermissionsResult calls
     * initVault when both come back granted. Below API 23 no request is made, since those versions
     * grant manifest permissions at install time.
     */
    private void requestStoragePermission(View view)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            try
            {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 301);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepares the file the camera app will write into: type 0 makes a .jpg in
     * FileUtils.PHOTO_FILE, and type 1 makes an .mp4 in FileUtils.VIDEO_FILE. The file's name and
     * path go into Pref_Manager because onActivityResult has only those values to find it again.
     * Both folders are set in initVault, so this must run after it.
     */
    @SuppressLint("SimpleDateFormat")
    private File createMediaFile(int type) throws IOException
    {
        // The pattern yyyyMMdd_HHmmss yields a 15-character stamp: eight date digits, an
        // underscore, then six time digits.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName;
        Log.e("IMAGE_TAG_", "createImageFile: Saav Baar ");

        if (type == 0)
        {
            Log.e("IMAGE_TAG_", "createImageFile: IN ");
            imageFileName = "Image_" + timeStamp;
            File photoFile = new File(FileUtils.PHOTO_FILE.getAbsolutePath());
            Log.e("IMAGE_TAG_", "createImageFile:PhotoFile " + photoFile.getAbsolutePath());
            storageDir = photoFile;

            // Missing parent folders are created first and then the folder itself, so
            // createTempFile has a directory to write into.
            if (!storageDir.getParentFile().exists())
            {
                storageDir.getParentFile().mkdirs();
            }
            if (!storageDir.exists())
            {
                storageDir.mkdir();
            }
            Log.e("IMAGE_TAG_", "createImageFile:storageDir " + storageDir.getAbsolutePath());
            // createTempFile puts a random number between the prefix and the suffix, so two
            // captures in the same second still get different names, shaped like
            // Image_<stamp><digits>.jpg.
            tempFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            Pref_Manager.setCoverImage(tempFile.getName());
            Pref_Manager.setCoverImagePath(tempFile.getAbsolutePath());
        }
        else if (type == 1)
        {
            Log.e("IMAGE_TAG_", "createImageFile: OUT ");
            imageFileName = "Video_" + timeStamp;
            // Video target folder, with the same parent-then-folder creation as the photo branch.
            storageDir = new File(FileUtils.VIDEO_FILE.getAbsolutePath());

            if (!storageDir.getParentFile().exists())
            {
                storageDir.getParentFile().mkdirs();
            }
            if (!storageDir.exists())
            {
                storageDir.mkdir();
            }
            tempFile = File.createTempFile(imageFileName, ".mp4", storageDir);
            Pref_Manager.setRecentVideo(tempFile.getName());
            Pref_Manager.setRecentVideoPath(tempFile.getAbsolutePath());
        }

        // currentPath is taken from tempFile as set by whichever branch ran above.
        currentPath = tempFile.getAbsolutePath();


        // Picks the preference pair by file extension; for types 0 and 1 these are the same values
        // the branches above already stored.
        if (currentPath.endsWith(".mp4"))
        {
            Pref_Manager.setRecentVideo(tempFile.getName());
            Pref_Manager.setRecentVideoPath(tempFile.getAbsolutePath());
        }
        else if (currentPath.endsWith(".jpg"))
        {
            Pref_Manager.setCoverImage(tempFile.getName());
            Pref_Manager.setCoverImagePath(tempFile.getAbsolutePath());
        }

        Log.e("TAG", "file is crete");
        Log.e("TAG", "mCurrentPhotoPath " + currentPath);

        return tempFile;
    }

    /**
     * Shows a non-cancelable progress dialog, then runs migrateOldData on a new thread so file
     * copying and database work stay off the main thread. The dialog keeps the user from using the
     * screen until the worker dismisses it.
     */
    private void startMigration()
    {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(() ->
        {
            migrateOldData(progressDialog);
        }).start();
    }

    /**
     * Moves one file from an old audio subfolder into toFolder. MediaUtils.copyOrMoveFile copies
     * or moves the file there, it is renamed to a 35-character random name, and a record is
     * written only if an old hidden entry has the same file name. On IOException the method
     * returns, and the file is neither renamed nor recorded.
     */
    private void moveAudioInFolder(File[] files, @NonNull File currentFile, @NonNull File toFolder)
    {
        // Finds currentFile's position in files; the position is used only by the check at the end
        // of the method.
        int index = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getAbsolutePath().equals(currentFile.getAbsolutePath()))
            {
                index = i;
                break;
            }
        }

        String filePath = currentFile.getAbsolutePath();
        File file = null;
        try
        {
            file = MediaUtils.copyOrMoveFile(CV_Home_Activity.this, new File(filePath), toFolder, false);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }

        // Example: toFolder/song.mp3 becomes toFolder/<35 random characters>, and the record keeps
        // song.mp3 as the old file name.
        String newFileName = MediaUtils.randomString(35);
        String newFilePath = file.getParentFile().getAbsolutePath() + "/" + newFileName;
        File newFile = new File(newFilePath);

        // renameTo reports failure by returning false rather than throwing; in that case no record
        // is written and the copied file keeps its visible name.
        if (file.renameTo(newFile))
        {
            String hiddenRecordPath = "";
            String fileName = "";
            MMedia mMedia = new MMedia();
            // The full hidden list is read again for each file, and the first entry whose name
            // equals the old file name is used.
            List<Model_Hide> hide = vaultDatabase.getAllHidden();
            for (int j = 0; j < hide.size(); j++)
            {
                if (hide.get(j).getName().equals(new File(filePath).getName()))
                {
                    hiddenRecordPath = hide.get(j).getPath();
                    fileName = hide.get(j).getName();
                    break;
                }
            }

            // An empty path means no hidden entry matched, so the file is moved but no media
            // record is created.
            if (!hiddenRecordPath.equals(""))
            {
                mMedia.setContentType(MMedia.AUDIO_CONTENT);
                mMedia.setIsDirectory(MMedia.DIR_FILE);
                if (new File(hiddenRecordPath).getParentFile().getAbsolutePath() == null)
                {
                    mMedia.setOldPath("");
                }
                else
                {
                    // The old path is the parent folder of the recorded location: for
                    // /sdcard/Music/song.mp3 it is /sdcard/Music.
                    mMedia.setOldPath(new File(hiddenRecordPath).getParentFile().getAbsolutePath());
                }
                mMedia.setOldFileName(fileName);
                mMedia.setNewPath(toFolder.getAbsolutePath());
                mMedia.setNewFileName(newFileName);
                // The show name is the old subfolder's name, while the encrypt name is toFolder's
                // random name, so the folder can be listed under its old name.
                mMedia.setChildFolderShowName(currentFile.getParentFile().getName());
                mMedia.setChildFolderEncryptName(toFolder.getName());
                secretDatabase.insertMedia(mMedia);
            }
        }

        if (files.length - 1 == index)
        {
            return;
        }

        /*the caller moves on to the next entry*/
    }

    /**
     * Handles one top-level entry of the old audio folder. A plain file goes straight into
     * FileUtils.AUDIO_FILE and is recorded without folder names. A directory becomes a new
     * subfolder with a 30-character random name, and each of its entries goes through
     * moveAudioInFolder.
     */
    private void moveAudioFiles(File[] files, @NonNull File currentFile)
    {
        /*get index of current file to recognize file that is going to handle from array of files*/
        int index = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getAbsolutePath().equals(currentFile.getAbsolutePath()))
            {
                index = i;
                break;
            }
        }

        /*get and create file from path*/
        String filePath = currentFile.getAbsolutePath();
        // isFile is false both for directories and for paths that no longer exist; a missing path
        // then lists as null below and is skipped.
        if (new File(filePath).isFile())
        {
            File file = null;
            try
            {
                file = MediaUtils.copyOrMoveFile(CV_Home_Activity.this, new File(filePath), FileUtils.AUDIO_FILE, false);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return;
            }

            String newFileName = MediaUtils.randomString(35);
            String newFilePath = file.getParentFile().getAbsolutePath() + "/" + newFileName;
            File newFile = new File(newFilePath);

            if (file.renameTo(newFile))
            {
                String hiddenRecordPath = "";
                String fileName = "";
                MMedia mMedia = new MMedia();
                List<Model_Hide> hide = vaultDatabase.getAllHidden();
                for (int j = 0; j < hide.size(); j++)
                {
                    if (hide.get(j).getName().equals(new File(filePath).getName()))
                    {
                        hiddenRecordPath = hide.get(j).getPath();
                        fileName = hide.get(j).getName();
                        break;
                    }
                }

                if (!hiddenRecordPath.equals(""))
                {
                    mMedia.setContentType(MMedia.AUDIO_CONTENT);
                    mMedia.setIsDirectory(MMedia.DIR_FILE);
                    if (new File(hiddenRecordPath).getParentFile().getAbsolutePath() == null)
                    {
                        mMedia.setOldPath("");
                    }
                    else
                    {
                        mMedia.setOldPath(new File(hiddenRecordPath).getParentFile().getAbsolutePath());
                    }
                    mMedia.setOldFileName(fileName);
                    // The new path is the audio root itself, since a top-level file is not placed
                    // in a subfolder.
                    mMedia.setNewPath(FileUtils.AUDIO_FILE.getAbsolutePath());
                    mMedia.setNewFileName(newFileName);
                    secretDatabase.insertMedia(mMedia);
                }
            }
        }
        else
        {
            // The subfolder's entries are passed to moveAudioInFolder as they are, one level deep.
            File[] audios = new File(filePath).listFiles();
            if (audios != null && audios.length != 0)
            {
                /*create folder for moving audios in folder*/
                String newFileName = MediaUtils.randomString(30);
                // FileUtils.AUDIO_FILE is a File, so the concatenation uses its path, giving
                // <audio root>/<30 random characters>.
                String newFilePath = FileUtils.AUDIO_FILE + "/" + newFileName;
                File newFile = new File(newFilePath);
                // mkdir creates only the last level; AUDIO_FILE itself was created by initVault.
                if (!newFile.exists())
                {
                    newFile.mkdir();
                }

                for (File entry : audios)
                {
                    moveAudioInFolder(audios, entry, newFile);
                }
            }
        }

        /*stop continuing*/
        if (files.length - 1 == index)
        {
            return;
        }

        /*the caller moves on to the next entry*/
    }

    /**
     * Document counterpart of moveAudioInFolder: the same copy, rename to 35 random characters and
     * lookup by old name, but the record is tagged DOCUMENT_CONTENT.
     */
    private void moveDocumentsInFolder(File[] files, @NonNull File currentFile, @NonNull File toFolder)
    {
        int index = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getAbsolutePath().equals(currentFile.getAbsolutePath()))
            {
                index = i;
                break;
            }
        }

        String filePath = currentFile.getAbsolutePath();
        File file = null;
        try
        {
            file = MediaUtils.copyOrMoveFile(CV_Home_Activity.this, new File(filePath), toFolder, false);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }

        String newFileName = MediaUtils.randomString(35);
        String newFilePath = file.getParentFile().getAbsolutePath() + "/" + newFileName;
        File newFile = new File(newFilePath);

        // As in the audio version, a failed rename leaves the copy under its old name and writes
        // no record.
        if (file.renameTo(newFile))
        {
            String hiddenRecordPath = "";
            String fileName = "";
            MMedia mMedia = new MMedia();
            List<Model_Hide> hide = vaultDatabase.getAllHidden();
            for (int j = 0; j < hide.size(); j++)
            {
                if (hide.get(j).getName().equals(new File(filePath).getName()))
                {
                    hiddenRecordPath = hide.get(j).getPath();
                    fileName = hide.get(j).getName();
                    break;
                }
            }

            if (!hiddenRecordPath.equals(""))
            {
                mMedia.setContentType(MMedia.DOCUMENT_CONTENT);
                mMedia.setIsDirectory(MMedia.DIR_FILE);
                if (new File(hiddenRecordPath).getParentFile().getAbsolutePath() == null)
                {
                    mMedia.setOldPath("");
                }
                else
                {
                    mMedia.setOldPath(new File(hiddenRecordPath).getParentFile().getAbsolutePath());
                }
                mMedia.setOldFileName(fileName);
                mMedia.setNewPath(toFolder.getAbsolutePath());
                mMedia.setNewFileName(newFileName);
                // The show name keeps the old subfolder's name, and the encrypt name is toFolder's
                // random name.
                mMedia.setChildFolderShowName(currentFile.getParentFile().getName());
                mMedia.setChildFolderEncryptName(toFolder.getName());
                secretDatabase.insertMedia(mMedia);
            }
        }

        if (files.length - 1 == index)
        {
            return;
        }

        /*the caller moves on to the next entry*/
    }

    /**
     * Document counterpart of moveAudioFiles: plain files land in FileUtils.DOCUMENT_FILE, and
     * subfolders become 30-character random folders whose entries go through
     * moveDocumentsInFolder.
     */
    private void moveDocumentFiles(File[] files, @NonNull File currentFile)
    {
        /*get index of current file to recognize file that is going to handle from array of files*/
        int index = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getAbsolutePath().equals(currentFile.getAbsolutePath()))
            {
                index = i;
                break;
            }
        }

        /*get and create file from path*/
        String filePath = currentFile.getAbsolutePath();
        if (new File(filePath).isFile())
        {
            File file = null;
            try
            {
                file = MediaUtils.copyOrMoveFile(CV_Home_Activity.this, new File(filePath), FileUtils.DOCUMENT_FILE, false);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return;
            }

            String newFileName = MediaUtils.randomString(35);
            String newFilePath = file.getParentFile().getAbsolutePath() + "/" + newFileName;
            File newFile = new File(newFilePath);

            if (file.renameTo(newFile))
            {
                String hiddenRecordPath = "";
                String fileName = "";
                MMedia mMedia = new MMedia();
                List<Model_Hide> hide = vaultDatabase.getAllHidden();
                for (int j = 0; j < hide.size(); j++)
                {
                    if (hide.get(j).getName().equals(new File(filePath).getName()))
                    {
                        hiddenRecordPath = hide.get(j).getPath();
                        fileName = hide.get(j).getName();
                        break;
                    }
                }

                if (!hiddenRecordPath.equals(""))
                {
                    mMedia.setContentType(MMedia.DOCUMENT_CONTENT);
                    mMedia.setIsDirectory(MMedia.DIR_FILE);
                    if (new File(hiddenRecordPath).getParentFile().getAbsolutePath() == null)
                    {

                        mMedia.setOldPath("");
                    }
                    else
                    {
                        mMedia.setOldPath(new File(hiddenRecordPath).getParentFile().getAbsolutePath());
                    }
                    mMedia.setOldFileName(fileName);
                    // A top-level document is recorded with the document root as its new path and
                    // no folder names.
                    mMedia.setNewPath(FileUtils.DOCUMENT_FILE.getAbsolutePath());
                    mMedia.setNewFileName(newFileName);
                    secretDatabase.insertMedia(mMedia);
                }
            }
        }
        else
        {
            // An empty or unreadable subfolder creates no new folder and moves nothing.
            File[] documents = new File(filePath).listFiles();
            if (documents != null && documents.length != 0)
            {
                /*create folder for moving documents in folder*/
                String newFileName = MediaUtils.randomString(30);
                String newFilePath = FileUtils.DOCUMENT_FILE + "/" + newFileName;
                File newFile = new File(newFilePath);
                if (!newFile.exists())
                {
                    newFile.mkdir();
                }

                for (File entry : documents)
                {
                    moveDocumentsInFolder(documents, entry, newFile);
                }
            }
        }

        /*stop continuing*/
        if (files.length - 1 == index)
        {
            return;
        }

        /*the caller moves on to the next entry*/
    }

    /**
     * Photo counterpart of moveAudioInFolder, tagging each record PHOTO_CONTENT and keeping both
     * folder names.
     */
    private void movePhotosInFolder(File[] files, @NonNull File currentFile, @NonNull File toFolder)
    {
        int index = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getAbsolutePath().equals(currentFile.getAbsolutePath()))
            {
                index = i;
                break;
            }
        }

        String filePath = currentFile.getAbsolutePath();
        File file = null;
        try
        {
            file = MediaUtils.copyOrMoveFile(CV_Home_Activity.this, new File(filePath), toFolder, false);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }

        String newFileName = MediaUtils.randomString(35);
        String newFilePath = file.getParentFile().getAbsolutePath() + "/" + newFileName;
        File newFile = new File(newFilePath);

        if (file.renameTo(newFile))
        {
            String hiddenRecordPath = "";
            String fileName = "";
            MMedia mMedia = new MMedia();
            List<Model_Hide> hide = vaultDatabase.getAllHidden();
            for (int j = 0; j < hide.size(); j++)
            {
                if (hide.get(j).getName().equals(new File(filePath).getName()))
                {
                    hiddenRecordPath = hide.get(j).getPath();
                    fileName = hide.get(j).getName();
                    break;
                }
            }

            if (!hiddenRecordPath.equals(""))
            {
                mMedia.setContentType(MMedia.PHOTO_CONTENT);
                mMedia.setIsDirectory(MMedia.DIR_FILE);
                if (new File(hiddenRecordPath).getParentFile().getAbsolutePath() == null)
                {
                    mMedia.setOldPath("");
                }
                else
                {
                    File parentFile = new File(hiddenRecordPath).getParentFile();
                    Objects.requireNonNull(parentFile);
                    // The old path is the parent folder of the hidden entry's recorded location.
                    mMedia.setOldPath(parentFile.getAbsolutePath());
                }
                mMedia.setOldFileName(fileName);
                mMedia.setNewPath(toFolder.getAbsolutePath());
                mMedia.setNewFileName(newFileName);
                mMedia.setChildFolderShowName(currentFile.getParentFile().getName());
                mMedia.setChildFolderEncryptName(toFolder.getName());
                secretDatabase.insertMedia(mMedia);
            }
        }

        if (files.length - 1 == index)
        {
            return;
        }

        /*the caller moves on to the next entry*/
    }

    /**
     * Photo counterpart of moveAudioFiles: plain files go to FileUtils.PHOTO_FILE, and subfolders
     * become 30-character random folders filled through movePhotosInFolder.
     */
    private void movePhotoFiles(File[] files, @NonNull File currentFile)
    {
        /*get index of current file to recognize file that is going to handle from array of files*/
        int index = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getAbsolutePath().equals(currentFile.getAbsolutePath()))
            {
                index = i;
                break;
            }
        }

        /*get and create file from path*/
        String filePath = currentFile.getAbsolutePath();
        if (new File(filePath).isFile())
        {
            File file = null;
            try
            {
                file = MediaUtils.copyOrMoveFile(CV_Home_Activity.this, new File(filePath), FileUtils.PHOTO_FILE, false);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return;
            }

            String newFileName = MediaUtils.randomString(35);
            String newFilePath = file.getParentFile().getAbsolutePath() + "/" + newFileName;
            File newFile = new File(newFilePath);

            if (file.renameTo(newFile))
            {
                String hiddenRecordPath = "";
                String fileName = "";
                MMedia mMedia = new MMedia();
                List<Model_Hide> hide = vaultDatabase.getAllHidden();
                for (int j = 0; j < hide.size(); j++)
                {
                    if (hide.get(j).getName().equals(new File(filePath).getName()))
                    {
                        hiddenRecordPath = hide.get(j).getPath();
                        fileName = hide.get(j).getName();
                        break;
                    }
                }

                if (!hiddenRecordPath.equals(""))
                {
                    mMedia.setContentType(MMedia.PHOTO_CONTENT);
                    mMedia.setIsDirectory(MMedia.DIR_FILE);
                    if (new File(hiddenRecordPath).getParentFile().getAbsolutePath() == null)
                    {
                        mMedia.setOldPath("");
                    }
                    else
                    {
                        mMedia.setOldPath(new File(hiddenRecordPath).getParentFile().getAbsolutePath());
                    }
                    mMedia.setOldFileName(fileName);
                    // A top-level photo is recorded against the photo root, with no folder names.
                    mMedia.setNewPath(FileUtils.PHOTO_FILE.getAbsolutePath());
                    mMedia.setNewFileName(newFileName);
                    secretDatabase.insertMedia(mMedia);
                }
            }
        }
        else
        {
            // An empty or unreadable photo subfolder is skipped without creating a folder.
            File[] photos = new File(filePath).listFiles();
            if (photos != null && photos.length != 0)
            {
                /*create folder for moving photos in folder*/
                String newFileName = MediaUtils.randomString(30);
                String newFilePath = FileUtils.PHOTO_FILE + "/" + newFileName;
                File newFile = new File(newFilePath);
                if (!newFile.exists())
                {
                    newFile.mkdir();
                }

                for (File entry : photos)
                {
                    movePhotosInFolder(photos, entry, newFile);
                }
            }
        }

        /*stop continuing*/
        if (files.length - 1 == index)
        {
            return;
        }

        /*the caller moves on to the next entry*/
    }

    /**
     * Moves one entry of an old subfolder into toFolder per call; the caller walks the entries in
     * array order. Each
     * record keeps the original folder name as the show name and the random folder name as the
     * encrypt name, so the folder can be listed under its old name.
     */
    private void moveVideosInFolder(File[] files, @NonNull File currentFile, @NonNull File toFolder)
    {
        /*get index of current file to recognize file that is going to handle from array of files*/
        int index = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getAbsolutePath().equals(currentFile.getAbsolutePath()))
            {
                index = i;
                break;
            }
        }

        /*get and create file from path*/
        String filePath = currentFile.getAbsolutePath();
        File file = null;
        try
        {
            // The false flag is passed unchanged to MediaUtils.copyOrMoveFile, the same as in
            // every other move method in this class.
            file = MediaUtils.copyOrMoveFile(CV_Home_Activity.this, new File(filePath), toFolder, false);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }

        // Example: toFolder/clip.mp4 becomes toFolder/<35 random characters>, and the record keeps
        // clip.mp4 as the old name.
        String newFileName = MediaUtils.randomString(35);
        String newFilePath = file.getParentFile().getAbsolutePath() + "/" + newFileName;
        File newFile = new File(newFilePath);

        if (file.renameTo(newFile))
        {
            String hiddenRecordPath = "";
            String fileName = "";
            MMedia mMedia = new MMedia();
            List<Model_Hide> hide = vaultDatabase.getAllHidden();
            for (int j = 0; j < hide.size(); j++)
            {
                if (hide.get(j).getName().equals(new File(filePath).getName()))
                {
                    hiddenRecordPath = hide.get(j).getPath();
                    fileName = hide.get(j).getName();
                    break;
                }
            }

            if (!hiddenRecordPath.equals(""))
            {
                // Tagged VIDEO_CONTENT as a single file rather than a directory entry.
                mMedia.setContentType(MMedia.VIDEO_CONTENT);
                mMedia.setIsDirectory(MMedia.DIR_FILE);
                if (new File(hiddenRecordPath).getParentFile().getAbsolutePath() == null)
                {
                    mMedia.setOldPath("");
                }
                else
                {
                    mMedia.setOldPath(new File(hiddenRecordPath).getParentFile().getAbsolutePath());
                }
                mMedia.setOldFileName(fileName);
                mMedia.setNewPath(toFolder.getAbsolutePath());
                mMedia.setNewFileName(newFileName);
                mMedia.setChildFolderShowName(currentFile.getParentFile().getName());
                mMedia.setChildFolderEncryptName(toFolder.getName());
                secretDatabase.insertMedia(mMedia);
            }
        }

        /*stop continuing*/
        if (files.length - 1 == index)
        {
            return;
        }

        /*the caller moves on to the next entry*/
    }

    /**
     * Handles one entry per call; the caller walks the entries in array order. currentFile is
     * always taken from files, so the index search finds it. A plain file goes straight into
     * VIDEO_FILE. A directory becomes a new folder with a 30-character random name.
     */
    private void moveVideoFiles(File[] files, @NonNull File currentFile)
    {
        /*get index of current file to recognize file that is going to handle from array of files*/
        int index = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].getAbsolutePath().equals(currentFile.getAbsolutePath()))
            {
                index = i;
                break;
            }
        }

        /*get and create file from path*/
        String filePath = currentFile.getAbsolutePath();
        if (new File(filePath).isFile())
        {
            Log.i("OLD_TAG", "getAndSetVideoFilesFromOldEqFolder: File is " + filePath);
            File file = null;
            try
            {
                // Top-level video files go directly into the video root published by initVault.
                file = MediaUtils.copyOrMoveFile(CV_Home_Activity.this, new File(filePath), FileUtils.VIDEO_FILE, false);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return;
            }

            String newFileName = MediaUtils.randomString(35);
            String newFilePath = file.getParentFile().getAbsolutePath() + "/" + newFileName;
            File newFile = new File(newFilePath);

            if (file.renameTo(newFile))
            {
                String hiddenRecordPath = "";
                String fileName = "";
                MMedia mMedia = new MMedia();
                // The first hidden entry with the same file name supplies the original location.
                // If none matches, hiddenRecordPath stays empty and no media record is added.
                List<Model_Hide> hide = vaultDatabase.getAllHidden();
                for (int j = 0; j < hide.size(); j++)
                {
                    if (hide.get(j).getName().equals(new File(filePath).getName()))
                    {
                        hiddenRecordPath = hide.get(j).getPath();
                        fileName = hide.get(j).getName();
                        break;
                    }
                }

                if (!hiddenRecordPath.equals(""))
                {
                    mMedia.setContentType(MMedia.VIDEO_CONTENT);
                    mMedia.setIsDirectory(MMedia.DIR_FILE);
                    if (new File(hiddenRecordPath).getParentFile().getAbsolutePath() == null)
                    {
                        mMedia.setOldPath("");
                    }
                    else
                    {
                        mMedia.setOldPath(new File(hiddenRecordPath).getParentFile().getAbsolutePath());
                    }
                    mMedia.setOldFileName(fileName);
                    // The new path is the video root, since this file does not sit in a subfolder.
                    mMedia.setNewPath(FileUtils.VIDEO_FILE.getAbsolutePath());
                    mMedia.setNewFileName(newFileName);
                    secretDatabase.insertMedia(mMedia);
                }
            }
        }
        else
        {
            File[] videos = new File(filePath).listFiles();
            if (videos != null && videos.length != 0)
            {
                /*create folder for moving videos in folder*/
                String newFileName = MediaUtils.randomString(30);
                // The new subfolder gets a 30-character name, shorter than the 35-character names
                // used for files.
                String newFilePath = FileUtils.VIDEO_FILE + "/" + newFileName;
                File newFile = new File(newFilePath);
                if (!newFile.exists())
                {
                    newFile.mkdir();
                }

                // Each entry of the old subfolder is moved into the new folder in array order.
                for (File video : videos)
                {
                    moveVideosInFolder(videos, video, newFile);
                }
            }
        }

        /*stop continuing*/
        if (files.length - 1 == index)
        {
            return;
        }

        /*the caller moves on to the next entry*/
    }

    /**
     * Builds the home menu grid from the type names and icon ids in FileUtils2. Orientation 1 is
     * RecyclerView.VERTICAL, so items fill three columns and scroll downward.
     */
    private void setupRecycler()
    {
        galleryAdapter = new HomeMenuAdapter(this, FileUtils2.typeNames, FileUtils2.iconResIds);
        int numberOfColumns = 3;
        homeRecycler.setLayoutManager(new GridLayoutManager(this, numberOfColumns, 1, false));
        homeRecycler.setAdapter(galleryAdapter);
    }

    /**
     * Lets the user pick photo or video before capture. selectedOption is reset so a choice from
     * an earlier showing does not carry over, and Done proceeds only after a row has been tapped.
     * The dialog is made non-cancelable after show, so back presses and outside taps leave it
     * open; only Close and a valid Done dismiss it.
     */
    private void showCaptureDialog()
    {
        selectedOption = -1;
        optionDialog = new Dialog(this, R.style.WideDialog);
        optionDialog.setContentView(R.layout.custom_dialog_camera);
        Window window = optionDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.dialog_color);
        LinearLayout linearLayout = optionDialog.findViewById(R.id.dialog_camera);
        LinearLayout linearLayout2 = optionDialog.findViewById(R.id.dialog_video);
        Button button3 = optionDialog.findViewById(R.id.done);
        optionDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                optionDialog.dismiss();
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Highlights the tapped row and clears the other, so only one option looks
                // selected.
                linearLayout.setBackground(getResources().getDrawable(R.drawable.edit_text_border));
                linearLayout2.setBackground(null);
                selectedOption = 0;
            }
        });
        linearLayout2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                linearLayout2.setBackground(getResources().getDrawable(R.drawable.edit_text_border));
                linearLayout.setBackground(null);
                selectedOption = 1;
            }
        });
        button3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectedOption != -1)
                {
                    // The capture is launched before the dialog is dismissed; launchCapture shows
                    // its own toast if the file cannot be created.
                    launchCapture(selectedOption);
                    optionDialog.dismiss();
                }
                else
                {
                    Toast.makeText(CV_Home_Activity.this, "Select any option for both...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        optionDialog.show();
        optionDialog.setCancelable(false);
    }

    /**
     * Runs once storage permission is held, either from onCreate or after request 301 is granted.
     * Order matters here: the databases come first, and the four media folders must be stored in
     * FileUtils before startMigration, because the migration thread reads those fields.
     */
    private void initVault()
    {
        // Hides the permission prompt shown by onCreate when permission was missing.
        permissionLayout.setVisibility(View.GONE);

        vaultDatabase = new app.vault.core.database.DatabaseHelper(this);
        // When the new database file does not exist yet, DatabaseHelper.importDatabase runs before
        // secretDatabase is constructed.
        if (!FileUtils.doesDatabaseExist(this, "calculator_valut_2_0.db"))
        {
            DatabaseHelper.importDatabase(this);
        }
        secretDatabase = new DatabaseHelper(this);

        LinearLayout fbAdContainer = findViewById(R.id.linear_ad1);
        ShimmerFrameLayout lytShimmer = findViewById(R.id.shimmer_300);
        // Ad settings are read first, so the native ad call below gets the current keys and show
        // flag.
        SetAdData.getAdDataFromConfig(this, false);
        NativeAdLoader.loadNativeAdWithFallback(
                this,
                fbAdContainer,
                SetAdData.KEY_GOOGLE_NATIVE_HOME_SCREEN,
                SetAdData.KEY_FACEBOOK_NATIVE_HOME_SCREEN,
                SetAdData.SHOW_NATIVE_HOME_SCREEN,
                BannerSize.BIG,
                R.layout.ad_google_layout_300_dp,
                R.layout.ad_facebook_layout_300_dp, Pref_Manager.getGoogleNativeAds(), Pref_Manager.getFacebookNativeAds()
        );
        setupRecycler();
        // Jumps to the top and then settles at offset 0 so the screen opens at its first row.
        mainScroll.fullScroll(View.FOCUS_UP);
        mainScroll.smoothScrollTo(0, 0);

        // Builds <Pictures>/.Calculator Vault/<photo folder name>/; the leading dot marks the
        // folder as hidden in Unix-style listings.
        photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                "/.Calculator Vault/" + FileUtils.PHOTO_FOLDER_NAME + "/");
        if (!photoDir.exists())
        {
            photoDir.mkdirs();
        }
        // Publishes the folder in a static field; createMediaFile and the photo move methods read
        // it from there.
        FileUtils.PHOTO_FILE = photoDir;

        videoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                "/.Calculator Vault/" + FileUtils.VIDEO_FOLDER_NAME + "/");
        if (!videoDir.exists())
        {
            videoDir.mkdirs();
        }
        FileUtils.VIDEO_FILE = videoDir;

        audioDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                "/.Calculator Vault/" + FileUtils.AUDIO_FOLDER_NAME + "/");
        if (!audioDir.exists())
        {
            audioDir.mkdirs();
        }
        FileUtils.AUDIO_FILE = audioDir;

        documentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                "/.Calculator Vault/" + FileUtils.DOCUMENT_FOLDER_NAME + "/");
        if (!documentDir.exists())
        {
            documentDir.mkdirs();
        }
        FileUtils.DOCUMENT_FILE = documentDir;
        // Started only after all four FileUtils folders are set, since the worker thread reads
        // them.
        startMigration();

        // Pressing Home or opening the recent-apps screen both call restartApp, which removes the
        // task and ends the process.
        HomeKeyWatcher watcher = new HomeKeyWatcher(this);
        watcher.setListener(new HomeKeyWatcher.HomeKeyCallback()
        {
            @Override
            public void onRecentAppsPressed()
            {
                restartApp();
            }

            @Override
            public void onHomePressed()
            {
                restartApp();
            }
        });
        watcher.register();

        // Counts initVault runs: the stored value goes 0 to 1, then 1 to 2, then 2 to 3, which
        // matches the check. The value is then reset to 2, so every later run reaches 3 again and
        // shows the dialog until FileUtils2.rateKey holds a nonzero value.
        rateCount = PrefHelper.getInt("rate", 0);
        rateCount++;
        PrefHelper.putInt("rate", rateCount);
        if (PrefHelper.getInt("rate", 0) == 3)
        {
            Log.i("IMAGE_TAG_", "onCreate: Andar avi gayuu 1 ");
            PrefHelper.putInt("rate", 2);
            // A nonzero value under FileUtils2.rateKey suppresses the dialog even when the counter
            // matches.
            if (PrefHelper.getInt(FileUtils2.rateKey, 0) == 0)
            {
                Log.i("IMAGE_TAG_", "onCreate: Andar avi gayuu ");
                runOnUiThread(() ->
                {
                    CV_Home_Activity.this.showRateDialog();
                });
            }
        }

    }

    /**
     * Removes the first app task from recents and ends the process with System.exit(0). On API
     * levels below 21, or when getAppTasks returns no task, nothing happens and the app keeps
     * running.
     */
    private void restartApp()
    {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0)
            {
                ActivityManager.AppTask task = tasks.get(0); // first task

                task.setExcludeFromRecents(true);

                task.finishAndRemoveTask();
                System.exit(0);
            }
        }
    }

    /**
     * Debounced like the other settings actions; it closes the settings dialog and opens
     * CaclActivity_2_0 with fromChangePass and old_pass set to true.
     */
    private void openChangePassword(Dialog dialog, String type, View view)
    {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
        {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        dialog.dismiss();
        Intent intent;
        intent = new Intent(this, CaclActivity_2_0.class);
        intent.putExtra("fromChangePass", true);
        // The extra's key is the string passed in, "type" from showSettings, and its value is 1.
        intent.putExtra(type, 1);
        intent.putExtra("old_pass", true);
        startActivity(intent);
    }

    /**
     * Debounced; opens the recovery question screen with the given key set to 1.
     */
    private void openRecoveryQuestions(String type, View view)
    {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
        {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(this, CV_Recovery_Question_Activity.class);
        intent.putExtra(type, 1);
        startActivity(intent);
    }

    /**
     * Debounced; opens the stored privacy policy address in WebViewActivity, but only when
     * MediaUtils reports a network connection, and shows a toast otherwise.
     */
    private void openPrivacyPolicy(View view)
    {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
        {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (MediaUtils.isNetworkConnected(CV_Home_Activity.this))
        {
            if (PrefHelper.getString("key_privacy_policy", "") != null)
            {
                // The address comes from the "key_privacy_policy" preference, with "" as the
                // default.
                String url = PrefHelper.getString("key_privacy_policy", "");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        }
        else
        {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as openPrivacyPolicy, reading the "key_terms_and_conditions" preference instead.
     */
    private void openTerms(View view)
    {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
        {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (MediaUtils.isNetworkConnected(CV_Home_Activity.this))
        {
            if (PrefHelper.getString("key_terms_and_conditions", "") != null)
            {
                String url = PrefHelper.getString("key_terms_and_conditions", "");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        }
        else
        {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new settings dialog on each call and rebinds the layout fields to its views, so
     * those fields always point at the latest dialog. Each row calls one of the debounced handlers
     * above.
     */
    public void showSettings()
    {
        Dialog dialog = new Dialog(this, R.style.SettingDialog);
        dialog.setContentView(R.layout.cv_activity_setting);

        //For apply animation
        dialog.getWindow().getAttributes().windowAnimations = R.style.SettingDialogAnimation;
        dialog.setCancelable(true);

        ImageView imgClose = dialog.findViewById(R.id.btn_back);
        imgClose.setOnClickListener(view -> dialog.dismiss());

        changePasswordLayout = dialog.findViewById(R.id.lyChangePassword);
        changeQuestionsLayout = dialog.findViewById(R.id.lyChangeQuestions);
        shareAppLayout = dialog.findViewById(R.id.lyShareApp);
        termsLayout = dialog.findViewById(R.id.termsandconditions);
        privacyPolicyLayout = dialog.findViewById(R.id.lyPrivacyPolicy);
        changePasswordLayout.setOnClickListener(vie -> openChangePassword(dialog, "type", vie));
        changeQuestionsLayout.setOnClickListener(v -> openRecoveryQuestions("type", v));
        privacyPolicyLayout.setOnClickListener(v -> openPrivacyPolicy(v));
        termsLayout.setOnClickListener(v -> openTerms(v));
        shareAppLayout.setOnClickListener(v -> shareApp(Intent.ACTION_SEND, v));

        dialog.show();
    }

    /**
     * Starts the system camera for a photo (type 0) or video (type 1) after createMediaFile has
     * prepared the output file. Any other type does nothing.
     */
    public void launchCapture(int type)
    {
        Intent intent;
        if (type == 0)
        {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try
            {
                File photoFile = createMediaFile(0);
                // FileProvider turns the file into a content URI. The authority, package name plus
                // ".provider", must match a provider declared for this app, or the call fails.
                Uri photoURI = FileProvider.getUriForFile(getApplication().getApplicationContext(), getPackageName() + ".provider", photoFile);
                // EXTRA_OUTPUT makes the camera write directly into the prepared file, which is
                // why onActivityResult reads the path from Pref_Manager instead of the result
                // intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Toast.makeText(this, "Unable to create file", Toast.LENGTH_SHORT).show();
            }
        }
        else if (type == 1)
        {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            try
            {
                File photoFile = createMediaFile(1);
                Uri photoURI = FileProvider.getUriForFile(getApplication().getApplicationContext(), getPackageName() + ".provider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, REQUEST_CODE_VIDEO_CAPTURE);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Toast.makeText(this, "Unable to create file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finishes a capture that launchCapture started. On success the captured file is renamed in
     * place to a random name and recorded; on cancel or failure the empty placeholder file is
     * deleted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        File file;
        switch (requestCode)
        {
            case REQUEST_CODE_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK)
                {
                    String photoName = "";
                    //Getting folder
                    File backFile = new File(FileUtils.BACKUP_PHOTO_DIR_FOR_TECH_SYSTEM_PATH);
                    if (!backFile.exists())
                    {
                        backFile.mkdirs();
                    }

                    //Getting image
                    file = new File(Pref_Manager.getCoverImagePath());
                    // Example: .../Image_<stamp><digits>.jpg becomes .../<35 random characters> in
                    // the same folder, and the record keeps the temp name as the old file name.
                    photoName = MediaUtils.randomString(35);
                    String newFilePath = file.getParentFile().getAbsolutePath() + "/" + photoName;
                    File newFile = new File(newFilePath);
                    if (file.renameTo(newFile))
                    {
                        MMedia mMedia = new MMedia();
                        mMedia.setContentType(MMedia.PHOTO_CONTENT);
                        mMedia.setIsDirectory(MMedia.DIR_FILE);
                        mMedia.setOldPath(backFile.getAbsolutePath());
                        mMedia.setOldFileName(Pref_Manager.getCoverImage());
                        mMedia.setNewPath(new File(newFile.getAbsolutePath()).getParentFile().getAbsolutePath());
                        mMedia.setNewFileName(photoName);
                        secretDatabase.insertMedia(mMedia);
                    }

                    // This toast is shown whether or not the rename above succeeded.
                    Toast.makeText(CV_Home_Activity.this, "Photo saved in photo folder", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    /*get file from media folder*/
                    Log.i("TAG", "onActivityResult: Name - " + Pref_Manager.getCoverImage());
                    String filePath;
                    filePath = Pref_Manager.getCoverImagePath();
                    // On cancel the camera may have left the placeholder empty; it is deleted if
                    // it exists, and the method returns early if it does not.
                    file = new File(filePath);
                    if (!file.exists())
                    {
                        return;
                    }
                    file.delete();
                }
                break;
            case REQUEST_CODE_VIDEO_CAPTURE:
                if (resultCode == RESULT_OK)
                {
                    String videoName = "";
                    //Getting folder
                    File backFile = new File(FileUtils.BACKUP_VIDEO_DIR_FOR_TECH_SYSTEM_PATH);
                    if (!backFile.exists())
                    {
                        backFile.mkdirs();
                    }
                    //Getting video
                    file = new File(Pref_Manager.getRecentVideoPath());
                    videoName = MediaUtils.randomString(35);
                    String newFilePath = file.getParentFile().getAbsolutePath() + "/" + videoName;
                    File newFile = new File(newFilePath);

                    if (file.renameTo(newFile))
                    {
                        MMedia mMedia = new MMedia();
                        mMedia.setContentType(MMedia.VIDEO_CONTENT);
                        mMedia.setIsDirectory(MMedia.DIR_FILE);
                        mMedia.setOldPath(backFile.getAbsolutePath());
                        mMedia.setOldFileName(Pref_Manager.getRecentVideo());
                        mMedia.setNewPath(new File(newFile.getAbsolutePath()).getParentFile().getAbsolutePath());
                        mMedia.setNewFileName(videoName);
                        secretDatabase.insertMedia(mMedia);
                        // For video, the toast appears only when the rename succeeds.
                        Toast.makeText(CV_Home_Activity.this, "Video Saved In Video Folder", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    /*get file from media folder*/
                    String filePath;
                    // Removes the unused video placeholder if the capture was cancelled or failed.
                    filePath = Pref_Manager.getRecentVideoPath();
                    file = new File(filePath);
                    if (!file.exists())
                    {
                        return;
                    }
                    file.delete();
                }
                break;
        }

    }

    /**
     * Double-press exit: a press at 0 ms arms the flag, and a press at 1000 ms opens
     * CaclActivity_2_0 and closes this task's activities. A second press at 1500 ms comes after
     * the reset, so it only re-arms the flag.
     */
    @Override
    public void onBackPressed()
    {
        // The database is exported on every back press, before the exit check.
        DatabaseHelper.exportDatabase(CV_Home_Activity.this);
        if (backPressedOnce)
        {
            startActivity(new Intent(this, CaclActivity_2_0.class));
            // finishAffinity closes every activity in this task below the newly started calculator
            // screen.
            finishAffinity();
        }
        else
        {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // Clears the flag on the main thread after 1300 ms, ending the double-press window.
            new Handler(Looper.getMainLooper()).postDelayed(this::resetBackPressed, 1300);
        }
    }

    /**
     * Binds the views, then either shows the permission prompt or calls initVault straight away.
     * The button requests permission and onRequestPermissionsResult finishes setup, so no vault
     * work starts without storage access.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_home);

        toolbar = findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        mainScroll = findViewById(R.id.main_scroll);
        homeRecycler = findViewById(R.id.home_recycler);

        permissionLayout = findViewById(R.id.permissionLayout);
        allowPermissionButton = findViewById(R.id.buttonAllowPermission);
        allowPermissionButton.setOnClickListener(this::requestStoragePermission);

        // Both write and read external storage must be granted before initVault runs.
        boolean havePermissions = PermissionHelper.hasPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        });

        if (!havePermissions)
        {
            permissionLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            initVault();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // The settings item from this menu is handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key code 4 is KEYCODE_BACK, which is only logged here; onBackPressed handles the exit
        // logic.
        if (keyCode == 4)
        {
            Log.d("Test", "Back button pressed!");

        }
        else if (keyCode == 3)
        {
            // Key code 3 is KEYCODE_HOME, which opens the calculator screen before the event
            // passes to super.
            Intent n = new Intent(this, CaclActivity_2_0.class);
            startActivity(n);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.settings:
            {
                // Uses the same one-second debounce as the settings actions; returning false
                // reports the tap as not handled.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                {
                    return false;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                showSettings();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Handles several request codes. Code 301 finishes setup, and 501 asks again on denial. Code
     * 10 creates folders, 0, 1 and 7 open screens when write permission is held, and 2 moves on to
     * the camera check. Codes 110 to 112 open the capture dialog once camera access is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On 301, initVault runs only if both storage permissions are now held; otherwise the
        // prompt stays visible and the code falls through to the checks below.
        if (requestCode == 301)
        {
            boolean isAllowed = PermissionHelper.hasPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            });

            if (isAllowed)
            {
                initVault();
                return;
            }
        }
        else if (requestCode == 501)
        {
            // Under 501, an empty or denied result immediately repeats the same request.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                PermissionHelper.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 501);
            }
        }
        // res is 0 when WRITE_EXTERNAL_STORAGE is granted, since PackageManager.PERMISSION_GRANTED
        // is 0; the screen-opening cases below compare against that.
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (requestCode == 10)
        {
            // Request 10 creates the Photos, Videos, Audios and Document folders under
            // <Pictures>/.Calculator Lock/.
            File folder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Photos/");

            if (!folder.exists())
            {
                folder.mkdirs();
            }
            File folder2 = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Videos/");

            if (!folder2.exists())
            {
                folder2.mkdirs();
            }
            File folder3 = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Audios/");

            if (!folder3.exists())
            {
                folder3.mkdirs();
            }

            File folder4 = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Document/");

            if (!folder4.exists())
            {
                // mkdir is enough here, because the parent folder already exists from the mkdirs
                // calls above.
                folder4.mkdir();
            }
        }
        Intent intent;
        switch (requestCode)
        {
            case 0:
                // Opens the video folder screen once write permission is held.
                if (res == 0)
                {
                    intent = new Intent(CV_Home_Activity.this, CV_Home_Video_Folder_Activity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(this, "Please allow storage permission...", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Opens the photos screen once write permission is held.
                if (res == 0)
                {
                    intent = new Intent(CV_Home_Activity.this, CV_Home_Photos_Activity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(this, "Please allow storage permission...", Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                // Opens the recycle bin screen once write permission is held.
                if (res == 0)
                {
                    intent = new Intent(CV_Home_Activity.this, CV_Home_Recyclebin_Activity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(this, "Please allow storage permission...", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                // Request 6 only shows the storage reminder, whatever the result.
                Toast.makeText(this, "Please allow storage permission...", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // With storage granted, the camera permission decides between opening the capture
                // dialog and requesting camera plus audio access.
                if (res == 0)
                {
                    cameraPermission = ContextCompat.checkSelfPermission(CV_Home_Activity.this, Manifest.permission.CAMERA);
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED)
                    {
                        showCaptureDialog();
                    }
                    else if (cameraPermission != PackageManager.PERMISSION_GRANTED)
                    {
                        // Camera and record audio are requested together under 110.
                        ActivityCompat.requestPermissions(CV_Home_Activity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 110);
                    }
                    else if (cameraPermission != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(CV_Home_Activity.this, new String[]{Manifest.permission.CAMERA}, 111);
                    }
                    else if (cameraPermission != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(CV_Home_Activity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 112);
                    }
                    // Returns so the permission flow continues through the camera request or the
                    // dialog.
                    return;
                }
                else
                {
                    Toast.makeText(this, "Please allow storage permission...", Toast.LENGTH_SHORT).show();
                }
                break;
            case 110:
                // Both must be granted to open the dialog: camera in slot 0 and record audio in
                // slot 1, matching the order requested under 110.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    {
                        showCaptureDialog();
                        return;
                    }
                }
                else
                {
                    Toast.makeText(this, "Please allow camera permission...", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 111:
                // Request 111 needs only the first result granted to open the capture dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    showCaptureDialog();
                    return;
                }
                else
                    Toast.makeText(this, "Please allow camera permission...", Toast.LENGTH_SHORT).show();
                break;
            case 112:
                // Request 112 opens the dialog when its single permission is granted; a denial
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    showCaptureDialog();
                    return;
                }
                break;
        }
    }

    /**
     * Scrolls back to the top on every return to this screen. galleryAdapter stays null until
     * initVault has run, hence the null check before loading its interstitial ad.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // The try block guards the scroll calls.
            mainScroll.fullScroll(View.FOCUS_UP);
            mainScroll.scrollTo(0, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (galleryAdapter != null)
        {
            galleryAdapter.loadInterstitialAd();
        }
    }
}
