/*
 * Collects fixed lookup data and file-type checks for the vault screens. Two sets of parallel
 * arrays are matched by index: nine home icons with nine type names, and five password icons with
 * five category names. Reordering one array in a pair without the other shows the wrong icon or
 * label. The storage directory paths are built once, when the class loads, under the public
 * Pictures directory. The helper methods classify files by their names alone and never read file
 * contents.
 */
package belberex.videohider.calculator.Util;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import belberex.videohider.calculator.R;

import java.io.File;
import java.net.URLConnection;

public class FileUtils2 {

    /**
     * Entry i here belongs with typeNames[i]; both arrays hold nine entries.
     */
    public static int[] iconResIds = new int[]{
            R.drawable.ic_main_video,
            R.drawable.ic_main_image,
            R.drawable.ic_main_audio,
            R.drawable.ic_main_document,
            R.drawable.ic_main_camera,
            R.drawable.ic_main_broswer,
            R.drawable.ic_main_note,
            R.drawable.ic_main_contact,
            R.drawable.ic_main_password};

    public static String rateKey = "israted";
    public static String[] typeNames = new String[]{
            "Videos",
            "Photos",
            "Audio",
            "Docs",
            "Camera",
            "Browser",
            "Secret Note",
            "Contact",
            "Password"};

    public static String videoCountKey = "videofilecount";
    public static String imageCountKey = "imagefilecount";
    public static String audioCountKey = "audiofilecount";
    public static String docCountKey = "docfilecount";



    /**
     * Entry i here belongs with passCategories[i]; both arrays hold five entries.
     */
    public static int[] passIconResIds = new int[]{
            R.drawable.ic_pass_card,
            R.drawable.ic_pass_bank,
            R.drawable.ic_pass_social,
            R.drawable.ic_pass_email,
            R.drawable.ic_pass_other};

    public static String[] passCategories = new String[]{
            "Cards",
            "Bank",
            "Social",
            "Email",
            "Other"};

    public static String[] socialAppNames = new String[]{
            "Facebook",
            "Instagram",
            "Snapchat",
            "Linkedin",
            "Hotstar",
            "Netflix",
            "Other"};


    public static String[] securityQuestions = new String[]{
            "Where's my birthplace?",
            "What is your birth month?",
            "Who is your best friend?",
            "What was your first car?",
            "Who is your favourite Cricketer?",
            "Which is your favorite movie?",
            "Which is your favorite song?",
            "In what town was your first job?"};


    /**
     * Each path is fixed when the class is first loaded. All six paths share the same hidden
     * parent folder, which starts with a dot.
     */
    public static String photosDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.Calculator Lock/Photos";
    public static String videosDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.Calculator Lock/Videos";
    public static String intruderDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.Calculator Lock/Intruder";
    public static String recycleBinDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.Calculator Lock/Recyclebin";
    public static String audiosDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.Calculator Lock/Audios";
    public static String documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.Calculator Lock/Document";


    public static String getMimeType(File file) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // Takes the extension from the whole path string. Lowercasing it before the lookup means
        // "CLIP.MP4" resolves the same way as "clip.mp4".
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.toString());
        String type = null;
        if (extension != null) {
            type = mimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (type == null) {
            type = "image/*"; // fallback type
        }
        return type;
    }

    public static boolean isAudio(String filename) {
        // The guess comes only from the filename extension. An unrecognised name yields null, so
        // each of these three checks returns false for it.
        String str = URLConnection.guessContentTypeFromName(filename);
        return str != null && str.startsWith("audio");
    }

    public static boolean isImage(String filename) {
        String str = URLConnection.guessContentTypeFromName(filename);
        return str != null && str.startsWith("image");
    }

    public static boolean isVideo(String filename) {
        String str = URLConnection.guessContentTypeFromName(filename);
        return str != null && str.startsWith("video");
    }





}
