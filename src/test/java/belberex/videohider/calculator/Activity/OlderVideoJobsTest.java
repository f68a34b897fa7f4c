/*
 * Robolectric tests drive the older video vault screens end to end, against real files on emulated
 * storage, the fake MediaStore provider in OlderVault and the old database, and check folder
 * contents, hidden and recycle-bin records, toasts and list rows. Each test starts from the state
 * freshProcess resets and reaches home through OlderVault.home, which grants code 10 and so makes
 * the vault folders. It then opens a screen either through home's code-0 answer or straight from
 * an intent. Picks go through pick, which answers the screen's chooser with a file's MediaStore
 * Uri; pager tests build their start intent with show. Several tests put a plain file where a
 * directory must go, so a move cannot happen, and check that files and records stay put.
 */
package belberex.videohider.calculator.Activity;

import static belberex.videohider.calculator.Activity.OlderVault.answer;
import static belberex.videohider.calculator.Activity.OlderVault.assertFiles;
import static belberex.videohider.calculator.Activity.OlderVault.cell;
import static belberex.videohider.calculator.Activity.OlderVault.file;
import static belberex.videohider.calculator.Activity.OlderVault.hidden;
import static belberex.videohider.calculator.Activity.OlderVault.media;
import static belberex.videohider.calculator.Activity.OlderVault.row;
import static belberex.videohider.calculator.Activity.OlderVault.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.fragments.AllVideoFragment;
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.Model_Delete;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

