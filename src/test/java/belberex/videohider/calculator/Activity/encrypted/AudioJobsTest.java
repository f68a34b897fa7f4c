/*
 * Robolectric tests of the audio part of the vault: the root screen with its folders and hidden
 * songs, the folder screen, and the screen that hides music from the MediaStore list or from a
 * picked file. Songs are written to the emulated public Music directory and registered in an
 * in-memory fake MediaStore provider. ShadowMediaPlayer gives every source the same length, so
 * hiding, playing and seeking run against real file and table state. Helpers lay out RecyclerViews
 * so rows can be tapped by their shown titles, answer the latest dialog, and poll the main looper
 * until threaded work ends. rootController and folderController keep the screens, so they can be
 * paused and resumed to make them rescan.
 */
package belberex.videohider.calculator.Activity.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ui.fragments.AudioListFragment;
import app.vault.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.HostProvider;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

/**
 * Audio (home tile 2): the root with its folders and hidden files, one folder, and the "hide music" screen with its
 * "All Musics" (MediaStore) and "Browse" (picker) tabs. The host's parts are given as Android gives them: songs on
 * the emulated storage with their MediaStore rows, the picker's answer as an activity result, a player that knows
 * any song it is handed (three minutes long).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {

    /**
     * Every song reports this length, 180000 ms; the dialog player's seek bar maximum is compared
     * against it.
     */
    private static final int SONG_MS = 180_000;

    /** The host's MediaStore audio table, a real SQL table so the app's selection runs as written. */
    public static class MediaStoreAudio extends HostProvider {
        private SQLiteDatabase table;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider setup starts with an empty
            // table.
            table = SQLiteDatabase.create(null);
            // Column names follow MediaStore's audio columns, so the app's projection, selection
            // and sort text run against them unchanged.
            table.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, is_music INTEGER,"
                    + " date_added TEXT, date_modified TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A Uri ending in "media" is the whole collection. Any other last segment is read as a
            // row id: .../media/3 becomes the selection "_id=3", replacing whatever selection the
            // caller passed. A segment that is not a number throws.
            if (!uri.getLastPathSegment().equals("media")) {
                selection = "_id=" + Long.parseLong(uri.getLastPathSegment());
            }
            return table.query("audio", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new rowid to the collection Uri, the same shape the id branch in query
            // parses back; a failed insert appends -1.
            return Uri.withAppendedPath(uri, String.valueOf(table.insert("audio", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as audio/mpeg.
            return "audio/mpeg";
        }
    }

    /**
     * Kept so later helpers can pause and resume the same screen instead of building a new one.
     */
    private ActivityController<CV_Audio_Folder_Activity_2_0> rootController;
    private ActivityController<CV_Audio_Activity_2_0> folderController;

    /** A new process: the screens' static selections start empty. */
    @Before
    public void host() {
        // Both selections are static, so they are cleared to keep one test's picks out of the
        // next.
        CV_Audio_Folder_Activity_2_0.selectedMedia.clear();
        CV_Audio_Activity_2_0.selectedItems.clear();
        // Registered under the MediaStore authority, so the app's EXTERNAL_CONTENT_URI queries and
        // the test's inserts reach this fake.
        Robolectric.setupContentProvider(MediaStoreAudio.class, MediaStore.AUTHORITY);
        // Any data source gets SONG_MS as its duration and no preparation delay, so players are
        // prepared as soon as they are asked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
    }

    // ---------------------------------------------------------------------------------------------------------
    // The host's part and the user's ways

    /** A song on the emulated storage, {@code bytes} long, with its MediaStore row; returns its content Uri. */
    private static Uri song(String name, int bytes, boolean music) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // Creates the Music directory for the first song written.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero bytes; only the length matters, and size sorting relies on it.
            out.write(new byte[bytes]);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        // The title is the name before the last dot, "Alpha.mp3" giving "Alpha", which is what All
        // Musics shows. A name without a dot would throw.
        row.put("title", name.substring(0, name.lastIndexOf('.')));
        // is_music 0 marks a non-music row; hideMusicFromAllMusics shows such a row is left out of
        // the list.
        row.put("is_music", music ? 1 : 0);
        // Fixed timestamps, so the rows' date values do not vary between runs.
        row.put("date_added", "1700000000");
        row.put("date_modified", "1700000000");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    private static File music(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
    }

    /** Idles the main looper until {@code done}, for the work the screens hand to threads. */
    private static void until(BooleanSupplier done) {
        // Gives threaded work 15 seconds. Each pass idles the main looper, so results posted back
        // are handled, then sleeps 10 ms for the threads to run.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever was posted when the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /** Home, then the Audio tile: the root, its first scan done. */
    private CV_Audio_Folder_Activity_2_0 root() {
        // Journey opens tile 2 from home and returns the intent it started.
        Intent intent = Journey.tile(Journey.home(), 2, CV_Audio_Folder_Activity_2_0.class);
        // setup runs create, start and resume, which starts the first scan.
        rootController = Robolectric.buildActivity(CV_Audio_Folder_Activity_2_0.class, intent).setup();
        return scanned(rootController.get());
    }

    private static CV_Audio_Folder_Activity_2_0 scanned(CV_Audio_Folder_Activity_2_0 root) {
        // The progress bar is hidden once a scan ends.
        until(() -> root.progressBar.getVisibility() == View.GONE);
        return root;
    }

    /** The user comes back to the root: it rescans on resume. */
    private CV_Audio_Folder_Activity_2_0 back() {
        // Pausing and resuming the kept controller is what makes the root rescan.
        return scanned(rootController.pause().resume().get());
    }

    /** The rows as laid out, for taps. */
    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 by 20000 size lays out every row of these short lists.
        // findViewHolderForAdapterPosition returns null for rows that were not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's title by adapter position: a folder as "[name]", a song, or "ad" for a native-ad slot. */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // A hidden list, or one with no adapter yet, counts as showing nothing.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return titles;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = row(list, i);
            TextView folder = item.findViewById(R.id.tv_folder_title);
            TextView song = item.findViewById(R.id.tv_audio_title);
            // A row's kind is told by which title view it has: a folder title gives "[name]", a
            // song title gives the song, anything else is an ad slot.
            titles.add(folder != null ? "[" + folder.getText() + "]" : song != null ? song.getText().toString() : "ad");
        }
        return titles;
    }

    /** The titles the list shows, in order, ad slots left out. */
    private static List<String> shown(RecyclerView list) {
        List<String> titles = rows(list);
        titles.removeIf("ad"::equals);
        return titles;
    }

    private static int position(RecyclerView list, String title) {
        // The index counts ad slots, because rows keeps them, so it matches the adapter position
        // that row() needs.
        int at = rows(list).indexOf(title);
        assertTrue(title + " not shown", at >= 0);
        return at;
    }

    /** Taps the row showing {@code title}. */
    private static void tap(RecyclerView list, String title) {
        row(list, position(list, title)).performClick();
        // Idles so anything the click handler posted has run before the test checks.
        ShadowLooper.idleMainLooper();
    }

    private static void longPress(RecyclerView list, String title) {
        row(list, position(list, title)).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    private static void menu(Activity activity, int id) {
        // Calls the handler directly with a fake item that carries only the id, so the menu never
        // has to be shown.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        ShadowLooper.idleMainLooper();
    }

    /** The latest dialog's button. */
    private static void answer(int button) {
        // Buttons are found by id on whichever dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Root FAB "New folder", the name typed, OK. */
    private static void createFolder(CV_Audio_Folder_Activity_2_0 root, String name) {
        root.findViewById(R.id.fab_add_audio_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextFolder)).setText(name);
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
        // Creating a folder starts a rescan, which is waited out.
        scanned(root);
    }

    /** The hide screen the intent opens, its tabs made. */
    private static ActivityController<CV_AllAudioHideActivity> hideScreen(Intent intent) {
        ActivityController<CV_AllAudioHideActivity> controller =
                Robolectric.buildActivity(CV_AllAudioHideActivity.class, intent).setup();
        // Idles so the tab pages' fragments are attached before they are looked up.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Taps the tab with this title and returns its page. */
    private static Fragment tab(CV_AllAudioHideActivity screen, String title) {
        TabLayout tabs = screen.findViewById(R.id.audio_gallery_tabs);
        // Keeps the last tab whose text matches. With no match, at stays -1, getTabAt returns null
        // and the test fails there.
        int at = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            at = title.contentEquals(tabs.getTabAt(i).getText()) ? i : at;
        }
        tabs.getTabAt(at).select();
        ShadowLooper.idleMainLooper();
        assertEquals(at, ((ViewPager) screen.findViewById(R.id.audio_gallery_page)).getCurrentItem());
        // Tab 1 is the Browse page; any other index is the All Musics list. The first attached
        // fragment of that class is returned.
        Class<?> page = at == 1 ? AudioBrowserFragment.class : AudioListFragment.class;
        return screen.getSupportFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get();
    }

    /** "All Musics": waits for the MediaStore list, taps the songs shown under these titles, Hide. */
    private static void hideFromAllMusics(CV_AllAudioHideActivity screen, String... titles) {
        RecyclerView list = tab(screen, "All Musics").getView().findViewById(R.id.local_audio_recyclerView);
        // The MediaStore list loads off the main thread, so the adapter appears later.
        until(() -> list.getAdapter() != null);
        for (String title : titles) {
            tap(list, title);
        }
        screen.findViewById(R.id.btn_audio_hide).performClick();
        // Hiding runs in the background, and the screen finishes when it is done.
        until(screen::isFinishing);
    }

    /** Root FAB "Add audio", "All Musics", these songs hidden, back to the root. */
    private CV_Audio_Folder_Activity_2_0 hide(String... titles) {
        rootController.get().findViewById(R.id.fab_audio_list).performClick();
        hideFromAllMusics(hideScreen(Journey.next(rootController.get(), CV_AllAudioHideActivity.class)).get(), titles);
        // back() rescans the root so the newly hidden songs are listed.
        return back();
    }

    private static DatabaseHelper db(Activity activity) {
        // A new helper over the app's database on each call, so it reads the rows as they are now.
        return new DatabaseHelper(activity);
    }

    private static List<MMedia> hiddenRows(Activity activity) {
        return db(activity).getMediaByType(MMedia.AUDIO_CONTENT);
    }

    private static MMedia hiddenRow(Activity activity, String oldName) {
        // get() throws if no hidden row has that original name.
        return hiddenRows(activity).stream().filter(m -> m.getOldFileName().equals(oldName)).findFirst().get();
    }

    private static File vaultFile(MMedia row) {
        // The vault copy sits at newPath/newFileName.
        return new File(row.getNewPath(), row.getNewFileName());
    }

    // ---------------------------------------------------------------------------------------------------------
    // CV_Audio_Folder_Activity_2_0

    @Test
    public void browseAndSort() throws IOException {
        // Sizes 300, 100 and 200 against names Beta, Alpha and Gamma, so name, size and date
        // orders all differ.
        song("Beta.mp3", 300, true);
        song("Alpha.mp3", 100, true);
        song("Gamma.mp3", 200, true);
        CV_Audio_Folder_Activity_2_0 root = root();
        createFolder(root, "Rock");
        createFolder(root, "Jazz");
        root = hide("Beta", "Alpha", "Gamma");

        List<String> shown = shown(root.audioRecycler);
        // Before any sort the order is not fixed, so both groups are compared sorted; folders come
        // first, then the three songs.
        assertEquals(Arrays.asList("[Jazz]", "[Rock]"), sorted(shown.subList(0, 2)));
        assertEquals(Arrays.asList("Alpha.mp3", "Beta.mp3", "Gamma.mp3"), sorted(shown.subList(2, 5)));
        menu(root, R.id.sort_name);
        assertEquals(Arrays.asList("Alpha.mp3", "Beta.mp3", "Gamma.mp3"), shown(root.audioRecycler).subList(2, 5));
        menu(root, R.id.sort_size);
        // By size the songs go from smallest to largest: 100, 200, 300 bytes.
        assertEquals(Arrays.asList("Alpha.mp3", "Gamma.mp3", "Beta.mp3"), shown(root.audioRecycler).subList(2, 5));
        // Gamma is given the oldest time and Alpha the newest, so sort_adate, oldest first, gives
        // Gamma, Beta, Alpha.
        vaultFile(hiddenRow(root, "Gamma.mp3")).setLastModified(1_000_000_000_000L);
        vaultFile(hiddenRow(root, "Beta.mp3")).setLastModified(1_100_000_000_000L);
        vaultFile(hiddenRow(root, "Alpha.mp3")).setLastModified(1_200_000_000_000L);
        menu(root, R.id.sort_adate);
        assertEquals(Arrays.asList("Gamma.mp3", "Beta.mp3", "Alpha.mp3"), shown(root.audioRecycler).subList(2, 5));
        // Folders stay ahead of songs after every sort.
        assertTrue(shown(root.audioRecycler).subList(0, 2).stream().allMatch(t -> t.startsWith("[")));
    }

    @Test
    public void sortByNameOrdersFoldersByTheirNames() {
        CV_Audio_Folder_Activity_2_0 root = root();
        // Mixed-case names check that the name sort ignores case: Apple Pics, beta, Delta, misc,
        // Zoo Trips.
        for (String name : Arrays.asList("Zoo Trips", "beta", "Apple Pics", "misc", "Delta")) {
            createFolder(root, name);
        }
        menu(root, R.id.sort_name);
        assertEquals(Arrays.asList("[Apple Pics]", "[beta]", "[Delta]", "[misc]", "[Zoo Trips]"), shown(root.audioRecycler));
    }

    @Test
    public void sortBySizeOrdersFoldersByHowManyFilesTheyHold() throws IOException {
        CV_Audio_Folder_Activity_2_0 root = root();
        createFolder(root, "Apple");
        createFolder(root, "Zoo");
        // Folders are stored under random names, so Apple's directory is found through the
        // database's show name and given one file.
        for (File dir : FileUtils.AUDIO_FILE.listFiles(File::isDirectory)) {
            if (db(root).getChildFolderShowName(MMedia.AUDIO_CONTENT, dir.getName()).equals("Apple")) {
                assertTrue(new File(dir, "a.mp3").createNewFile());
            }
        }
        menu(root, R.id.sort_name);
        assertEquals(Arrays.asList("[Apple]", "[Zoo]"), shown(root.audioRecycler));
        menu(root, R.id.sort_size);
        // By size, Zoo with no files comes before Apple with one.
        assertEquals(Arrays.asList("[Zoo]", "[Apple]"), shown(root.audioRecycler));
    }

    @Test
    public void createFolderShowsItAndStoresItUnderARandomName() {
        CV_Audio_Folder_Activity_2_0 root = root();
        // Before any folder exists the empty view is shown.
        assertEquals(View.VISIBLE, root.noAudioLayout.getVisibility());

        createFolder(root, "Rock");

        assertEquals(Arrays.asList("[Rock]"), shown(root.audioRecycler));
        File[] dirs = FileUtils.AUDIO_FILE.listFiles(File::isDirectory);
        assertEquals(1, dirs.length);
        // The folder is stored on disk under a 30-character name, and the database maps that name
        // to the shown "Rock".
        assertEquals(30, dirs[0].getName().length());
        assertTrue(db(root).existsFileByEncryptName(MMedia.AUDIO_CONTENT, dirs[0].getName()));
        assertEquals("Rock", db(root).getChildFolderShowName(MMedia.AUDIO_CONTENT, dirs[0].getName()));
    }

    @Test
    public void hideMusicFromAllMusics() throws IOException {
        song("Beta.mp3", 300, true);
        song("Alpha.mp3", 100, true);
        song("Ring.ogg", 50, false);
        CV_Audio_Folder_Activity_2_0 root = root();

        root.findViewById(R.id.fab_audio_list).performClick();
        Intent intent = Journey.next(root, CV_AllAudioHideActivity.class);
        // From the root, the hide screen is told the songs go to no folder.
        assertFalse(intent.getBooleanExtra("folderornot", true));
        CV_AllAudioHideActivity screen = hideScreen(intent).get();
        RecyclerView list = tab(screen, "All Musics").getView().findViewById(R.id.local_audio_recyclerView);
        until(() -> list.getAdapter() != null);
        // Ring, whose row has is_music 0, is not listed; Beta and Alpha appear in the order they
        // were added.
        assertEquals(Arrays.asList("Beta", "Alpha"), shown(list));
        tap(list, "Alpha");
        // The Hide button counts the selected songs.
        assertEquals("Hide (1)", ((TextView) screen.findViewById(R.id.btn_audio_hide)).getText().toString());
        screen.findViewById(R.id.btn_audio_hide).performClick();
        until(screen::isFinishing);

        // Hiding moves the song out of Music; the unselected Beta stays.
        assertFalse(music("Alpha.mp3").exists());
        assertTrue(music("Beta.mp3").exists());
        MMedia row = hiddenRow(root, "Alpha.mp3");
        // The row remembers the song's original directory, for unhiding.
        assertEquals(music("Alpha.mp3").getParent(), row.getOldPath());
        assertEquals(FileUtils.AUDIO_FILE.getAbsolutePath(), row.getNewPath());
        assertEquals(100, vaultFile(row).length());
        // The vault copy keeps all 100 bytes under a 35-character name.
        assertEquals(35, row.getNewFileName().length());
        assertEquals(Arrays.asList("Alpha.mp3"), shown(back().audioRecycler));
    }

    @Test
    public void allMusicsLoadThatEndsAfterTheScreenIsLeftDoesNotCrash() throws IOException {
        song("Alpha.mp3", 100, true);
        CV_Audio_Folder_Activity_2_0 root = root();
        root.findViewById(R.id.fab_audio_list).performClick();
        ActivityController<CV_AllAudioHideActivity> screen = hideScreen(Journey.next(root, CV_AllAudioHideActivity.class));
        AudioListFragment page = (AudioListFragment) tab(screen.get(), "All Musics");
        RecyclerView list = page.getView().findViewById(R.id.local_audio_recyclerView);
        until(() -> list.getAdapter() != null);
        // Destroys the screen first, then runs the page's load again and idles; the test passes if
        // handling its result does not throw.
        screen.pause().stop().destroy();
        page.loadAudioFiles();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openFolder() {
        CV_Audio_Folder_Activity_2_0 root = root();
        createFolder(root, "Rock");

        tap(root.audioRecycler, "[Rock]");

        Intent intent = Journey.next(root, CV_Audio_Activity_2_0.class);
        // The folder screen is opened with the folder's on-disk random name, not its shown name.
        String encrypted = FileUtils.AUDIO_FILE.listFiles(File::isDirectory)[0].getName();
        assertEquals(encrypted, intent.getStringExtra("folderPath"));
        CV_Audio_Activity_2_0 folder = Journey.start(CV_Audio_Activity_2_0.class, intent);
        // The folder screen takes its title from the database's show name.
        assertEquals("Rock", folder.getTitle().toString());
        assertEquals(View.VISIBLE, folder.noAudioLayout.getVisibility());
    }

    @Test
    public void playHiddenAudioInTheDialogPlayer() throws IOException {
        song("Alpha.mp3", 100, true);
        root();
        CV_Audio_Folder_Activity_2_0 root = hide("Alpha");

        tap(root.audioRecycler, "Alpha.mp3");

        playsThenPausesSeeksAndCloses(root.audioAdapter.mediaPlayer, "Alpha.mp3");
    }

    /** The dialog player shows the song playing; the user pauses, plays, drags the seek bar, closes. */
    private static void playsThenPausesSeeksAndCloses(MediaPlayer player, String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.song_title_name)).getText().toString());
        ImageView button = dialog.findViewById(R.id.play_pause_btn);
        SeekBar seekBar = dialog.findViewById(R.id.song_duration);
        // The dialog starts the song at once, shows the pause icon, and sizes the seek bar to the
        // song's length.
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_24, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(SONG_MS, seekBar.getMax());

        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(player.isPlaying());

        // Touching the seek bar pauses playback; letting go seeks to the bar's progress, 60000 ms,
        // and plays again.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        assertFalse(player.isPlaying());
        seekBar.setProgress(60_000);
        drag.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        assertEquals(60_000, player.getCurrentPosition());
        // After two more seconds the bar has moved on from the seek point, to above 61000 and at
        // most 62000.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(seekBar.getProgress() > 61_000 && seekBar.getProgress() <= 62_000);

        dialog.findViewById(R.id.close_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog releases the player, which puts it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void selectionMode() throws IOException {
        song("Alpha.mp3", 100, true);
        song("Beta.mp3", 100, true);
        CV_Audio_Folder_Activity_2_0 root = root();
        createFolder(root, "Rock");
        root = hide("Alpha", "Beta");

        // delete_sweep enters selection mode: the action buttons show, the floating menu hides,
        // and unhide appears in the menu. These views are static fields of the screen.
        menu(root, R.id.delete_sweep);
        assertEquals(View.VISIBLE, CV_Audio_Folder_Activity_2_0.audioButtonLayout.getVisibility());
        assertEquals(View.GONE, CV_Audio_Folder_Activity_2_0.floatingMenu.getVisibility());
        assertTrue(CV_Audio_Folder_Activity_2_0.unhideItem.isVisible());
        tap(root.audioRecycler, "Alpha.mp3");
        assertEquals(Arrays.asList("Alpha.mp3"), selectedTitles());
        // A selected row shows its tick.
        assertEquals(View.VISIBLE, row(root.audioRecycler, position(root.audioRecycler, "Alpha.mp3"))
                .findViewById(R.id.iv_selected).getVisibility());
        menu(root, R.id.select);
        // select picks every item, the folder and both songs, and pressing it again clears them
        // all.
        assertEquals(3, CV_Audio_Folder_Activity_2_0.selectedMedia.size());
        menu(root, R.id.select);
        assertEquals(0, CV_Audio_Folder_Activity_2_0.selectedMedia.size());
        menu(root, R.id.back);
        assertEquals(View.GONE, CV_Audio_Folder_Activity_2_0.audioButtonLayout.getVisibility());
        assertTrue(CV_Audio_Folder_Activity_2_0.sortNameItem.isVisible());

        // A long press on a folder also enters selection mode, with that folder selected.
        longPress(root.audioRecycler, "[Rock]");
        assertEquals(Arrays.asList("[Rock]"), selectedTitles());
        assertEquals(View.VISIBLE, CV_Audio_Folder_Activity_2_0.audioButtonLayout.getVisibility());
        // Tapping the only selected item again empties the selection and leaves selection mode.
        tap(root.audioRecycler, "[Rock]");
        assertTrue(CV_Audio_Folder_Activity_2_0.selectedMedia.isEmpty());
        assertFalse(root.audioAdapter.isSelectionMode);
        assertEquals(View.GONE, CV_Audio_Folder_Activity_2_0.audioButtonLayout.getVisibility());
    }

    private static List<String> selectedTitles() {
        List<String> titles = new ArrayList<>();
        for (MMedia m : CV_Audio_Folder_Activity_2_0.selectedMedia) {
            // Builds the same "[name]" form rows() uses, so selections and shown titles compare
            // directly.
            titles.add(m.getIsDirectory() == MMedia.DIR_FOLDER ? "[" + m.getChildFolderShowName() + "]" : m.getOldFileName());
        }
        return sorted(titles);
    }

    private static List<String> sorted(List<String> titles) {
        List<String> copy = new ArrayList<>(titles);
        // A null comparator sorts in natural order; the copy leaves the caller's list unchanged.
        copy.sort(null);
        return copy;
    }

    @Test
    public void unhideSelected() throws IOException {
        song("Alpha.mp3", 100, true);
        root();
        CV_Audio_Folder_Activity_2_0 root = hide("Alpha");
        File hidden = vaultFile(hiddenRow(root, "Alpha.mp3"));

        longPress(root.audioRecycler, "Alpha.mp3");
        root.findViewById(R.id.audio_unhide).performClick();
        // Unhide asks for confirmation, answered with the un_hide button.
        answer(R.id.un_hide);
        scanned(root);

        // The song is back in Music with all 100 bytes, and the vault copy is gone.
        assertEquals(100, music("Alpha.mp3").length());
        assertFalse(hidden.exists());
        assertEquals("Unhide successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.noAudioLayout.getVisibility());
        // With the last item unhidden, the screen leaves selection mode.
        assertEquals(View.GONE, CV_Audio_Folder_Activity_2_0.audioButtonLayout.getVisibility());
    }

    @Test
    public void deleteSelected() throws IOException {
        song("Alpha.mp3", 100, true);
        CV_Audio_Folder_Activity_2_0 root = root();
        createFolder(root, "Rock");
        root = hide("Alpha");
        File hidden = vaultFile(hiddenRow(root, "Alpha.mp3"));
        File folder = FileUtils.AUDIO_FILE.listFiles(File::isDirectory)[0];

        // A folder and a song are selected together and deleted with one confirmation.
        longPress(root.audioRecycler, "[Rock]");
        tap(root.audioRecycler, "Alpha.mp3");
        root.findViewById(R.id.audio_delete).performClick();
        answer(R.id.done);
        scanned(root);

        assertFalse(hidden.exists());
        assertFalse(folder.exists());
        // Deleting removes the vault copy only; the original left Music when it was hidden and
        // does not come back.
        assertFalse(music("Alpha.mp3").exists());
        assertTrue(hiddenRows(root).isEmpty());
        // The folder's database row goes along with its directory.
        assertFalse(db(root).existsFileByEncryptName(MMedia.AUDIO_CONTENT, folder.getName()));
        assertEquals(View.VISIBLE, root.noAudioLayout.getVisibility());
    }

    /** Taps the folder row's "more" button and picks the popup's item. */
    private static void folderMenu(CV_Audio_Folder_Activity_2_0 root, String title, int item) {
        // Opens the row's popup, then calls the popup's click listener directly with the chosen
        // item.
        row(root.audioRecycler, position(root.audioRecycler, title)).findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void folderMenuRenameUnhideDelete() {
        CV_Audio_Folder_Activity_2_0 root = root();
        createFolder(root, "Rock");
        String before = FileUtils.AUDIO_FILE.listFiles(File::isDirectory)[0].getName();

        folderMenu(root, "[Rock]", R.id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editTextFolder);
        // The rename dialog opens filled with the current name.
        assertEquals("Rock", name.getText().toString());
        name.setText("Jazz");
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
        scanned(root);
        assertEquals(Arrays.asList("[Jazz]"), shown(root.audioRecycler));
        String after = FileUtils.AUDIO_FILE.listFiles(File::isDirectory)[0].getName();
        // Renaming also gives the directory a new random name, which the database maps to "Jazz".
        assertFalse(after.equals(before));
        assertEquals("Jazz", db(root).getChildFolderShowName(MMedia.AUDIO_CONTENT, after));

        folderMenu(root, "[Jazz]", R.id.un_hide_folder);
        // The folder menu refuses to unhide a folder and leaves nothing selected.
        assertEquals("You can't unhide folder", ShadowToast.getTextOfLatestToast());
        assertTrue(CV_Audio_Folder_Activity_2_0.selectedMedia.isEmpty());

        folderMenu(root, "[Jazz]", R.id.delete_folder);
        answer(R.id.done);
        scanned(root);
        assertTrue(CV_Audio_Folder_Activity_2_0.selectedMedia.isEmpty());
        // Deleting from the folder menu removes the directory and its database row, and the empty
        // view comes back.
        assertEquals(0, FileUtils.AUDIO_FILE.listFiles(File::isDirectory).length);
        assertFalse(db(root).existsFileByEncryptName(MMedia.AUDIO_CONTENT, after));
        assertEquals(View.VISIBLE, root.noAudioLayout.getVisibility());
    }

    // ---------------------------------------------------------------------------------------------------------
    // CV_Audio_Activity_2_0

    /** Home, Audio, a new folder "Rock", opened: the folder screen. */
    private CV_Audio_Activity_2_0 folder() {
        CV_Audio_Folder_Activity_2_0 root = root();
        createFolder(root, "Rock");
        tap(root.audioRecycler, "[Rock]");
        // The controller is kept so addToFolder can pause and resume this screen.
        folderController = Robolectric.buildActivity(CV_Audio_Activity_2_0.class,
                Journey.next(root, CV_Audio_Activity_2_0.class)).setup();
        return folderController.get();
    }

    /** Folder FAB "Add audio", "All Musics", these songs hidden, back to the folder. */
    private CV_Audio_Activity_2_0 addToFolder(String... titles) {
        folderController.get().findViewById(R.id.fab_audio_list).performClick();
        hideFromAllMusics(hideScreen(Journey.next(folderController.get(), CV_AllAudioHideActivity.class)).get(), titles);
        // Resuming the folder screen reloads it with the new songs.
        return folderController.pause().resume().get();
    }

    @Test
    public void addMusicToThisFolder() throws IOException {
        song("Alpha.mp3", 100, true);
        CV_Audio_Activity_2_0 folder = folder();
        String encrypted = FileUtils.AUDIO_FILE.listFiles(File::isDirectory)[0].getName();

        folder.findViewById(R.id.fab_add_audio_folder).performClick();
        Intent intent = Journey.next(folder, CV_AllAudioHideActivity.class);
        // From a folder, the hide screen gets the folder's random name and its shown name, and is
        // told the songs go to a folder.
        assertTrue(intent.getBooleanExtra("folderornot", false));
        assertEquals(encrypted, intent.getStringExtra("imagefoldername"));
        assertEquals("Rock", intent.getStringExtra("audiofoldershowname"));
        folder = addToFolder("Alpha");

        MMedia row = hiddenRow(folder, "Alpha.mp3");
        // The song lands in the folder's directory, and its row carries both folder names.
        assertEquals(FileUtils.AUDIO_FILE + "/" + encrypted, row.getNewPath());
        assertEquals(encrypted, row.getChildFolderEncryptName());
        assertEquals("Rock", row.getChildFolderShowName());
        assertEquals(100, vaultFile(row).length());
        assertFalse(music("Alpha.mp3").exists());
        assertEquals(Arrays.asList("Alpha.mp3"), shown(folder.recyclerView));
    }

    @Test
    public void audioPickedForTheFolderIsListedThere() throws IOException {
        Uri picked = song("Alpha.mp3", 100, true);
        CV_Audio_Activity_2_0 folder = folder();

        // Delivers the picked Uri straight to the folder screen as the result for request 101.
        folder.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(picked));

        assertFalse(music("Alpha.mp3").exists());
        // A new screen from the same intent loads the folder from scratch and lists the picked
        // song.
        folder = Journey.start(CV_Audio_Activity_2_0.class, folder.getIntent());
        assertEquals(Arrays.asList("Alpha.mp3"), shown(folder.recyclerView));
    }

    @Test
    public void folderBrowseSortAndPlay() throws IOException {
        song("Beta.mp3", 300, true);
        song("Alpha.mp3", 100, true);
        song("Gamma.mp3", 200, true);
        folder();
        // The same sizes and times as browseAndSort, so the folder's sorts give the same orders.
        CV_Audio_Activity_2_0 folder = addToFolder("Beta", "Alpha", "Gamma");

        assertEquals(Arrays.asList("Alpha.mp3", "Beta.mp3", "Gamma.mp3"), sorted(shown(folder.recyclerView)));
        menu(folder, R.id.sort_name);
        assertEquals(Arrays.asList("Alpha.mp3", "Beta.mp3", "Gamma.mp3"), shown(folder.recyclerView));
        menu(folder, R.id.sort_size);
        assertEquals(Arrays.asList("Alpha.mp3", "Gamma.mp3", "Beta.mp3"), shown(folder.recyclerView));
        vaultFile(hiddenRow(folder, "Gamma.mp3")).setLastModified(1_000_000_000_000L);
        vaultFile(hiddenRow(folder, "Beta.mp3")).setLastModified(1_100_000_000_000L);
        vaultFile(hiddenRow(folder, "Alpha.mp3")).setLastModified(1_200_000_000_000L);
        menu(folder, R.id.sort_adate);
        assertEquals(Arrays.asList("Gamma.mp3", "Beta.mp3", "Alpha.mp3"), shown(folder.recyclerView));

        tap(folder.recyclerView, "Beta.mp3");
        playsThenPausesSeeksAndCloses(folder.adapter.mediaPlayer, "Beta.mp3");
    }

    @Test
    public void closingTheRootPlayerOfAMissingSongCallsNothingOnItsUnpreparedPlayer() throws IOException {
        song("Alpha.mp3", 100, true);
        root();
        CV_Audio_Folder_Activity_2_0 root = hide("Alpha");
        // With the vault copy gone, the player cannot prepare the song.
        vaultFile(hiddenRow(root, "Alpha.mp3")).delete();
        // Every new player asserts on any call made in an invalid state, so calling anything on
        // the unprepared player while closing would fail the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        try {
            tap(root.audioRecycler, "Alpha.mp3");
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.close_dialog).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            // Cleared in finally so later tests get players with the default behaviour.
            ShadowMediaPlayer.setCreateListener(null);
        }
    }

    @Test
    public void closingTheFolderPlayerOfAMissingSongShowsNoPlayerError() throws IOException {
        song("Alpha.mp3", 100, true);
        folder();
        CV_Audio_Activity_2_0 folder = addToFolder("Alpha");
        vaultFile(hiddenRow(folder, "Alpha.mp3")).delete();
        // EMULATE makes an invalid-state call fire the error listener as a device would; the test
        // checks that closing leads to no "Audio not supported" toast.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        try {
            tap(folder.recyclerView, "Alpha.mp3");
            answer(R.id.close_dialog);
            assertFalse("Audio not supported".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ShadowMediaPlayer.setCreateListener(null);
        }
    }

    @Test
    public void folderSelectUnhideDelete() throws IOException {
        song("Alpha.mp3", 100, true);
        song("Beta.mp3", 200, true);
        song("Gamma.mp3", 300, true);
        folder();
        CV_Audio_Activity_2_0 folder = addToFolder("Alpha", "Beta", "Gamma");
        File beta = vaultFile(hiddenRow(folder, "Beta.mp3"));

        menu(folder, R.id.delete_sweep);
        assertEquals(View.VISIBLE, CV_Audio_Activity_2_0.buttonLayout.getVisibility());
        menu(folder, R.id.select);
        // select picks all three songs, and pressing it again clears them.
        assertEquals(3, CV_Audio_Activity_2_0.selectedItems.size());
        menu(folder, R.id.select);
        assertEquals(0, CV_Audio_Activity_2_0.selectedItems.size());
        // Still in selection mode, a tap selects Alpha alone.
        tap(folder.recyclerView, "Alpha.mp3");
        folder.findViewById(R.id.audio_unhide).performClick();
        answer(R.id.un_hide);
        assertEquals(100, music("Alpha.mp3").length());
        assertEquals(Arrays.asList("Beta.mp3", "Gamma.mp3"), sorted(shown(folder.recyclerView)));
        // Unhiding ends selection mode, and the list keeps the other two songs.
        assertEquals(View.GONE, CV_Audio_Activity_2_0.buttonLayout.getVisibility());

        longPress(folder.recyclerView, "Beta.mp3");
        folder.findViewById(R.id.audio_delete).performClick();
        answer(R.id.done);
        assertFalse(beta.exists());
        // The song's database row, found by its vault name, is removed with the file.
        assertFalse(db(folder).existsFileContent(MMedia.AUDIO_CONTENT, beta.getName()));
        assertEquals(Arrays.asList("Gamma.mp3"), shown(folder.recyclerView));
        assertEquals("Delete successfully", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------------------------------------------------
    // CV_AllAudioHideActivity, "Browse"

    /** Root FAB "Add audio", "Browse" tab, browse tapped: the screen and the picker it asked for. */
    private static ShadowActivity.IntentForResult browse(CV_AllAudioHideActivity screen) {
        tab(screen, "Browse").getView().findViewById(R.id.tv_browse_video).performClick();
        // The tap starts the picker for a result; the recorded request is returned so its answer
        // can be sent back.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private CV_AllAudioHideActivity browseScreen() {
        CV_Audio_Folder_Activity_2_0 root = root();
        root.findViewById(R.id.fab_audio_list).performClick();
        return hideScreen(Journey.next(root, CV_AllAudioHideActivity.class)).get();
    }

    @Test
    public void browsePickOneAudioFileAndHideIt() throws IOException {
        Uri picked = song("Alpha.mp3", 100, true);
        CV_AllAudioHideActivity screen = browseScreen();

        ShadowActivity.IntentForResult request = browse(screen);
        Intent asked = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("audio/*", asked.getType());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        until(screen::isFinishing);

        MMedia row = hiddenRow(screen, "Alpha.mp3");
        assertEquals(FileUtils.AUDIO_FILE.getAbsolutePath(), row.getNewPath());
        assertEquals(100, vaultFile(row).length());
        assertFalse(music("Alpha.mp3").exists());
        assertEquals(Arrays.asList("Alpha.mp3"), shown(back().audioRecycler));
    }

    // ---------------------------------------------------------------------------------------------------------
    // Rules and error paths

    @Test
    public void browseRefusesACloudFileAndIgnoresACancelledPick() throws IOException {
        song("Alpha.mp3", 100, true);
        CV_AllAudioHideActivity screen = browseScreen();

        ShadowActivity.IntentForResult request = browse(screen);
        // A cancelled pick leaves the screen open with nothing hidden.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // taps within two seconds of the last are dropped
        assertFalse(screen.isFinishing());
        request = browse(screen);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.google.android.apps.docs.storage/document/acc%3D1%3Bdoc%3D7")));
        ShadowLooper.idleMainLooper();

        assertEquals("You can't hide drive file", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(music("Alpha.mp3").exists());
        assertTrue(hiddenRows(screen).isEmpty());
    }

    @Test
    public void allMusicsHideNeedsASelection() throws IOException {
        song("Alpha.mp3", 100, true);
        CV_AllAudioHideActivity screen = browseScreen();
        RecyclerView list = tab(screen, "All Musics").getView().findViewById(R.id.local_audio_recyclerView);
        until(() -> list.getAdapter() != null);

        tap(list, "Alpha");
        // A second tap deselects the song, so Hide shows a count of 0 and then only toasts.
        tap(list, "Alpha");
        assertEquals("Hide (0)", ((TextView) screen.findViewById(R.id.btn_audio_hide)).getText().toString());
        screen.findViewById(R.id.btn_audio_hide).performClick();

        assertEquals("Please select audio", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(music("Alpha.mp3").exists());
    }

    @Test
    public void folderDialogsRefuseAnEmptyOrUnchangedNameAndCancelKeepsAll() {
        CV_Audio_Folder_Activity_2_0 root = root();
        // An empty name gets a toast and no directory.
        createFolder(root, "");
        assertEquals("Please enter folder name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FileUtils.AUDIO_FILE.listFiles(File::isDirectory).length);
        root.findViewById(R.id.fab_add_audio_folder).performClick();
        answer(R.id.btnCreateFolderCancel);
        assertEquals(0, FileUtils.AUDIO_FILE.listFiles(File::isDirectory).length);

        createFolder(root, "Rock");
        String encrypted = FileUtils.AUDIO_FILE.listFiles(File::isDirectory)[0].getName();
        folderMenu(root, "[Rock]", R.id.rename);
        // Pressing OK on the rename dialog with the name unchanged is refused as already existing.
        answer(R.id.btnCreateFolderOk);
        assertEquals("File Already Exists", ShadowToast.getTextOfLatestToast());
        folderMenu(root, "[Rock]", R.id.delete_folder);
        // Cancelling the delete keeps the folder on disk, its name in the database, and nothing
        // selected.
        answer(R.id.cancel);
        assertTrue(new File(FileUtils.AUDIO_FILE, encrypted).isDirectory());
        assertEquals("Rock", db(root).getChildFolderShowName(MMedia.AUDIO_CONTENT, encrypted));
        assertTrue(CV_Audio_Folder_Activity_2_0.selectedMedia.isEmpty());
    }

    @Test
    public void unhideAndDeleteNeedASelectionAndUnhideRefusesFolders() throws IOException {
        song("Alpha.mp3", 100, true);
        CV_Audio_Folder_Activity_2_0 root = root();
        createFolder(root, "Rock");
        root = hide("Alpha");

        menu(root, R.id.delete_sweep);
        root.findViewById(R.id.audio_unhide).performClick();
        // With nothing selected, unhide and delete each show a toast and do nothing else.
        assertEquals("please select audio", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.audio_delete).performClick();
        assertEquals("please select folders", ShadowToast.getTextOfLatestToast());
        tap(root.audioRecycler, "[Rock]");
        tap(root.audioRecycler, "Alpha.mp3");
        root.findViewById(R.id.audio_unhide).performClick();
        // A folder in the selection stops the unhide, even with a song selected beside it.
        assertEquals("You can't unhide folder", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.audio_delete).performClick();
        answer(R.id.cancel);

        // After the cancelled delete both items remain, the folder first, and the song stays
        // hidden.
        assertEquals(Arrays.asList("[Rock]", "Alpha.mp3"), shown(root.audioRecycler));
        assertTrue(vaultFile(hiddenRow(root, "Alpha.mp3")).exists());
        assertFalse(music("Alpha.mp3").exists());
    }

    @Test
    public void playerOpensIdleOnAMissingFileReleasesOnCancelAndToastsAnError() throws IOException {
        song("Alpha.mp3", 100, true);
        song("Beta.mp3", 100, true);
        root();
        CV_Audio_Folder_Activity_2_0 root = hide("Alpha", "Beta");
        // Alpha's vault copy is removed, so its player cannot prepare.
        vaultFile(hiddenRow(root, "Alpha.mp3")).delete();

        tap(root.audioRecycler, "Alpha.mp3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog still opens, but the player is idle and shows the play icon.
        assertFalse(root.audioAdapter.mediaPlayer.isPlaying());
        ImageView button = dialog.findViewById(R.id.play_pause_btn);
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(button.getDrawable()).getCreatedFromResId());
        MediaPlayer idle = root.audioAdapter.mediaPlayer;
        // Cancelling the dialog releases the idle player.
        dialog.cancel();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps within a second of the last are dropped
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());

        // A song that is present plays at once, with no error toast.
        tap(root.audioRecycler, "Beta.mp3");
        assertTrue(root.audioAdapter.mediaPlayer.isPlaying());
        assertFalse("Audio not supported".equals(ShadowToast.getTextOfLatestToast()));
        // The player's error listener is what shows the "Audio not supported" toast.
        shadowOf(root.audioAdapter.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("Audio not supported", ShadowToast.getTextOfLatestToast());
    }
}
