/*
 * Robolectric tests of the vault's home screen, started from the launcher through Journey. They
 * cover the storage permission panel, the tiles, the settings dialog, the rate dialog, moving
 * files and rows from the core database into the vault, back and home-key handling, camera
 * captures and ads that never fill. Before each test external storage is re-rooted and
 * FileProvider's static root cache emptied; after each the process lifecycle is pushed back below
 * STARTED. Both are needed because those objects outlive a single test's application in the shared
 * JVM. unlock() relaunches the calculator and types the passcode, so it counts as a new launch,
 * which the rate and migration tests depend on.
 */
package belberex.videohider.calculator.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.vault.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.encrypted.CV_Audio_Folder_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Browser_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Contact_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Document_Folder_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Note_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Photo_Folder_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Video_Folder_Activity_2_0;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;

/**
 * Home's jobs, the camera tile and the no-fill ad paths home owns, each from the launcher
 * through Journey. The host's parts are given as Android would: granted or refused permissions, the camera writing
 * into the Uri it is handed and answering, files left by the first version under the emulated storage.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Both storage permissions, passed to deny and to the permission result so the arrays match
     * what home requests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * File name of the vault database, resolved through getDatabasePath when the back export is
     * checked.
     */
    private static final String DB = "calculator_valut_2_0.db";
    /**
     * Name of the backup copy that back writes under the vault folder and that a later launch
     * restores when the database is missing.
     */
    private static final String BACKUP = "ckdfyepvysjfcghsbvfklvhfdvndsfhvusdhnvclksdif.db";
    /**
     * Bytes the simulated camera writes, compared byte for byte with the file kept in the vault.
     */
    private static final byte[] SHOT = {1, 2, 3, 4};

    @Before
    public void storageAsOnADevice() throws ReflectiveOperationException {
        // On a device the public Pictures folder lies under the external storage root, the FileProvider's external-path.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps its roots per authority for the whole JVM; each test has new storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void leaveTheForeground() {
        // The process-wide lifecycle outlives this test's application in the JVM; later ones must not start on it.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Only lowered when at least STARTED; CREATED is below STARTED, so the next test's start
        // is seen as a fresh move to the foreground.
        if (process.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            process.setCurrentState(Lifecycle.State.CREATED);
        }
    }

    @Test
    public void allowingStorageFromThePanelMakesTheVaultFolders() {
        CV_Home_Activity home = Journey.home();

        // Journey.home() ends with the storage request under code 301 already answered, so the
        // panel is hidden.
        assertEquals(301, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, home.findViewById(R.id.permissionLayout).getVisibility());
        for (String folder : new String[]{FileUtils.PHOTO_FOLDER_NAME, FileUtils.VIDEO_FOLDER_NAME, FileUtils.AUDIO_FOLDER_NAME, FileUtils.DOCUMENT_FOLDER_NAME}) {
            // The message names the folder that is missing; each is a subfolder of vault().
            assertTrue(folder, new File(vault(), folder).isDirectory());
        }
    }

    @Test
    public void refusedStorageKeepsThePanelAndShowsNoTiles() {
        Journey.home();
        // Refusing after Journey.home() means only the relaunch in unlock() meets the refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        CV_Home_Activity home = unlock();
        Journey.press(home, R.id.buttonAllowPermission);
        // -1 is PackageManager.PERMISSION_DENIED for both permissions.
        home.onRequestPermissionsResult(301, STORAGE, new int[]{-1, -1});

        assertEquals(View.VISIBLE, home.findViewById(R.id.permissionLayout).getVisibility());
        // With storage refused the tile list gets no adapter at all, not an empty one.
        assertNull(((RecyclerView) home.findViewById(R.id.home_recycler)).getAdapter());
    }

    // Each tile opens its section once the (unfilled) interstitial closes.
    @Test
    public void eachTileOpensItsSectionAfterTheInterstitialCloses() {
        CV_Home_Activity home = Journey.home();
        // Position 4 is left null because the camera tile opens a dialog instead of a section; it
        // has its own tests.
        Class<?>[] sections = {CV_Video_Folder_Activity_2_0.class, CV_Photo_Folder_Activity_2_0.class,
                CV_Audio_Folder_Activity_2_0.class, CV_Document_Folder_Activity_2_0.class, null,
                CV_Browser_Activity_2_0.class, CV_Note_Activity_2_0.class, CV_Contact_Activity_2_0.class,
                CV_Home_Password_Activity.class};
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] != null) {
                Journey.tile(home, i, sections[i]);
            }
        }
    }

    @Test
    public void settingsDialogOpensPasscodeQuestionPagesAndShare() {
        CV_Home_Activity home = Journey.home();
        // Stored by an online splash from Remote Config.
        PrefHelper.putString("key_privacy_policy", "https://example.org/privacy");
        PrefHelper.putString("key_terms_and_conditions", "https://example.org/terms");
        // Settings refuse the web pages offline, so a connected Wi-Fi is installed; as in the
        // calculator tests, mTypeName is set so getTypeName() returns "WIFI".
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

        Intent passcode = setting(home, R.id.lyChangePassword, CaclActivity_2_0.class);
        // Choosing an entry dismisses the settings dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The change-passcode intent carries type 1, old_pass and fromChangePass, the extras the
        // calculator reads for change mode.
        assertEquals(1, passcode.getIntExtra("type", 0));
        assertTrue(passcode.getBooleanExtra("old_pass", false));
        assertTrue(passcode.getBooleanExtra("fromChangePass", false));
        assertEquals(1, setting(home, R.id.lyChangeQuestions, CV_Recovery_Question_Activity.class).getIntExtra("type", 0));
        Intent privacy = setting(home, R.id.lyPrivacyPolicy, WebViewActivity.class);
        assertEquals("https://example.org/privacy", privacy.getStringExtra("URL"));
        // Starting the WebViewActivity from that intent loads the URL from its URL extra.
        WebView page = Journey.start(WebViewActivity.class, privacy).findViewById(R.id.webview);
        assertEquals("https://example.org/privacy", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://example.org/terms", setting(home, R.id.termsandconditions, WebViewActivity.class).getStringExtra("URL"));
        setting(home, R.id.lyShareApp, null);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing sends text ending with the package's id query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + home.getPackageName()));
    }

    @Test
    public void settingsOfflineRefuseThePagesAndCloseStartsNothing() {
        CV_Home_Activity home = Journey.home();
        // Intents left by Journey are cleared so the null check sees only what the settings
        // started.
        shadowOf(home).clearNextStartedActivities();

        setting(home, R.id.lyPrivacyPolicy, null);
        // Without a network installed, the privacy entry only shows this toast.
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // The dialog's back button closes it without starting anything.
        setting(home, R.id.btn_back, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateDialogFromTheThirdLaunchUntilRated() {
        // Journey.home() is the first launch and each unlock() one more; the rate dialog first
        // appears on the third.
        Journey.home();
        unlock();
        assertNull(rateDialog());
        CV_Home_Activity third = unlock();
        rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Rating stores 1 under rateKey and opens the market details for the package; the next
        // launch then shows no dialog.
        assertEquals(1, PrefHelper.getInt(FileUtils2.rateKey, 0));
        assertEquals("market://details?id=" + third.getPackageName(), shadowOf(third).getNextStartedActivity().getDataString());
        unlock();
        assertNull(rateDialog());
    }

    @Test
    public void rateLaterAsksAgainOnTheNextLaunch() {
        Journey.home();
        unlock();
        unlock();
        // Later (negative) leaves rateKey at 0, so the next launch asks again.
        rateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        unlock();

        assertTrue(rateDialog().isShowing());
        assertEquals(0, PrefHelper.getInt(FileUtils2.rateKey, 0));
    }

    @Test
    public void firstVersionFilesAndRecordsMoveIntoTheVault() throws IOException {
        File clip = oldFile(FileUtils.CV_VIDEOS_PATH, "clip.mp4");
        File beach = oldFile(FileUtils.CV_PHOTOS_PATH + "/Trip", "beach.jpg");
        File song = oldFile(FileUtils.CV_AUDIO_PATH, "song.mp3");
        File letter = oldFile(FileUtils.CV_DOC_PATH, "letter.pdf");
        // Rows go into the core database and files under the CV_* paths before any launch, so the
        // first home start finds them to move.
        SQLiteDatabase old = new app.vault.core.database.DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (File file : new File[]{clip, beach, song, letter}) {
            // Each Hide row records the file's name and a DCIM path; the moved media row keeps
            // that folder as its old path.
            oldRow(old, "Hide", "name, path", file.getName(), "/storage/emulated/0/DCIM/" + file.getName());
        }
        oldRow(old, "Note", "title, note, date", "Shopping", "milk", "2020-01-01");
        oldRow(old, "Contact", "name, number", "Ann", "555");
        oldRow(old, "Card", "card_bname, card_type, card_number, card_holder, card_expire, card_pin, card_cvv", "Visa", "Debit", "12345678", "Ann", "01/30", "0123", "123");
        oldRow(old, "Bank", "bank_name, account_nummber", "Acme Bank", "42");
        oldRow(old, "Social", "social_type, social_name, social_email, social_pass", "1", "Chat", "ann@x.org", "pw");
        oldRow(old, "Email", "name, email, password", "Home", "ann@x.org", "pw");
        oldRow(old, "Other", "other_title", "Locker");
        oldRow(old, "Bookmark", "name, url, image", "News", "https://news.example.org", "");
        oldRow(old, "History", "name, url, image, date", "Wiki", "https://wiki.example.org", "", "2020-01-01");
        old.close();

        Journey.home();
        awaitMigration();

        MMedia video = moved(clip, MMedia.VIDEO_CONTENT, FileUtils.VIDEO_FILE);
        // The old path is the folder of the recorded path, without the file name.
        assertEquals("/storage/emulated/0/DCIM", video.getOldPath());
        MMedia photo = moved(beach, MMedia.PHOTO_CONTENT, FileUtils.PHOTO_FILE);
        // A subfolder under the photo path is kept as the show name, with a 30-character encrypted
        // name for the folder on disk.
        assertEquals("Trip", photo.getChildFolderShowName());
        assertEquals(30, photo.getChildFolderEncryptName().length());
        moved(song, MMedia.AUDIO_CONTENT, FileUtils.AUDIO_FILE);
        moved(letter, MMedia.DOCUMENT_CONTENT, FileUtils.DOCUMENT_FILE);
        // The vault database is read through its own helper, and each table's first row must hold
        // the moved values.
        DatabaseHelper secret = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals("milk", secret.getSecretNoteDetails().get(0).getData());
        assertEquals("Ann", secret.getContactDetails().get(0).getContactName());
        assertEquals("Visa|0123", secret.getCardDetails().get(0).getCardName() + "|" + secret.getCardDetails().get(0).getCardPin());
        assertEquals("Acme Bank", secret.getBankDetails().get(0).getBankName());
        assertEquals("Chat", secret.getSocialDetails().get(0).getSocialAcName());
        assertEquals("ann@x.org", secret.getEmailDetails().get(0).getEmailAddress());
        assertEquals("Locker", secret.getOtherDetails().get(0).getOtherTitle());
        assertEquals("https://news.example.org", secret.getBookMarkDetails().get(0).getBookMarkUrl());
        assertEquals("https://wiki.example.org", secret.getHistoryDetails().get(0).getHistoryUrl());
        // After moving, every core table is empty, so a later start has nothing left to copy
        // twice.
        app.vault.core.database.DatabaseHelper emptied = new app.vault.core.database.DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(emptied.getAllNotes().isEmpty() && emptied.getAllContacts().isEmpty() && emptied.getAllCards().isEmpty()
                && emptied.getAllBanks().isEmpty() && emptied.getAllSocials().isEmpty() && emptied.getAllEmails().isEmpty()
                && emptied.getAllOthers().isEmpty() && emptied.getAllBookmarks().isEmpty() && emptied.getAllHistories().isEmpty());
    }

    @Test
    public void migrationCopiesOnceAndAFileWithoutAHiddenRowGetsNoRow() throws IOException {
        // This photo file has no Hide row in the core database.
        File stray = oldFile(FileUtils.CV_PHOTOS_PATH, "stray.jpg");
        SQLiteDatabase old = new app.vault.core.database.DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        oldRow(old, "Note", "title, note, date", "Shopping", "milk", "2020-01-01");
        old.close();

        Journey.home();
        awaitMigration();
        // A second launch runs the migration check again; the single note afterwards shows nothing
        // is copied twice.
        unlock();
        awaitMigration();

        // The stray file is still moved into the vault folder, where it is the only file, but no
        // media row is made for it.
        assertFalse(stray.exists());
        assertEquals(1, FileUtils.PHOTO_FILE.list().length);
        DatabaseHelper secret = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(secret.getMediaByType(MMedia.PHOTO_CONTENT).isEmpty());
        assertEquals(1, secret.getSecretNoteDetails().size());
    }

    @Test
    public void backExportsTheDatabaseAndAMissingOneIsImported() throws IOException {
        CV_Home_Activity home = Journey.home();
        // A captured photo gives the database a row whose file name can be checked after the
        // restore.
        answer(home, capture(home, R.id.dialog_camera), Activity.RESULT_OK);
        String photo = rows(MMedia.PHOTO_CONTENT).get(0).getNewFileName();
        File current = home.getDatabasePath(DB);

        home.onBackPressed();
        // Back writes a byte-for-byte copy of the live database under the vault folder.
        assertArrayEquals(Files.readAllBytes(current.toPath()), Files.readAllBytes(new File(vault(), BACKUP).toPath()));
        assertTrue(current.delete());
        // With the database deleted, the next launch imports the backup, so the same photo row
        // comes back.
        unlock();
        assertEquals(photo, rows(MMedia.PHOTO_CONTENT).get(0).getNewFileName());
    }

    @Test
    public void backTwiceReturnsToTheCalculator() {
        CV_Home_Activity home = Journey.home();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // A second back inside the warning window leaves home and returns to the calculator.
        home.onBackPressed();

        Journey.next(home, CaclActivity_2_0.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOrRecentsKeyEndsTheVaultProcess() {
        CV_Home_Activity home = Journey.home();
        ActivityManager activities = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        // A single AppTask is installed so the exit path has a task to finish and remove.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(activities).setAppTasks(Collections.singletonList(task));

        // A close-dialogs broadcast with reason homekey exits the process with status 0 and
        // finishes and removes the task; recentapps does the same.
        assertEquals(0, exitOn(home, "homekey"));
        assertTrue(shadowOf(task).isFinishedAndRemoved());
        assertEquals(0, exitOn(home, "recentapps"));
        // The home key as a key event does not exit and instead returns to the calculator.
        home.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        Journey.next(home, CaclActivity_2_0.class);
    }

    @Test
    public void aLateSecondBackOnlyWarnsAgain() {
        CV_Home_Activity home = Journey.home();
        shadowOf(home).clearNextStartedActivities();
        home.onBackPressed();
        // 1.3 s between the backs is beyond the window, so the second back only warns again; the
        // window is shorter than that.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        home.onBackPressed();

        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void cameraTileTakesAPhotoIntoTheVault() throws IOException {
        CV_Home_Activity home = Journey.home();
        ShadowActivity.IntentForResult shot = capture(home, R.id.dialog_camera);
        // The camera option asks for an ACTION_IMAGE_CAPTURE result, with a FileProvider Uri in
        // EXTRA_OUTPUT.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        answer(home, shot, Activity.RESULT_OK);

        assertEquals("Photo saved in photo folder", ShadowToast.getTextOfLatestToast());
        // One file with a 35-character name holds the captured bytes. Its row points at the photo
        // folder and keeps the camera's original folder and an Image_ name.
        assertCaptured(MMedia.PHOTO_CONTENT, FileUtils.PHOTO_FILE, FileUtils.BACKUP_PHOTO_DIR_FOR_TECH_SYSTEM_PATH, "Image_");
    }

    // The camera is asked for at the tile (home's own copy of the dialog).
    @Test
    public void cameraTileAsksForTheCameraThenRecordsAVideoIntoTheVault() throws IOException {
        CV_Home_Activity home = Journey.home();
        // With CAMERA not yet granted, tapping the tile requests permissions under code 110
        // instead of opening the dialog.
        tapTile(home, 4);
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertEquals(110, ask.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED for both; the dialog then opens and the video
        // option is picked.
        home.onRequestPermissionsResult(110, ask.requestedPermissions, new int[]{0, 0});
        ShadowActivity.IntentForResult clip = pick(home, R.id.dialog_video);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, clip.intent.getAction());
        answer(home, clip, Activity.RESULT_OK);

        assertEquals("Video Saved In Video Folder", ShadowToast.getTextOfLatestToast());
        assertCaptured(MMedia.VIDEO_CONTENT, FileUtils.VIDEO_FILE, FileUtils.BACKUP_VIDEO_DIR_FOR_TECH_SYSTEM_PATH, "Video_");
    }

    @Test
    public void cancelledCapturesLeaveNoFileBehind() throws IOException {
        CV_Home_Activity home = Journey.home();
        // On RESULT_CANCELED answer() writes nothing, and neither capture may leave a file or row.
        answer(home, capture(home, R.id.dialog_camera), Activity.RESULT_CANCELED);
        answer(home, capture(home, R.id.dialog_video), Activity.RESULT_CANCELED);

        assertEquals(0, FileUtils.PHOTO_FILE.list().length);
        assertEquals(0, FileUtils.VIDEO_FILE.list().length);
        assertTrue(rows(MMedia.PHOTO_CONTENT).isEmpty() && rows(MMedia.VIDEO_CONTENT).isEmpty());
    }

    @Test
    public void cameraDialogWantsAChoiceAndARefusedCameraOpensNothing() {
        CV_Home_Activity home = Journey.home();
        shadowOf(home).clearNextStartedActivities();
        tapTile(home, 4);
        // Both results -1 (denied) give the toast and no dialog.
        home.onRequestPermissionsResult(110, shadowOf(home).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1});
        assertEquals("Please allow camera permission...", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapTile(home, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done without picking an option is refused with a toast and the dialog stays.
        dialog.findViewById(R.id.done).performClick();
        assertEquals("Select any option", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog asks the camera for nothing.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    // The app-open ad on process start, and the unlock through the calculator's interstitial, with no fill.
    @Test
    public void withNoAdFillingAppOpenShowsNothingAndUnlockGoesOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The host installs the manifest's providers as the process starts.
        ProviderInfo lifecycle = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".lifecycle-process", 0);
        Robolectric.setupContentProvider(Class.forName(lifecycle.name).asSubclass(ContentProvider.class), lifecycle.authority);

        Journey.home();
        // Journey.home() brings the process to STARTED, which triggers the app-open ad attempt.
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        List<String> appOpen = ShadowLog.getLogsForTag("AppOpenManager").stream().map(log -> log.msg).collect(java.util.stream.Collectors.toList());
        // Without ad fill, the ad manager logs that it cannot show and that loading failed.
        assertTrue(appOpen.toString(), appOpen.contains("Can not show ad.") && appOpen.contains("onAppOpenAdFailedToLoad: ++"));
        // The unlock goes on through the calculator even though its interstitial has no fill.
        unlock();
    }

    /** The launcher again, later: the calculator takes the passcode and "=" and opens home. */
    private static CV_Home_Activity unlock() {
        CaclActivity_2_0 calculator = Journey.calculator();
        // The keys must spell the passcode Journey.home() stored; then = unlocks and the home
        // intent is started as a new activity.
        Journey.press(calculator, R.id.one, R.id.two, R.id.three, R.id.four, R.id.equals);
        return Journey.start(CV_Home_Activity.class, Journey.next(calculator, CV_Home_Activity.class));
    }

    private static File vault() {
        // Hidden vault folder under the public Pictures folder, which storageAsOnADevice placed
        // under the external storage root.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".Calculator Vault");
    }

    private static void tapTile(CV_Home_Activity home, int position) {
        RecyclerView tiles = home.findViewById(R.id.home_recycler);
        // Robolectric does not lay out views on its own; without measure and layout the
        // RecyclerView has no view holders and findViewHolderForAdapterPosition returns null.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
        // Lets the click's posted work, such as a permission request or dialog, run before the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the settings from the toolbar, taps the entry and returns what it starts (nothing checked if null). */
    private static Intent setting(CV_Home_Activity home, int entry, Class<?> expected) {
        // A second's idle before opening and before tapping gives the settings dialog time between
        // uses, as successive calls in one test need.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return expected == null ? null : Journey.next(home, expected);
    }

    private static AlertDialog rateDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a showing AlertDialog, so a dismissed rate dialog or
        // another dialog reads as none.
        return latest instanceof AlertDialog && latest.isShowing() ? (AlertDialog) latest : null;
    }

    /** The camera tile with the camera allowed: the option picked in the dialog, Done, and the capture asked for. */
    private static ShadowActivity.IntentForResult capture(CV_Home_Activity home, int option) {
        // Granting CAMERA first makes the tile open the choice dialog directly instead of
        // requesting permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapTile(home, 4);
        return pick(home, option);
    }

    private static ShadowActivity.IntentForResult pick(CV_Home_Activity home, int option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        // The option is selected first, then Done; the started intent-for-result is returned.
        dialog.findViewById(R.id.done).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** The camera app's part: on OK it has written the file the Uri names (external-path root); then it answers. */
    private static void answer(CV_Home_Activity home, ShadowActivity.IntentForResult request, int result) throws IOException {
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (result == Activity.RESULT_OK) {
            // The Uri path begins with /external, the provider's name for the storage root.
            // Removing it maps, say, /external/Pictures/x.jpg to <root>/Pictures/x.jpg.
            Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external".length())).toPath(), SHOT);
        }
        // The result arrives with no data intent, as the capture intents write their output to the
        // EXTRA_OUTPUT Uri instead.
        shadowOf(home).receiveResult(request.intent, result, null);
        ShadowLooper.idleMainLooper();
    }

    private static void assertCaptured(int type, File folder, String originalFolder, String prefix) throws IOException {
        File[] kept = folder.listFiles();
        assertEquals(1, kept.length);
        // Saved captures get 35-character names; the prefix and old folder are checked on the row.
        assertEquals(35, kept[0].getName().length());
        assertArrayEquals(SHOT, Files.readAllBytes(kept[0].toPath()));
        MMedia row = rows(type).get(0);
        assertEquals(kept[0].getName(), row.getNewFileName());
        assertEquals(folder.getAbsolutePath(), row.getNewPath());
        assertEquals(originalFolder, row.getOldPath());
        assertTrue(row.getOldFileName().startsWith(prefix));
    }

    private static List<MMedia> rows(int type) {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getMediaByType(type);
    }

    /** A file the first version hid, under its folder on the emulated storage. */
    private static File oldFile(String folder, String name) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    private static void oldRow(SQLiteDatabase old, String table, String columns, Object... values) {
        // One placeholder per value. With three values, "?, " repeated twice plus "?" gives "?, ?,
        // ?", and the values are bound as arguments.
        old.execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + "?, ".repeat(values.length - 1) + "?)", values);
    }

    /** The old file is gone and its content sits in the vault under the row's new name, with its old name kept. */
    private static MMedia moved(File old, int type, File vaultFolder) throws IOException {
        // The file is gone from its old place and the row's old name matches it.
        assertFalse(old.exists());
        MMedia row = rows(type).get(0);
        assertEquals(old.getName(), row.getOldFileName());
        File kept = new File(row.getNewPath(), row.getNewFileName());
        assertTrue(kept.getPath().startsWith(vaultFolder.getPath()));
        // Each old file holds its own name as content, so the bytes show which file was moved.
        assertArrayEquals(old.getName().getBytes(), Files.readAllBytes(kept.toPath()));
        return row;
    }

    /** Waits for home's migration worker: its progress dialog is dismissed when it is done. */
    private static void awaitMigration() {
        // Fails after 20 seconds. The migration runs off the main thread and dismisses its
        // progress dialog through the main looper, so each pass idles the looper and yields.
        long deadline = System.currentTimeMillis() + 20000;
        while (ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing())) {
            assertTrue("migration still running", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /** The system's close-dialogs broadcast for the key; the process exit it leads to is caught and its status returned. */
    private static int exitOn(CV_Home_Activity home, String reason) {
        // A SecurityException subclass carries the exit status out of checkExit, so System.exit
        // throws instead of ending the JVM.
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            ShadowLooper.idleMainLooper();
            // fail throws, so reaching it means the broadcast did not exit.
            fail("the process went on");
            return -1;
        } catch (Exit exit) {
            return exit.status;
        } finally {
            // Always restored, since a manager left installed would turn every later exit into an
            // exception.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void aFirstVersionCardWithoutPinOrCvvStillMoves() {
        SQLiteDatabase old = new app.vault.core.database.DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Empty PIN and CVV values must not stop the card, or the note after it, from moving.
        oldRow(old, "Card", "card_bname, card_type, card_number, card_holder, card_expire, card_pin, card_cvv", "Visa", "Debit", "12345678", "Ann", "01/30", "", "");
        oldRow(old, "Note", "title, note, date", "Shopping", "milk", "2020-01-01");
        old.close();

        Journey.home();
        awaitMigration();

        DatabaseHelper secret = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals("Visa", secret.getCardDetails().get(0).getCardName());
        assertEquals("milk", secret.getSecretNoteDetails().get(0).getData());
    }
}
