/*
 * Robolectric tests that drive the older audio screens end to end: the root list, a folder's list,
 * and the tabbed picker that hides device songs. Each test seeds files on storage, registers them
 * with the shadow decoder and as MediaStore rows, and starts screens with explicit intents. It
 * then presses buttons, menu items and dialog answers through the shared OlderVault and Journey
 * helpers, and checks the files on disk, the listed names, the toasts and the hidden records. An
 * intent that one screen starts is caught with Journey.next and launched by hand, so each test
 * sets the lifecycle order itself, such as resuming the root only after the picker has finished.
 */
package belberex.videohider.calculator.Activity;

import static belberex.videohider.calculator.Activity.OlderVault.answer;
import static belberex.videohider.calculator.Activity.OlderVault.assertFiles;
import static belberex.videohider.calculator.Activity.OlderVault.cell;
import static belberex.videohider.calculator.Activity.OlderVault.file;
import static belberex.videohider.calculator.Activity.OlderVault.hidden;
import static belberex.videohider.calculator.Activity.OlderVault.media;
import static belberex.videohider.calculator.Activity.OlderVault.names;
import static belberex.videohider.calculator.Activity.OlderVault.row;
import static belberex.videohider.calculator.Activity.OlderVault.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import app.ui.fragments.AllAudioFragment;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

