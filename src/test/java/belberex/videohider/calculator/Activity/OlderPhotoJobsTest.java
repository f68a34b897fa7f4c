/*
 * Drives the older photo screens under Robolectric: the photo root reached from home with
 * permission answer 1, its folder screen, the gallery pickers, the tabbed All Images and Browse
 * screen, and the full-screen viewer. Device photos are made as real files and registered as
 * MediaStore rows under "images", which is where each picker finds them. Hiding, unhiding and
 * deleting are checked on disk under the photos directory and through hidden(), whose entries read
 * name=original-path. Screens that load through a query are waited on with until() on their
 * progress view before cells are tapped. Three screens keep selections in static lists, so every
 * test first clears them along with storage.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.ui.fragments.AllImageFragment;
import belberex.videohider.calculator.Activity.encrypted.CV_Folder_Photo_Activity_2_0;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

/**
 * The older photo screens, on Pictures/.Calculator Lock/Photos and the old database: home opens the photo root
 * for the older permission answer 1; its buttons and menu reach the rest. The device's photos are MediaStore rows
 * of real files.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPhotoJobsTest {

    /**
     * Root of the hidden photos, built from FileUtils2.photosDir; every disk assertion below is
     * made against it or a folder inside it.
     */
    private static final File PHOTOS = new File(FileUtils2.photosDir);

    /**
     * Runs before every test so that no files, records or selections are left over from an earlier
     * test.
     */
    @Before
    public void freshProcess() {
        OlderVault.freshStorage();
        // The selectedMedia lists are static, so they outlive each activity and would otherwise
        // carry a selection into the next test.
        CV_Home_Photos_Activity.selectedMedia.clear();
        CV_Home_Photos_ChildFile_Activity.selectedMedia.clear();
        CV_Folder_Photo_Activity_2_0.selectedMedia.clear();
    }

    @Test
    public void rootListsFoldersBeforePhotosAndMakesAFolder() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Photos/Trip/t.jpg", 10);
        file(".Calculator Lock/Photos/b.jpg", 10);
        file(".Calculator Lock/Photos/a.jpg", 10);
        // OlderVault.open with answer 1 goes from home to the photo root and returns its
        // controller.
        CV_Home_Photos_Activity root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class).get();
        // Folders come first, then photos by name, even though b.jpg was made before a.jpg; the
        // same title view names both kinds of row.
        assertEquals(List.of("Trip", "a.jpg", "b.jpg"), names(root, R.id.photo_recycler, R.id.tv_folder_title));
        // The folder row shows a count of 1 for the one photo inside Trip.
        assertEquals("1", OlderVault.text(row(root, R.id.photo_recycler, "Trip"), R.id.folder_item_count));
        Journey.press(root, R.id.fab_add_folder);
        OlderVault.name("Album");
        assertTrue(new File(PHOTOS, "Album").isDirectory());
        assertEquals("Create Folder Successfully", ShadowToast.getTextOfLatestToast());
        // The new Album is listed with the folders, ahead of the photos.
        assertEquals(List.of("Album", "Trip", "a.jpg", "b.jpg"), names(root, R.id.photo_recycler, R.id.tv_folder_title));
    }

    @Test
    public void rootSortsPhotosBySizeAndByName() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Photos/a.jpg", 300);
        file(".Calculator Lock/Photos/b.jpg", 100);
        CV_Home_Photos_Activity root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class).get();
        // Size order puts the 100-byte b.jpg before the 300-byte a.jpg; name order then brings
        // back a.jpg, b.jpg.
        shadowOf(root).clickMenuItem(R.id.sort_size);
        assertEquals(List.of("b.jpg", "a.jpg"), names(root, R.id.photo_recycler, R.id.tv_folder_title));
        shadowOf(root).clickMenuItem(R.id.sort_name);
        assertEquals(List.of("a.jpg", "b.jpg"), names(root, R.id.photo_recycler, R.id.tv_folder_title));
    }

    @Test
    public void tappedGalleryPhotosAreHiddenAndUnhideSendsEachBackToItsOwnFolder() {
        CV_Home_Activity home = OlderVault.home();
        File camera = file("DCIM/Camera/c.jpg", 10);
        File screen = file("Screens/s.jpg", 20);
        media("images", camera, screen);
        ActivityController<CV_Home_Photos_Activity> root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class);
        Journey.press(root.get(), R.id.fab_gallery);
        CV_Folder_Photo_Activity gallery = picker(Journey.next(root.get(), CV_Folder_Photo_Activity.class));
        // Tapping a cell's image adds that photo to the selection, and the hide button's label
        // counts the selected photos, here "Hide (2)".
        cell(gallery, R.id.local_photo_recyclerView, 0).findViewById(R.id.iv_imaegs).performClick();
        cell(gallery, R.id.local_photo_recyclerView, 1).findViewById(R.id.iv_imaegs).performClick();
        assertEquals("Hide (2)", ((Button) gallery.findViewById(R.id.btn_photo_hide)).getText().toString());
        Journey.press(gallery, R.id.btn_photo_hide);
        // Hiding finishes the picker, leaves both photos in the root, and writes one record per
        // photo naming the folder it came from.
        assertTrue(gallery.isFinishing());
        assertFiles(PHOTOS, "c.jpg", "s.jpg");
        assertEquals(List.of("c.jpg=" + camera, "s.jpg=" + screen), hidden());

        // The root is resumed before its rows are read so that the two new photos are listed.
        OlderVault.resume(root);
        assertEquals(List.of("c.jpg", "s.jpg"), names(root.get(), R.id.photo_recycler, R.id.tv_folder_title));
        // delete_sweep switches to selection mode and select then marks every row.
        shadowOf(root.get()).clickMenuItem(R.id.delete_sweep);
        shadowOf(root.get()).clickMenuItem(R.id.select);
        Journey.press(root.get(), R.id.photo_unhide);
        // The confirmed unhide puts each photo back at its own recorded path, empties the root and
        // the records, and shows the empty-state view.
        answer(R.id.un_hide);
        assertTrue(camera.isFile());
        assertTrue(screen.isFile());
        assertFiles(PHOTOS);
        assertTrue(hidden().isEmpty());
        assertEquals(View.VISIBLE, root.get().findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void rootDeletesTheSelectedPhotosAndTheirRecords() {
        CV_Home_Activity home = OlderVault.home();
        // Both photos get records pointing at paths under /old, so the delete has records to
        // remove as well as files.
        OlderVault.hide(file(".Calculator Lock/Photos/a.jpg", 10), new File("/old/a.jpg"));
        OlderVault.hide(file(".Calculator Lock/Photos/b.jpg", 10), new File("/old/b.jpg"));
        CV_Home_Photos_Activity root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class).get();
        // A long click starts selection with a.jpg and a plain tap then adds b.jpg, giving two
        // selected items.
        row(root, R.id.photo_recycler, "a.jpg").performLongClick();
        row(root, R.id.photo_recycler, "b.jpg").performClick();
        assertEquals(2, CV_Home_Photos_Activity.selectedMedia.size());
        Journey.press(root, R.id.photo_delete);
        // Confirming delete removes both files and both records, leaving the root empty.
        answer(R.id.done);
        assertFiles(PHOTOS);
        assertTrue(hidden().isEmpty());
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void unhideThatCannotReachTheRecordedFolderKeepsThePhotoAndItsRecord() {
        CV_Home_Activity home = OlderVault.home();
        // A plain 1-byte file named Screens blocks the recorded folder, so putting s.jpg back at
        // Screens/s.jpg cannot succeed.
        file("Screens", 1);
        File photo = file(".Calculator Lock/Photos/s.jpg", 10);
        OlderVault.hide(photo, OlderVault.path("Screens/s.jpg"));
        CV_Home_Photos_Activity root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class).get();
        row(root, R.id.photo_recycler, "s.jpg").performLongClick();
        Journey.press(root, R.id.photo_unhide);
        answer(R.id.un_hide);
        // The failed unhide keeps both the hidden photo and its record.
        assertTrue(photo.isFile());
        assertEquals(List.of("s.jpg=" + OlderVault.path("Screens/s.jpg")), hidden());
    }

    @Test
    public void cancelledPopupDeleteLeavesTheFolderOutOfTheNextDelete() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Photos/Work/w.jpg", 10);
        file(".Calculator Lock/Photos/l2.jpg", 10);
        CV_Home_Photos_Activity root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class).get();
        row(root, R.id.photo_recycler, "Work").findViewById(R.id.more).performClick();
        // Cancelling the popup's folder delete must leave Work unmarked, so the later delete
        // removes only l2.jpg.
        Journey.popupItem(R.id.delete_folder);
        answer(R.id.cancel);
        row(root, R.id.photo_recycler, "l2.jpg").performLongClick();
        Journey.press(root, R.id.photo_delete);
        answer(R.id.done);
        assertFiles(PHOTOS, "Work");
        assertFiles(new File(PHOTOS, "Work"), "w.jpg");
    }

    @Test
    public void folderTakesAnAlbumsPhotosAndOpensOneFullScreen() {
        CV_Home_Activity home = OlderVault.home();
        new File(PHOTOS, "Trip").mkdirs();
        File camera = file("DCIM/Camera/c.jpg", 10);
        File screen = file("Screens/s.jpg", 10);
        media("images", camera, screen);
        CV_Home_Photos_Activity root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class).get();
        row(root, R.id.photo_recycler, "Trip").performClick();
        // The folder row opens the child screen with the folder's name, not a full path, in
        // "folderPath".
        Intent open = Journey.next(root, CV_Home_Photos_ChildFile_Activity.class);
        assertEquals("Trip", open.getStringExtra("folderPath"));
        ActivityController<CV_Home_Photos_ChildFile_Activity> folder = OlderVault.start(CV_Home_Photos_ChildFile_Activity.class, open);
        // A freshly made, empty folder shows the empty-state view.
        assertEquals(View.VISIBLE, folder.get().findViewById(R.id.no_image).getVisibility());
        Journey.press(folder.get(), R.id.fab_gallery);
        Intent pick = Journey.next(folder.get(), CV_Folder_Photo_Activity.class);
        // The gallery intent carries the same folder name in "path", and the photos hidden from
        // that picker then land in Trip.
        assertEquals("Trip", pick.getStringExtra("path"));
        CV_Folder_Photo_Activity gallery = picker(pick);
        Spinner albums = ((Toolbar) gallery.findViewById(R.id.photo_toolbar)).findViewById(R.id.navigationSpinner);
        // The toolbar spinner lists albums; here index 2 is Screens, and choosing it and running
        // the looper narrows the grid to its one photo.
        assertEquals("Screens", albums.getAdapter().getItem(2));
        albums.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, OlderVault.list(gallery, R.id.local_photo_recyclerView).getAdapter().getItemCount());
        // select marks every cell shown, which is only s.jpg after the album choice, so the camera
        // photo stays on the device.
        shadowOf(gallery).clickMenuItem(R.id.select);
        Journey.press(gallery, R.id.btn_photo_hide);
        assertFiles(new File(PHOTOS, "Trip"), "s.jpg");
        assertTrue(camera.isFile());

        OlderVault.resume(folder);
        // Tapping the folder's first cell opens the viewer on that photo, titled s.jpg and paging
        // over the folder's one photo only.
        OlderVault.cell(folder.get(), R.id.photo_recycler, 0).performClick();
        Intent show = Journey.next(folder.get(), CV_Image_Show_Activity.class);
        CV_Image_Show_Activity viewer = Journey.start(CV_Image_Show_Activity.class, show);
        assertEquals("s.jpg", ((Toolbar) viewer.findViewById(R.id.mytoolbar)).getTitle().toString());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.image_viewpager)).getAdapter().getCount());
    }

    @Test
    public void fullScreenUnhidesToTheRecordedFolderAndDeletesWithTheRecord() {
        CV_Home_Activity home = OlderVault.home();
        // a.jpg and b.jpg get records and c.jpg gets none; that difference decides where each
        // unhide below sends a photo.
        OlderVault.hide(file(".Calculator Lock/Photos/a.jpg", 10), OlderVault.path("Saved/a.jpg"));
        OlderVault.hide(file(".Calculator Lock/Photos/b.jpg", 10), OlderVault.path("DCIM/Camera/b.jpg"));
        file(".Calculator Lock/Photos/c.jpg", 10);
        CV_Home_Photos_Activity root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class).get();
        row(root, R.id.photo_recycler, "a.jpg").performClick();
        CV_Image_Show_Activity viewer = Journey.start(CV_Image_Show_Activity.class, Journey.next(root, CV_Image_Show_Activity.class));
        // Unhide from the viewer restores the photo on screen, a.jpg, to its recorded Saved
        // folder.
        shadowOf(viewer).clickMenuItem(R.id.menu_unhide);
        assertTrue(OlderVault.path("Saved/a.jpg").isFile());
        // Delete then removes the photo now on screen, b.jpg, together with its record, leaving
        // only c.jpg in the root.
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        answer(R.id.done);
        assertFiles(PHOTOS, "c.jpg");
        assertTrue(hidden().isEmpty());
        // With no record, c.jpg is unhidden to DCIM/Calculator Vault/Photos, and unhiding the last
        // photo finishes the viewer.
        shadowOf(viewer).clickMenuItem(R.id.menu_unhide);
        assertTrue(OlderVault.path("DCIM/Calculator Vault/Photos/c.jpg").isFile());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void folderUnhidesToTheRecordedFolderAndDeletes() {
        CV_Home_Activity home = OlderVault.home();
        OlderVault.hide(file(".Calculator Lock/Photos/Trip/a.jpg", 10), OlderVault.path("Saved/a.jpg"));
        file(".Calculator Lock/Photos/Trip/b.jpg", 10);
        // The folder screen is started straight from an explicit intent with "folderPath" set to
        // Trip, without going through the root.
        CV_Home_Photos_ChildFile_Activity folder = OlderVault.start(CV_Home_Photos_ChildFile_Activity.class,
                new Intent().setClassName(home, CV_Home_Photos_ChildFile_Activity.class.getName()).putExtra("folderPath", "Trip")).get();
        // After sorting by name, cell 0 is a.jpg, so the long click selects the photo that has a
        // record.
        shadowOf(folder).clickMenuItem(R.id.sort_name);
        OlderVault.cell(folder, R.id.photo_recycler, 0).performLongClick();
        shadowOf(folder).clickMenuItem(R.id.unhide);
        // Confirming unhide sends a.jpg back to Saved and removes its record.
        answer(R.id.un_hide);
        assertTrue(OlderVault.path("Saved/a.jpg").isFile());
        assertTrue(hidden().isEmpty());
        // Cell 0 is now b.jpg; deleting it empties Trip and shows the empty-state view.
        OlderVault.cell(folder, R.id.photo_recycler, 0).performLongClick();
        Journey.press(folder, R.id.photo_delete);
        answer(R.id.done);
        assertFiles(new File(PHOTOS, "Trip"));
        assertEquals(View.VISIBLE, folder.findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void childPickerHidesTheTappedPhoto() {
        OlderVault.home();
        File camera = file("DCIM/Camera/c.jpg", 10);
        media("images", camera);
        CV_Folder_Photo_Child_Activity picker = OlderVault.start(CV_Folder_Photo_Child_Activity.class,
                new Intent().setClassName("belberex.videohider.calculator", CV_Folder_Photo_Child_Activity.class.getName())).get();
        // The picker's loading and hiding are not driven by the test's own looper calls, so
        // until() waits first for the progress view to hide and later for the screen to finish.
        until(() -> picker.findViewById(R.id.progress).getVisibility() == View.GONE);
        cell(picker, R.id.local_photo_recyclerView, 0).findViewById(R.id.iv_imaegs).performClick();
        assertEquals("Hide (1)", ((Button) picker.findViewById(R.id.btn_photo_hide)).getText().toString());
        Journey.press(picker, R.id.btn_photo_hide);
        until(picker::isFinishing);
        assertFiles(PHOTOS, "c.jpg");
        assertEquals(List.of("c.jpg=" + camera), hidden());
    }

    @Test
    public void allImagesAndBrowseTabsHideIntoTheFolder() {
        CV_Home_Activity home = OlderVault.home();
        new File(PHOTOS, "Trip").mkdirs();
        File camera = file("DCIM/Camera/c.jpg", 10);
        File screen = file("Screens/s.jpg", 10);
        media("images", camera, screen);
        CV_Home_Photos_ChildFile_Activity folder = OlderVault.start(CV_Home_Photos_ChildFile_Activity.class,
                new Intent().setClassName(home, CV_Home_Photos_ChildFile_Activity.class.getName()).putExtra("folderPath", "Trip")).get();
        // On the folder screen fab_add_folder opens the tabbed AllImageHideActivity rather than a
        // name dialog.
        Journey.press(folder, R.id.fab_add_folder);
        Intent tabs = Journey.next(folder, AllImageHideActivity.class);
        AllImageHideActivity hide = OlderVault.start(AllImageHideActivity.class, tabs).get();
        TabLayout titles = hide.findViewById(R.id.image_gallery_tabs);
        assertEquals("All Images", titles.getTabAt(0).getText().toString());
        assertEquals("Browse", titles.getTabAt(1).getText().toString());
        // Cells are tapped only once the All Images page has finished loading and hidden its
        // progress view.
        until(() -> hide.findViewById(R.id.progress).getVisibility() == View.GONE);
        cell(hide, R.id.local_photo_recyclerView, 0).findViewById(R.id.iv_imaegs).performClick();
        Journey.press(hide, R.id.btn_photo_hide);
        until(hide::isFinishing);
        // Photos hidden from the tabs land in the folder that the child screen belongs to.
        assertFiles(new File(PHOTOS, "Trip"), "c.jpg");

        // A second instance, started from the same intent, is used for the Browse tab.
        AllImageHideActivity browse = OlderVault.start(AllImageHideActivity.class, tabs).get();
        ((ViewPager) browse.findViewById(R.id.image_gallery_page)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        Journey.press(browse, R.id.tv_browse_video);
        ShadowActivity.IntentForResult chooser = shadowOf(browse).getNextStartedActivityForResult();
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // The picked MediaStore Uri is hidden into Trip with a toast, and its record sits beside
        // the earlier pick's.
        shadowOf(browse).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(OlderVault.mediaUri("images", screen)));
        assertEquals("Successful Added", ShadowToast.getTextOfLatestToast());
        assertFiles(new File(PHOTOS, "Trip"), "c.jpg", "s.jpg");
        assertEquals(List.of("c.jpg=" + camera, "s.jpg=" + screen), hidden());
    }

    @Test
    public void browsePickThatCannotBeMovedIsNotRecorded() {
        CV_Home_Activity home = OlderVault.home();
        // A plain 1-byte file named Trip sits where the target folder would be, so the browsed
        // photo cannot be moved into it.
        file(".Calculator Lock/Photos/Trip", 1);
        File screen = file("Screens/s.jpg", 10);
        media("images", screen);
        // The extras "folderornot" and "imagefoldername" name the target folder directly.
        AllImageHideActivity browse = OlderVault.start(AllImageHideActivity.class, new Intent().setClassName(home, AllImageHideActivity.class.getName())
                .putExtra("folderornot", true).putExtra("imagefoldername", "Trip")).get();
        ((ViewPager) browse.findViewById(R.id.image_gallery_page)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        Journey.press(browse, R.id.tv_browse_video);
        ShadowActivity.IntentForResult chooser = shadowOf(browse).getNextStartedActivityForResult();
        shadowOf(browse).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(OlderVault.mediaUri("images", screen)));
        // After the failed move the source file is still in place and no record is written.
        assertTrue(screen.isFile());
        assertTrue(hidden().isEmpty());
    }

    @Test
    public void allImagesLoadThatEndsAfterTheScreenIsLeftDoesNotCrash() {
        OlderVault.home();
        media("images", file("DCIM/Camera/c.jpg", 10));
        ActivityController<AllImageHideActivity> tabs = OlderVault.start(AllImageHideActivity.class,
                new Intent().setClassName("belberex.videohider.calculator", AllImageHideActivity.class.getName()));
        until(() -> tabs.get().findViewById(R.id.progress).getVisibility() == View.GONE);
        // The first fragment is the All Images page, whose load the test runs again below.
        AllImageFragment page = (AllImageFragment) tabs.get().getSupportFragmentManager().getFragments().get(0);
        // The activity is paused, stopped and destroyed, then loadPhotos is called and its queued
        // work is run; the test passes only if nothing throws.
        tabs.pause().stop().destroy();
        page.loadPhotos();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void takenNameEmptySelectionAndCancelledDialogsChangeNothing() {
        CV_Home_Activity home = OlderVault.home();
        new File(PHOTOS, "Trip").mkdirs();
        file(".Calculator Lock/Photos/a.jpg", 10);
        CV_Home_Photos_Activity root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class).get();
        Journey.press(root, R.id.fab_add_folder);
        // A name already in use is refused with a toast and the dialog stays open; the cancel
        // button is then pressed.
        OlderVault.name("Trip");
        assertEquals("File Already Exists", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answer(R.id.btnCreateFolderCancel);
        // With nothing selected, unhide and delete each refuse with their own toast.
        shadowOf(root).clickMenuItem(R.id.delete_sweep);
        Journey.press(root, R.id.photo_unhide);
        assertEquals("please select images", ShadowToast.getTextOfLatestToast());
        Journey.press(root, R.id.photo_delete);
        assertEquals("please select folder", ShadowToast.getTextOfLatestToast());
        // After select marks Trip and a.jpg, cancelling both dialogs changes no file and keeps
        // both items selected.
        shadowOf(root).clickMenuItem(R.id.select);
        Journey.press(root, R.id.photo_unhide);
        answer(R.id.cancel);
        Journey.press(root, R.id.photo_delete);
        answer(R.id.cancel);
        assertFiles(PHOTOS, "Trip", "a.jpg");
        assertEquals(2, CV_Home_Photos_Activity.selectedMedia.size());
    }

    /** Starts the gallery picker and waits for its MediaStore query. */
    private static CV_Folder_Photo_Activity picker(Intent intent) {
        CV_Folder_Photo_Activity gallery = OlderVault.start(CV_Folder_Photo_Activity.class, intent).get();
        // Cells exist only after the progress view is gone, which marks the end of the picker's
        // MediaStore query.
        until(() -> gallery.findViewById(R.id.progress).getVisibility() == View.GONE);
        return gallery;
    }

    @Test
    public void pickerKeepsOneOfTwoSameNamedPhotosWhereItWas() {
        CV_Home_Activity home = OlderVault.home();
        File camera = file("DCIM/Camera/a.jpg", 10);
        File screen = file("Screens/a.jpg", 20);
        media("images", camera, screen);
        ActivityController<CV_Home_Photos_Activity> root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class);
        Journey.press(root.get(), R.id.fab_gallery);
        CV_Folder_Photo_Activity gallery = picker(Journey.next(root.get(), CV_Folder_Photo_Activity.class));
        // Both selected photos are named a.jpg; the root ends with one a.jpg, and exactly one of
        // the two sources is still on disk, so the other stays where it was.
        cell(gallery, R.id.local_photo_recyclerView, 0).findViewById(R.id.iv_imaegs).performClick();
        cell(gallery, R.id.local_photo_recyclerView, 1).findViewById(R.id.iv_imaegs).performClick();
        Journey.press(gallery, R.id.btn_photo_hide);
        assertFiles(PHOTOS, "a.jpg");
        assertTrue(camera.isFile() != screen.isFile());
    }

    @Test
    public void rootResumesAfterThePhotosFolderIsGone() {
        CV_Home_Activity home = OlderVault.home();
        file(".Calculator Lock/Photos/a.jpg", 10);
        ActivityController<CV_Home_Photos_Activity> root = OlderVault.open(home, 1, CV_Home_Photos_Activity.class);
        // The photo and then the photos directory itself are deleted under the open screen;
        // resuming must show the empty-state view rather than fail on the missing directory.
        new File(PHOTOS, "a.jpg").delete();
        PHOTOS.delete();
        OlderVault.resume(root);
        assertEquals(View.VISIBLE, root.get().findViewById(R.id.no_image).getVisibility());
    }
}
