/*
 * Robolectric tests that drive the older video vault's recycle bin from start to finish. Videos
 * are hidden in the video root and deleted through the older pager, which moves them into the bin.
 * The bin screen is then opened from home to list them, show one full screen, restore them, or
 * delete them for good. Other tests write rows straight into the RecycleBin table with binRow,
 * with folder names and deletion dates, to cover the purge of old entries and the restoring of
 * folders. Each test checks the files left in the bin and video directories and the names left in
 * the table.
 */
package belberex.videohider.calculator.Activity;

import static belberex.videohider.calculator.Activity.OlderVault.answer;
import static belberex.videohider.calculator.Activity.OlderVault.assertFiles;
import static belberex.videohider.calculator.Activity.OlderVault.cell;
import static belberex.videohider.calculator.Activity.OlderVault.file;
import static belberex.videohider.calculator.Activity.OlderVault.row;
import static belberex.videohider.calculator.Activity.OlderVault.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ui.adapters.RecycleBinAdapter;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.Model_Delete;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

/**
 * The recycle bin, on Pictures/.Calculator Lock/Recyclebin and the old database's RecycleBin table: videos
 * enter it from the older video pager's delete, and home opens it for the older permission answer 7.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinJobsTest {

    /**
     * Read once from FileUtils2's static paths, so the assertions look at the same directories the
     * app writes to.
     */
    private static final File BIN = new File(FileUtils2.recycleBinDir);
    private static final File VIDEOS = new File(FileUtils2.videosDir);

    @Before
    public void freshProcess() {
        OlderVault.freshStorage();
        // selectedMedia is static on the bin screen and inSelectionMode is static on its adapter,
        // so a selection from an earlier test in the same JVM would otherwise carry into this one.
        CV_Home_Recyclebin_Activity.selectedMedia.clear();
        RecycleBinAdapter.inSelectionMode = false;
        // Robolectric's MimeTypeMap starts with no mappings, so mp4 is registered for the app to
        // see the deleted files as video.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
    }

    @Test
    public void deletedVideosAreListedAndOneOpensFullScreenToBeDeletedForever() {
        // Deleting forever from full screen: after a.mp4 goes, the same screen shows b.mp4, and
        // removing the last entry closes it.
        CV_Home_Activity home = OlderVault.home();
        delete(home, "a.mp4", "b.mp4");
        CV_Home_Recyclebin_Activity bin = bin(home);
        assertEquals(2, list(bin).getAdapter().getItemCount());
        assertEquals(View.GONE, bin.findViewById(R.id.no_recycler).getVisibility());
        cell(bin, R.id.recyclebin_recycler, 0).performClick();
        Intent open = Journey.next(bin, CV_Recyclebin_Show_Activity.class);
        // pos is the adapter position of the tapped cell, 0 for the first.
        assertEquals(0, open.getIntExtra("pos", -1));
        CV_Recyclebin_Show_Activity show = Journey.start(CV_Recyclebin_Show_Activity.class, open);
        assertEquals("a.mp4", show.getTitle().toString());
        shadowOf(show).clickMenuItem(R.id.menu_delete);
        answer(R.id.done);
        assertFiles(BIN, "b.mp4");
        // The table row goes with the file, so only b.mp4's name is left.
        assertEquals(List.of("b.mp4"), names());
        assertEquals("b.mp4", show.getTitle().toString());
        shadowOf(show).clickMenuItem(R.id.menu_delete);
        answer(R.id.done);
        assertFiles(BIN);
        assertTrue(names().isEmpty());
        // With no entries left there is nothing to show, so the screen finishes.
        assertTrue(show.isFinishing());
    }

    @Test
    public void restoreFromFullScreenMovesTheVideoToRestoredVideos() {
        CV_Home_Activity home = OlderVault.home();
        delete(home, "a.mp4");
        CV_Home_Recyclebin_Activity bin = bin(home);
        cell(bin, R.id.recyclebin_recycler, 0).performClick();
        CV_Recyclebin_Show_Activity show = Journey.start(CV_Recyclebin_Show_Activity.class, Journey.next(bin, CV_Recyclebin_Show_Activity.class));
        shadowOf(show).clickMenuItem(R.id.menu_unhide);
        assertEquals("File Restored in Restored Videos Folder", ShadowToast.getTextOfLatestToast());
        // Restored files go to a "Restored Videos" subfolder of the video root, not back where
        // they were hidden.
        assertFiles(new File(VIDEOS, "Restored Videos"), "a.mp4");
        assertFiles(BIN);
        assertTrue(names().isEmpty());
        assertTrue(show.isFinishing());
    }

    @Test
    public void fullScreenPlayButtonPlaysTheShownVideo() {
        CV_Home_Activity home = OlderVault.home();
        delete(home, "a.mp4", "b.mp4");
        CV_Home_Recyclebin_Activity bin = bin(home);
        cell(bin, R.id.recyclebin_recycler, 0).performClick();
        CV_Recyclebin_Show_Activity show = Journey.start(CV_Recyclebin_Show_Activity.class, Journey.next(bin, CV_Recyclebin_Show_Activity.class));
        ViewGroup pages = show.findViewById(R.id.recycle_viewpager);
        // Both pages exist as children at once because a ViewPager keeps one neighbour page built
        // off screen by default.
        assertEquals(2, pages.getChildCount());
        pages.getChildAt(0).findViewById(R.id.playPause).performClick();
        // START means start() was called on that page's VideoView.
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) pages.getChildAt(0).findViewById(R.id.universalVideoView)).getCurrentVideoState());
    }

    @Test
    public void fullScreenStartsANeighbourPreparedOffScreenOnlyOnceItIsShown() {
        CV_Home_Activity home = OlderVault.home();
        delete(home, "a.mp4", "b.mp4");
        CV_Home_Recyclebin_Activity bin = bin(home);
        cell(bin, R.id.recyclebin_recycler, 0).performClick();
        CV_Recyclebin_Show_Activity show = Journey.start(CV_Recyclebin_Show_Activity.class, Journey.next(bin, CV_Recyclebin_Show_Activity.class));
        ViewPager pages = show.findViewById(R.id.recycle_viewpager);
        ShadowVideoView second = shadowOf((VideoView) pages.getChildAt(1).findViewById(R.id.universalVideoView));
        // Fires the second page's prepared callback by hand, as if its media finished preparing
        // while the page was still off screen.
        second.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Being prepared alone must not start a page the user cannot see, nor change the
        // orientation the screen asks for.
        assertFalse(second.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, show.getRequestedOrientation());
        // Showing page 1 is what starts its video.
        pages.setCurrentItem(1);
        assertEquals(ShadowVideoView.START, second.getCurrentVideoState());
    }

    @Test
    public void itemsDeletedOverTenDaysAgoArePurgedWhenTheBinOpens() {
        CV_Home_Activity home = OlderVault.home();
        delete(home, "new.mp4");
        // The stale entry is planted directly, its date twelve days back and so past the ten-day
        // limit the test name gives, written in the dd/MM/yyyy form every planted row uses.
        File old = file(".Calculator Lock/Recyclebin/old.mp4", 10);
        Calendar twelveDaysAgo = Calendar.getInstance();
        twelveDaysAgo.add(Calendar.DATE, -12);
        binRow("old.mp4", old, new SimpleDateFormat("dd/MM/yyyy").format(twelveDaysAgo.getTime()), null);
        CV_Home_Recyclebin_Activity bin = bin(home);
        // Opening the bin drops the stale entry from disk and table before listing, so only the
        // fresh delete is counted.
        assertEquals(1, list(bin).getAdapter().getItemCount());
        assertFiles(BIN, "new.mp4");
        assertEquals(List.of("new.mp4"), names());
    }

    @Test
    public void selectedItemsAreRestoredOrDeletedForever() {
        CV_Home_Activity home = OlderVault.home();
        delete(home, "a.mp4", "b.mp4", "c.mp4");
        CV_Home_Recyclebin_Activity bin = bin(home);
        // With nothing selected, restore only shows a toast.
        Journey.press(bin, R.id.recycler_restore);
        assertEquals("select images and videos...", ShadowToast.getTextOfLatestToast());
        // A long click starts selection with the first cell, and a plain click then adds the
        // second.
        cell(bin, R.id.recyclebin_recycler, 0).performLongClick();
        cell(bin, R.id.recyclebin_recycler, 1).performClick();
        Journey.press(bin, R.id.recycler_restore);
        assertFiles(new File(VIDEOS, "Restored Videos"), "a.mp4", "b.mp4");
        // Two of the three are restored, so only c.mp4 keeps its row.
        assertEquals(List.of("c.mp4"), names());
        cell(bin, R.id.recyclebin_recycler, 0).performLongClick();
        Journey.press(bin, R.id.recycler_delete);
        // Cancelling the confirmation leaves c.mp4 in the bin.
        answer(R.id.cancel);
        assertFiles(BIN, "c.mp4");
        // Pressed again without selecting anew; confirming this time removes c.mp4 from disk and
        // table.
        Journey.press(bin, R.id.recycler_delete);
        answer(R.id.done);
        assertFiles(BIN);
        assertTrue(names().isEmpty());
        // An empty bin switches to the "no items" view.
        assertEquals(View.VISIBLE, bin.findViewById(R.id.no_recycler).getVisibility());
    }

    @Test
    public void aFolderEntryIsRestoredOrDeletedFromItsDialog() {
        CV_Home_Activity home = OlderVault.home();
        // The row points at the folder inside the bin, found as the parent of the planted file.
        File clips = file(".Calculator Lock/Recyclebin/Clips/a.mp4", 10).getParentFile();
        File old = file(".Calculator Lock/Recyclebin/Old/b.mp4", 10).getParentFile();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        binRow("Clips", clips, today, "Clips");
        binRow("Old", old, today, "Old");
        CV_Home_Recyclebin_Activity bin = bin(home);
        // Tapping a folder entry opens a dialog with cancel, restore and delete-forever buttons.
        row(bin, R.id.recyclebin_recycler, "Clips").performClick();
        answer(R.id.cancel);
        assertEquals(2, names().size());
        row(bin, R.id.recyclebin_recycler, "Clips").performClick();
        answer(R.id.restore);
        // Restore works off the main thread, so the test polls until the bin copy is gone.
        until(() -> !clips.exists());
        assertFiles(new File(VIDEOS, "Clips"), "a.mp4");
        // The list is refreshed in the background too; one entry is left after the restore.
        until(() -> list(bin).getAdapter().getItemCount() == 1);
        row(bin, R.id.recyclebin_recycler, "Old").performClick();
        // The done button deletes the remaining folder forever, along with its row.
        answer(R.id.done);
        assertFalse(old.exists());
        assertTrue(names().isEmpty());
    }

    @Test
    public void anEntryRestoredAfterThePurgeGoesBackToItsOwnFolder() {
        // The stale old.mp4 is purged when the bin opens, which shifts the other entries'
        // positions. Restoring Trips must still move Trips and leave Clips untouched.
        CV_Home_Activity home = OlderVault.home();
        File old = file(".Calculator Lock/Recyclebin/old.mp4", 10);
        File clips = file(".Calculator Lock/Recyclebin/Clips/a.mp4", 10).getParentFile();
        File trips = file(".Calculator Lock/Recyclebin/Trips/b.mp4", 10).getParentFile();
        Calendar twelveDaysAgo = Calendar.getInstance();
        twelveDaysAgo.add(Calendar.DATE, -12);
        binRow("old.mp4", old, new SimpleDateFormat("dd/MM/yyyy").format(twelveDaysAgo.getTime()), null);
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        binRow("Clips", clips, today, "Clips");
        binRow("Trips", trips, today, "Trips");
        CV_Home_Recyclebin_Activity bin = bin(home);
        row(bin, R.id.recyclebin_recycler, "Trips").performClick();
        answer(R.id.restore);
        until(() -> !trips.exists());
        assertFiles(new File(VIDEOS, "Trips"), "b.mp4");
        // Clips stays in the bin with its file, and its row is the only one left.
        assertFiles(clips, "a.mp4");
        assertEquals(List.of("Clips"), names());
    }

    @Test
    public void aFolderEntryWithoutANameIsListedByItsFolderAndKeptWhenRestoreFails() {
        CV_Home_Activity home = OlderVault.home();
        File clips = file(".Calculator Lock/Recyclebin/Clips/a.mp4", 10).getParentFile();
        // The row has no name, only a folder, so it is found in the list under its folder name
        // "Clips".
        binRow(null, clips, new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()), "Clips");
        CV_Home_Recyclebin_Activity bin = bin(home);
        row(bin, R.id.recyclebin_recycler, "Clips").performLongClick();
        Journey.press(bin, R.id.recycler_restore);
        // This restore fails with a toast, and the folder and its file stay in the bin.
        assertEquals("item not restore", ShadowToast.getTextOfLatestToast());
        assertFiles(clips, "a.mp4");
    }

    @Test
    public void aFolderPhotoThatCannotBeCopiedBackIsKeptInTheBin() {
        CV_Home_Activity home = OlderVault.home();
        // A photo, not a video, sits inside the folder entry.
        File photo = file(".Calculator Lock/Recyclebin/Clips/a.jpg", 10);
        binRow("Clips", photo.getParentFile(), new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()), "Clips");
        CV_Home_Recyclebin_Activity bin = bin(home);
        row(bin, R.id.recyclebin_recycler, "Clips").performClick();
        answer(R.id.restore);
        // Waits for the dialog to close as the background work ends, then checks the photo was not
        // lost.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(photo.isFile());
    }

    /** Deletes each video, hidden in the video root, from the older video pager: it goes into the bin. */
    private static void delete(CV_Home_Activity home, String... names) {
        List<File> videos = new ArrayList<>();
        for (String name : names) {
            // The file argument 10 is passed through to OlderVault.file as given.
            videos.add(file(".Calculator Lock/Videos/" + name, 10));
        }
        // Opens the older video pager on these files, built with OlderVideoJobsTest's intent.
        CV_Video_Show_Activity pager = OlderVault.start(CV_Video_Show_Activity.class,
                OlderVideoJobsTest.show(home, videos.toArray(new File[0]))).get();
        // One menu delete and one confirmation per name; each press acts on whichever video the
        // pager shows at that moment.
        for (int i = 0; i < names.length; i++) {
            shadowOf(pager).clickMenuItem(R.id.menu_delete);
            answer(R.id.done);
        }
    }

    /** Home's answer to the recycle bin's permission request (7), once the bin has loaded. */
    private static CV_Home_Recyclebin_Activity bin(CV_Home_Activity home) {
        // Opens the bin from home through OlderVault.open with code 7.
        CV_Home_Recyclebin_Activity bin = OlderVault.open(home, 7, CV_Home_Recyclebin_Activity.class).get();
        // The bin loads in the background; an attached adapter means a non-empty bin, and a
        // visible empty view means no entries, so both states end the wait.
        until(() -> ((RecyclerView) bin.findViewById(R.id.recyclebin_recycler)).getAdapter() != null
                || bin.findViewById(R.id.no_recycler).getVisibility() == View.VISIBLE);
        return bin;
    }

    private static RecyclerView list(CV_Home_Recyclebin_Activity bin) {
        return OlderVault.list(bin, R.id.recyclebin_recycler);
    }

    /** The names in the old database's RecycleBin table. */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        // Names are kept in the order the table returns them, which the tests compare with
        // List.of.
        for (Model_Delete item : OlderVault.db().getRecycleBinItems()) {
            names.add(item.getName());
        }
        return names;
    }

    /** A RecycleBin row the older version left: an entry of the bin, deleted on {@code date}. */
    private static void binRow(String name, File inBin, String date, String folder) {
        Model_Delete item = new Model_Delete();
        item.setName(name);
        // The path is stored as given. Some tests store the folder inside the bin, others the
        // place in the video root while the files still sit in the bin.
        item.setPath(inBin.getPath());
        item.setDate(date);
        item.setFolder(folder);
        OlderVault.db().addDeleteItem(item);
    }

    @Test
    public void aSelectedFolderIsRestoredUnderItsOwnName() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Recyclebin/Clips/a.mp4", 10);
        File trips = file(".Calculator Lock/Recyclebin/Trips/b.mp4", 10).getParentFile();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        binRow("Clips", new File(VIDEOS, "Clips"), today, "Clips");
        binRow("Trips", new File(VIDEOS, "Trips"), today, "Trips");
        CV_Home_Recyclebin_Activity bin = bin(home);
        row(bin, R.id.recyclebin_recycler, "Trips").performLongClick();
        Journey.press(bin, R.id.recycler_restore);
        until(() -> !trips.exists());
        assertFiles(new File(VIDEOS, "Trips"), "b.mp4");
        assertFalse(new File(VIDEOS, "Clips").exists());
        assertEquals(List.of("Clips"), names());
    }

    @Test
    public void aSingleFileRestoredFromItsDialogIsKept() {
        CV_Home_Activity home = OlderVault.home();
        // A single file with an upper-case .MP4 extension, whose folder field is its own name.
        File clip = file(".Calculator Lock/Recyclebin/clip.MP4", 10);
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        binRow("clip.MP4", new File(VIDEOS, "clip.MP4"), today, "clip.MP4");
        CV_Home_Recyclebin_Activity bin = bin(home);
        row(bin, R.id.recyclebin_recycler, "clip.MP4").performClick();
        answer(R.id.restore);
        // The dialog's restore moves it into the video root and removes its row.
        until(() -> !clip.exists());
        assertTrue(new File(VIDEOS, "clip.MP4").isFile());
        assertTrue(names().isEmpty());
    }
}
