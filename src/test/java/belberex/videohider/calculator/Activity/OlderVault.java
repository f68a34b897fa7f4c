package belberex.videohider.calculator.Activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.HostProvider;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Util.FileUtils2;

/**
 * The older screens' start and the host's part for their job tests: home after the older permission request
 * (code 10 makes the .Calculator Lock folders), the screens home opens for codes 0, 1 and 7, real files on the
 * emulated storage and the MediaStore rows that list them.
 */
final class OlderVault {

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    static final int[] GRANTED = {0, 0};

    /** The host's MediaStore: one row per file added with {@link #media}, answered for its kind's table. */
    public static class Media extends HostProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String kind = uri.getPathSegments().get(1);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; id <= rows.size(); id++) {
                String[] row = rows.get(id - 1);
                if (!row[0].equals(kind) || (args != null && !args[0].equals(String.valueOf(id)))
                        || (uri.getPathSegments().size() > 3 && !uri.getLastPathSegment().equals(String.valueOf(id)))) {
                    continue;
                }
                File file = new File(row[1]);
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    values[c] = value(projection[c], id, file);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        private static Object value(String column, int id, File file) {
            switch (column) {
                case "_id":
                    return id;
                case "_data":
                    return file.getPath();
                case "title":
                    return file.getName().substring(0, file.getName().lastIndexOf('.'));
                case "_display_name":
                    return file.getName();
                case "bucket_display_name":
                    return file.getParentFile().getName();
                case "_size":
                    return file.length();
                case "duration":
                    return 61000;
                default:
                    return "1700000000";
            }
        }
    }

    private OlderVault() {
    }

    /**
     * A fresh process's storage: the .Calculator Lock paths are fixed when FileUtils2 loads, so the emulated storage
     * stays where they point, emptied of an earlier test's files.
     */
    static void freshStorage() {
        File root = new File(FileUtils2.photosDir).getParentFile().getParentFile().getParentFile();
        delete(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        Media.rows.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Media.class).create(info);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The first run up to home, then the older storage request's grant (code 10), which makes the old folders. */
    static CV_Home_Activity home() {
        CV_Home_Activity home = Journey.home();
        home.onRequestPermissionsResult(10, STORAGE, GRANTED);
        return home;
    }

    /** Home's answer to the older permission request {@code code}: the screen it starts, started. */
    static <T extends Activity> ActivityController<T> open(CV_Home_Activity home, int code, Class<T> type) {
        home.onRequestPermissionsResult(code, STORAGE, GRANTED);
        return start(type, Journey.next(home, type));
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The path under Pictures (or under the storage root for a path starting with DCIM). */
    static File path(String path) {
        return new File(path.startsWith("DCIM") ? Environment.getExternalStorageDirectory()
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), path);
    }

    /** A real file of {@code size} bytes at {@link #path}. */
    static File file(String path, int size) {
        File file = path(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The host's MediaStore lists these files in its {@code kind} table ("images", "video", "audio", "file"). */
    static void media(String kind, File... files) {
        for (File file : files) {
            Media.rows.add(new String[]{kind, file.getPath()});
        }
    }

    static Uri mediaUri(String kind, File file) {
        for (int id = 1; id <= Media.rows.size(); id++) {
            if (Media.rows.get(id - 1)[1].equals(file.getPath())) {
                return Uri.parse("content://media/external/" + kind + "/media/" + id);
            }
        }
        throw new AssertionError("no row for " + file);
    }

    static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** The old database's record of a file hidden earlier from {@code original}. */
    static void hide(File file, File original) {
        Model_Hide hide = new Model_Hide();
        hide.setName(file.getName());
        hide.setPath(original.getPath());
        db().insertHidden(hide);
    }

    /** The old database's hidden records, as name=path. */
    static List<String> hidden() {
        List<String> rows = new ArrayList<>();
        for (Model_Hide hide : db().getAllHidden()) {
            rows.add(hide.getName() + "=" + hide.getPath());
        }
        return rows;
    }

    /** Idles the main looper until the condition holds, waiting for the screens' loader threads. */
    static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The texts the list's rows show in {@code textId}, in order (ad rows have none). */
    static List<String> names(Activity activity, int listId, int textId) {
        RecyclerView list = list(activity, listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            if (text != null) {
                names.add(text.getText().toString());
            }
        }
        return names;
    }

    /** The row of the list that shows {@code name}. */
    static View row(Activity activity, int listId, String name) {
        RecyclerView list = list(activity, listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (shows(row, name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The grid cell at adapter position {@code i}. */
    static View cell(Activity activity, int listId, int i) {
        return list(activity, listId).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Types the name into the latest dialog's folder field and taps its OK button. */
    static void name(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(belberex.videohider.calculator.R.id.editTextFolder)).setText(name);
        dialog.findViewById(belberex.videohider.calculator.R.id.btnCreateFolderOk).performClick();
    }

    /** Taps the button of the latest dialog. */
    static void answer(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void assertFiles(File dir, String... names) {
        String[] found = dir.list();
        List<String> sorted = new ArrayList<>(found == null ? List.of() : List.of(found));
        java.util.Collections.sort(sorted);
        assertEquals(List.of(names), sorted);
    }

    static <T extends Activity> void resume(ActivityController<T> controller) {
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
    }
}
