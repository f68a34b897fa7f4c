/*
 * Drives the older document screens end to end under Robolectric: the root list
 * (CV_Docs_Hide_Activity) and the folder list (FolderDocList) are started from explicit intents
 * and fed picker answers through shadowed activity results. Each test then checks what ends up on
 * disk under the documents directory, and what hidden() returns, which is one name=original-path
 * string per record. Files are made before a screen starts, and after a hide the screen is resumed
 * before its rows are read. Both screens keep their selections in static lists that outlive an
 * activity, so every test begins by clearing them along with storage.
 */
package belberex.videohider.calculator.Activity;

import static belberex.videohider.calculator.Activity.OlderVault.answer;
import static belberex.videohider.calculator.Activity.OlderVault.assertFiles;
import static belberex.videohider.calculator.Activity.OlderVault.file;
import static belberex.videohider.calculator.Activity.OlderVault.hidden;
import static belberex.videohider.calculator.Activity.OlderVault.media;
import static belberex.videohider.calculator.Activity.OlderVault.names;
import static belberex.videohider.calculator.Activity.OlderVault.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

/**
 * The older document screens, on Pictures/.Calculator Lock/Document and the old database. Nothing in today's
 * navigation opens the document root: the host starts it as the manifest declares it. A document is hidden from the
 * host's picker, which answers with a MediaStore content Uri; opening one hands it to the host's viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderDocJobsTest {

    /**
     * Root of the hidden documents, built from FileUtils2.documentsDir; folder and file assertions
     * below are made against it or its subfolders.
     */
    private static final File DOCS = new File(FileUtils2.documentsDir);

    /**
     * Runs before every test, so no files, records or selections carry over from an earlier test.
     */
    @Before
    public void freshProcess() {
        OlderVault.freshStorage();
        // selectedMedia and selectedList are static, so without these clears a selection made in
        // one test would still be set when the next one starts.
        CV_Docs_Hide_Activity.selectedMedia.clear();
        FolderDocList.selectedList.clear();
    }

    @Test
    public void rootMakesAFolderHidesAPickedDocumentAndOpensIt() {
        OlderVault.home();
        File pdf = file("Download/a.pdf", 10);
        // Registers the pdf as a MediaStore row under "file", which lets pick() answer with a
        // content Uri that resolves back to this real file.
        media("file", pdf);
        ActivityController<CV_Docs_Hide_Activity> root = root();
        Journey.press(root.get(), R.id.fab_add_doc_folder);
        // Types the name into the create-folder dialog and confirms it; the folder must then exist
        // on disk and be the only row.
        OlderVault.name("Work");
        assertTrue(new File(DOCS, "Work").isDirectory());
        assertEquals(List.of("Work"), names(root.get(), R.id.doc_recycler, R.id.tv_folder_title));
        Journey.press(root.get(), R.id.fab_doc_list);
        // The pick puts a.pdf beside Work in the root and records its original Download path, the
        // path unhide later restores to.
        pick(root.get(), pdf);
        assertFiles(DOCS, "Work", "a.pdf");
        assertEquals(List.of("a.pdf=" + pdf), hidden());
        // The screen is resumed before its rows are read so that the document added by the pick is
        // listed.
        OlderVault.resume(root);
        assertEquals(List.of("a.pdf"), names(root.get(), R.id.doc_recycler, R.id.tv_doc_title));
        row(root.get(), R.id.doc_recycler, "a.pdf").performClick();
        // Tapping a document starts a chooser; the real ACTION_VIEW intent is carried in its
        // EXTRA_INTENT and points at a content Uri ending in the file name.
        Intent chooser = shadowOf(root.get()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("a.pdf"));
    }

    @Test
    public void renamingAFolderToItsOwnNameIsRefused() {
        OlderVault.home();
        new File(DOCS, "Work").mkdirs();
        CV_Docs_Hide_Activity root = root().get();
        // The row's more button opens a popup whose rename item shows the same name dialog used
        // for creating folders.
        row(root, R.id.doc_recycler, "Work").findViewById(R.id.more).performClick();
        Journey.popupItem(R.id.rename);
        OlderVault.name("Work");
        // Giving the folder its current name counts as a taken name: a toast is shown and the
        // dialog stays open for another try.
        assertEquals("File Already Exists", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rootUnhideSendsEachDocumentBackToItsOwnFolder() {
        OlderVault.home();
        File pdf = file("Download/a.pdf", 10);
        File txt = file("Notes/b.txt", 10);
        media("file", pdf, txt);
        ActivityController<CV_Docs_Hide_Activity> root = root();
        Journey.press(root.get(), R.id.fab_doc_list);
        pick(root.get(), pdf);
        Journey.press(root.get(), R.id.fab_doc_list);
        pick(root.get(), txt);
        OlderVault.resume(root);
        // delete_sweep switches the list into selection mode and select then marks every row, so
        // both documents reach the unhide step.
        shadowOf(root.get()).clickMenuItem(R.id.delete_sweep);
        shadowOf(root.get()).clickMenuItem(R.id.select);
        Journey.press(root.get(), R.id.doc_unhide);
        // Confirms the unhide dialog; each document goes back to its own recorded folder, the root
        // empties and no record is left.
        answer(R.id.un_hide);
        assertTrue(pdf.isFile());
        assertTrue(txt.isFile());
        assertFiles(DOCS);
        assertTrue(hidden().isEmpty());
    }

    @Test
    public void rootUnhideThatCannotReachTheRecordedFolderKeepsTheDocumentAndItsRecord() {
        OlderVault.home();
        // A plain 1-byte file named Download sits where the recorded folder should be, so a.pdf
        // cannot be put back at Download/a.pdf.
        file("Download", 1);
        File pdf = file(".Calculator Lock/Document/a.pdf", 10);
        // Writes the record by hand, in the same name=path form that a pick stores.
        OlderVault.hide(pdf, OlderVault.path("Download/a.pdf"));
        CV_Docs_Hide_Activity root = root().get();
        // A long click selects this single row for the unhide button.
        row(root, R.id.doc_recycler, "a.pdf").performLongClick();
        Journey.press(root, R.id.doc_unhide);
        answer(R.id.un_hide);
        // The failed restore leaves the hidden copy in place and its record unchanged.
        assertTrue(pdf.isFile());
        assertEquals(List.of("a.pdf=" + OlderVault.path("Download/a.pdf")), hidden());
    }

    @Test
    public void folderHidesPickedFilesOpensEachByItsTypeAndUnhidesEachToItsOwnFolder() {
        OlderVault.home();
        new File(DOCS, "Work").mkdirs();
        File pdf = file("Download/a.pdf", 10);
        File photo = file("Shots/p.jpg", 10);
        media("file", pdf, photo);
        CV_Docs_Hide_Activity root = root().get();
        row(root, R.id.doc_recycler, "Work").performClick();
        // Tapping a folder row sends an intent for FolderDocList carrying the folder's name in the
        // "foldername" extra; the folder screen is started from that same intent.
        Intent open = Journey.next(root, FolderDocList.class);
        assertEquals("Work", open.getStringExtra("foldername"));
        ActivityController<FolderDocList> folder = OlderVault.start(FolderDocList.class, open);
        Journey.press(folder.get(), R.id.fab_doc_list);
        pick(folder.get(), pdf);
        Journey.press(folder.get(), R.id.fab_doc_list);
        pick(folder.get(), photo);
        // Picks made inside the folder screen land in Work rather than in the root.
        assertFiles(new File(DOCS, "Work"), "a.pdf", "p.jpg");
        OlderVault.resume(folder);

        // An image opens in the app's own viewer, titled with its file name, while the pdf below
        // goes out through a chooser.
        row(folder.get(), R.id.doc_recycler, "p.jpg").performClick();
        CV_Image_Show_Activity viewer = Journey.start(CV_Image_Show_Activity.class, Journey.next(folder.get(), CV_Image_Show_Activity.class));
        assertEquals("p.jpg", ((Toolbar) viewer.findViewById(R.id.mytoolbar)).getTitle().toString());
        row(folder.get(), R.id.doc_recycler, "a.pdf").performClick();
        Intent view = shadowOf(folder.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // The content Uri keeps the folder in its path, here Work/a.pdf.
        assertTrue(view.getData().getPath().endsWith("Work/a.pdf"));

        shadowOf(folder.get()).clickMenuItem(R.id.delete_sweep);
        shadowOf(folder.get()).clickMenuItem(R.id.select);
        Journey.press(folder.get(), R.id.doc_unhide);
        answer(R.id.un_hide);
        assertTrue(pdf.isFile());
        assertTrue(photo.isFile());
        assertFiles(new File(DOCS, "Work"));
        assertTrue(hidden().isEmpty());
    }

    @Test
    public void folderUnhideThatCannotReachTheRecordedFolderKeepsTheDocumentAndItsRecord() {
        OlderVault.home();
        file("Download", 1);
        // The record points at Download, which is blocked by a plain file, so the folder screen's
        // unhide must fail the same way the root's does.
        File pdf = file(".Calculator Lock/Document/Work/a.pdf", 10);
        OlderVault.hide(pdf, OlderVault.path("Download/a.pdf"));
        CV_Docs_Hide_Activity root = root().get();
        row(root, R.id.doc_recycler, "Work").performClick();
        ActivityController<FolderDocList> folder = OlderVault.start(FolderDocList.class, Journey.next(root, FolderDocList.class));
        shadowOf(folder.get()).clickMenuItem(R.id.delete_sweep);
        shadowOf(folder.get()).clickMenuItem(R.id.select);
        Journey.press(folder.get(), R.id.doc_unhide);
        answer(R.id.un_hide);
        assertTrue(pdf.isFile());
        assertEquals(List.of("a.pdf=" + OlderVault.path("Download/a.pdf")), hidden());
    }

    @Test
    public void driveFilesArchivesEmptySelectionsAndCancelledDialogsAreRefused() {
        OlderVault.home();
        file(".Calculator Lock/Document/a.zip", 10);
        file(".Calculator Lock/Document/b.txt", 10);
        CV_Docs_Hide_Activity root = root().get();
        Journey.press(root, R.id.fab_doc_list);
        ShadowActivity.IntentForResult chooser = shadowOf(root).getNextStartedActivityForResult();
        // An answer whose Uri comes from a drive document provider is refused with a toast before
        // anything is hidden.
        shadowOf(root).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.google.android.apps.docs.storage/document/acc%3D1")));
        assertEquals("You can't hide drive file", ShadowToast.getTextOfLatestToast());
        // Tapping a zip only shows a toast; no viewer is started for it.
        row(root, R.id.doc_recycler, "a.zip").performClick();
        assertEquals("Can't open this file", ShadowToast.getTextOfLatestToast());
        // In selection mode with nothing marked, delete refuses with a toast instead of opening
        // its dialog.
        shadowOf(root).clickMenuItem(R.id.delete_sweep);
        Journey.press(root, R.id.doc_delete);
        assertEquals("please select folders", ShadowToast.getTextOfLatestToast());
        // In selection mode a plain tap marks b.txt.
        row(root, R.id.doc_recycler, "b.txt").performClick();
        Journey.press(root, R.id.doc_unhide);
        // Cancelling the unhide dialog and then the delete dialog leaves both files where they
        // were.
        answer(R.id.cancel);
        Journey.press(root, R.id.doc_delete);
        answer(R.id.cancel);
        assertFiles(DOCS, "a.zip", "b.txt");
        Journey.press(root, R.id.doc_delete);
        // Confirming delete removes only the marked b.txt; a.zip was never selected and stays.
        answer(R.id.done);
        assertFiles(DOCS, "a.zip");
    }

    @Test
    public void cancelledPopupDeleteLeavesTheFolderOutOfTheNextDelete() {
        OlderVault.home();
        file(".Calculator Lock/Document/Work/w.pdf", 10);
        file(".Calculator Lock/Document/l2.txt", 10);
        CV_Docs_Hide_Activity root = root().get();
        row(root, R.id.doc_recycler, "Work").findViewById(R.id.more).performClick();
        // Cancelling the popup's folder delete must leave Work unmarked: the later delete of
        // l2.txt then removes only that file, and Work keeps w.pdf.
        Journey.popupItem(R.id.delete_folder);
        answer(R.id.cancel);
        row(root, R.id.doc_recycler, "l2.txt").performLongClick();
        Journey.press(root, R.id.doc_delete);
        answer(R.id.done);
        assertFiles(DOCS, "Work");
        assertFiles(new File(DOCS, "Work"), "w.pdf");
    }

    @Test
    public void popupUnhideOfAFolderMakesItUnderANewCalculatorVault() {
        OlderVault.home();
        file(".Calculator Lock/Document/Trips/a.pdf", 10);
        file(".Calculator Lock/Document/Trips/b.txt", 10);
        CV_Docs_Hide_Activity root = root().get();
        row(root, R.id.doc_recycler, "Trips").findViewById(R.id.more).performClick();
        Journey.popupItem(R.id.un_hide_folder);
        // No record exists for these files, so unhiding the folder rebuilds it, by name and with
        // its contents, under DCIM/Calculator Vault/Document.
        answer(R.id.un_hide);
        assertFiles(OlderVault.path("DCIM/Calculator Vault/Document/Trips"), "a.pdf", "b.txt");
    }

    @Test
    public void folderOpensATextDocumentAsTextThroughAContentUri() {
        OlderVault.home();
        file(".Calculator Lock/Document/Work/b.txt", 10);
        CV_Docs_Hide_Activity root = root().get();
        row(root, R.id.doc_recycler, "Work").performClick();
        FolderDocList folder = OlderVault.start(FolderDocList.class, Journey.next(root, FolderDocList.class)).get();
        row(folder, R.id.doc_recycler, "b.txt").performClick();
        Intent view = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());
        // A .txt goes to the host viewer with text/plain as the view intent's type, beside its
        // content Uri.
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void closingTheDialogOfASongGoneFromTheFolderCallsNothingOnItsUnpreparedPlayer() {
        OlderVault.home();
        File song = file(".Calculator Lock/Document/Work/s.mp3", 10);
        CV_Docs_Hide_Activity root = root().get();
        row(root, R.id.doc_recycler, "Work").performClick();
        FolderDocList folder = OlderVault.start(FolderDocList.class, Journey.next(root, FolderDocList.class)).get();
        // The song is deleted after the folder screen has listed it, so its row still exists but
        // the player cannot be prepared from a real file.
        song.delete();
        // With ASSERT behaviour, any MediaPlayer call made in a state that does not allow it fails
        // the test, so closing the dialog must not call into the unprepared player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        try {
            row(folder, R.id.doc_recycler, "s.mp3").performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.close_dialog).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            // The create listener is static in Robolectric, so it is cleared even when the test
            // fails, to keep ASSERT from reaching later tests.
            ShadowMediaPlayer.setCreateListener(null);
        }
    }

    /** The document root as the host starts it from its manifest entry. */
    private static ActivityController<CV_Docs_Hide_Activity> root() {
        // The intent names only the class and carries no extras, so the screen opens at the
        // document root.
        return OlderVault.start(CV_Docs_Hide_Activity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), CV_Docs_Hide_Activity.class.getName()));
    }

    /** The host's document picker answers the screen's chooser with the file's MediaStore Uri. */
    private static void pick(Activity screen, File file) {
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("*/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Answers with the file's MediaStore Uri from the "file" table, as the host picker would;
        // the screen has to resolve it back to a path.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(OlderVault.mediaUri("file", file)));
        // Runs the tasks queued on the main looper so that the hide has finished before the test
        // looks at the disk.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void folderSortsItsDocumentsBySize() {
        OlderVault.home();
        file(".Calculator Lock/Document/Work/a.pdf", 30);
        file(".Calculator Lock/Document/Work/b.txt", 10);
        CV_Docs_Hide_Activity root = root().get();
        row(root, R.id.doc_recycler, "Work").performClick();
        ActivityController<FolderDocList> folder = OlderVault.start(FolderDocList.class, Journey.next(root, FolderDocList.class));
        // Sorting by size lists the 10-byte b.txt before the 30-byte a.pdf, the reverse of their
        // name order.
        shadowOf(folder.get()).clickMenuItem(R.id.sort_size);
        assertEquals(List.of("b.txt", "a.pdf"), names(folder.get(), R.id.doc_recycler, R.id.tv_doc_title));
    }
}
