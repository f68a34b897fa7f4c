/*
 * Exercises the photo vault end to end under Robolectric: the root list of albums and hidden
 * photos, the gallery picker that moves MediaStore images into the vault, an album screen, and the
 * full-screen viewer. The host side is faked by Gallery, a content provider registered under the
 * MediaStore authority that serves the rows photo() adds, each backed by a real padded PNG file in
 * DCIM. Work the activities run off the main thread is waited out by await(), which polls a
 * condition while idling the main looper; loaded() and picker() use it on a progress view.
 * Outcomes are checked on disk under FileUtils.PHOTO_FILE and its album folders, in DatabaseHelper
 * rows, and in list rows that holder() forces into existence.
 */
package belberex.videohider.calculator.Activity.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.vault.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.CV_Image_Show_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.HostProvider;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

/**
 * The photo jobs from the launcher: home's Photos tile opens the root, whose gallery picker hides
 * MediaStore images (the host's part: rows of a registered "media" provider over real image files in DCIM).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    /** A 1x1 PNG; files are padded with zeros after it to the size a test wants. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /**
     * openRoot fills both; the controller lets backToRoot drive the root's lifecycle, and the
     * activity gives access to its views and helper.
     */
    private ActivityController<CV_Photo_Folder_Activity_2_0> rootScreen;
    private CV_Photo_Folder_Activity_2_0 root;

    /** MediaStore as the host serves it: one row per gallery image, the columns asked for, one row by id. */
    public static class Gallery extends HostProvider {
        /**
         * The column order is the order of each row array built by photo(); query maps requested
         * columns onto it by position.
         */
        static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED};
        /**
         * Static so that photo() and the provider instance Robolectric creates share one list;
         * freshProcess clears it.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A null projection returns every column, in COLUMNS order.
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            // The last path segment is "media" for the collection URI and the id for a single-item
            // URI, so a collection query returns every row and an id query only the matching one.
            // For example, EXTERNAL_CONTENT_URI with 2 appended yields just the row whose id is 2.
            String id = uri.getLastPathSegment();
            for (Object[] row : rows) {
                if (id.equals("media") || id.equals(String.valueOf(row[0]))) {
                    Object[] values = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        // Each requested column is looked up in COLUMNS; a column the fake does
                        // not know comes back as null instead of failing the query.
                        int at = Arrays.asList(COLUMNS).indexOf(columns[i]);
                        values[i] = at < 0 ? null : row[at];
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the PNG type, matching the bytes photo() writes.
            return "image/png";
        }
    }

    @Before
    public void freshProcess() {
        // Rows are cleared before the provider is registered, so each test starts with an empty
        // gallery; registering under MediaStore.AUTHORITY sends the app's MediaStore queries here.
        Gallery.rows.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // These selection lists and flags are static on the activities and would otherwise carry
        // over from the previous test.
        CV_Photo_Folder_Activity_2_0.selectedMedia.clear();
        CV_Photos_Activity_2_0.selectedItems.clear();
        CV_Folder_Photo_Activity_2_0.selectedMedia.clear();
        CV_Folder_Photo_Activity_2_0.isSelectMode = false;
        CV_Photos_Activity_2_0.selectMode = false;
        CV_Photo_Folder_Activity_2_0.isSelectAll = false;
    }

    // ---------------------------------------------------------------- helpers

    /** A real image file in DCIM/bucket of {@code size} bytes, with its MediaStore row. */
    private static File photo(String bucket, String name, int size) throws Exception {
        // Each file goes into a named bucket folder under DCIM, and the bucket also becomes
        // BUCKET_DISPLAY_NAME, which the picker's album spinner lists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        // Arrays.copyOf pads with zero bytes up to size, or truncates when size is smaller, so the
        // file length equals size exactly; the size sorts and the length checks after unhide rely
        // on it.
        Files.write(file.toPath(), Arrays.copyOf(PNG, size));
        // DATE_MODIFIED and DATE_ADDED are in seconds, hence the division of the millisecond
        // clock.
        long now = System.currentTimeMillis() / 1000;
        // Ids count from 1 in insertion order, so the first photo() call of a test gets id 1,
        // which choose() uses; the title is the name without ".png".
        Gallery.rows.add(new Object[]{Gallery.rows.size() + 1L, file.getAbsolutePath(), name.replace(".png", ""),
                now, bucket, (long) size, now});
        return file;
    }

    /** Idles the main looper until {@code done} holds (workers post their results to it). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Workers get up to 20 seconds. Each round sleeps 20 ms so background threads can
        // progress, then runs what they posted to the main looper, and the loop stops as soon as
        // the condition holds.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more idle after the condition holds, so callbacks queued along with the result run
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Exact 1080x20000 specs give the list a very tall viewport, so every row a test reaches
        // is bound and has a holder; an unmeasured RecyclerView has none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Home, the Photos tile, and the root once its list has loaded. */
    private void openRoot() throws Exception {
        // The root is started with the intent that home's tile produces, not with a hand-built
        // one.
        Intent intent = Journey.tile(Journey.home(), 1, CV_Photo_Folder_Activity_2_0.class);
        rootScreen = Robolectric.buildActivity(CV_Photo_Folder_Activity_2_0.class, intent).setup();
        root = rootScreen.get();
        loaded();
    }

    private void loaded() throws Exception {
        // The root hides its progress view once its list is loaded; waiting on that makes its rows
        // ready to read.
        await(() -> root.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    /** The user comes back to the root from a screen it started. */
    private void backToRoot() throws Exception {
        // The full pause-to-resume cycle triggers the root's reload, as when returning from the
        // picker or an album.
        rootScreen.pause().stop().restart().start().resume();
        loaded();
    }

    /** The titles the root's list shows, top to bottom (ad rows have none). */
    private List<String> titles() {
        RecyclerView list = root.findViewById(R.id.photo_recycler);
        List<String> titles = new ArrayList<>();
        // The null check skips rows without the title view, so indexes in the returned list can
        // differ from adapter positions.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = holder(list, i).itemView.findViewById(R.id.tv_folder_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The root's row showing {@code title}. */
    private View row(String title) {
        RecyclerView list = root.findViewById(R.id.photo_recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = holder(list, i).itemView;
            TextView text = item.findViewById(R.id.tv_folder_title);
            if (text != null && title.contentEquals(text.getText())) {
                return item;
            }
        }
        // Failing with the current titles shows what the list held instead.
        throw new AssertionError("no row " + title + " in " + titles());
    }

    /** The gallery picker the intent starts, once its MediaStore query has been shown. */
    private static CV_Folder_Photo_Activity_2_0 picker(Intent intent) throws Exception {
        CV_Folder_Photo_Activity_2_0 picker = Journey.start(CV_Folder_Photo_Activity_2_0.class, intent);
        // The picker hides its progress view once its MediaStore results are shown, the same
        // signal loaded() waits for on the root.
        await(() -> picker.findViewById(R.id.progress).getVisibility() == View.GONE);
        return picker;
    }

    private static void tapTile(CV_Folder_Photo_Activity_2_0 picker, int position) {
        // The tap goes to the image view inside the tile, not to the tile's root view.
        holder(picker.findViewById(R.id.local_photo_recyclerView), position).itemView.findViewById(R.id.iv_imaegs).performClick();
    }

    /** Taps the tiles and "Hide (n)"; the picker finishes once every photo is moved. */
    private static void hide(CV_Folder_Photo_Activity_2_0 picker, int... positions) throws Exception {
        for (int position : positions) {
            tapTile(picker, position);
        }
        Journey.press(picker, R.id.btn_photo_hide);
        await(picker::isFinishing);
    }

    /** From the root: the gallery FAB, the picker, the photos at those positions hidden, back at the root. */
    private void hideFromRoot(int... positions) throws Exception {
        Journey.press(root, R.id.fab_gallery);
        hide(picker(Journey.next(root, CV_Folder_Photo_Activity_2_0.class)), positions);
        // Returning to the root reloads it, so the newly hidden photos appear in its list.
        backToRoot();
    }

    /** From the root: the FAB's "New folder" dialog, the name typed, OK. */
    private Dialog newAlbum(String name) throws Exception {
        Journey.press(root, R.id.fab_add_folder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextFolder)).setText(name);
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
        // Creating the folder reloads the root; for an empty name the dialog stays open and the
        // wait returns at once.
        loaded();
        return dialog;
    }

    /** The random-named album folders under the vault's photo root. */
    private static File[] albumDirs() {
        // Only directories count, so hidden photo files lying directly in PHOTO_FILE are left out.
        return FileUtils.PHOTO_FILE.listFiles(File::isDirectory);
    }

    /** The hidden photo files directly in {@code dir}. */
    private static File[] hiddenIn(File dir) {
        return dir.listFiles(File::isFile);
    }

    private static List<MMedia> photoRows() {
        // Rows are filtered to the photo content type, so other media in the same database do not
        // count.
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getMediaByType(MMedia.PHOTO_CONTENT);
    }

    private static MMedia rowOf(String oldFileName) {
        for (MMedia media : photoRows()) {
            // Matches on the original file name; null means the vault keeps no row for that photo.
            if (media.getOldFileName().equals(oldFileName)) {
                return media;
            }
        }
        return null;
    }

    private static void confirm(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        // Idles after the click so that whatever the dialog button started has run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    // ---------------------------------------------------------------- CV_Photo_Folder_Activity_2_0

    @Test
    public void hideFromGalleryMovesPhotosIntoTheVaultWithARowEachAndTheRootShowsThem() throws Exception {
        // Two photos in Camera and one in Screenshots give the picker two buckets, which lets the
        // test narrow the grid to one of them.
        File beach = photo("Camera", "beach.png", 120);
        File shot = photo("Screenshots", "shot.png", 90);
        File dog = photo("Camera", "dog.png", 150);
        openRoot();
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_image).getVisibility());

        Journey.press(root, R.id.fab_gallery);
        Intent intent = Journey.next(root, CV_Folder_Photo_Activity_2_0.class);
        // The root sends no path extra; from an album the picker gets the album's folder name
        // instead, as openAlbumAndAddGalleryPhotosToIt checks.
        assertNull(intent.getStringExtra("path"));
        CV_Folder_Photo_Activity_2_0 picker = picker(intent);
        Spinner albums = picker.findViewById(R.id.navigationSpinner);
        // Three spinner entries for two buckets, with Camera at position 1; selecting it narrows
        // the grid to Camera's two photos.
        assertEquals(3, albums.getCount());
        assertEquals("Camera", albums.getItemAtPosition(1));
        albums.setSelection(1);
        ShadowLooper.idleMainLooper();
        RecyclerView grid = picker.findViewById(R.id.local_photo_recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The picker's select item selects every photo in the current bucket, hence "Hide (2)".
        shadowOf(picker).clickMenuItem(R.id.select);
        assertEquals("Hide (2)", ((TextView) picker.findViewById(R.id.btn_photo_hide)).getText().toString());

        Journey.press(picker, R.id.btn_photo_hide);
        await(picker::isFinishing);
        // Hiding moves files: both Camera originals are gone, while the Screenshots photo was
        // never selected and stays.
        assertFalse(beach.exists());
        assertFalse(dog.exists());
        assertTrue(shot.exists());
        File[] hidden = hiddenIn(FileUtils.PHOTO_FILE);
        assertEquals(2, hidden.length);
        // The test pins the length of the generated file name, not its text.
        assertEquals(35, hidden[0].getName().length());
        MMedia row = rowOf("beach.png");
        // Each row keeps the original folder and the vault folder, and the new name under the new
        // path points to a real file.
        assertEquals(beach.getParent(), row.getOldPath());
        assertEquals(FileUtils.PHOTO_FILE.getAbsolutePath(), row.getNewPath());
        assertTrue(new File(row.getNewPath(), row.getNewFileName()).isFile());
        assertNotNull(rowOf("dog.png"));

        backToRoot();
        // Compared as sets because the root's default order is not what this test checks.
        assertEquals(new HashSet<>(Arrays.asList("beach.png", "dog.png")), new HashSet<>(titles()));
    }

    @Test
    public void pickerSelectionTogglesAndBackClearsItBeforeLeaving() throws Exception {
        photo("Camera", "a.png", 100);
        photo("Camera", "b.png", 100);
        openRoot();
        Journey.press(root, R.id.fab_gallery);
        CV_Folder_Photo_Activity_2_0 picker = picker(Journey.next(root, CV_Folder_Photo_Activity_2_0.class));
        TextView hide = picker.findViewById(R.id.btn_photo_hide);

        // Each tap toggles one tile and the menu's select toggles between all and none, so the
        // counter goes 2, 1, 2, 0.
        tapTile(picker, 0);
        tapTile(picker, 1);
        assertEquals("Hide (2)", hide.getText().toString());
        tapTile(picker, 0);
        assertEquals("Hide (1)", hide.getText().toString());
        shadowOf(picker).clickMenuItem(R.id.select);
        assertEquals("Hide (2)", hide.getText().toString());
        shadowOf(picker).clickMenuItem(R.id.select);
        assertEquals("Hide (0)", hide.getText().toString());

        tapTile(picker, 1);
        // The first back only clears the current selection and keeps the picker open; the second
        // back leaves it.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        assertEquals("Hide (0)", hide.getText().toString());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        // Nothing was hidden, so both gallery files still exist.
        assertEquals(2, Gallery.rows.stream().filter(r -> new File((String) r[1]).exists()).count());
    }

    @Test
    public void browseAndSortKeepsFoldersFirst() throws Exception {
        // Sizes are 300, 100 and 200 for b, a and c; the two albums made next must stay above the
        // three photos whatever the sort.
        photo("Camera", "b.png", 300);
        photo("Camera", "a.png", 100);
        photo("Camera", "c.png", 200);
        openRoot();
        newAlbum("Zoo");
        newAlbum("Art");
        hideFromRoot(0, 1, 2);
        // Times are set one minute apart in the order c, a, b: c gets 1_600_000_060_000, a
        // 1_600_000_120_000 and b 1_600_000_180_000, so a date sort that puts the oldest first
        // yields c, a, b.
        long time = 1_600_000_000_000L;
        for (String name : new String[]{"c.png", "a.png", "b.png"}) {
            MMedia row = rowOf(name);
            new File(row.getNewPath(), row.getNewFileName()).setLastModified(time += 60_000);
        }
        assertEquals(5, titles().size());
        assertEquals(new HashSet<>(Arrays.asList("Zoo", "Art")), new HashSet<>(titles().subList(0, 2)));

        shadowOf(root).clickMenuItem(R.id.sort_name);
        // By name a, b, c; by date c, a, b; by size a (100), c (200), b (300), smallest first.
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), titles().subList(2, 5));
        shadowOf(root).clickMenuItem(R.id.sort_adate);
        assertEquals(Arrays.asList("c.png", "a.png", "b.png"), titles().subList(2, 5));
        shadowOf(root).clickMenuItem(R.id.sort_size);
        assertEquals(Arrays.asList("a.png", "c.png", "b.png"), titles().subList(2, 5));
        // The two albums still occupy the first two positions after all three sorts.
        assertEquals(new HashSet<>(Arrays.asList("Zoo", "Art")), new HashSet<>(titles().subList(0, 2)));
    }

    @Test
    public void sortByNameOrdersAlbumsByTheirNames() throws Exception {
        openRoot();
        for (String name : new String[]{"Zoo Trips", "beta", "Apple Pics", "misc", "Delta"}) {
            newAlbum(name);
        }
        shadowOf(root).clickMenuItem(R.id.sort_name);
        // The expected order ignores case: beta falls between Apple Pics and Delta, and misc comes
        // before Zoo Trips.
        assertEquals(Arrays.asList("Apple Pics", "beta", "Delta", "misc", "Zoo Trips"), titles());
    }

    @Test
    public void createAlbumMakesARandomNamedFolderWithItsShowNameRow() throws Exception {
        openRoot();
        Dialog dialog = newAlbum("Trips");
        assertFalse(dialog.isShowing());
        File[] dirs = albumDirs();
        assertEquals(1, dirs.length);
        // The test pins the length of the generated folder name; the typed name is stored in the
        // database instead and read back through getChildFolderShowName.
        assertEquals(30, dirs[0].getName().length());
        assertEquals("Trips", root.helper.getChildFolderShowName(MMedia.PHOTO_CONTENT, dirs[0].getName()));
        assertEquals(Arrays.asList("Trips"), titles());
        // A new album counts 0 files.
        assertEquals("0 files", ((TextView) row("Trips").findViewById(R.id.folder_item_count)).getText().toString());
    }

    @Test
    public void emptyNameIsRefusedAndCancelCreatesNothing() throws Exception {
        openRoot();
        // An empty name brings a toast and leaves the dialog open; cancelling then creates no
        // folder, so the empty placeholder still shows.
        Dialog dialog = newAlbum("");
        assertEquals("Please enter folder name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCreateFolderCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, albumDirs().length);
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void openAlbumAndAddGalleryPhotosToIt() throws Exception {
        File one = photo("Camera", "one.png", 100);
        photo("Camera", "two.png", 110);
        openRoot();
        newAlbum("Trips");
        // The album's name on disk; the row's intent and the picker's path extra carry it, while
        // the typed name travels as folderShowName.
        String encrypted = albumDirs()[0].getName();

        row("Trips").performClick();
        Intent open = Journey.next(root, CV_Photos_Activity_2_0.class);
        assertEquals(encrypted, open.getStringExtra("folderPath"));
        assertEquals("Trips", open.getStringExtra("folderShowName"));
        ActivityController<CV_Photos_Activity_2_0> albumScreen = Robolectric.buildActivity(CV_Photos_Activity_2_0.class, open).setup();
        CV_Photos_Activity_2_0 album = albumScreen.get();
        // The album shows the typed name as its title and starts empty.
        assertEquals("Trips", album.getTitle().toString());
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_video).getVisibility());

        Journey.press(album, R.id.fab_folder);
        Intent add = Journey.next(album, CV_Folder_Photo_Activity_2_0.class);
        assertEquals(encrypted, add.getStringExtra("path"));
        assertEquals("Trips", add.getStringExtra("folderShowName"));
        hide(picker(add), 0);
        assertFalse(one.exists());
        MMedia row = rowOf("one.png");
        // A photo hidden into an album lands in that album's folder under PHOTO_FILE, and its row
        // records both the generated and the typed folder name.
        assertEquals(new File(FileUtils.PHOTO_FILE, encrypted).getAbsolutePath(), row.getNewPath());
        assertEquals(encrypted, row.getChildFolderEncryptName());
        assertEquals("Trips", row.getChildFolderShowName());

        // Restarting the album reloads its grid, which now shows the one photo.
        albumScreen.pause().stop().restart().start().resume();
        RecyclerView grid = album.findViewById(R.id.video_recyclerView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getItemCount());
        backToRoot();
        assertEquals(Arrays.asList("Trips"), titles());
        // The root's count for the album reflects the photo hidden into it.
        assertEquals("1 files", ((TextView) row("Trips").findViewById(R.id.folder_item_count)).getText().toString());
    }

    @Test
    public void viewAPhotoAndSwipeThroughTheRootsPhotos() throws Exception {
        photo("Camera", "a.png", 100);
        photo("Camera", "b.png", 200);
        openRoot();
        hideFromRoot(0, 1);
        // Sorting by name puts a before b, so the tapped b.png sits at index 1 of the list the
        // viewer gets.
        shadowOf(root).clickMenuItem(R.id.sort_name);

        row("b.png").performClick();
        Intent view = Journey.next(root, CV_Image_Show_Activity.class);
        // The viewer receives every root photo plus the index of the tapped one, which is what
        // lets it swipe between them.
        assertEquals(0, view.getIntExtra("type", -1));
        @SuppressWarnings("unchecked")
        ArrayList<MMedia> photos = (ArrayList<MMedia>) view.getSerializableExtra("photodata");
        assertEquals(2, photos.size());
        assertEquals("b.png", photos.get(view.getIntExtra("pos", -1)).getOldFileName());

        CV_Image_Show_Activity viewer = Journey.start(CV_Image_Show_Activity.class, view);
        // The toolbar title follows the current page, and the viewer starts on the tapped photo's
        // index.
        assertEquals("b.png", viewer.toolbar.getTitle().toString());
        assertTrue(viewer.toolbar.getMenu().findItem(R.id.menu_unhide).isVisible());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        viewer.viewPager.setCurrentItem(0);
        assertEquals("a.png", viewer.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, viewer.toolbar.getVisibility());
        // Advancing the main looper's clock by three seconds runs the delayed hiding of the
        // toolbar.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, viewer.toolbar.getVisibility());

        viewer.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void selectionModeSelectsAllNoneAndBackLeavesIt() throws Exception {
        photo("Camera", "a.png", 100);
        photo("Camera", "b.png", 100);
        openRoot();
        newAlbum("Trips");
        hideFromRoot(0, 1);
        View buttons = root.findViewById(R.id.photo_btn_lay);

        // delete_sweep enters selection mode: the action buttons show, unhide replaces the sort
        // items in the menu, and rows show an unselected mark.
        shadowOf(root).clickMenuItem(R.id.delete_sweep);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertTrue(CV_Photo_Folder_Activity_2_0.unhideItem.isVisible());
        assertFalse(CV_Photo_Folder_Activity_2_0.sortNameItem.isVisible());
        assertEquals(View.VISIBLE, row("a.png").findViewById(R.id.iv_unselect).getVisibility());

        shadowOf(root).clickMenuItem(R.id.select);
        // Select all picks albums as well as photos: one album plus two photos make 3.
        assertEquals(3, CV_Photo_Folder_Activity_2_0.selectedMedia.size());
        for (String title : titles()) {
            assertEquals(View.VISIBLE, row(title).findViewById(R.id.iv_selected).getVisibility());
        }
        shadowOf(root).clickMenuItem(R.id.select);
        assertEquals(0, CV_Photo_Folder_Activity_2_0.selectedMedia.size());
        assertEquals(View.GONE, row("Trips").findViewById(R.id.iv_selected).getVisibility());

        // The back item leaves selection mode without finishing the root and brings the sort items
        // back.
        shadowOf(root).clickMenuItem(R.id.back);
        assertEquals(View.GONE, buttons.getVisibility());
        assertFalse(root.isFinishing());
        assertTrue(CV_Photo_Folder_Activity_2_0.sortNameItem.isVisible());

        // A long press starts selection with that row; tapping the same row again empties the
        // selection and hides the buttons.
        row("b.png").performLongClick();
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(View.VISIBLE, row("b.png").findViewById(R.id.iv_selected).getVisibility());
        row("b.png").performClick();
        assertEquals(View.GONE, buttons.getVisibility());
        assertEquals(0, CV_Photo_Folder_Activity_2_0.selectedMedia.size());
    }

    @Test
    public void unhideSelectedPhotosMovesThemBackUnderTheirNames() throws Exception {
        File a = photo("Camera", "a.png", 100);
        photo("Camera", "b.png", 100);
        openRoot();
        hideFromRoot(0, 1);

        row("a.png").performLongClick();
        // Unhide moves the file back to its original folder and name with its original 100 bytes,
        // and one hidden file remains.
        Journey.press(root, R.id.photo_unhide);
        confirm(R.id.un_hide);
        assertTrue(a.isFile());
        assertEquals(100, a.length());
        assertEquals(1, hiddenIn(FileUtils.PHOTO_FILE).length);
        // Waits for the reload the unhide starts before reading titles.
        loaded();
        assertEquals(Arrays.asList("b.png"), titles());
        assertEquals(View.GONE, root.findViewById(R.id.photo_btn_lay).getVisibility());
    }

    @Test
    public void unhideRefusesFoldersAnEmptySelectionAndKeepsFilesOnCancel() throws Exception {
        File a = photo("Camera", "a.png", 100);
        openRoot();
        newAlbum("Trips");
        hideFromRoot(0);

        // Selection mode with nothing picked refuses unhide with a toast.
        shadowOf(root).clickMenuItem(R.id.delete_sweep);
        Journey.press(root, R.id.photo_unhide);
        assertEquals("please select Photos", ShadowToast.getTextOfLatestToast());

        // With both the album and the photo selected, unhide is refused because an album is in the
        // selection, and no confirmation opens: the latest dialog is still the earlier one.
        row("Trips").performClick();
        row("a.png").performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        Journey.press(root, R.id.photo_unhide);
        assertEquals("You can't unhide folder", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // Tapping the album again drops it, leaving only the photo; cancelling the confirmation
        // keeps the photo hidden.
        row("Trips").performClick();
        Journey.press(root, R.id.photo_unhide);
        confirm(R.id.cancel);
        assertFalse(a.exists());
        assertEquals(1, hiddenIn(FileUtils.PHOTO_FILE).length);
    }

    @Test
    public void deleteSelectedRemovesFilesFoldersAndRowsAfterConfirm() throws Exception {
        photo("Camera", "a.png", 100);
        openRoot();
        newAlbum("Trips");
        hideFromRoot(0);
        String encrypted = albumDirs()[0].getName();

        // The album and the photo are both selected; cancel leaves both on disk.
        row("Trips").performLongClick();
        row("a.png").performClick();
        Journey.press(root, R.id.photo_delete);
        confirm(R.id.cancel);
        assertEquals(1, hiddenIn(FileUtils.PHOTO_FILE).length);
        assertEquals(1, albumDirs().length);

        Journey.press(root, R.id.photo_delete);
        // Confirming removes the hidden file, the album folder and every photo row, and the
        // database no longer knows the album's folder name.
        confirm(R.id.done);
        loaded();
        assertEquals(0, hiddenIn(FileUtils.PHOTO_FILE).length);
        assertEquals(0, albumDirs().length);
        assertTrue(photoRows().isEmpty());
        assertFalse(root.helper.existsFileByEncryptName(MMedia.PHOTO_CONTENT, encrypted));
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_image).getVisibility());

        // With nothing selected, delete is refused with a toast.
        shadowOf(root).clickMenuItem(R.id.delete_sweep);
        Journey.press(root, R.id.photo_delete);
        assertEquals("please select folders", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumMenuRenamesDeletesAndRefusesUnhide() throws Exception {
        photo("Camera", "a.png", 100);
        openRoot();
        newAlbum("Trips");
        // The photo is hidden through the album's own button, so it lives inside the album folder.
        File old = albumDirs()[0];
        row("Trips").performClick();
        Intent open = Journey.next(root, CV_Photos_Activity_2_0.class);
        CV_Photos_Activity_2_0 album = Journey.start(CV_Photos_Activity_2_0.class, open);
        Journey.press(album, R.id.fab_folder);
        hide(picker(Journey.next(album, CV_Folder_Photo_Activity_2_0.class)), 0);
        backToRoot();

        // The rename dialog opens on the current name; submitting it unchanged is refused as a
        // duplicate.
        Dialog rename = folderMenu("Trips", R.id.rename);
        EditText name = rename.findViewById(R.id.editTextFolder);
        assertEquals("Trips", name.getText().toString());
        rename.findViewById(R.id.btnCreateFolderOk).performClick();
        assertEquals("File Already Exists", ShadowToast.getTextOfLatestToast());
        name.setText("Holidays");
        // Renaming gives the album a new generated folder name: the old folder is gone, the typed
        // name is stored against the new one, and the photo's row now points into it.
        rename.findViewById(R.id.btnCreateFolderOk).performClick();
        loaded();
        assertFalse(rename.isShowing());
        assertFalse(old.exists());
        File renamed = albumDirs()[0];
        assertEquals(30, renamed.getName().length());
        assertEquals("Holidays", root.helper.getChildFolderShowName(MMedia.PHOTO_CONTENT, renamed.getName()));
        assertEquals(renamed.getAbsolutePath(), rowOf("a.png").getNewPath());
        assertEquals(Arrays.asList("Holidays"), titles());

        // Unhiding a whole album from its menu is refused and the folder stays.
        folderMenu("Holidays", R.id.un_hide_folder);
        assertEquals("You can't unhide folder", ShadowToast.getTextOfLatestToast());
        assertTrue(renamed.isDirectory());

        // Deleting from the menu removes the folder, its database entry and the row of the photo
        // inside it.
        folderMenu("Holidays", R.id.delete_folder);
        confirm(R.id.done);
        loaded();
        assertFalse(renamed.exists());
        assertFalse(root.helper.existsFileByEncryptName(MMedia.PHOTO_CONTENT, renamed.getName()));
        assertNull(rowOf("a.png"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void albumMenuUnhideAndDeleteLeaveTheAlbumOutOfTheSelection() throws Exception {
        File a = photo("Camera", "a.png", 100);
        photo("Camera", "b.png", 100);
        openRoot();
        newAlbum("Bills");
        hideFromRoot(0, 1);
        File bills = albumDirs()[0];

        // The refused unhide from the menu must not leave Bills selected: the later delete of
        // b.png removes only b, and Bills is still listed first, above a.png.
        folderMenu("Bills", R.id.un_hide_folder);
        row("b.png").performLongClick();
        Journey.press(root, R.id.photo_delete);
        confirm(R.id.done);
        loaded();
        assertTrue(bills.isDirectory());
        assertEquals(Arrays.asList("Bills", "a.png"), titles());

        // The same holds for delete from the menu: the later unhide of a.png succeeds, which a
        // leftover album in the selection would have blocked.
        folderMenu("Bills", R.id.delete_folder);
        confirm(R.id.done);
        loaded();
        row("a.png").performLongClick();
        Journey.press(root, R.id.photo_unhide);
        confirm(R.id.un_hide);
        assertTrue(a.isFile());
    }

    // ---------------------------------------------------------------- CV_Photos_Activity_2_0

    /** From the root: the album's row tapped, the album started (its controller, to come back to it). */
    private ActivityController<CV_Photos_Activity_2_0> openAlbum(String title) {
        row(title).performClick();
        // Returns the controller so the caller can restart the album to make it reload.
        return Robolectric.buildActivity(CV_Photos_Activity_2_0.class, Journey.next(root, CV_Photos_Activity_2_0.class)).setup();
    }

    private static List<String> names(CV_Photos_Activity_2_0 album) {
        List<String> names = new ArrayList<>();
        // visibleItems is the album's list in display order, so names() follows each sort.
        for (MMedia media : album.visibleItems) {
            names.add(media.getOldFileName());
        }
        return names;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void albumBrowsesSortsSelectsUnhidesAndDeletes() throws Exception {
        // Sizes are 300, 100 and 200 for a, b and c.
        File a = photo("Camera", "a.png", 300);
        photo("Camera", "b.png", 100);
        photo("Camera", "c.png", 200);
        openRoot();
        newAlbum("Trips");
        File dir = albumDirs()[0];
        ActivityController<CV_Photos_Activity_2_0> albumScreen = openAlbum("Trips");
        CV_Photos_Activity_2_0 album = albumScreen.get();
        Journey.press(album, R.id.fab_folder);
        hide(picker(Journey.next(album, CV_Folder_Photo_Activity_2_0.class)), 0, 1, 2);
        // As in the root test, c, a and b get times one minute apart, oldest first.
        long time = 1_600_000_000_000L;
        for (String name : new String[]{"c.png", "a.png", "b.png"}) {
            MMedia row = rowOf(name);
            new File(row.getNewPath(), row.getNewFileName()).setLastModified(time += 60_000);
        }
        // Restarting reloads the grid with the three hidden photos.
        albumScreen.pause().stop().restart().start().resume();
        RecyclerView grid = album.findViewById(R.id.video_recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());

        shadowOf(album).clickMenuItem(R.id.sort_name);
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), names(album));
        shadowOf(album).clickMenuItem(R.id.sort_adate);
        assertEquals(Arrays.asList("c.png", "a.png", "b.png"), names(album));
        shadowOf(album).clickMenuItem(R.id.sort_size);
        // Size sort gives b (100), c (200), a (300), smallest first.
        assertEquals(Arrays.asList("b.png", "c.png", "a.png"), names(album));
        // After the size sort position 1 is c.png, and the viewer is opened on it.
        holder(grid, 1).itemView.performClick();
        Intent view = Journey.next(album, CV_Image_Show_Activity.class);
        assertEquals("c.png", ((ArrayList<MMedia>) view.getSerializableExtra("photodata")).get(view.getIntExtra("pos", -1)).getOldFileName());

        // Long-pressing position 2, a.png, selects it; unhide brings it back with its 300 bytes,
        // and the list keeps b and c.
        holder(grid, 2).itemView.performLongClick();
        View buttons = album.findViewById(R.id.video_btn_lay);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(View.VISIBLE, holder(grid, 2).itemView.findViewById(R.id.iv_selected).getVisibility());
        Journey.press(album, R.id.video_unhide);
        confirm(R.id.un_hide);
        assertTrue(a.isFile());
        assertEquals(300, a.length());
        assertEquals(new HashSet<>(Arrays.asList("b.png", "c.png")), new HashSet<>(names(album)));
        assertEquals(View.GONE, buttons.getVisibility());

        // Delete with an empty selection is refused; select toggles to all (2), to none (0), then
        // to all again before deleting.
        shadowOf(album).clickMenuItem(R.id.delete_sweep);
        Journey.press(album, R.id.video_delete);
        assertEquals("please select photos", ShadowToast.getTextOfLatestToast());
        shadowOf(album).clickMenuItem(R.id.select);
        assertEquals(2, CV_Photos_Activity_2_0.selectedItems.size());
        shadowOf(album).clickMenuItem(R.id.select);
        assertEquals(0, CV_Photos_Activity_2_0.selectedItems.size());
        shadowOf(album).clickMenuItem(R.id.select);
        Journey.press(album, R.id.video_delete);
        confirm(R.id.done);
        // The album folder is empty and both rows are gone; back then finishes the album.
        assertEquals(0, hiddenIn(dir).length);
        assertNull(rowOf("b.png"));
        assertNull(rowOf("c.png"));
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_video).getVisibility());
        album.onBackPressed();
        assertTrue(album.isFinishing());
    }

    @Test
    public void pickOneImageWithTheSystemChooserHidesItInTheAlbum() throws Exception {
        File a = photo("Camera", "a.png", 100);
        File b = photo("Camera", "b.png", 100);
        openRoot();
        newAlbum("Trips");
        File dir = albumDirs()[0];
        ActivityController<CV_Photos_Activity_2_0> albumScreen = openAlbum("Trips");
        CV_Photos_Activity_2_0 album = albumScreen.get();

        // The chooser wraps a GET_CONTENT request for images. The answer for id 1, a.png, moves
        // that file into the album folder under its own name, unlike the picker, which gives
        // hidden files generated names.
        Intent chooser = choose(albumScreen, Activity.RESULT_OK, 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        assertFalse(a.exists());
        assertTrue(new File(dir, "a.png").isFile());
        MMedia row = rowOf("a.png");
        assertEquals(a.getParent(), row.getOldPath());
        assertEquals("Trips", row.getChildFolderShowName());
        assertEquals(Arrays.asList("a.png"), names(album));

        // A cancelled chooser hides nothing: b stays in the gallery and the album still holds one
        // file.
        choose(albumScreen, Activity.RESULT_CANCELED, 2);
        assertTrue(b.isFile());
        assertEquals(1, hiddenIn(dir).length);
    }

    /** The album's chooser FAB; the host answers with the MediaStore image {@code id}; the album resumes. */
    private static Intent choose(ActivityController<CV_Photos_Activity_2_0> albumScreen, int result, long id) {
        CV_Photos_Activity_2_0 album = albumScreen.get();
        Journey.press(album, R.id.fab_gallery);
        // The album is paused and stopped before the result is delivered and restarted after it,
        // as when a real chooser covers it; a cancelled result carries no data.
        Intent chooser = shadowOf(album).getNextStartedActivityForResult().intent;
        albumScreen.pause().stop();
        // Ids match Gallery's row ids, so id 1 is the test's first photo() call.
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        shadowOf(album).receiveResult(chooser, result, result == Activity.RESULT_OK ? new Intent().setData(picked) : null);
        albumScreen.restart().start().resume();
        return chooser;
    }

    // ---------------------------------------------------------------- CV_Image_Show_Activity

    @Test
    public void viewerUnhidesThenDeletesTheCurrentPhoto() throws Exception {
        File a = photo("Camera", "a.png", 100);
        File b = photo("Camera", "b.png", 200);
        openRoot();
        hideFromRoot(0, 1);
        // Sorted by name, the tapped a.png is the photo the viewer opens on.
        shadowOf(root).clickMenuItem(R.id.sort_name);
        row("a.png").performClick();
        CV_Image_Show_Activity viewer = Journey.start(CV_Image_Show_Activity.class, Journey.next(root, CV_Image_Show_Activity.class));

        // Unhide in the viewer restores a.png with its 100 bytes and drops its row, leaving the
        // pager with b only.
        shadowOf(viewer).clickMenuItem(R.id.menu_unhide);
        assertTrue(a.isFile());
        assertEquals(100, a.length());
        assertNull(rowOf("a.png"));
        assertEquals(1, viewer.viewPager.getAdapter().getCount());
        assertEquals(1, hiddenIn(FileUtils.PHOTO_FILE).length);

        // Cancel keeps b hidden; done then deletes the hidden file and its row, and the viewer
        // finishes.
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        confirm(R.id.cancel);
        assertEquals(1, hiddenIn(FileUtils.PHOTO_FILE).length);
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        confirm(R.id.done);
        assertEquals(0, hiddenIn(FileUtils.PHOTO_FILE).length);
        assertTrue(photoRows().isEmpty());
        // b's gallery original was already moved away when it was hidden, so it does not exist
        // either.
        assertFalse(b.exists());
        assertTrue(viewer.isFinishing());

        // The root reloads to an empty vault and shows its placeholder.
        backToRoot();
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_image).getVisibility());
    }

    /** Taps the album row's "more" button and the popup's item; returns the latest dialog. */
    private Dialog folderMenu(String title, int itemId) {
        // The popup's listener is called directly with the chosen item instead of clicking a shown
        // menu; the idle runs what the item starts before the latest dialog is read.
        row(title).findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sortByDateOrdersAlbumsByTheirFolderTime() throws Exception {
        openRoot();
        newAlbum("Zoo");
        newAlbum("Art");
        // Which album is dirs[0] depends on listFiles order, so the test expects no fixed names.
        // It records the order after one date sort, makes dirs[0] the newest, and expects the two
        // titles to swap.
        File[] dirs = albumDirs();
        dirs[0].setLastModified(1_600_000_000_000L);
        dirs[1].setLastModified(1_600_000_060_000L);
        shadowOf(root).clickMenuItem(R.id.sort_adate);
        List<String> first = titles();
        dirs[0].setLastModified(1_600_000_120_000L);
        shadowOf(root).clickMenuItem(R.id.sort_adate);
        assertEquals(Arrays.asList(first.get(1), first.get(0)), titles());
    }
}