/**
 * The older audio screens, on Pictures/.Calculator Lock/Audios and the old database. Nothing in today's navigation
 * opens the audio root: the host starts it as the manifest declares it. The device's songs are MediaStore rows of
 * real files, which the host's decoder reads as one-minute tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderAudioJobsTest {

    /**
     * Files made with file(".Calculator Lock/Audios/...") are later asserted under this directory,
     * so the two spellings name the same place.
     */
    private static final File AUDIOS = new File(FileUtils2.audiosDir);

    /**
     * The three selection collections are static and outlive a single test in the same JVM.
     * Without clearing them, a leftover pick would add to a "Hide (n)" count or to an unhide.
     */
    @Before
    public void freshProcess() {
        OlderVault.freshStorage();
        CV_Audio_Hide_Activity.selectedItems.clear();
        Folder_audio_hide_list.selectedMedia.clear();
        AllAudioFragment.selectedMedia.clear();
    }

    @Test
    public void rootListsFoldersThenSongsMakesAFolderAndPlaysASong() {
        OlderVault.home();
        new File(AUDIOS, "Work").mkdirs();
        decodable(file(".Calculator Lock/Audios/b.mp3", 10));
        CV_Audio_Hide_Activity root = root().get();
        assertEquals(List.of("Work"), names(root, R.id.audio_recycler, R.id.tv_folder_title));
        assertEquals(List.of("b.mp3"), names(root, R.id.audio_recycler, R.id.tv_audio_title));
        // The new folder shows up in the open list without reopening the screen, and it sorts
        // alphabetically, so "Songs" comes before "Work".
        Journey.press(root, R.id.fab_add_audio_folder);
        OlderVault.name("Songs");
        assertTrue(new File(AUDIOS, "Songs").isDirectory());
        assertEquals(List.of("Songs", "Work"), names(root, R.id.audio_recycler, R.id.tv_folder_title));
        // Tapping a song row, rather than a folder row, opens the player dialog, which carries the
        // song's name in its title.
        row(root, R.id.audio_recycler, "b.mp3").performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("b.mp3", ((TextView) player.findViewById(R.id.song_title_name)).getText().toString());
        player.findViewById(R.id.close_dialog).performClick();
        assertFalse(player.isShowing());
    }

    @Test
    public void allMusicsTabHidesTappedSongsAndUnhideSendsEachBackToItsOwnFolder() {
        OlderVault.home();
        File one = decodable(file("Music/one.mp3", 10));
        File two = decodable(file("Download/two.mp3", 10));
        // The copies that hiding will create are registered before they exist, because the shadow
        // decoder is keyed by path. When the root lists them after the picker finishes, they then
        // read with a duration.
        decodable(new File(AUDIOS, "one.mp3"), new File(AUDIOS, "two.mp3"));
        media("audio", one, two);
        ActivityController<CV_Audio_Hide_Activity> root = root();
        // The root's list button starts the tabbed picker. The intent it fired is started here by
        // hand.
        Journey.press(root.get(), R.id.fab_audio_list);
        Intent tabs = Journey.next(root.get(), AllAudioHideActivity.class);
        AllAudioHideActivity hide = OlderVault.start(AllAudioHideActivity.class, tabs).get();
        TabLayout titles = hide.findViewById(R.id.audio_gallery_tabs);
        assertEquals("All Musics", titles.getTabAt(0).getText().toString());
        assertEquals("Browse", titles.getTabAt(1).getText().toString());
        // The All Musics tab loads rows in the background. Taps by position are only meaningful
        // once the progress view has gone to GONE.
        until(() -> hide.findViewById(R.id.audio_progress).getVisibility() == View.GONE);
        cell(hide, R.id.local_audio_recyclerView, 0).performClick();
        cell(hide, R.id.local_audio_recyclerView, 1).performClick();
        // The button label counts the current picks, so two taps give "Hide (2)".
        assertEquals("Hide (2)", ((Button) hide.findViewById(R.id.btn_audio_hide)).getText().toString());
        Journey.press(hide, R.id.btn_audio_hide);
        until(hide::isFinishing);
        assertFiles(AUDIOS, "one.mp3", "two.mp3");
        // Each hidden record pairs the stored name with the song's original path, in the order the
        // songs were tapped.
        assertEquals(List.of("one.mp3=" + one, "two.mp3=" + two), hidden());

        // Resuming the root refreshes its list with the two new copies. The sweep menu then enters
        // selection mode, and the select item covers both songs, since both are restored.
        OlderVault.resume(root);
        shadowOf(root.get()).clickMenuItem(R.id.delete_sweep);
        shadowOf(root.get()).clickMenuItem(R.id.select);
        Journey.press(root.get(), R.id.audio_unhide);
        answer(R.id.un_hide);
        assertTrue(one.isFile());
        assertTrue(two.isFile());
        // Unhiding moves each file back to the folder it came from, leaves the audio root empty
        // and removes every record.
        assertFiles(AUDIOS);
        assertTrue(hidden().isEmpty());
    }

    @Test
    public void folderTakesSongsFromBothTabsPlaysAndUnhidesEachToItsOwnFolder() {
        OlderVault.home();
        new File(AUDIOS, "Work").mkdirs();
        File one = decodable(file("Music/one.mp3", 10));
        File two = decodable(file("Download/two.mp3", 10));
        decodable(new File(AUDIOS, "Work/one.mp3"), new File(AUDIOS, "Work/two.mp3"));
        media("audio", one, two);
        CV_Audio_Hide_Activity root = root().get();
        row(root, R.id.audio_recycler, "Work").performClick();
        Intent open = Journey.next(root, Folder_audio_hide_list.class);
        // The folder name travels under "folder_name" into the folder screen, and then under
        // "imagefoldername" into the picker, so songs land in Work and not in the root.
        assertEquals("Work", open.getStringExtra("folder_name"));
        ActivityController<Folder_audio_hide_list> folder = OlderVault.start(Folder_audio_hide_list.class, open);
        Journey.press(folder.get(), R.id.fab_audio_list);
        Intent tabs = Journey.next(folder.get(), AllAudioHideActivity.class);
        assertEquals("Work", tabs.getStringExtra("imagefoldername"));
        AllAudioHideActivity all = OlderVault.start(AllAudioHideActivity.class, tabs).get();
        until(() -> all.findViewById(R.id.audio_progress).getVisibility() == View.GONE);
        cell(all, R.id.local_audio_recyclerView, 0).performClick();
        Journey.press(all, R.id.btn_audio_hide);
        until(all::isFinishing);
        // The same picker intent is started a second time, because the first instance finished
        // after its hide. This instance switches to the Browse page.
        AllAudioHideActivity browse = OlderVault.start(AllAudioHideActivity.class, tabs).get();
        ((ViewPager) browse.findViewById(R.id.audio_gallery_page)).setCurrentItem(1);
        Journey.press(browse, R.id.tv_browse_video);
        ShadowActivity.IntentForResult chooser = shadowOf(browse).getNextStartedActivityForResult();
        assertEquals("audio/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The chooser's result hands back two's MediaStore Uri as the picked item, which ends up
        // in Work next to one.mp3.
        shadowOf(browse).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(OlderVault.mediaUri("audio", two)));
        assertEquals("Successful Added", ShadowToast.getTextOfLatestToast());
        assertFiles(new File(AUDIOS, "Work"), "one.mp3", "two.mp3");

        // The dialog is closed before the sweep menu is used, so selection mode starts with no
        // dialog showing.
        OlderVault.resume(folder);
        row(folder.get(), R.id.audio_recycler, "one.mp3").performClick();
        assertEquals("one.mp3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.song_title_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog).performClick();
        shadowOf(folder.get()).clickMenuItem(R.id.delete_sweep);
        shadowOf(folder.get()).clickMenuItem(R.id.select);
        Journey.press(folder.get(), R.id.audio_unhide);
        answer(R.id.un_hide);
        assertTrue(one.isFile());
        assertTrue(two.isFile());
        assertFiles(new File(AUDIOS, "Work"));
        assertTrue(hidden().isEmpty());
    }

    @Test
    public void folderDeletesTheSelectedSongAndRefusesAnEmptySelectionOrACancelledDialog() {
        OlderVault.home();
        decodable(file(".Calculator Lock/Audios/Work/a.mp3", 10), file(".Calculator Lock/Audios/Work/b.mp3", 10));
        // The folder screen is opened directly with only the "folder_name" extra, without going
        // through the root.
        Folder_audio_hide_list folder = OlderVault.start(Folder_audio_hide_list.class, new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), Folder_audio_hide_list.class.getName()).putExtra("folder_name", "Work")).get();
        // In selection mode, unhiding with nothing picked is refused with a toast and shows no
        // dialog.
        shadowOf(folder).clickMenuItem(R.id.delete_sweep);
        Journey.press(folder, R.id.audio_unhide);
        assertEquals("please select music", ShadowToast.getTextOfLatestToast());
        row(folder, R.id.audio_recycler, "a.mp3").performClick();
        Journey.press(folder, R.id.audio_unhide);
        // Cancelling either dialog leaves both files in place. Only confirming with done deletes,
        // and only the picked a.mp3, and the list then drops it.
        answer(R.id.cancel);
        Journey.press(folder, R.id.audio_delete);
        answer(R.id.cancel);
        assertFiles(new File(AUDIOS, "Work"), "a.mp3", "b.mp3");
        Journey.press(folder, R.id.audio_delete);
        answer(R.id.done);
        assertFiles(new File(AUDIOS, "Work"), "b.mp3");
        assertEquals(List.of("b.mp3"), names(folder, R.id.audio_recycler, R.id.tv_audio_title));
    }

    @Test
    public void cancelledPopupDeleteLeavesTheFolderOutOfTheNextDelete() {
        OlderVault.home();
        // w.mp3 only needs to exist. It is never played or read for duration.
        file(".Calculator Lock/Audios/Work/w.mp3", 10);
        decodable(file(".Calculator Lock/Audios/l2.mp3", 10));
        CV_Audio_Hide_Activity root = root().get();
        row(root, R.id.audio_recycler, "Work").findViewById(R.id.more).performClick();
        // The folder's own popup delete is cancelled here. The later delete of the long-clicked
        // song must then remove only l2.mp3 and leave Work and its w.mp3 untouched.
        Journey.popupItem(R.id.delete_folder);
        answer(R.id.cancel);
        row(root, R.id.audio_recycler, "l2.mp3").performLongClick();
        Journey.press(root, R.id.audio_delete);
        answer(R.id.done);
        assertFiles(AUDIOS, "Work");
        assertFiles(new File(AUDIOS, "Work"), "w.mp3");
    }

    @Test
    public void renamingAFolderToATakenNameKeepsBothFolders() {
        OlderVault.home();
        file(".Calculator Lock/Audios/Alpha/a.mp3", 10);
        new File(AUDIOS, "Beta").mkdirs();
        CV_Audio_Hide_Activity root = root().get();
        row(root, R.id.audio_recycler, "Alpha").findViewById(R.id.more).performClick();
        Journey.popupItem(R.id.rename);
        // Renaming Alpha to the existing Beta is refused with a toast, and neither folder is
        // merged or removed.
        OlderVault.name("Beta");
        assertFiles(AUDIOS, "Alpha", "Beta");
        assertEquals("File Already Exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupUnhideOfAFolderMakesItUnderANewCalculatorVault() {
        OlderVault.home();
        file(".Calculator Lock/Audios/Trips/a.mp3", 10);
        file(".Calculator Lock/Audios/Trips/b.mp3", 10);
        CV_Audio_Hide_Activity root = root().get();
        row(root, R.id.audio_recycler, "Trips").findViewById(R.id.more).performClick();
        // Unhiding a whole folder from its popup recreates it, with its files, under
        // DCIM/Calculator Vault/Audios.
        Journey.popupItem(R.id.un_hide_folder);
        answer(R.id.un_hide);
        assertFiles(OlderVault.path("DCIM/Calculator Vault/Audios/Trips"), "a.mp3", "b.mp3");
    }

    @Test
    public void folderListsASongWithoutDurationMetadata() {
        OlderVault.home();
        decodable(file(".Calculator Lock/Audios/Work/a.mp3", 10));
        // b.mp3 has no registered duration, yet it must still be listed. The names are sorted
        // because the test does not fix the order in which the two are shown.
        file(".Calculator Lock/Audios/Work/b.mp3", 10);
        Folder_audio_hide_list folder = OlderVault.start(Folder_audio_hide_list.class, new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), Folder_audio_hide_list.class.getName()).putExtra("folder_name", "Work")).get();
        List<String> shown = names(folder, R.id.audio_recycler, R.id.tv_audio_title);
        shown.sort(null);
        assertEquals(List.of("a.mp3", "b.mp3"), shown);
    }

    @Test
    public void rootAndFolderSortByDateInAZoneWithoutAUsAbbreviation() {
        // The default zone is JVM-wide, so it is saved here and restored in finally; otherwise
        // later tests would run in Asia/Kolkata.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            OlderVault.home();
            decodable(file(".Calculator Lock/Audios/new.mp3", 10), file(".Calculator Lock/Audios/old.mp3", 10),
                    file(".Calculator Lock/Audios/Work/new.mp3", 10), file(".Calculator Lock/Audios/Work/old.mp3", 10));
            // Both the root and Work copies get the same two times. 1_600_000_000_000 ms and
            // 1_700_000_000_000 ms are 100_000_000_000 ms apart, about 3.2 years, so the order
            // cannot depend on how a date string is parsed or rounded.
            for (String dir : new String[]{"", "Work/"}) {
                new File(AUDIOS, dir + "old.mp3").setLastModified(1_600_000_000_000L);
                new File(AUDIOS, dir + "new.mp3").setLastModified(1_700_000_000_000L);
            }
            CV_Audio_Hide_Activity root = root().get();
            // Sorting by ascending date must list old.mp3 before new.mp3 on both screens.
            shadowOf(root).clickMenuItem(R.id.sort_adate);
            assertEquals(List.of("old.mp3", "new.mp3"), names(root, R.id.audio_recycler, R.id.tv_audio_title));
            Folder_audio_hide_list folder = OlderVault.start(Folder_audio_hide_list.class, new Intent()
                    .setClassName(RuntimeEnvironment.getApplication(), Folder_audio_hide_list.class.getName()).putExtra("folder_name", "Work")).get();
            shadowOf(folder).clickMenuItem(R.id.sort_adate);
            assertEquals(List.of("old.mp3", "new.mp3"), names(folder, R.id.audio_recycler, R.id.tv_audio_title));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void allMusicsHideLeavesTheScreenRespondingWithItsProgressShown() {
        OlderVault.home();
        media("audio", decodable(file("Music/one.mp3", 10)));
        AllAudioHideActivity hide = OlderVault.start(AllAudioHideActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), AllAudioHideActivity.class.getName())).get();
        until(() -> hide.findViewById(R.id.audio_progress).getVisibility() == View.GONE);
        cell(hide, R.id.local_audio_recyclerView, 0).performClick();
        // Just after the press, the screen has not finished and shows its progress view. This
        // shows the copying runs off the main thread, and the test then waits for the finish.
        Journey.press(hide, R.id.btn_audio_hide);
        assertFalse(hide.isFinishing());
        assertEquals(View.VISIBLE, hide.findViewById(R.id.audio_progress).getVisibility());
        until(hide::isFinishing);
        assertFiles(AUDIOS, "one.mp3");
    }

    @Test
    public void allMusicsHidingASecondSongOfTheSameNameKeepsTheFirstHidden() {
        OlderVault.home();
        File first = decodable(file("Music/a.mp3", 10));
        // The two songs share the name a.mp3 but differ in size, 10 bytes and 20 bytes. The length
        // check of 10 below therefore proves the first copy was kept.
        File second = decodable(file("Download/a.mp3", 20));
        media("audio", first, second);
        AllAudioHideActivity hide = OlderVault.start(AllAudioHideActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), AllAudioHideActivity.class.getName())).get();
        until(() -> hide.findViewById(R.id.audio_progress).getVisibility() == View.GONE);
        cell(hide, R.id.local_audio_recyclerView, 0).performClick();
        cell(hide, R.id.local_audio_recyclerView, 1).performClick();
        Journey.press(hide, R.id.btn_audio_hide);
        until(hide::isFinishing);
        assertEquals(10, new File(AUDIOS, "a.mp3").length());
        // The second song stays where it was, and only the first gets a record.
        assertTrue(second.isFile());
        assertEquals(List.of("a.mp3=" + first), hidden());
    }

    @Test
    public void allMusicsTabLoadThatEndsAfterTheScreenIsLeftDoesNotCrash() {
        OlderVault.home();
        media("audio", decodable(file("Music/one.mp3", 10)));
        ActivityController<AllAudioHideActivity> tabs = OlderVault.start(AllAudioHideActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), AllAudioHideActivity.class.getName()));
        until(() -> tabs.get().findViewById(R.id.audio_progress).getVisibility() == View.GONE);
        AllAudioFragment page = (AllAudioFragment) tabs.get().getSupportFragmentManager().getFragments().get(0);
        // The activity is fully destroyed before the tab's load is run again. Idling the main
        // looper then delivers the load's result to a gone screen; the test passes if nothing
        // throws.
        tabs.pause().stop().destroy();
        page.loadAudioFiles();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void closingTheDialogOfASongGoneFromTheFolderCallsNothingOnItsUnpreparedPlayer() {
        OlderVault.home();
        File song = file(".Calculator Lock/Audios/Work/s.mp3", 10);
        Folder_audio_hide_list folder = OlderVault.start(Folder_audio_hide_list.class, new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), Folder_audio_hide_list.class.getName()).putExtra("folder_name", "Work")).get();
        // The file is deleted after the folder has listed it, so its row exists but the player
        // cannot open the file.
        song.delete();
        // With ASSERT behavior, any player call made in an invalid state fails the test. The
        // listener is static, so finally resets it to keep it from affecting other tests.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        try {
            row(folder, R.id.audio_recycler, "s.mp3").performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.close_dialog).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            ShadowMediaPlayer.setCreateListener(null);
        }
    }

    /** The audio root as the host starts it from its manifest entry. */
    private static ActivityController<CV_Audio_Hide_Activity> root() {
        // Unlike the folder screen, the root needs no extras to open.
        return OlderVault.start(CV_Audio_Hide_Activity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), CV_Audio_Hide_Activity.class.getName()));
    }

    /** The host's decoder reads each file as a one-minute track (by path or by Uri). */
    private static File decodable(File... songs) {
        // Each file is registered under two keys, its plain path and a Uri parsed from that path,
        // so that a screen opening it either way finds the same metadata.
        for (File song : songs) {
            for (DataSource source : new DataSource[]{DataSource.toDataSource(song.getPath()),
                    DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song.getPath()))}) {
                // The duration string is 61000 ms, that is 61 s. The media player gets the same
                // duration and a preparation delay of 0, so preparing finishes without waiting.
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(61000, 0));
            }
        }
        // The first file is returned so a single-file call can be passed straight on. Calling this
        // with no files at all would throw ArrayIndexOutOfBoundsException here.
        return songs[0];
    }
}
