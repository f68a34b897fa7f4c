/*
 * Robolectric tests that walk the docs root screen and one doc folder screen the way a user does:
 * making folders, hiding picked files, opening hidden files by type, sorting, selection mode,
 * unhide and delete. Each test opens a screen through open(), which stores its controller in the
 * shared screen field. pick() later pauses and resumes that same controller to deliver the
 * chooser's result. Checks read the on-disk vault, the app database through a fresh
 * DatabaseHelper, toasts and the RecyclerView rows. Background work is awaited with until(), which
 * spins the main looper against a deadline.
 */
package belberex.videohider.calculator.Activity.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.vault.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.CV_Image_Show_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

/**
 * The Docs tile (home tile 3): the docs root and one doc folder, as a user works them from the app's start. The
 * system chooser's answer is given as Android gives it: an activity result with a storage document Uri or a file
 * Uri of a real file under the emulated storage.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {

    /**
     * Controller of the screen most recently opened by open(); pick() pauses, stops, restarts and
     * resumes it, so a test must pick only on the screen it opened last.
     */
    private ActivityController<? extends Activity> screen;

    /**
     * As on a device, the public folders (Download, Pictures...) lie under the external storage directory, the
     * FileProvider's "external-path" root. FileProvider keeps its roots in a static cache for the life of the
     * process; each test has storage of its own, as each run of the app has.
     */
    @Before
    public void storage() throws Exception {
        // Makes the parent of the public Pictures folder the external storage directory. Download
        // and the FileProvider's external root then share one base, and storageDocument() can cut
        // this prefix off a file path to build its document id.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Cleared here, after the storage directory is set, so the next FileProvider lookup builds
        // its roots from this test's directory.
        fileProviderRoots().clear();
    }

    /**
     * Clears again after each test so no cached root that points at this test's storage is left in
     * the process.
     */
    @After
    public void forgetFileProviderRoots() throws Exception {
        fileProviderRoots().clear();
    }

    // ---- the docs root

    @Test
    public void browseListsFoldersFirstAndSortsFilesByNameSizeAndDate() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        // Sizes 30, 20 and 10 bytes give the size sort below a distinct order; hide() waits until
        // each file is listed.
        hide(docs, download("b.txt", 30), download("a.pdf", 20), download("c.docx", 10));
        newFolder(docs, "Zeta");
        // One folder plus three files.
        until(() -> shown(docs).size() == 4);
        // The folder is first before any sort is chosen.
        assertEquals("Zeta", shown(docs).get(0));
        // Timestamps go on the vault copies, because hiding moved the originals; the date sort
        // then reads 1000 s for b.txt, 2000 s for c.docx and 3000 s for a.pdf.
        touch(stored("a.pdf"), 3000);
        touch(stored("c.docx"), 2000);
        touch(stored("b.txt"), 1000);

        shadowOf(docs).clickMenuItem(R.id.sort_name);
        // Name order a, b, c, with the folder kept on top.
        assertEquals(Arrays.asList("Zeta", "a.pdf", "b.txt", "c.docx"), shown(docs));
        shadowOf(docs).clickMenuItem(R.id.sort_size);
        // Ascending size: c.docx (10), a.pdf (20), b.txt (30).
        assertEquals(Arrays.asList("Zeta", "c.docx", "a.pdf", "b.txt"), shown(docs));
        shadowOf(docs).clickMenuItem(R.id.sort_adate);
        // Ascending date: b.txt (1000 s), c.docx (2000 s), a.pdf (3000 s).
        assertEquals(Arrays.asList("Zeta", "b.txt", "c.docx", "a.pdf"), shown(docs));
    }

    @Test
    public void sortByNameOrdersFoldersByTheirNames() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        // Mixed case makes the order checkable: a plain String compare would give Apple Pics,
        // Delta, Zoo Trips, beta, misc. The expected list needs a case-insensitive compare.
        for (String name : Arrays.asList("Zoo Trips", "beta", "Apple Pics", "misc", "Delta")) {
            newFolder(docs, name);
            // Waits for each folder before making the next one.
            until(() -> shown(docs).contains(name));
        }
        shadowOf(docs).clickMenuItem(R.id.sort_name);
        assertEquals(Arrays.asList("Apple Pics", "beta", "Delta", "misc", "Zoo Trips"), shown(docs));
    }

    @Test
    public void newFolderIsListedAndOpensItsOwnScreen() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        Dialog dialog = newFolder(docs, "Taxes");
        // A closed dialog is how success shows; an empty name leaves it open (next test).
        assertFalse(dialog.isShowing());
        until(() -> shown(docs).equals(List.of("Taxes")));
        File[] dirs = FileUtils.DOCUMENT_FILE.listFiles(File::isDirectory);
        assertEquals(1, dirs.length);
        // The directory on disk gets a generated 30-character name, not the name typed; the
        // database maps it back to "Taxes".
        assertEquals(30, dirs[0].getName().length());
        assertEquals("Taxes", db().getChildFolderShowName(MMedia.DOCUMENT_CONTENT, dirs[0].getName()));

        row(docs, "Taxes").performClick();
        Intent open = Journey.next(docs, CV_Document_Activity_2_0.class);
        // The folder screen is told the on-disk name, and it shows the mapped name as its title.
        assertEquals(dirs[0].getName(), open.getStringExtra("foldername"));
        CV_Document_Activity_2_0 folder = open(CV_Document_Activity_2_0.class, open);
        assertEquals("Taxes", folder.getTitle().toString());
        // A new folder is empty, so its screen shows the empty-state view.
        assertEquals(View.VISIBLE, folder.findViewById(R.id.no_doc).getVisibility());
    }

    @Test
    public void newFolderDialogRefusesAnEmptyNameAndCancelMakesNothing() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        Dialog dialog = newFolder(docs, "");
        // A refused empty name keeps the dialog up.
        assertTrue(dialog.isShowing());
        assertEquals("Please enter folder name", toast());
        dialog.findViewById(R.id.btnCreateFolderCancel).performClick();
        assertFalse(dialog.isShowing());
        // Neither the refused OK nor Cancel made a directory.
        assertEquals(0, FileUtils.DOCUMENT_FILE.listFiles(File::isDirectory).length);
        assertEquals(View.VISIBLE, docs.findViewById(R.id.no_doc).getVisibility());
    }

    @Test
    public void hidingAPickedDocumentMovesItIntoTheVaultAndListsIt() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        File pdf = download("report.pdf", 12);

        // Answered with a storage document Uri, unlike hide(), which uses file Uris.
        pick(docs, Activity.RESULT_OK, storageDocument(pdf));

        until(() -> shown(docs).equals(List.of("report.pdf")));
        // Hiding moves the file: the original path is gone.
        assertFalse(pdf.exists());
        MMedia row = db().getMediaByType(MMedia.DOCUMENT_CONTENT).get(0);
        // The row keeps the original parent directory and file name, which unhide later needs to
        // put the file back.
        assertEquals(pdf.getParent(), row.getOldPath());
        assertEquals("report.pdf", row.getOldFileName());
        // The vault copy gets a generated 35-character name; its 12 bytes prove the content moved
        // intact.
        assertEquals(35, row.getNewFileName().length());
        assertEquals(12, new File(FileUtils.DOCUMENT_FILE, row.getNewFileName()).length());
    }

    @Test
    public void chooserAnswersThatCannotBeHiddenAreRefused() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        // A cloud drive provider's document Uri is refused at once with its own message.
        pick(docs, Activity.RESULT_OK, Uri.parse("content://com.google.android.apps.docs.storage/document/acc%3D1%3Bdoc%3D7"));
        assertEquals("You can't hide drive file", toast());
        // A file Uri inside another app's private data directory.
        pick(docs, Activity.RESULT_OK, Uri.parse("file:///data/user/0/other.app/files/secret.pdf"));
        assertEquals("You can't hide this file", toast());
        // A content Uri from a provider that is not a documents provider.
        pick(docs, Activity.RESULT_OK, Uri.parse("content://other.app.files/item/7"));
        assertEquals("You can't hide this file", toast());
        // A well-formed storage document for a file that does not exist; the failure is reported
        // later, hence until().
        pick(docs, Activity.RESULT_OK, storageDocument(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "gone.pdf")));
        until(() -> "failed to hide file".equals(toast()));
        // A cancelled chooser, with no data intent.
        pick(docs, Activity.RESULT_CANCELED, null);

        // Four toasts for five answers: the cancel added none.
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(db().getMediaByType(MMedia.DOCUMENT_CONTENT).isEmpty());
        until(() -> visible(docs, R.id.no_doc));
    }

    @Test
    public void hiddenFilesOpenByTheirType() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        hide(docs, download("photo.jpg", 4), download("clip.mp4", 4), download("song.mp3", 4), download("notes.txt", 9));
        until(() -> shown(docs).size() == 4);

        row(docs, "photo.jpg").performClick();
        Intent image = Journey.next(docs, CV_Image_Show_Activity.class);
        // The image viewer is given position 0.
        assertEquals(0, image.getIntExtra("pos", -1));
        // Starting the viewer from the intent shows the file's original name as its title.
        assertEquals("photo.jpg", Journey.start(CV_Image_Show_Activity.class, image).toolbar.getTitle().toString());

        row(docs, "clip.mp4").performClick();
        Intent video = Journey.next(docs, CV_VideoPlayer_Activity.class);
        // The video player is handed the vault path directly, not a content Uri.
        assertEquals(stored("clip.mp4").getPath(), video.getStringExtra("videoPath"));
        TextView playing = Journey.start(CV_VideoPlayer_Activity.class, video).findViewById(R.id.player_title);
        assertEquals("clip.mp4", playing.getText().toString());

        // ShadowMediaPlayer needs media info registered for the vault path before it can prepare
        // it; here 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stored("song.mp3").getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(docs, "song.mp3").performClick();
        // The audio dialog appears only after posted work runs.
        ShadowLooper.idleMainLooper();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals("song.mp3", ((TextView) player.findViewById(R.id.song_title_name)).getText().toString());
        player.findViewById(R.id.close_dialog).performClick();

        row(docs, "notes.txt").performClick();
        ShadowLooper.idleMainLooper();
        // Other types go to the system chooser, wrapping an ACTION_VIEW intent.
        Intent chooser = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("*/*", view.getType());
        // The read grant lets the receiving app open the content Uri.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(context().getPackageName() + ".fileProvider", view.getData().getAuthority());
        // Reading through the app's own FileProvider gives the vault name and its 9 bytes, so the
        // Uri really resolves to the hidden copy.
        assertEquals(stored("notes.txt").getName() + " 9", served(docs, view.getData()));
    }

    @Test
    public void apkZipAndRarAreNotOpened() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        hide(docs, download("tool.apk", 3), download("pack.zip", 3), download("old.rar", 3));

        row(docs, "tool.apk").performClick();
        ShadowLooper.idleMainLooper();
        // An apk is refused with its own message.
        assertEquals("can't install app", toast());
        row(docs, "pack.zip").performClick();
        // A zip is refused with a different message.
        assertEquals("Can't open this file", toast());
        row(docs, "old.rar").performClick();
        ShadowLooper.idleMainLooper();
        // A third toast is proven by the count, and no activity was started for any of the three.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(shadowOf(docs).getNextStartedActivity());
    }

    @Test
    public void selectionModeSelectsRowsAllOrNoneAndBackLeavesIt() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        hide(docs, download("a.pdf", 1), download("b.txt", 1));

        // delete_sweep enters selection mode: the batch buttons show, the FAB hides, and the menu
        // swaps sort items for unhide.
        shadowOf(docs).clickMenuItem(R.id.delete_sweep);
        assertTrue(visible(docs, R.id.doc_btn_lay));
        assertFalse(visible(docs, R.id.floating_btn_doc));
        // These menu items and the selection list are static fields of the activity class, read
        // here straight from the class.
        assertTrue(CV_Document_Folder_Activity_2_0.unhideMenuItem.isVisible());
        assertFalse(CV_Document_Folder_Activity_2_0.sortNameMenuItem.isVisible());
        // In selection mode a tap toggles the row's selection instead of opening it.
        row(docs, "a.pdf").performClick();
        assertEquals(1, CV_Document_Folder_Activity_2_0.selectedItems.size());
        assertEquals(View.VISIBLE, row(docs, "a.pdf").findViewById(R.id.iv_selected).getVisibility());
        // select toggles all: the first click selects both rows, the second clears them.
        shadowOf(docs).clickMenuItem(R.id.select);
        assertEquals(2, CV_Document_Folder_Activity_2_0.selectedItems.size());
        shadowOf(docs).clickMenuItem(R.id.select);
        assertEquals(0, CV_Document_Folder_Activity_2_0.selectedItems.size());
        // Back leaves selection mode instead of finishing the screen.
        docs.onBackPressed();
        assertFalse(docs.isFinishing());
        assertFalse(visible(docs, R.id.doc_btn_lay));
        assertTrue(CV_Document_Folder_Activity_2_0.sortNameMenuItem.isVisible());

        // A long click enters selection mode with that row already selected.
        row(docs, "b.txt").performLongClick();
        assertEquals("b.txt", CV_Document_Folder_Activity_2_0.selectedItems.get(0).getOldFileName());
        assertTrue(visible(docs, R.id.doc_btn_lay));
        // Deselecting the last selected row leaves selection mode by itself.
        row(docs, "b.txt").performClick();
        assertTrue(CV_Document_Folder_Activity_2_0.selectedItems.isEmpty());
        assertFalse(visible(docs, R.id.doc_btn_lay));
        assertTrue(CV_Document_Folder_Activity_2_0.sortNameMenuItem.isVisible());
    }

    @Test
    public void unhideSelectedPutsTheFileBackWhereItCameFrom() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        File pdf = download("report.pdf", 7);
        hide(docs, pdf);
        File vault = stored("report.pdf");

        shadowOf(docs).clickMenuItem(R.id.delete_sweep);
        row(docs, "report.pdf").performClick();
        docs.findViewById(R.id.doc_unhide).performClick();
        dialog().findViewById(R.id.un_hide).performClick();

        // The whole state is awaited together: success toast, selection mode left with no
        // progress, and an empty list.
        until(() -> "Unhide successfully".equals(toast()) && settled(docs) && visible(docs, R.id.no_doc));
        // The file is back at its original path with its 7 bytes.
        assertEquals(7, pdf.length());
        assertFalse(vault.exists());
        assertFalse(visible(docs, R.id.doc_btn_lay));
    }

    @Test
    public void unhideRefusesAnEmptySelectionAndFoldersAndCancelKeepsTheFile() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        File pdf = download("keep.pdf", 2);
        hide(docs, pdf);
        newFolder(docs, "Box");
        until(() -> shown(docs).size() == 2);
        shadowOf(docs).clickMenuItem(R.id.delete_sweep);

        // Unhide with nothing selected.
        docs.findViewById(R.id.doc_unhide).performClick();
        assertEquals("please select Document", toast());
        row(docs, "keep.pdf").performClick();
        // A folder is selected alongside a file, and that blocks the whole unhide.
        row(docs, "Box").performClick();
        docs.findViewById(R.id.doc_unhide).performClick();
        assertEquals("You can't unhide folder", toast());
        // Deselecting the folder leaves only the file, so the confirm dialog opens.
        row(docs, "Box").performClick();
        docs.findViewById(R.id.doc_unhide).performClick();
        Dialog unhide = dialog();
        unhide.findViewById(R.id.cancel).performClick();

        assertFalse(unhide.isShowing());
        assertTrue(stored("keep.pdf").isFile());
        assertFalse(pdf.exists());
        // After cancel both rows remain, folder first.
        assertEquals(Arrays.asList("Box", "keep.pdf"), shown(docs));
    }

    @Test
    public void deleteSelectedRemovesFilesFoldersAndTheirRows() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        hide(docs, download("old.pdf", 2));
        newFolder(docs, "Trash");
        until(() -> shown(docs).size() == 2);
        File vault = stored("old.pdf");
        File dir = folderDir("Trash");

        shadowOf(docs).clickMenuItem(R.id.delete_sweep);
        // Select all picks both the file and the folder.
        shadowOf(docs).clickMenuItem(R.id.select);
        docs.findViewById(R.id.doc_delete).performClick();
        dialog().findViewById(R.id.done).performClick();

        until(() -> "Delete successfully".equals(toast()) && settled(docs) && visible(docs, R.id.no_doc));
        assertFalse(vault.exists());
        assertFalse(dir.exists());
        assertTrue(db().getMediaByType(MMedia.DOCUMENT_CONTENT).isEmpty());
        // The folder's database entry is looked up by its on-disk name, read before the delete.
        assertFalse(db().existsFileByEncryptName(MMedia.DOCUMENT_CONTENT, dir.getName()));
    }

    @Test
    public void deleteRefusesAnEmptySelectionAndCancelKeepsEverything() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        hide(docs, download("stay.pdf", 2));
        shadowOf(docs).clickMenuItem(R.id.delete_sweep);

        docs.findViewById(R.id.doc_delete).performClick();
        // Delete with nothing selected.
        assertEquals("please select folders", toast());
        row(docs, "stay.pdf").performClick();
        docs.findViewById(R.id.doc_delete).performClick();
        Dialog delete = dialog();
        delete.findViewById(R.id.cancel).performClick();

        assertFalse(delete.isShowing());
        assertTrue(stored("stay.pdf").isFile());
        assertEquals(List.of("stay.pdf"), shown(docs));
    }

    @Test
    public void folderMenuRenamesDeletesAndRefusesToUnhide() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        newFolder(docs, "Work");
        until(() -> shown(docs).equals(List.of("Work")));
        File work = folderDir("Work");

        folderMenu(docs, "Work", R.id.rename);
        Dialog rename = dialog();
        // The rename dialog is prefilled with the current name.
        assertEquals("Work", ((EditText) rename.findViewById(R.id.editTextFolder)).getText().toString());
        rename.findViewById(R.id.btnCreateFolderOk).performClick();
        // Keeping the same name counts as a clash with an existing folder.
        assertEquals("File Already Exists", toast());
        ((EditText) rename.findViewById(R.id.editTextFolder)).setText("Jobs");
        rename.findViewById(R.id.btnCreateFolderOk).performClick();
        until(() -> shown(docs).equals(List.of("Jobs")));
        assertFalse(rename.isShowing());
        // A rename replaces the directory: the old one is gone and a new generated 30-character
        // one maps to "Jobs".
        assertFalse(work.exists());
        assertEquals(30, folderDir("Jobs").getName().length());

        folderMenu(docs, "Jobs", R.id.un_hide_folder);
        assertEquals("You can't unhide folder", toast());
        // Looked up again, because the rename changed the directory.
        File jobs = folderDir("Jobs");
        folderMenu(docs, "Jobs", R.id.delete_folder);
        dialog().findViewById(R.id.done).performClick();
        until(() -> visible(docs, R.id.no_doc));
        assertFalse(jobs.exists());
        assertFalse(db().existsFileByEncryptName(MMedia.DOCUMENT_CONTENT, jobs.getName()));
    }

    @Test
    public void folderMenuUnhideAndDeleteLeaveTheFolderOutOfTheSelection() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        File keep = download("keep.pdf", 2);
        hide(docs, keep, download("old.pdf", 2));
        newFolder(docs, "Bills");
        until(() -> shown(docs).size() == 3);
        File bills = folderDir("Bills");

        // A menu unhide on a folder is refused. The delete that follows must then remove only
        // old.pdf, so the refusal cannot have left Bills selected.
        folderMenu(docs, "Bills", R.id.un_hide_folder);
        row(docs, "old.pdf").performLongClick();
        docs.findViewById(R.id.doc_delete).performClick();
        dialog().findViewById(R.id.done).performClick();
        until(() -> "Delete successfully".equals(toast()) && settled(docs) && !shown(docs).contains("old.pdf"));
        assertTrue(bills.isDirectory());

        // After a menu delete of Bills, unhide of keep.pdf must succeed; a folder still in the
        // selection would stop it with "You can't unhide folder".
        folderMenu(docs, "Bills", R.id.delete_folder);
        dialog().findViewById(R.id.done).performClick();
        until(() -> settled(docs) && !shown(docs).contains("Bills"));
        row(docs, "keep.pdf").performLongClick();
        docs.findViewById(R.id.doc_unhide).performClick();
        dialog().findViewById(R.id.un_hide).performClick();
        until(() -> "Unhide successfully".equals(toast()) && settled(docs));
        assertEquals(2, keep.length());
    }

    // ---- one doc folder

    @Test
    public void aFolderHidesAPickedDocumentIntoItself() {
        CV_Document_Activity_2_0 folder = folder("Trip");
        File pdf = download("ticket.pdf", 6);

        pick(folder, Activity.RESULT_OK, storageDocument(pdf));

        until(() -> shown(folder).equals(List.of("ticket.pdf")));
        assertFalse(pdf.exists());
        MMedia row = db().getMediaByType(MMedia.DOCUMENT_CONTENT).get(0);
        assertEquals("Trip", row.getChildFolderShowName());
        // A file hidden inside a folder is stored in that folder's vault directory and tagged with
        // its show name.
        assertEquals(folderDir("Trip").getPath(), row.getNewPath());
        assertEquals(6, stored("ticket.pdf").length());
    }

    @Test
    public void aFolderRefusesADriveFileAndACancelledChooserHidesNothing() {
        CV_Document_Activity_2_0 folder = folder("Trip");
        // Drops any toast made while creating the folder, so the count below covers only this
        // screen.
        ShadowToast.reset();
        pick(folder, Activity.RESULT_OK, Uri.parse("content://com.google.android.apps.docs.storage/document/acc%3D1%3Bdoc%3D9"));
        assertEquals("You can't hide drive file", toast());
        pick(folder, Activity.RESULT_CANCELED, null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(db().getMediaByType(MMedia.DOCUMENT_CONTENT).isEmpty());
        assertTrue(visible(folder, R.id.no_doc));
    }

    @Test
    public void aFolderListsSortsAndOpensItsDocuments() {
        CV_Document_Activity_2_0 folder = folder("Papers");
        hide(folder, download("b.pdf", 10), download("a.txt", 20));

        shadowOf(folder).clickMenuItem(R.id.sort_name);
        assertEquals(Arrays.asList("a.txt", "b.pdf"), shown(folder));
        shadowOf(folder).clickMenuItem(R.id.sort_size);
        // Ascending size: b.pdf (10) before a.txt (20).
        assertEquals(Arrays.asList("b.pdf", "a.txt"), shown(folder));
        row(folder, "a.txt").performClick();
        ShadowLooper.idleMainLooper();
        // Taken from the chooser's wrapped intent, as in the root screen.
        Intent view = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(stored("a.txt").getName() + " 20", served(folder, view.getData()));
    }

    @Test
    public void aFolderUnhidesAndDeletesSelectedDocuments() {
        CV_Document_Activity_2_0 folder = folder("Mixed");
        File back = download("back.pdf", 3);
        hide(folder, back, download("gone.pdf", 4));
        File gone = stored("gone.pdf");

        shadowOf(folder).clickMenuItem(R.id.delete_sweep);
        row(folder, "back.pdf").performClick();
        folder.findViewById(R.id.doc_unhide).performClick();
        dialog().findViewById(R.id.un_hide).performClick();
        // Unhide of one file leaves only the other listed.
        until(() -> "Unhide successfully".equals(toast()) && settled(folder) && shown(folder).equals(List.of("gone.pdf")));
        assertEquals(3, back.length());

        shadowOf(folder).clickMenuItem(R.id.delete_sweep);
        shadowOf(folder).clickMenuItem(R.id.select);
        folder.findViewById(R.id.doc_delete).performClick();
        dialog().findViewById(R.id.done).performClick();
        until(() -> "Delete successfully".equals(toast()) && settled(folder) && visible(folder, R.id.no_doc));
        assertFalse(gone.exists());
        // The vault file's row is checked by its vault name.
        assertFalse(db().existsFileContent(MMedia.DOCUMENT_CONTENT, gone.getName()));
    }

    // ---- helpers

    /** Home, the Docs tile, and the docs root it starts, first load done. */
    private CV_Document_Folder_Activity_2_0 docs() {
        // Journey.tile returns the intent the tile starts, and open() waits for the first load.
        // Toasts are reset so each test counts only its own.
        CV_Document_Folder_Activity_2_0 docs = open(CV_Document_Folder_Activity_2_0.class, Journey.tile(Journey.home(), 3, CV_Document_Folder_Activity_2_0.class));
        ShadowToast.reset();
        return docs;
    }

    /** The docs root, a new folder, and the folder's screen as a tap on its row opens it. */
    private CV_Document_Activity_2_0 folder(String name) {
        CV_Document_Folder_Activity_2_0 docs = docs();
        newFolder(docs, name);
        until(() -> shown(docs).contains(name));
        row(docs, name).performClick();
        // The intent taken is the one the row tap started, so the folder screen gets the real
        // on-disk folder name.
        return open(CV_Document_Activity_2_0.class, Journey.next(docs, CV_Document_Activity_2_0.class));
    }

    /** The folder row's "more" button, then {@code item} of its popup. */
    private static void folderMenu(Activity activity, String folder, int item) {
        row(activity, folder).findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener set on the latest popup with the menu item found by id, as a tap on
        // that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The vault directory of the folder shown as {@code showName}. */
    private static File folderDir(String showName) {
        // Asks the database for each vault directory's show name and returns the first match. It
        // throws when no directory maps to the name, including after that folder's delete.
        for (File dir : FileUtils.DOCUMENT_FILE.listFiles(File::isDirectory)) {
            if (showName.equals(db().getChildFolderShowName(MMedia.DOCUMENT_CONTENT, dir.getName()))) {
                return dir;
            }
        }
        throw new AssertionError("no folder " + showName);
    }

    /** Out of selection mode with no load running: the state a batch job's worker leaves last. */
    private static boolean settled(Activity activity) {
        // Both a batch job's end and a reload are awaited here; a toast alone can come before the
        // list settles.
        return !visible(activity, R.id.doc_btn_lay) && !visible(activity, R.id.doc_progress);
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> fileProviderRoots() throws Exception {
        // FileProvider's private static root cache, reached by reflection; get(null) because the
        // field is static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        return (Map<String, ?>) cache.get(null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so the first load starts
        // before the wait below.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller;
        // A GONE progress view marks the first load as finished.
        until(() -> controller.get().findViewById(R.id.doc_progress).getVisibility() == View.GONE);
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // what the screen asked for on its start (the storage permission) is not what a test looks at
        }
        return controller.get();
    }

    /** Idles the main looper until {@code done} holds; background loaders get a few seconds. */
    private static void until(BooleanSupplier done) {
        // Ten-second deadline. The condition is checked before the deadline is asserted, so a
        // condition met on the last pass still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs callbacks that background workers posted to the main thread.
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives background threads time to run between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The titles the list shows, top to bottom (ad rows have none). */
    private static List<String> shown(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.doc_recycler);
        // A hidden list, such as during the empty state, counts as no rows.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return titles;
        }
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its rows, so view
        // holders exist for the positions read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // Each row adds the text of whichever of these title views it holds. A row with none
            // adds nothing, so a title's index can differ from its adapter position.
            for (int id : new int[]{R.id.tv_folder_title, R.id.tv_doc_title, R.id.tv_audio_title, R.id.itemDisplayName}) {
                TextView title = item.findViewById(id);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
        }
        return titles;
    }

    /** The row showing {@code title}. */
    private static View row(Activity activity, String title) {
        // The row's place among titled rows only; -1 when no row shows that title, which then
        // never matches and ends in the AssertionError.
        int index = shown(activity).indexOf(title);
        RecyclerView list = activity.findViewById(R.id.doc_recycler);
        for (int i = 0, titled = -1; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // Counts only rows with a selection mark, which are the titled rows. For adapter rows
            // [folder, ad, file], the file is title index 1: titled becomes 0 at the folder, the
            // ad is skipped by short-circuit, and it becomes 1 at the file.
            if (item.findViewById(R.id.iv_selected) != null && ++titled == index) {
                return item;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** FAB "new folder", the name typed, OK. */
    private static Dialog newFolder(Activity activity, String name) {
        activity.findViewById(R.id.fab_add_doc_folder).performClick();
        // The dialog the FAB opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextFolder)).setText(name);
        // Returned so callers can check whether OK closed it.
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
        return dialog;
    }

    /** FAB "add documents": the chooser asks for any file; the user leaves for it and comes back with its answer. */
    private void pick(Activity activity, int resultCode, Uri uri) {
        activity.findViewById(R.id.fab_doc_list).performClick();
        // The chooser is started for a result.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same intent is also queued as a started activity; taking it here keeps it out of
        // later getNextStartedActivity checks.
        assertEquals(chooser, shadowOf(activity).getNextStartedActivity());
        Intent asked = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("*/*", asked.getType());
        // Leaving for the chooser and coming back runs the screen's stop and restart steps around
        // the result, as on a device.
        screen.pause().stop();
        // A null uri becomes a result with no data intent, the shape of a cancelled chooser.
        shadowOf(activity).receiveResult(chooser, resultCode, uri == null ? null : new Intent().setData(uri));
        screen.restart().resume();
        // Runs work the result handler posted.
        ShadowLooper.idleMainLooper();
    }

    /** Picks each file in turn (as file Uris) and waits until it is listed. */
    private void hide(Activity activity, File... files) {
        for (File file : files) {
            // Hidden as file Uris, unlike storageDocument().
            pick(activity, Activity.RESULT_OK, Uri.fromFile(file));
            until(() -> shown(activity).contains(file.getName()));
        }
    }

    /** A real file in the emulated storage's Download folder. */
    private static File download(String name, int size) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            // Writes size zero bytes, so the length checks elsewhere can compare against size.
            Files.write(file.toPath(), new byte[size]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The Uri the system's storage documents provider hands back for a file on the primary storage. */
    private static Uri storageDocument(File file) {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.android.externalstorage.documents";
        provider.packageName = "com.android.externalstorage";
        provider.name = "com.android.externalstorage.ExternalStorageProvider";
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        // Registers the storage documents provider with the DocumentsContract.PROVIDER_INTERFACE
        // filter. A lookup of documents providers then finds this authority, and the Uri counts as
        // a document Uri.
        packages.addOrUpdateProvider(provider);
        packages.addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        // The document id is "primary:" plus the path under the storage root. For example, root
        // /s/ and file /s/Download/a.pdf give "primary:Download/a.pdf".
        return DocumentsContract.buildDocumentUri(provider.authority, "primary:" + file.getAbsolutePath().substring(root.length()));
    }

    /** The name and size the app's FileProvider tells another app for {@code uri}. */
    private static String served(Activity activity, Uri uri) {
        // A query with no projection; FileProvider answers with the display name and size columns.
        try (Cursor row = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // Joined as "name size", e.g. a 9-byte vault file gives its vault name then " 9".
            return row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) + " " + row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE));
        }
    }

    /** The vault copy of the file hidden under {@code oldName}. */
    private static File stored(String oldName) {
        // The first row whose original name matches; the vault file is its new path plus its
        // generated name.
        for (MMedia media : db().getMediaByType(MMedia.DOCUMENT_CONTENT)) {
            if (media.getOldFileName().equals(oldName)) {
                return new File(media.getNewPath(), media.getNewFileName());
            }
        }
        throw new AssertionError("not hidden: " + oldName);
    }

    private static void touch(File file, long seconds) {
        // setLastModified takes milliseconds: 3000 seconds becomes 3,000,000 ms.
        assertTrue(file.setLastModified(seconds * 1000));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static DatabaseHelper db() {
        // A new helper on each call, reading the app's database as it stands at that moment.
        return new DatabaseHelper(context());
    }

    @Test
    public void unhideKeepsAFileThatNowHoldsTheDocumentsName() {
        CV_Document_Folder_Activity_2_0 docs = docs();
        File pdf = download("report.pdf", 7);
        hide(docs, pdf);
        File vault = stored("report.pdf");
        // A new 3-byte file now holds the hidden document's original path and name.
        download("report.pdf", 3);
        // Cleared so only a toast from the unhide below can end the wait; its text is not checked.
        ShadowToast.reset();

        shadowOf(docs).clickMenuItem(R.id.delete_sweep);
        row(docs, "report.pdf").performClick();
        docs.findViewById(R.id.doc_unhide).performClick();
        dialog().findViewById(R.id.un_hide).performClick();

        until(() -> toast() != null && settled(docs));
        // The newer file at the original path is kept, not overwritten.
        assertEquals(3, pdf.length());
        // The hidden copy stays in the vault with its 7 bytes.
        assertEquals(7, vault.length());
    }

    @Test
    public void aFolderUnhideKeepsAFileThatNowHoldsTheDocumentsName() {
        CV_Document_Activity_2_0 folder = folder("Mixed");
        File pdf = download("back.pdf", 7);
        hide(folder, pdf);
        File vault = stored("back.pdf");
        // The same name clash as above, inside a folder.
        download("back.pdf", 3);
        ShadowToast.reset();

        shadowOf(folder).clickMenuItem(R.id.delete_sweep);
        row(folder, "back.pdf").performClick();
        folder.findViewById(R.id.doc_unhide).performClick();
        dialog().findViewById(R.id.un_hide).performClick();

        until(() -> toast() != null && settled(folder));
        assertEquals(3, pdf.length());
        // Both files are kept: 3 bytes at the original path, 7 in the vault.
        assertEquals(7, vault.length());
    }
}