/**
 * The older video screens, on Pictures/.Calculator Lock/Videos and the old database: home opens the video root for
 * the older permission answer 0; the root's buttons reach the pickers and the folders. The device's videos are
 * MediaStore rows of real files; a picked video comes back as the picker's content Uri.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderVideoJobsTest {

    /**
     * The video root comes from FileUtils2, whose paths are fixed once per process; freshStorage
     * keeps the emulated storage where they point, so every assertFiles here resolves against this
     * folder.
     */
    private static final File VIDEOS = new File(FileUtils2.videosDir);

    @Before
    public void freshProcess() {
        // This must run first: it empties storage, clears the fake MediaStore rows and registers
        // the provider again before any screen queries it.
        OlderVault.freshStorage();
        // These selection lists are static, so they outlive one activity and would carry an
        // earlier test's picks into the next test unless cleared.
        CV_Home_Video_Folder_Activity.selectedMedia.clear();
        CV_Home_Videos_Activity.selectedMedia.clear();
        AllVideoFragment.selectedMedia.clear();
    }

    @Test
    public void rootListsFoldersThenVideosMakesAFolderAndPlaysAVideo() {
        CV_Home_Activity home = OlderVault.home();
        // The files are written after home and before the root opens, so the root's first load
        // lists them.
        file(".Calculator Lock/Videos/b.mp4", 10);
        file(".Calculator Lock/Videos/Trip/t.mp4", 10);
        CV_Home_Video_Folder_Activity root = OlderVault.open(home, 0, CV_Home_Video_Folder_Activity.class).get();
        // Folders and loose videos share one list; names skips rows lacking the given text view,
        // so tv_folder_title yields only folder rows and itemDisplayName1 only video rows.
        assertEquals(List.of("Trip"), OlderVault.names(root, R.id.photo_recycler, R.id.tv_folder_title));
        assertEquals(List.of("b.mp4"), OlderVault.names(root, R.id.photo_recycler, R.id.itemDisplayName1));
        Journey.press(root, R.id.fab_add_folder);
        OlderVault.name("Album");
        assertTrue(new File(VIDEOS, "Album").isDirectory());
        // Creating Album refreshes the list in place; Album is expected before Trip.
        assertEquals(List.of("Album", "Trip"), OlderVault.names(root, R.id.photo_recycler, R.id.tv_folder_title));
        row(root, R.id.photo_recycler, "b.mp4").performClick();
        Intent play = Journey.next(root, CV_VideoPlayer_Activity.class);
        // The player receives the absolute path under VIDEOS, not a content Uri.
        assertEquals(new File(VIDEOS, "b.mp4").getPath(), play.getStringExtra("videoPath"));
    }

    @Test
    public void rootOpensEmptyBeforeTheVideosFolderExists() {
        CV_Home_Activity home = OlderVault.home();
        // The delete only succeeds because the folder is still empty after home; the root must
        // then open without it and show its placeholder.
        assertTrue(VIDEOS.delete());
        CV_Home_Video_Folder_Activity root = OlderVault.open(home, 0, CV_Home_Video_Folder_Activity.class).get();
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void renamedFoldersAreListedByTheirNewNamesAndOpenTheirFiles() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Videos/Alpha/a.mp4", 10);
        new File(VIDEOS, "Beta").mkdirs();
        CV_Home_Video_Folder_Activity root = OlderVault.open(home, 0, CV_Home_Video_Folder_Activity.class).get();
        // Renames go through each row's more button and the popup's rename item, and the name
        // dialog's OK.
        row(root, R.id.photo_recycler, "Alpha").findViewById(R.id.more).performClick();
        Journey.popupItem(R.id.rename);
        OlderVault.name("Trips");
        row(root, R.id.photo_recycler, "Beta").findViewById(R.id.more).performClick();
        Journey.popupItem(R.id.rename);
        OlderVault.name("Work");
        assertEquals(List.of("Trips", "Work"), OlderVault.names(root, R.id.photo_recycler, R.id.tv_folder_title));
        row(root, R.id.photo_recycler, "Trips").performClick();
        Intent open = Journey.next(root, CV_Home_Videos_Activity.class);
        // folderPath carries the folder's name relative to VIDEOS, not a full path.
        assertEquals("Trips", open.getStringExtra("folderPath"));
        CV_Home_Videos_Activity folder = OlderVault.start(CV_Home_Videos_Activity.class, open).get();
        // The renamed folder still opens onto its old contents, so the rename moved the directory
        // with its files.
        assertEquals(List.of("a.mp4"), OlderVault.names(folder, R.id.video_recyclerView, R.id.itemDisplayName));
    }

    @Test
    public void renamingAFolderToATakenNameKeepsBothFolders() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Videos/Alpha/a.mp4", 10);
        new File(VIDEOS, "Beta").mkdirs();
        CV_Home_Video_Folder_Activity root = OlderVault.open(home, 0, CV_Home_Video_Folder_Activity.class).get();
        row(root, R.id.photo_recycler, "Alpha").findViewById(R.id.more).performClick();
        Journey.popupItem(R.id.rename);
        // Renaming Alpha onto the existing Beta must keep both directories, show the toast and
        // leave a.mp4 inside Alpha.
        OlderVault.name("Beta");
        assertFiles(VIDEOS, "Alpha", "Beta");
        assertEquals("File Already Exists", ShadowToast.getTextOfLatestToast());
        assertFiles(new File(VIDEOS, "Alpha"), "a.mp4");
    }

    @Test
    public void allVideosTabHidesTappedVideosAndUnhideSendsEachBackToItsOwnFolder() {
        CV_Home_Activity home = OlderVault.home();
        // A path starting with DCIM sits under the storage root; Movies/m.mp4 sits under Pictures.
        // The MediaStore rows get ids 1 and 2 in this order.
        File camera = file("DCIM/Camera/c.mp4", 10);
        File movie = file("Movies/m.mp4", 20);
        media("video", camera, movie);
        ActivityController<CV_Home_Video_Folder_Activity> root = OlderVault.open(home, 0, CV_Home_Video_Folder_Activity.class);
        Journey.press(root.get(), R.id.fab_gallery);
        Intent tabs = Journey.next(root.get(), AllVideoHideActivity.class);
        // The root's gallery button starts the tab screen with videofolderornot false, and the
        // hide below lands in the vault root.
        assertFalse(tabs.getBooleanExtra("videofolderornot", true));
        AllVideoHideActivity hide = OlderVault.start(AllVideoHideActivity.class, tabs).get();
        TabLayout titles = hide.findViewById(R.id.gallery_tabs);
        assertEquals("All Videos", titles.getTabAt(0).getText().toString());
        assertEquals("Browse", titles.getTabAt(1).getText().toString());
        // The All Videos tab loads on a background thread; until idles the main looper every 20 ms
        // until the progress view is gone, for up to ten seconds.
        until(() -> hide.findViewById(R.id.progress).getVisibility() == View.GONE);
        cell(hide, R.id.allvideo_recycler, 0).findViewById(R.id.iv_imaegs).performClick();
        cell(hide, R.id.allvideo_recycler, 1).findViewById(R.id.iv_imaegs).performClick();
        // Each tapped cell is added to the selection, and the hide button counts it: two taps give
        // Hide (2).
        assertEquals("Hide (2)", ((Button) hide.findViewById(R.id.video_hide)).getText().toString());
        Journey.press(hide, R.id.video_hide);
        // The hide runs off the main thread and finishes the screen once done, so waiting for
        // isFinishing also waits for the moves.
        until(hide::isFinishing);
        assertFiles(VIDEOS, "c.mp4", "m.mp4");
        // Each record is name=original path, in the order hidden; unhide reads the path to send
        // each video back to its own folder.
        assertEquals(List.of("c.mp4=" + camera, "m.mp4=" + movie), hidden());

        // Pause and resume make the root reload, so it lists the two videos just hidden before
        // selection starts.
        OlderVault.resume(root);
        // The delete_sweep item and then the select item leave both videos selected for
        // photo_unhide.
        shadowOf(root.get()).clickMenuItem(R.id.delete_sweep);
        shadowOf(root.get()).clickMenuItem(R.id.select);
        Journey.press(root.get(), R.id.photo_unhide);
        // Confirming in the dialog restores both originals, empties the root and deletes both
        // records.
        answer(R.id.un_hide);
        assertTrue(camera.isFile());
        assertTrue(movie.isFile());
        assertFiles(VIDEOS);
        assertTrue(hidden().isEmpty());
    }

    @Test
    public void folderTakesPickedVideosAndUnhideSendsEachBackToItsOwnFolder() {
        CV_Home_Activity home = OlderVault.home();
        new File(VIDEOS, "Trip").mkdirs();
        File camera = file("DCIM/Camera/c.mp4", 10);
        File movie = file("Movies/m.mp4", 20);
        media("video", camera, movie);
        CV_Home_Video_Folder_Activity root = OlderVault.open(home, 0, CV_Home_Video_Folder_Activity.class).get();
        row(root, R.id.photo_recycler, "Trip").performClick();
        Intent open = Journey.next(root, CV_Home_Videos_Activity.class);
        assertEquals("Trip", open.getStringExtra("folderPath"));
        ActivityController<CV_Home_Videos_Activity> folder = OlderVault.start(CV_Home_Videos_Activity.class, open);
        Journey.press(folder.get(), R.id.fab_gallery);
        pick(folder.get(), "video/*", camera);
        assertFiles(new File(VIDEOS, "Trip"), "c.mp4");

        Journey.press(folder.get(), R.id.fab_folder);
        Intent tabs = Journey.next(folder.get(), AllVideoHideActivity.class);
        // The folder screen passes its own folder name, so the Browse pick below lands in Trip
        // instead of the root.
        assertEquals("Trip", tabs.getStringExtra("videoimagefoldername"));
        AllVideoHideActivity browse = OlderVault.start(AllVideoHideActivity.class, tabs).get();
        ((ViewPager) browse.findViewById(R.id.gallery_page)).setCurrentItem(1);
        Journey.press(browse, R.id.tv_browse_video);
        pick(browse, "video/*", movie);
        assertEquals("Successful Added", ShadowToast.getTextOfLatestToast());
        assertFiles(new File(VIDEOS, "Trip"), "c.mp4", "m.mp4");

        OlderVault.resume(folder);
        // Resuming reloads the folder screen, which must now show both picked videos.
        assertEquals(2, OlderVault.names(folder.get(), R.id.video_recyclerView, R.id.itemDisplayName).size());
        shadowOf(folder.get()).clickMenuItem(R.id.delete_sweep);
        shadowOf(folder.get()).clickMenuItem(R.id.select);
        Journey.press(folder.get(), R.id.video_unhide);
        answer(R.id.un_hide);
        assertTrue(camera.isFile());
        assertTrue(movie.isFile());
        assertFiles(new File(VIDEOS, "Trip"));
        assertTrue(hidden().isEmpty());
    }

    @Test
    public void unhideThatCannotReachTheTargetFolderKeepsTheVideoItsRecordAndAFoldersVideos() {
        CV_Home_Activity home = OlderVault.home();
        // A one-byte plain file named Movies under Pictures stands where Movies must be a
        // directory, so a.mp4 cannot go back to Movies/a.mp4.
        file("Movies", 1);
        // Likewise a plain file stands at DCIM/Calculator Vault/Videos/Trip, and the folder unhide
        // below is expected to leave t.mp4 in place.
        file("DCIM/Calculator Vault/Videos/Trip", 1);
        File a = file(".Calculator Lock/Videos/a.mp4", 10);
        File t = file(".Calculator Lock/Videos/Trip/t.mp4", 10);
        // The record points a.mp4 back at the blocked Movies folder.
        OlderVault.hide(a, OlderVault.path("Movies/a.mp4"));
        CV_Home_Video_Folder_Activity root = OlderVault.open(home, 0, CV_Home_Video_Folder_Activity.class).get();
        // A long click enters selection mode with this row selected.
        row(root, R.id.photo_recycler, "a.mp4").performLongClick();
        Journey.press(root, R.id.photo_unhide);
        answer(R.id.un_hide);
        assertTrue(a.isFile());
        // The failed unhide must keep the video, keep its record unchanged and keep it listed.
        assertEquals(List.of("a.mp4=" + OlderVault.path("Movies/a.mp4")), hidden());
        assertEquals(List.of("a.mp4"), OlderVault.names(root, R.id.photo_recycler, R.id.itemDisplayName1));
        row(root, R.id.photo_recycler, "Trip").findViewById(R.id.more).performClick();
        Journey.popupItem(R.id.un_hide_folder);
        answer(R.id.un_hide);
        // The popup's folder unhide, once confirmed, must not lose the folder's video when it
        // cannot be moved.
        assertTrue(t.isFile());
    }

    @Test
    public void browsePickThatCannotBeMovedIsNotRecorded() {
        CV_Home_Activity home = OlderVault.home();
        // A plain file at VIDEOS/Trip blocks the pick's target folder.
        file(".Calculator Lock/Videos/Trip", 1);
        File movie = file("Movies/m.mp4", 20);
        media("video", movie);
        // The tab screen is started directly, with the extras a folder screen would pass, to aim
        // the pick at Trip.
        AllVideoHideActivity browse = OlderVault.start(AllVideoHideActivity.class, new Intent().setClassName(home, AllVideoHideActivity.class.getName())
                .putExtra("videofolderornot", true).putExtra("videoimagefoldername", "Trip")).get();
        ((ViewPager) browse.findViewById(R.id.gallery_page)).setCurrentItem(1);
        Journey.press(browse, R.id.tv_browse_video);
        pick(browse, "video/*", movie);
        assertTrue(movie.isFile());
        // The original must stay where it was, and no record may be written for a move that did
        // not happen.
        assertTrue(hidden().isEmpty());
    }

    @Test
    public void folderPlaysATappedVideoAndDeletesTheSelected() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Videos/Trip/a.mp4", 10);
        file(".Calculator Lock/Videos/Trip/b.mp4", 10);
        ActivityController<CV_Home_Videos_Activity> folder = OlderVault.start(CV_Home_Videos_Activity.class,
                new Intent().setClassName(home, CV_Home_Videos_Activity.class.getName()).putExtra("folderPath", "Trip"));
        // A plain tap plays; the long click below selects instead.
        row(folder.get(), R.id.video_recyclerView, "a.mp4").performClick();
        Intent play = Journey.next(folder.get(), CV_VideoPlayer_Activity.class);
        assertEquals(new File(VIDEOS, "Trip/a.mp4").getPath(), play.getStringExtra("videoPath"));
        row(folder.get(), R.id.video_recyclerView, "a.mp4").performLongClick();
        Journey.press(folder.get(), R.id.video_delete);
        answer(R.id.done);
        // Confirming the delete with done removes only the selected a.mp4, both from disk and from
        // the list.
        assertFiles(new File(VIDEOS, "Trip"), "b.mp4");
        assertEquals(List.of("b.mp4"), OlderVault.names(folder.get(), R.id.video_recyclerView, R.id.itemDisplayName));
    }

    @Test
    public void cancelledPopupDeleteLeavesTheFolderOutOfTheNextDelete() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Videos/Work/w.mp4", 10);
        file(".Calculator Lock/Videos/l2.mp4", 10);
        CV_Home_Video_Folder_Activity root = OlderVault.open(home, 0, CV_Home_Video_Folder_Activity.class).get();
        row(root, R.id.photo_recycler, "Work").findViewById(R.id.more).performClick();
        Journey.popupItem(R.id.delete_folder);
        // Cancelling the popup's folder delete must not leave Work marked for the next delete.
        answer(R.id.cancel);
        row(root, R.id.photo_recycler, "l2.mp4").performLongClick();
        Journey.press(root, R.id.photo_delete);
        answer(R.id.done);
        // The later delete of l2.mp4 removes only that file, so Work and its video survive.
        assertFiles(VIDEOS, "Work");
        assertFiles(new File(VIDEOS, "Work"), "w.mp4");
    }

    @Test
    public void videoPickerHidesAnAlbumsVideosIntoTheRoot() {
        // Only home's side effect is needed: the grant makes the vault folders.
        OlderVault.home();
        File camera = file("DCIM/Camera/c.mp4", 10);
        File movie = file("Movies/m.mp4", 10);
        media("video", camera, movie);
        CV_Folder_Video_Activity picker = OlderVault.start(CV_Folder_Video_Activity.class,
                new Intent().setClassName("belberex.videohider.calculator", CV_Folder_Video_Activity.class.getName())).get();
        until(() -> picker.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The first tap selects the cell (Hide (1)); the second tap on the same cell deselects it,
        // so nothing from the default album is hidden.
        cell(picker, R.id.local_video_recycler, 0).findViewById(R.id.iv_imaegs).performClick();
        assertEquals("Hide (1)", ((Button) picker.findViewById(R.id.video_hide)).getText().toString());
        cell(picker, R.id.local_video_recycler, 0).findViewById(R.id.iv_imaegs).performClick();
        Spinner albums = ((Toolbar) picker.findViewById(R.id.video_toolbar)).findViewById(R.id.navigationSpinner);
        // The album spinner lists Movies at index 2; choosing it swaps the grid to that album's
        // videos once the looper is idled.
        assertEquals("Movies", albums.getAdapter().getItem(2));
        albums.setSelection(2);
        ShadowLooper.idleMainLooper();
        // The select item selects the shown album's videos, here only m.mp4.
        shadowOf(picker).clickMenuItem(R.id.select);
        Journey.press(picker, R.id.video_hide);
        until(picker::isFinishing);
        assertFiles(VIDEOS, "m.mp4");
        assertTrue(camera.isFile());
        // Only the Movies video moves into the root and gets a record; the camera video stays.
        assertEquals(List.of("m.mp4=" + movie), hidden());
    }

    @Test
    public void videoPagerPlaysSwipesUnhidesAndDeletesIntoTheRecycleBin() {
        CV_Home_Activity home = OlderVault.home();
        File a = file(".Calculator Lock/Videos/a.mp4", 10);
        File b = file(".Calculator Lock/Videos/b.mp4", 10);
        // Both records point at Movies, which does not exist yet; the unhide below must make the
        // path.
        OlderVault.hide(a, OlderVault.path("Movies/a.mp4"));
        OlderVault.hide(b, OlderVault.path("Movies/b.mp4"));
        CV_Video_Show_Activity pager = OlderVault.start(CV_Video_Show_Activity.class, show(home, a, b)).get();
        // The pager opens at pos 0, so its title is the first video's name.
        assertEquals("a.mp4", pager.getTitle().toString());
        ViewGroup pages = pager.findViewById(R.id.video_viewpager);
        ShadowVideoView first = shadowOf((VideoView) pages.getChildAt(0).findViewById(R.id.videoView));
        assertEquals(a.getPath(), first.getVideoURIString());
        // The page it opens on holds a's path and is started.
        assertEquals(ShadowVideoView.START, first.getCurrentVideoState());
        pages.getChildAt(0).findViewById(R.id.iv_next).performClick();
        // The next arrow on page 0 moves the pager to item 1, the video the unhide below acts on.
        assertEquals(1, ((ViewPager) pages).getCurrentItem());

        shadowOf(pager).clickMenuItem(R.id.menu_unhide);
        assertTrue(OlderVault.path("Movies/b.mp4").isFile());
        // Unhiding b restores it to Movies/b.mp4 and removes only b's record.
        assertEquals(List.of("a.mp4=" + OlderVault.path("Movies/a.mp4")), hidden());
        shadowOf(pager).clickMenuItem(R.id.menu_delete);
        answer(R.id.done);
        // The delete moves a into the recycle bin folder and records the file's name and its bin
        // path.
        assertTrue(new File(FileUtils2.recycleBinDir, "a.mp4").isFile());
        assertFalse(a.exists());
        List<Model_Delete> bin = OlderVault.db().getRecycleBinItems();
        assertEquals("a.mp4", bin.get(0).getName());
        assertEquals(new File(FileUtils2.recycleBinDir, "a.mp4").getPath(), bin.get(0).getPath());
        // With both videos gone, the pager is expected to be finishing.
        assertTrue(pager.isFinishing());
    }

    @Test
    public void videoPagerPlaysOnlyTheVideoItOpensOn() {
        CV_Home_Activity home = OlderVault.home();
        File a = file(".Calculator Lock/Videos/a.mp4", 10);
        File b = file(".Calculator Lock/Videos/b.mp4", 10);
        CV_Video_Show_Activity pager = OlderVault.start(CV_Video_Show_Activity.class, show(home, a, b)).get();
        ViewGroup pages = pager.findViewById(R.id.video_viewpager);
        ShadowVideoView second = shadowOf((VideoView) pages.getChildAt(1).findViewById(R.id.videoView));
        assertEquals(b.getPath(), second.getVideoURIString());
        // The neighbouring page gets its path but is not started, so only one video plays at once.
        assertFalse(second.getCurrentVideoState() == ShadowVideoView.START);
        // The toolbar keeps the opened video's title even though a second page exists.
        assertEquals("a.mp4", ((Toolbar) pager.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void videoPagerLeavesAnUnplayableNeighbourToItsOwnTurn() {
        CV_Home_Activity home = OlderVault.home();
        File a = file(".Calculator Lock/Videos/a.mp4", 10);
        File b = file(".Calculator Lock/Videos/b.avi", 10);
        // Clearing the starts made so far lets the null check below see only what the pager
        // starts.
        shadowOf(home).clearNextStartedActivities();
        CV_Video_Show_Activity pager = OlderVault.start(CV_Video_Show_Activity.class, show(home, a, b)).get();
        // An .avi neighbour still gets its own page, and no other screen is started for it.
        assertEquals(2, ((ViewGroup) pager.findViewById(R.id.video_viewpager)).getChildCount());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void videoPagerPlayButtonPausesItsOwnVideo() {
        CV_Home_Activity home = OlderVault.home();
        File a = file(".Calculator Lock/Videos/a.mp4", 10);
        File b = file(".Calculator Lock/Videos/b.mp4", 10);
        CV_Video_Show_Activity pager = OlderVault.start(CV_Video_Show_Activity.class, show(home, a, b)).get();
        ViewGroup pages = pager.findViewById(R.id.video_viewpager);
        pages.getChildAt(0).findViewById(R.id.iv_play).performClick();
        // The first page's video was started on open, so its play button pauses it.
        assertEquals(ShadowVideoView.PAUSE, shadowOf((VideoView) pages.getChildAt(0).findViewById(R.id.videoView)).getCurrentVideoState());
    }

    @Test
    public void pagerKeepsAVideoItCannotMoveOutAndRecordsNothing() {
        CV_Home_Activity home = OlderVault.home();
        // Plain files block both the Movies folder and the Recyclebin folder, so neither unhide
        // nor delete can move a.mp4.
        file("Movies", 1);
        file(".Calculator Lock/Recyclebin", 1);
        File a = file(".Calculator Lock/Videos/a.mp4", 10);
        OlderVault.hide(a, OlderVault.path("Movies/a.mp4"));
        CV_Video_Show_Activity pager = OlderVault.start(CV_Video_Show_Activity.class, show(home, a)).get();
        shadowOf(pager).clickMenuItem(R.id.menu_unhide);
        assertEquals(List.of("a.mp4=" + OlderVault.path("Movies/a.mp4")), hidden());
        shadowOf(pager).clickMenuItem(R.id.menu_delete);
        answer(R.id.done);
        assertTrue(a.isFile());
        assertTrue(OlderVault.db().getRecycleBinItems().isEmpty());
        // After both failed moves the video and its record remain, the bin stays empty and the
        // pager stays open.
        assertFalse(pager.isFinishing());
    }

    @Test
    public void cancelledPickAndDialogsAndEmptySelectionChangeNothing() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Videos/Trip/a.mp4", 10);
        CV_Home_Videos_Activity folder = OlderVault.start(CV_Home_Videos_Activity.class,
                new Intent().setClassName(home, CV_Home_Videos_Activity.class.getName()).putExtra("folderPath", "Trip")).get();
        Journey.press(folder, R.id.fab_gallery);
        ShadowActivity.IntentForResult chooser = shadowOf(folder).getNextStartedActivityForResult();
        // A cancelled chooser with no data must change nothing.
        shadowOf(folder).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        shadowOf(folder).clickMenuItem(R.id.delete_sweep);
        Journey.press(folder, R.id.video_unhide);
        // Selection mode with nothing selected answers unhide with a toast and no dialog.
        assertEquals("please select videos", ShadowToast.getTextOfLatestToast());
        shadowOf(folder).clickMenuItem(R.id.select);
        Journey.press(folder, R.id.video_unhide);
        // After selecting, both the unhide and the delete dialogs are cancelled; the file and the
        // empty records must be unchanged.
        answer(R.id.cancel);
        Journey.press(folder, R.id.video_delete);
        answer(R.id.cancel);
        assertFiles(new File(VIDEOS, "Trip"), "a.mp4");
        assertTrue(hidden().isEmpty());
    }

    @Test
    public void folderPickOfANameAlreadyHiddenThereKeepsBothVideos() {
        CV_Home_Activity home = OlderVault.home();
        File kept = file(".Calculator Lock/Videos/Trip/c.mp4", 10);
        File camera = file("DCIM/Camera/c.mp4", 20);
        media("video", camera);
        CV_Home_Videos_Activity folder = OlderVault.start(CV_Home_Videos_Activity.class,
                new Intent().setClassName(home, CV_Home_Videos_Activity.class.getName()).putExtra("folderPath", "Trip")).get();
        Journey.press(folder, R.id.fab_gallery);
        pick(folder, "video/*", camera);
        // The picked camera video leaves its place, while the 10-byte c.mp4 already in Trip keeps
        // its size.
        assertFalse(camera.exists());
        assertEquals(10, kept.length());
        // Trip holds two entries, so the picked video was stored under a name other than c.mp4.
        assertEquals(2, new File(VIDEOS, "Trip").list().length);
    }

    @Test
    public void folderSortsByDateInAZoneOutsideTheUs() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default time zone is shared by the whole JVM, so it is set here and restored in
        // finally for later tests.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Berlin"));
        try {
            CV_Home_Activity home = OlderVault.home();
            // new.mp4 gets the later modification time in milliseconds, old.mp4 the earlier one,
            // which is the reverse of their creation order.
            file(".Calculator Lock/Videos/Trip/new.mp4", 10).setLastModified(2_000_000_000_000L);
            file(".Calculator Lock/Videos/Trip/old.mp4", 10).setLastModified(1_000_000_000_000L);
            CV_Home_Videos_Activity folder = OlderVault.start(CV_Home_Videos_Activity.class,
                    new Intent().setClassName(home, CV_Home_Videos_Activity.class.getName()).putExtra("folderPath", "Trip")).get();
            shadowOf(folder).clickMenuItem(R.id.sort_adate);
            // The ascending date sort puts the earlier old.mp4 first in any zone.
            assertEquals(List.of("old.mp4", "new.mp4"), OlderVault.names(folder, R.id.video_recyclerView, R.id.itemDisplayName));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pagerDeletesTwoVideosOfOneNameAndTheRecycleBinKeepsBoth() {
        CV_Home_Activity home = OlderVault.home();
        File a = file(".Calculator Lock/Videos/a.mp4", 10);
        File b = file(".Calculator Lock/Videos/Trip/a.mp4", 20);
        CV_Video_Show_Activity pager = OlderVault.start(CV_Video_Show_Activity.class, show(home, a, b)).get();
        // The first delete takes the current video, and the second takes the next one of the same
        // name.
        shadowOf(pager).clickMenuItem(R.id.menu_delete);
        answer(R.id.done);
        shadowOf(pager).clickMenuItem(R.id.menu_delete);
        answer(R.id.done);
        List<Model_Delete> bin = OlderVault.db().getRecycleBinItems();
        assertEquals(2, bin.size());
        assertFalse(bin.get(0).getPath().equals(bin.get(1).getPath()));
        // Two distinct bin paths whose sizes add to 10 + 20 = 30 prove that neither video
        // overwrote the other.
        assertEquals(30, new File(bin.get(0).getPath()).length() + new File(bin.get(1).getPath()).length());
    }

    /** The host's picker answers the chooser the screen (or its page) started with the video's content Uri. */
    private static void pick(Activity screen, String type, File video) {
        // The screen starts a chooser, which wraps the actual GET_CONTENT request in its
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals(type, get.getType());
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(OlderVault.mediaUri("video", video)));
        // Idling runs the screen's handling of the result before the caller checks the files.
        ShadowLooper.idleMainLooper();
    }

    /** The pager's start as the manifest declares it, with the extras its v1 callers' lists carry. */
    static Intent show(CV_Home_Activity home, File... videos) {
        // Each video becomes a Model_Media with only its name and path set.
        ArrayList<Model_Media> list = new ArrayList<>();
        for (File video : videos) {
            Model_Media media = new Model_Media();
            media.setName(video.getName());
            media.setPath(video.getPath());
            list.add(media);
        }
        // The pager opens at position 0, the first video in the list, with type 0.
        return new Intent().setClassName(home, CV_Video_Show_Activity.class.getName())
                .putExtra("pos", 0).putExtra("videodata", list).putExtra("type", 0);
    }
}
