/*
 * Holds the app's storage locations and a few file helpers as static state. The path constants are
 * built from the public Pictures directory when the class loads, and the isCv…PathAvailable
 * methods only test whether those directories exist. Constructing an instance sets defaultPath and
 * screenShots from the app name under the external storage root and creates both directories.
 * getScreenShotFolder relies on that construction having happened first.
 */
package belberex.videohider.calculator.Activity.VideoPlayer;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.Keep;

import belberex.videohider.calculator.R;

import java.io.File;
import java.io.FileNotFoundException;

@Keep
public class FileUtils {

    /**
     * Public and non-final, so other code can reassign these backup locations at run time.
     */
    public static String BACKUP_PHOTO_DIR_FOR_TECH_SYSTEM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/Calculator Vault/Photos";
    public static String BACKUP_VIDEO_DIR_FOR_TECH_SYSTEM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/Calculator Vault/Video";

    /**
     * Each constant is evaluated once at class load; the leading dot in .Calculator Lock makes the
     * folder hidden in Unix-style listings.
     */
    public static final String CV_VIDEOS_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/.Calculator Lock/Videos";
    public static final String CV_PHOTOS_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/.Calculator Lock/Photos";
    public static final String CV_AUDIO_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/.Calculator Lock/Audios";
    public static final String CV_DOC_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/.Calculator Lock/Document";
    public static final String CV_RECYCLER_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/.Calculator Lock/Recyclebin";

    public static String PHOTO_FOLDER_NAME = "vkf54vf85vf5bgf4fd2cdv5bv";
    public static String VIDEO_FOLDER_NAME = "cd5b5dv5451fd22b5d4ds21fd";
    public static String AUDIO_FOLDER_NAME = "w58g4b1vd7b54tg7x5v1b74e2";
    public static String DOCUMENT_FOLDER_NAME = "f8b21n7df1f545bgfd51sd5fd";

    /**
     * Static File slots left null here; they hold a value only once other code assigns them.
     */
    public static File PHOTO_FILE ;
    public static File VIDEO_FILE ;
    public static File AUDIO_FILE ;
    public static File DOCUMENT_FILE ;
    /**
     * Null until the first FileUtils is constructed; createFoldersIfNotExist is called only from
     * the constructor, after both fields are set, because new File with a null path throws.
     */
    private static String defaultPath = null;

    public static String screenShots = null;

    public FileUtils(Context context) {
        String appName = context.getString(R.string.app_name);
        // For an app named X, defaultPath becomes <external storage>/X and screenShots becomes
        // <external storage>/X/ScreenShots.
        defaultPath = Environment.getExternalStorageDirectory() + File.separator + appName;
        screenShots = defaultPath + "/ScreenShots";

        createFoldersIfNotExist();
    }

    private static void createFoldersIfNotExist() {
        File mainFile = new File(defaultPath);
        File screenFile = new File(screenShots);

        // mkdirs also creates any missing parent directories.
        if (!mainFile.exists()) {
            mainFile.mkdirs();
        }

        if (!screenFile.exists()) {
            screenFile.mkdirs();
        }
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories; a missing path throws instead of returning false.
     */
    public static boolean deleteRecursive(File file) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }

        if (file.isDirectory()) {
            boolean result = true;
            for (File child : file.listFiles()) {
                // The && short-circuits: with children a, b, c and b failing, c is never
                // attempted, the directory is kept, and the method returns false.
                result = result && deleteRecursive(child);
            }
            return result && file.delete();
        }

        return file.delete();
    }

    public static boolean doesDatabaseExist(Context context, String dbName) {
        // getDatabasePath only builds the path and exists checks it, so no database is opened or
        // created.
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    public static String getScreenShotFolder() {
        // The trailing slash lets callers append a file name directly; before any FileUtils is
        // constructed this returns the string null/.
        return screenShots + "/";
    }

    public static boolean isCvAudioPathAvailable() {
        File filepath = new File(CV_AUDIO_PATH);
        return filepath.exists();
    }

    public static boolean isCvDocumentPathAvailable() {
        File filepath = new File(CV_DOC_PATH);
        return filepath.exists();
    }

    public static boolean isCvPhotoPathAvailable() {
        File filepath = new File(CV_PHOTOS_PATH);
        return filepath.exists();
    }

    public static boolean isCvVideoPathAvailable() {
        File filepath = new File(CV_VIDEOS_PATH);
        return filepath.exists();
    }
}
