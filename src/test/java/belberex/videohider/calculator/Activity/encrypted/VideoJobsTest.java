/*
 * Drives the Videos section end to end under Robolectric. Each test opens the root screen and
 * writes real files into the public Movies folder. It then works the screens through taps, menu
 * clicks, dialogs and chooser results, and checks three things: the files on disk, the MMedia rows
 * the helper returns, and the names the lists show. Any step that hands work off the main thread
 * is followed by await, which sleeps and idles the main looper until a visibility or finishing
 * condition holds. HostMediaStore answers MediaStore queries from a static file list that
 * mediaStore fills before the hiding screen starts or a chooser result arrives. The selections
 * kept in static lists on the two screen classes are cleared before each test.
 */
package belberex.videohider.calculator.Activity.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.HostProvider;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

/**
 * The Videos section from the app's start: home's tile 0 opens the folder screen, the device's videos come from
 * MediaStore rows (the host's part) over real files on the emulated storage.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * Three files of different sizes make name order and size order differ, so each sort can be
     * told apart.
     */
    @Test
    public void hidingDeviceVideosListsThemInVideosSortedByNameAndSize() throws Exception {
        File beach = video("beach.mp4", 100);
        File alpha = video("Alpha.mp4", 300);
        File zoo = video("zoo.mp4", 200);
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();

        // The FAB opens the hiding screen; two device videos are tapped and hidden.
        Journey.press(root.get(), R.id.fab_gallery);
        Intent intent = Journey.next(root.get(), CV_AllVideoHideActivity.class);
        // The default passed is true, so this fails both when the root sends true and when it
        // sends no extra at all.
        assertFalse(intent.getBooleanExtra("videofolderornot", true));
        // The assertions below rely on cells 0 and 1 being beach and alpha, the first two files
        // handed to the MediaStore rows, so zoo at cell 2 is never tapped.
        CV_AllVideoHideActivity hide = allVideos(intent, beach, alpha, zoo);
        tapCell(hide, 0);
        tapCell(hide, 1);
        Button hideButton = hide.findViewById(R.id.video_hide);
        // The button label counts the selected cells, so two taps give "Hide (2)".
        assertEquals("Hide (2)", hideButton.getText().toString());
        hideButton.performClick();
        // The hiding screen finishes once the hide is done, and await polls for that before the
        // files are checked.
        await(hide::isFinishing);
        assertFalse(beach.exists());
        assertFalse(alpha.exists());
        assertTrue(zoo.exists());
        List<MMedia> rows = root.get().helper.getMediaByType(MMedia.VIDEO_CONTENT);
        assertEquals(2, rows.size());
        for (MMedia row : rows) {
            // Every stored name must be exactly 35 characters and must name a real file directly
            // under VIDEO_FILE.
            assertEquals(35, row.getNewFileName().length());
            assertTrue(new File(FileUtils.VIDEO_FILE, row.getNewFileName()).isFile());
            // All three videos were written to the Movies folder, so every row's old path is that
            // same parent directory.
            assertEquals(beach.getParent(), row.getOldPath());
        }

        // Back on the root the hidden videos are listed; sort by name, then by size.
        comeBack(root);
        shadowOf(root.get()).clickMenuItem(R.id.sort_name);
        assertEquals(List.of("Alpha.mp4", "beach.mp4"), shown(root.get().recyclerView));
        shadowOf(root.get()).clickMenuItem(R.id.sort_size);
        // Size order puts beach (100 bytes) before Alpha (300 bytes), the reverse of name order.
        assertEquals(List.of("beach.mp4", "Alpha.mp4"), shown(root.get().recyclerView));
    }

    /**
     * The mixed-case names prove a case-insensitive sort: plain character order would put "Delta"
     * and "Zoo Trips" ahead of "beta" and "misc".
     */
    @Test
    public void sortByNameOrdersFoldersByTheirNames() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        for (String name : List.of("Zoo Trips", "beta", "Apple Pics", "misc", "Delta")) {
            createFolder(root.get(), name);
        }
        shadowOf(root.get()).clickMenuItem(R.id.sort_name);
        assertEquals(List.of("Apple Pics", "beta", "Delta", "misc", "Zoo Trips"), shown(root.get().recyclerView));
    }

    @Test
    public void tappingAHiddenVideoPlaysItAndNextMovesThroughTheList() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        // Sorting by name afterwards fixes the list as a then b, so "next" in the player has a
        // known target.
        hide(root, video("a.mp4", 10), video("b.mp4", 20));
        shadowOf(root.get()).clickMenuItem(R.id.sort_name);

        // A tap goes through the (unfilled) interstitial to the player, which plays the hidden file.
        row(root.get().recyclerView, "a.mp4").performClick();
        Intent intent = Journey.next(root.get(), CV_VideoPlayer_Activity.class);
        // The player is handed the hidden file's full path, built the same way as file(): newPath,
        // a slash, newFileName.
        assertEquals(file(hidden(root.get(), "a.mp4")), intent.getStringExtra("videoPath"));
        CV_VideoPlayer_Activity player = Journey.start(CV_VideoPlayer_Activity.class, intent);
        ShadowVideoView screen = shadowOf((VideoView) player.findViewById(R.id.player_video_view));
        assertEquals(intent.getStringExtra("videoPath"), screen.getVideoPath());
        // The shadow VideoView never prepares on its own, so the test calls the prepared listener
        // by hand. The START state then shows that the player starts playback once the video is
        // prepared.
        screen.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());
        // The title shows the original name, not the stored file name.
        assertEquals("a.mp4", ((TextView) player.findViewById(R.id.player_title)).getText().toString());

        // Next swaps the path and title in the same VideoView, so the same shadow still describes
        // the screen.
        Journey.press(player, R.id.player_next);
        assertEquals(file(hidden(root.get(), "b.mp4")), screen.getVideoPath());
        assertEquals("b.mp4", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
    }

    @Test
    public void selectAllThenUnhideMovesTheSelectedVideoBack() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        File a = video("a.mp4", 10);
        File b = video("b.mp4", 20);
        hide(root, a, b);
        // Captured before unhiding so the hidden copy of a can still be checked afterwards.
        String hiddenA = file(hidden(root.get(), "a.mp4"));

        // The sweep item opens selection mode, select-all takes both, a tap drops one.
        shadowOf(root.get()).clickMenuItem(R.id.delete_sweep);
        // Selection mode swaps the bottom button bar in for the floating button.
        assertEquals(View.VISIBLE, root.get().findViewById(R.id.photo_btn_lay).getVisibility());
        assertEquals(View.GONE, root.get().findViewById(R.id.floating_btn_photo).getVisibility());
        shadowOf(root.get()).clickMenuItem(R.id.select);
        // selectedMedia is static, so the selection is read from the class. Select-all puts both
        // hidden videos in it.
        assertEquals(2, CV_Video_Folder_Activity_2_0.selectedMedia.size());
        // In selection mode a plain tap toggles the row, so tapping a removes it and leaves b
        // alone in the list.
        row(root.get().recyclerView, "a.mp4").performClick();
        assertEquals("b.mp4", CV_Video_Folder_Activity_2_0.selectedMedia.get(0).getOldFileName());

        // Unhide moves b back to where it was, under its name; a stays hidden.
        Journey.press(root.get(), R.id.photo_unhide);
        // The dialog's un_hide button confirms the unhide.
        ShadowDialog.getLatestDialog().findViewById(R.id.un_hide).performClick();
        // settled waits until both the button bar and the progress bar are gone, meaning selection
        // mode ended and the reload finished.
        await(() -> settled(root.get()));
        assertTrue(b.isFile());
        // a was moved in when hidden, so its original is still absent and its hidden copy is
        // untouched.
        assertFalse(a.exists());
        assertTrue(new File(hiddenA).isFile());
        assertEquals(List.of("a.mp4"), shown(root.get().recyclerView));
        assertEquals("Unhide successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteSelectedRemovesFilesFoldersAndRows() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        hide(root, video("a.mp4", 10));
        createFolder(root.get(), "Old");
        String hiddenA = file(hidden(root.get(), "a.mp4"));
        // Hidden videos at the root are plain files, so "Old" is the single directory that
        // folderDir expects.
        File old = folderDir();

        // A long press selects the video, a tap adds the folder, delete confirms.
        row(root.get().recyclerView, "a.mp4").performLongClick();
        row(root.get().recyclerView, "Old").performClick();
        Journey.press(root.get(), R.id.photo_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        await(() -> settled(root.get()));
        assertFalse(new File(hiddenA).exists());
        assertFalse(old.exists());
        // The video's row is looked up by its stored file name, and the folder's row by its
        // directory name.
        assertFalse(root.get().helper.existsFileContent(MMedia.VIDEO_CONTENT, new File(hiddenA).getName()));
        assertFalse(root.get().helper.existsFileByEncryptName(MMedia.VIDEO_CONTENT, old.getName()));
        assertEquals(List.of(), shown(root.get().recyclerView));
        // With nothing left, the empty-state layout is shown in place of the list.
        assertEquals(View.VISIBLE, root.get().noImageLayout.getVisibility());
        assertEquals("Delete successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderMenuRenamesRefusesUnhideAndDeletes() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        createFolder(root.get(), "Trips");
        // The path is kept so the test can show the old directory is gone after the rename.
        File trips = folderDir();

        // Rename: the dialog holds the shown name; the folder gets the typed name and a new disk name.
        folderMenu(root.get(), "Trips", R.id.rename);
        // Rename reuses the create-folder dialog layout, filled with the current shown name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editTextFolder);
        assertEquals("Trips", name.getText().toString());
        name.setText("Holidays");
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
        await(() -> root.get().progressBar.getVisibility() == View.GONE);
        // The rename gives the folder a new directory name, so it is looked up again, and the old
        // path must no longer exist.
        File holidays = folderDir();
        assertFalse(trips.exists());
        // The helper maps the directory name back to the shown name typed in the dialog.
        assertEquals("Holidays", root.get().helper.getChildFolderShowName(MMedia.VIDEO_CONTENT, holidays.getName()));
        assertEquals(List.of("Holidays"), shown(root.get().recyclerView));

        // Unhide: a folder can't be unhidden.
        folderMenu(root.get(), "Holidays", R.id.un_hide_folder);
        // Unhiding a folder only shows a toast; nothing moves.
        assertEquals("You can't unhide folder", ShadowToast.getTextOfLatestToast());

        // Delete: confirmed, the folder and its row go.
        folderMenu(root.get(), "Holidays", R.id.delete_folder);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        await(() -> root.get().progressBar.getVisibility() == View.GONE);
        assertFalse(holidays.exists());
        assertFalse(root.get().helper.existsFileByEncryptName(MMedia.VIDEO_CONTENT, holidays.getName()));
        assertEquals(List.of(), shown(root.get().recyclerView));
    }

    /**
     * Checks that the folder's menu items do not leave the folder in the selection, so a later
     * video-only unhide or delete acts on the videos alone.
     */
    @Test
    public void folderMenuUnhideAndDeleteLeaveTheFolderOutOfTheSelection() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        File a = video("a.mp4", 10);
        hide(root, a, video("b.mp4", 20));
        createFolder(root.get(), "Bills");
        // Taken while Bills is the only directory, so folderDir can pick it out.
        File bills = folderDir();
        String hiddenB = file(hidden(root.get(), "b.mp4"));

        // Unhide, refused: a video selected and deleted afterwards goes alone.
        folderMenu(root.get(), "Bills", R.id.un_hide_folder);
        row(root.get().recyclerView, "b.mp4").performLongClick();
        Journey.press(root.get(), R.id.photo_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        await(() -> settled(root.get()));
        // Only b's hidden file goes; the refused folder unhide left Bills out of the delete, so
        // the directory still exists.
        assertFalse(new File(hiddenB).exists());
        assertTrue(bills.isDirectory());

        // Delete: a video selected and unhidden afterwards goes back.
        folderMenu(root.get(), "Bills", R.id.delete_folder);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        // The folder delete has finished before a is selected, so the later unhide runs with the
        // folder already gone.
        await(() -> root.get().progressBar.getVisibility() == View.GONE);
        row(root.get().recyclerView, "a.mp4").performLongClick();
        Journey.press(root.get(), R.id.photo_unhide);
        ShadowDialog.getLatestDialog().findViewById(R.id.un_hide).performClick();
        await(() -> settled(root.get()));
        // a is back in the Movies folder under its name.
        assertTrue(a.isFile());
    }

    @Test
    public void newFolderOpensAndTakesDeviceVideos() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();

        // The dialog offers "New Folder"; the typed name is shown, the disk name is random.
        Journey.press(root.get(), R.id.fab_add_folder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editTextFolder);
        // A new folder dialog starts with "New Folder" as its text.
        assertEquals("New Folder", name.getText().toString());
        name.setText("Trips");
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
        await(() -> root.get().progressBar.getVisibility() == View.GONE);
        File trips = folderDir();
        // The directory name is not the typed name; the test pins only its length at 30
        // characters.
        assertEquals(30, trips.getName().length());
        assertEquals("Trips", root.get().helper.getChildFolderShowName(MMedia.VIDEO_CONTENT, trips.getName()));
        assertEquals(List.of("Trips"), shown(root.get().recyclerView));

        // A tap opens the folder screen for it.
        row(root.get().recyclerView, "Trips").performClick();
        Intent open = Journey.next(root.get(), CV_Videos_Activity_2_0.class);
        // folderPath carries just the directory name, not a full path, and folderShowName carries
        // the typed name.
        assertEquals(trips.getName(), open.getStringExtra("folderPath"));
        assertEquals("Trips", open.getStringExtra("folderShowName"));
        // The folder screen is built straight from the intent the root started, then awaited until
        // it has loaded.
        ActivityController<CV_Videos_Activity_2_0> folder = Robolectric.buildActivity(CV_Videos_Activity_2_0.class, open).setup();
        await(() -> folder.get().progressBar.getVisibility() == View.GONE);
        assertEquals("Trips", folder.get().getTitle().toString());
        // An empty folder shows its no-video layout.
        assertEquals(View.VISIBLE, folder.get().noVideoLayout.getVisibility());

        // Its FAB opens the hiding screen for this folder; the hidden video lands in it and is listed.
        Journey.press(folder.get(), R.id.fab_folder);
        Intent add = Journey.next(folder.get(), CV_AllVideoHideActivity.class);
        // Here the default is false, so the assertion needs the folder screen to send true
        // explicitly.
        assertTrue(add.getBooleanExtra("videofolderornot", false));
        File clip = video("clip.mp4", 10);
        CV_AllVideoHideActivity hide = allVideos(add, clip);
        tapCell(hide, 0);
        Journey.press(hide, R.id.video_hide);
        await(hide::isFinishing);
        MMedia row = hidden(folder.get(), "clip.mp4");
        assertFalse(clip.exists());
        // The hidden file sits inside the folder's directory, so the row's path starts with the
        // folder's path.
        assertEquals(trips.getPath() + "/" + row.getNewFileName(), file(row));
        assertTrue(new File(file(row)).isFile());
        // The row records the shown name of the folder it was hidden into.
        assertEquals("Trips", row.getChildFolderShowName());
        // The folder screen is paused and resumed so it reloads and lists the new row.
        comeBack(folder);
        assertEquals(List.of("clip.mp4"), shown(folder.get().recyclerView));
    }

    @Test
    public void folderScreenSortsPlaysUnhidesAndDeletes() throws Exception {
        // The sizes are a=30, b=10, c=20 bytes, so name order (a, b, c) and size order (b, c, a)
        // differ.
        ActivityController<CV_Videos_Activity_2_0> folder = folder(videos(), "Trips",
                video("a.mp4", 30), video("b.mp4", 10), video("c.mp4", 20));
        RecyclerView list = folder.get().recyclerView;

        // Browse and sort.
        shadowOf(folder.get()).clickMenuItem(R.id.sort_name);
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4"), shown(list));
        shadowOf(folder.get()).clickMenuItem(R.id.sort_size);
        assertEquals(List.of("b.mp4", "c.mp4", "a.mp4"), shown(list));

        // Play.
        row(list, "c.mp4").performClick();
        Intent play = Journey.next(folder.get(), CV_VideoPlayer_Activity.class);
        // The player gets the full path of c's hidden file.
        assertEquals(file(hidden(folder.get(), "c.mp4")), play.getStringExtra("videoPath"));

        // Select + unhide: b goes back to the device's folder.
        row(list, "b.mp4").performLongClick();
        // The long press enters selection mode and shows the folder screen's button bar.
        assertEquals(View.VISIBLE, folder.get().findViewById(R.id.video_btn_lay).getVisibility());
        Journey.press(folder.get(), R.id.video_unhide);
        ShadowDialog.getLatestDialog().findViewById(R.id.un_hide).performClick();
        await(() -> settled(folder.get()));
        // Unhide restores b into the Movies folder where video() first wrote it.
        assertTrue(new File(moviesDir(), "b.mp4").isFile());
        // a and c remain listed.
        assertEquals(2, shown(list).size());

        // Select + delete: a is gone with its row.
        String hiddenA = file(hidden(folder.get(), "a.mp4"));
        row(list, "a.mp4").performLongClick();
        Journey.press(folder.get(), R.id.video_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        await(() -> settled(folder.get()));
        assertFalse(new File(hiddenA).exists());
        assertFalse(folder.get().helper.existsFileContent(MMedia.VIDEO_CONTENT, new File(hiddenA).getName()));
        // Only c is left after b was unhidden and a was deleted.
        assertEquals(List.of("c.mp4"), shown(list));
    }

    @Test
    public void chooserPickHidesTheVideoInThisFolder() throws Exception {
        ActivityController<CV_Videos_Activity_2_0> folder = folder(videos(), "Trips");
        File picked = video("picked-v12.mp4", 10);
        // picked is the only MediaStore row, so its _id is 1 and the Uri ending in 1 resolves to
        // it.
        mediaStore(picked);

        // The gallery FAB asks the system chooser for one video; the host answers with its MediaStore Uri.
        Journey.press(folder.get(), R.id.fab_gallery);
        // The chooser wraps the real request in EXTRA_INTENT, so the action and type are read from
        // the inner intent.
        ShadowActivity.IntentForResult chooser = shadowOf(folder.get()).getNextStartedActivityForResult();
        Intent asked = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("video/*", asked.getType());
        // The request code is pinned at 101 as the screen sends it.
        assertEquals(101, chooser.requestCode);
        // The result carries a MediaStore Uri whose last segment 1 makes HostMediaStore return the
        // picked file's row.
        shadowOf(folder.get()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        // Both conditions are needed: the list must be visible and the progress bar gone before
        // the results are read.
        await(() -> folder.get().recyclerView.getVisibility() == View.VISIBLE && folder.get().progressBar.getVisibility() == View.GONE);

        assertFalse(picked.exists());
        // The picked file must not turn up under its bare name at the filesystem root either.
        assertFalse(new File("/" + picked.getName()).exists());
        MMedia row = hidden(folder.get(), picked.getName());
        // Picked into a folder, the file sits at VIDEO_FILE, then folderPath, then the original
        // name.
        assertEquals(new File(FileUtils.VIDEO_FILE, folder.get().folderPath + "/" + picked.getName()).getPath(), file(row));
        assertTrue(new File(file(row)).isFile());
        assertEquals(List.of(picked.getName()), shown(folder.get().recyclerView));
    }

    @Test
    public void browseTabHidesThePickedVideo() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        File picked = video("picked.mp4", 10);
        Journey.press(root.get(), R.id.fab_gallery);
        // allVideos registers picked as the only MediaStore row before the hiding screen starts.
        CV_AllVideoHideActivity hide = allVideos(Journey.next(root.get(), CV_AllVideoHideActivity.class), picked);

        // The "Browse" tab picks one video; the host answers with its MediaStore Uri.
        ShadowActivity.IntentForResult pick = browse(hide);
        Intent asked = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // Browse asks with ACTION_PICK, while the folder screen's floating button asks with
        // ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        assertEquals("video/*", asked.getType());
        shadowOf(hide).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        // A single main-looper idle is enough here for the hiding screen to finish.
        ShadowLooper.idleMainLooper();

        assertTrue(hide.isFinishing());
        assertFalse(picked.exists());
        MMedia row = hidden(root.get(), "picked.mp4");
        // Picked from the root, the video lands directly in VIDEO_FILE with no folder.
        assertEquals(FileUtils.VIDEO_FILE.getPath(), row.getNewPath());
        assertTrue(new File(file(row)).isFile());
        // The root is paused and resumed so it reloads the new row.
        comeBack(root);
        assertEquals(List.of("picked.mp4"), shown(root.get().recyclerView));
    }

    // ---- the rules the jobs rest on

    @Test
    public void folderNamesEmptyOrUnchangedAreRefusedAndCancelMakesNothing() throws Exception {
        // An empty name is refused with a toast while the dialog stays open. Cancel then closes
        // it, and nothing is created under VIDEO_FILE.
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        Journey.press(root.get(), R.id.fab_add_folder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextFolder)).setText("");
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
        assertEquals("Please enter folder name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCreateFolderCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, FileUtils.VIDEO_FILE.listFiles().length);

        createFolder(root.get(), "Trips");
        folderMenu(root.get(), "Trips", R.id.rename);
        // The rename dialog opens filled with "Trips", so submitting it unchanged collides with
        // the existing name and is refused.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCreateFolderOk).performClick();
        assertEquals("File Already Exists", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Trips"), shown(root.get().recyclerView));
    }

    @Test
    public void unhideAndDeleteNeedASelectionAndCancelKeepsTheVideo() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        File a = video("a.mp4", 10);
        hide(root, a);
        String hiddenA = file(hidden(root.get(), "a.mp4"));
        // Selection mode opens with nothing selected.
        shadowOf(root.get()).clickMenuItem(R.id.delete_sweep);

        Journey.press(root.get(), R.id.photo_unhide);
        // With an empty selection each button only shows a toast; both texts are pinned as the
        // screen shows them.
        assertEquals("please select videos", ShadowToast.getTextOfLatestToast());
        Journey.press(root.get(), R.id.photo_delete);
        assertEquals("please select folders", ShadowToast.getTextOfLatestToast());

        // In selection mode a plain tap selects the row.
        row(root.get().recyclerView, "a.mp4").performClick();
        Journey.press(root.get(), R.id.photo_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Journey.press(root.get(), R.id.photo_unhide);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Idling flushes anything the cancelled dialogs posted before the file and list are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(new File(hiddenA).isFile());
        assertFalse(a.exists());
        assertEquals(List.of("a.mp4"), shown(root.get().recyclerView));
    }

    @Test
    public void hideRefusesAnEmptySelection() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        File a = video("a.mp4", 10);
        Journey.press(root.get(), R.id.fab_gallery);
        CV_AllVideoHideActivity hide = allVideos(Journey.next(root.get(), CV_AllVideoHideActivity.class), a);
        // Tapping the same cell twice selects and then unselects it, so the count goes back to 0.
        tapCell(hide, 0);
        tapCell(hide, 0);
        Button hideButton = hide.findViewById(R.id.video_hide);
        assertEquals("Hide (0)", hideButton.getText().toString());
        // The refusal shows a toast, leaves the screen open and leaves the file where it was.
        hideButton.performClick();
        assertEquals("Please select video", ShadowToast.getTextOfLatestToast());
        assertFalse(hide.isFinishing());
        assertTrue(a.isFile());
    }

    @Test
    public void browseTabIgnoresACancelledPickAndRefusesDriveFiles() throws Exception {
        ActivityController<CV_Video_Folder_Activity_2_0> root = videos();
        Journey.press(root.get(), R.id.fab_gallery);
        // No files are passed, so HostMediaStore has no rows for this screen.
        CV_AllVideoHideActivity hide = allVideos(Journey.next(root.get(), CV_AllVideoHideActivity.class));

        ShadowActivity.IntentForResult pick = browse(hide);
        // A cancelled result with no data is ignored and the screen stays open.
        shadowOf(hide).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(hide.isFinishing());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        pick = browse(hide);
        // The Uri comes from a document authority other than the media one. It is refused with a
        // toast, and no row is written.
        Uri drive = Uri.parse("content://com.google.android.apps.docs.storage/document/acc%3D1%3Bdoc%3D7");
        shadowOf(hide).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(drive));
        assertEquals("You can't hide drive file", ShadowToast.getTextOfLatestToast());
        assertFalse(hide.isFinishing());
        assertEquals(0, root.get().helper.getMediaByType(MMedia.VIDEO_CONTENT).size());
    }

    // ---- helpers

    @Before
    public void noSelectionLeftOver() {
        // Both selection lists are static and outlive each test's activities, so clearing them
        // keeps one test's selection out of the next.
        CV_Video_Folder_Activity_2_0.selectedMedia.clear();
        CV_Videos_Activity_2_0.selectedItems.clear();
    }

    /** The "Browse" tab's button, tapped; returns the chooser it starts for a result. */
    private static ShadowActivity.IntentForResult browse(CV_AllVideoHideActivity hide) {
        ((ViewPager) hide.findViewById(R.id.gallery_page)).setCurrentItem(1);
        // Each idle lets the work posted by the page switch or the tap run before the next step
        // reads its result.
        ShadowLooper.idleMainLooper();
        hide.findViewById(R.id.tv_browse_video).performClick();
        ShadowLooper.idleMainLooper();
        // Callers read the started intent's EXTRA_INTENT, so what comes back is the chooser
        // wrapping the real request.
        return shadowOf(hide).getNextStartedActivityForResult();
    }

    /** Creates a folder from the root's FAB dialog. */
    private static void createFolder(CV_Video_Folder_Activity_2_0 root, String name) throws InterruptedException {
        Journey.press(root, R.id.fab_add_folder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextFolder)).setText(name);
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
        // The folder exists once the root's progress bar is gone after the reload.
        await(() -> root.progressBar.getVisibility() == View.GONE);
    }

    /** A new folder with {@code files} hidden into it; returns its screen, loaded. */
    private static ActivityController<CV_Videos_Activity_2_0> folder(ActivityController<CV_Video_Folder_Activity_2_0> root, String name, File... files) throws InterruptedException {
        createFolder(root.get(), name);
        // Tapping the new folder's row starts the folder screen, which is then built from that
        // intent.
        row(root.get().recyclerView, name).performClick();
        ActivityController<CV_Videos_Activity_2_0> folder = Robolectric.buildActivity(CV_Videos_Activity_2_0.class, Journey.next(root.get(), CV_Videos_Activity_2_0.class)).setup();
        await(() -> folder.get().progressBar.getVisibility() == View.GONE);
        // With no files the folder is left empty and nothing is hidden into it.
        if (files.length > 0) {
            Journey.press(folder.get(), R.id.fab_folder);
            CV_AllVideoHideActivity hide = allVideos(Journey.next(folder.get(), CV_AllVideoHideActivity.class), files);
            // Tapping cells 0 to n-1 relies on the grid listing the files in the order they were
            // passed.
            for (int i = 0; i < files.length; i++) {
                tapCell(hide, i);
            }
            Journey.press(hide, R.id.video_hide);
            await(hide::isFinishing);
            // The folder screen is paused and resumed so it lists what was just hidden.
            comeBack(folder);
        }
        return folder;
    }

    /** Picks {@code item} from the folder row's "more" popup. */
    private static void folderMenu(CV_Video_Folder_Activity_2_0 root, String folder, int item) {
        // The row's "more" view opens a popup, which the shadow records as the latest one.
        row(root.recyclerView, folder).findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item, standing in for a tap on
        // that entry.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    /** The one folder under the videos root. */
    private static File folderDir() {
        // Only directories count, so videos hidden at the root are ignored. Exactly one must
        // exist, or the assertion fails.
        File[] dirs = FileUtils.VIDEO_FILE.listFiles(File::isDirectory);
        assertEquals(1, dirs.length);
        return dirs[0];
    }

    /** Selection mode has ended and the reload it started has finished. */
    private static boolean settled(BaseActivity screen) {
        // The two screens use different ids: photo_btn_lay and progress on the root, video_btn_lay
        // and progressBar in a folder.
        boolean root = screen instanceof CV_Video_Folder_Activity_2_0;
        return screen.findViewById(root ? R.id.photo_btn_lay : R.id.video_btn_lay).getVisibility() == View.GONE
                && screen.findViewById(root ? R.id.progress : R.id.progressBar).getVisibility() == View.GONE;
    }

    private static String file(MMedia media) {
        // Joins the row's new path and stored name with a slash. For example, a newPath of
        // VIDEO_FILE and a name N give VIDEO_FILE/N.
        return media.getNewPath() + "/" + media.getNewFileName();
    }

    private static File moviesDir() {
        // The public Movies directory on the emulated storage, where video() writes its files and
        // unhidden videos come back to.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    /** Home's tile 0 opens the Videos root; returns once its list has loaded. */
    private static ActivityController<CV_Video_Folder_Activity_2_0> videos() throws InterruptedException {
        Intent intent = Journey.tile(Journey.home(), 0, CV_Video_Folder_Activity_2_0.class);
        ActivityController<CV_Video_Folder_Activity_2_0> root = Robolectric.buildActivity(CV_Video_Folder_Activity_2_0.class, intent).setup();
        // The root is returned only after its first load has hidden the progress bar.
        await(() -> root.get().progressBar.getVisibility() == View.GONE);
        return root;
    }

    /** The hiding screen started by {@code intent}, its "All Videos" tab listing {@code files} as MediaStore rows. */
    private static CV_AllVideoHideActivity allVideos(Intent intent, File... files) throws InterruptedException {
        // The MediaStore rows must be in place before the screen starts, since its query reads
        // them.
        mediaStore(files);
        CV_AllVideoHideActivity hide = Journey.start(CV_AllVideoHideActivity.class, intent);
        RecyclerView grid = hide.findViewById(R.id.allvideo_recycler);
        // The tests take a grid that has an adapter as the "All Videos" tab having loaded.
        await(() -> grid.getAdapter() != null);
        return hide;
    }

    /** Hides {@code files} from the root the user's way and returns to the reloaded root. */
    private static void hide(ActivityController<CV_Video_Folder_Activity_2_0> root, File... files) throws InterruptedException {
        Journey.press(root.get(), R.id.fab_gallery);
        CV_AllVideoHideActivity hide = allVideos(Journey.next(root.get(), CV_AllVideoHideActivity.class), files);
        for (int i = 0; i < files.length; i++) {
            tapCell(hide, i);
        }
        Journey.press(hide, R.id.video_hide);
        // The hiding screen finishes when the hide is done, and comeBack then waits for the root's
        // reload.
        await(hide::isFinishing);
        comeBack(root);
    }

    /** The user comes back to the screen: it pauses and resumes, and its reload finishes. */
    private static void comeBack(ActivityController<? extends BaseActivity> screen) throws InterruptedException {
        // Pausing and resuming is what makes the screen reload; the wait then uses that screen's
        // own progress bar.
        screen.pause().resume();
        // The folder screen's progress bar is progressBar and the root's is progress.
        ProgressBar progress = screen.get().findViewById(screen.get() instanceof CV_Videos_Activity_2_0 ? R.id.progressBar : R.id.progress);
        await(() -> progress.getVisibility() == View.GONE);
    }

    private static void tapCell(Activity hide, int position) {
        RecyclerView grid = hide.findViewById(R.id.allvideo_recycler);
        // Without a layout pass the grid binds no holders, and findViewHolderForAdapterPosition
        // would return null.
        layout(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The hidden video's row, by its original name. */
    private static MMedia hidden(BaseActivity screen, String name) {
        // Matches on the original file name and returns the first match. A missing row fails the
        // test with an AssertionError.
        for (MMedia media : screen.helper.getMediaByType(MMedia.VIDEO_CONTENT)) {
            if (name.equals(media.getOldFileName())) {
                return media;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        // A 1080 by 5000 area is tall enough for the few rows these tests create, so every
        // position gets a bound holder.
        list.layout(0, 0, 1080, 5000);
    }

    /** The names the list shows, top to bottom (ad rows have none); empty when the list is hidden. */
    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // A hidden list counts as empty, as after the last video or folder is deleted.
        if (list.getVisibility() != View.VISIBLE) {
            return names;
        }
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String name = name(list.findViewHolderForAdapterPosition(i).itemView);
            // Rows with none of the known name views give null and are skipped.
            if (name != null) {
                names.add(name);
            }
        }
        return names;
    }

    /** The row that shows {@code name}. */
    private static View row(RecyclerView list, String name) {
        // Returns the first row whose name matches and fails the test when no row does.
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(name(item))) {
                return item;
            }
        }
        throw new AssertionError("no row shows " + name);
    }

    private static String name(View item) {
        // The ids are tried in order (folder title first, then the two display-name ids), and the
        // first present view gives the name.
        for (int id : new int[]{R.id.tv_folder_title, R.id.itemDisplayName1, R.id.itemDisplayName}) {
            TextView text = item.findViewById(id);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    /** A video file on the emulated storage, as the camera or a download leaves it. */
    private static File video(String name, int bytes) throws IOException {
        File dir = moviesDir();
        // mkdirs makes the folder on fresh emulated storage; on later calls it already exists and
        // the result is not needed.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zero bytes; only the length matters, for the size sorts and the
            // overwrite checks.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** The host's MediaStore holds a video row for each of {@code files}. */
    private static void mediaStore(File... files) {
        HostMediaStore.files = List.of(files);
        Robolectric.setupContentProvider(HostMediaStore.class, "media");
    }

    /** Idles the main looper until the worker threads' posts have made {@code done} true. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Allows ten seconds of wall-clock time; past that the assertion fails with "timed out".
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The sleep gives worker threads time to run, and the idle then runs whatever they
            // posted to the main thread.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more idle runs posts that arrived together with the one that made the condition
        // true.
        ShadowLooper.idleMainLooper();
    }

    /** MediaStore's video table as the host answers it: one row per file, by _id or all of them. */
    public static class HostMediaStore extends HostProvider {
        /**
         * Shared between all instances and set by mediaStore before each query is made.
         */
        static List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the columns asked for, in the order asked.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A numeric last segment picks one row, and anything else returns every row. For
            // example, .../media/1 gives only the file at index 0.
            String last = uri.getLastPathSegment();
            for (int i = 0; i < files.size(); i++) {
                // Ids are 1-based: the file at index i gets _id i+1, matching the _ID column
                // below.
                if (last.matches("\\d+") && Integer.parseInt(last) != i + 1) {
                    continue;
                }
                File file = files.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.MediaColumns.DATA: row[c] = file.getAbsolutePath(); break;
                        case MediaStore.MediaColumns.TITLE: row[c] = file.getName(); break;
                        case MediaStore.MediaColumns.SIZE: row[c] = file.length(); break;
                        case MediaStore.MediaColumns._ID: row[c] = i + 1; break;
                        // Any column not named above gets the file's modification time in seconds.
                        default: row[c] = file.lastModified() / 1000;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the same video type.
            return "video/mp4";
        }
    }

    // A video picked into a folder under the name of one already hidden there leaves the hidden one as it was
    @Test
    public void chooserPickOfANameHiddenInTheFolderKeepsTheHiddenVideo() throws Exception {
        ActivityController<CV_Videos_Activity_2_0> folder = folder(videos(), "Trips");
        // Two rounds pick a file named clip.mp4: first 10 bytes, then a rewritten 20-byte file
        // under the same name.
        for (int bytes : new int[]{10, 20}) {
            // video() overwrites clip.mp4 in the Movies folder, and mediaStore lists it again as
            // id 1.
            mediaStore(video("clip.mp4", bytes));
            Journey.press(folder.get(), R.id.fab_gallery);
            ShadowActivity.IntentForResult chooser = shadowOf(folder.get()).getNextStartedActivityForResult();
            shadowOf(folder.get()).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
            // The pick's worker posts nothing when it keeps the hidden video, so it is given time to finish.
            Thread.sleep(500);
            await(() -> folder.get().progressBar.getVisibility() == View.GONE);
        }
        // The hidden copy keeps the first round's 10 bytes. The second pick stays on the device at
        // 20 bytes, and only one row names clip.mp4.
        assertEquals(10, new File(file(hidden(folder.get(), "clip.mp4"))).length());
        assertEquals(20, new File(moviesDir(), "clip.mp4").length());
        assertEquals(1, folder.get().helper.getMediaByType(MMedia.VIDEO_CONTENT).stream().filter(m -> "clip.mp4".equals(m.getOldFileName())).count());
        assertEquals(List.of("clip.mp4"), shown(folder.get().recyclerView));
    }
}
