/*
 * Static helpers for the player and file screens: copying a file into a folder and asking the
 * media scanner to index both paths, formatting durations, clock times and byte counts as text,
 * classifying paths by extension or guessed MIME type, checking connectivity, caching the screen
 * size, producing random values, and a timer that closes the activity's task. The only shared
 * state is the static Handler written by scheduleFinishAffinity and cleared by
 * cancelScheduledFinish, plus screenHeight and screenWidth, which hold whatever the update methods
 * last read. Each method otherwise works only on its arguments.
 */
package belberex.videohider.calculator.Activity.VideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import belberex.videohider.calculator.Models.Model_Media;

public class MediaUtils
{
    /**
     * Created anew by each scheduleFinishAffinity call and null until the first one.
     */
    private static Handler handler;

    public static boolean mediaReady;

    public static void cancelScheduledFinish()
    {
        if(handler != null) {
            // Passing null drops every pending runnable and message on this handler, including the
            // scheduled finish; before any schedule this does nothing.
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * dtFile is treated as the destination folder, created with its parents when missing, and the
     * copy keeps the source's file name; the returned File is that new path, and failures opening
     * or copying the streams propagate as IOException.
     */
    public static File copyOrMoveFile(Context context, File srFile, File dtFile, boolean moveFile) throws IOException {

        try {
            if (!dtFile.exists()) {
                dtFile.mkdirs();
                dtFile.mkdir();
                Log.i("Is It Working?", "copyOrMoveFile: Make Directory Hurrey");
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        File destFile = null;
        try {
            destFile = new File(dtFile, srFile.getName());
        }catch (Exception e){
            e.getLocalizedMessage();
        }
        // Both channels are closed when the block exits, even if the copy throws partway.
        try (FileChannel destination = new FileOutputStream(destFile).getChannel(); FileChannel source = new FileInputStream(srFile).getChannel()) {
            // transferTo is repeated from the last position until the whole source size is copied.
            long position = 0;
            while (position < source.size()) {
                // transferTo may move fewer bytes than asked, so the loop asks again from the new
                // position; for a 10 MB source that moved 8 MB first, the next call asks for the
                // remaining 2 MB starting at 8 MB.
                position += source.transferTo(position, source.size() - position, destination);
            }
            // Closing again at the end of the try-with-resources has no effect on an already
            // closed channel.
            source.close();
            if (!moveFile) {
                srFile.delete();
            }

            // for refreshing media storage
            try {
                // Both the source path and the new copy are scanned so the media index reflects
                // each of them; the callbacks only log the scanned path.
                MediaScannerConnection.scanFile(context,
                        new String[]{srFile.getAbsolutePath()},
                        null,
                        (path, uri) -> {
                            Log.i("TAG", "onScanCompleted: " + path);
                        });
                MediaScannerConnection.scanFile(context,
                        new String[]{destFile.getAbsolutePath()},
                        null,
                        (path, uri) -> {
                            Log.i("TAG", "onScanCompleted: " + path);
                        });
            } catch (Exception e) {
                e.getLocalizedMessage();
            }

            // Each broadcast sits in its own try so a failure in one still lets the next run and
            // the method return the copy.
            try {
                Intent intent = null;
                // From KitKat on, a scan-file broadcast carries a file URI; older releases get a
                // media-mounted broadcast built from the parsed path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(srFile);
                    intent.setData(contentUri);
                } else {
                    intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(srFile.getAbsolutePath()));
                }

                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }

            try {
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // This broadcast names the destination folder rather than the copied file.
                    Uri contentUri = Uri.fromFile(dtFile);
                    intent.setData(contentUri);
                } else {
                    intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(dtFile.getAbsolutePath()));
                }

                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }

        }
        return destFile;
    }

    /**
     * Number of file entries in a list that also holds ad entries.
     */
    public static int countMediaItems(List<Object> items)
    {
        int count = 0;
        for (Object item : items) {
            // instanceof is false for null, so null entries are skipped along with every
            // non-Model_Media object.
            if (item instanceof Model_Media) {
                count++;
            }
        }
        return count;
    }

    public static String formatDuration(long duration)
    {
        // Each field subtracts the larger units already shown; 3,725,000 ms gives 1 hour, 62 - 60
        // = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05", and %02d lets hours grow past
        // two digits.
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),

                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(duration)),

                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    public static String formatFileSize(long size)
    {
        // Each division by 1024 moves one unit up, and after the third one fileSize holds
        // gigabytes.
        double fileSize = size;
        fileSize /= 1024.0;
        double kb = fileSize;
        fileSize /= 1024.0;
        double mb = fileSize;
        fileSize /= 1024.0;

        double tb = fileSize / 1024.0;
        String format = "";
        // DecimalFormat follows the default locale, so the decimal separator may be a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // The largest unit whose value is strictly above 1 wins, so 1,536 bytes gives "1.50 KB"
        // while exactly 1,024 bytes stays "1024.00 Bytes".
        if (tb > 1) {
            format = decimalFormat.format(tb).concat(" TB");
        } else if (fileSize > 1) {
            format = decimalFormat.format(fileSize).concat(" GB");
        } else if (mb > 1) {
            format = decimalFormat.format(mb).concat(" MB");
        } else if (kb > 1) {
            format = decimalFormat.format(kb).concat(" KB");
        } else {
            // Plain byte counts also get two decimals, so 512 becomes "512.00 Bytes".
            format = decimalFormat.format(size).concat(" Bytes");
        }
        return format;
    }

    public static String formatTime(long startTime)
    {
        // Milliseconds are cut to whole seconds, so 65,999 ms and 65,000 ms both show "01:05".
        int live_time = (int) (startTime / 1000L);
        int sec = live_time % 60;
        int min = (live_time / 60) % 60;
        int hour = live_time / 3600;
        String time;
        // The hour field appears only when it is non-zero, so 3,725,000 ms gives "01:02:05" while
        // shorter times use minutes and seconds only.
        if (hour>0){
            time = String.format("%02d:%02d:%02d", hour,min, sec);
        }
        else {
            time = String.format("%02d:%02d", min, sec);
        }
        return time;
    }

    public static int screenHeight;
    /**
     * Reads the current display size in pixels and caches it in the static field, so callers
     * without a Context can read the last value; it stays stale after a rotation until called
     * again.
     */
    public static int updateScreenHeight(Context context)
    {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        return screenHeight;
    }

    public static int screenWidth;
    public static int updateScreenWidth(Context context)
    {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        return screenWidth;
    }

    public static void updateScreenSize(Context context)
    {
        updateScreenHeight(context);
        updateScreenWidth(context);
    }

    public static int randomPercent()
    {
        // nextInt(99) yields 0 to 98, so the result lies between 1 and 99 inclusive.
        return 1 + new Random().nextInt(99);
    }

    public static String randomString(int size)
    {
        String generatedString = "";
        // Sixty-two characters: upper-case letters, digits and lower-case letters.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890abcdefghijklmnopqrstuvwxyz";

        int length = size;

        StringBuilder builder = new StringBuilder();

        Random random = new Random();
        while (builder.length() < length) {
            // nextFloat is below 1, so the product floors to an index from 0 to 61; a size of zero
            // or less leaves the builder empty and returns an empty string.
            int index = (int) (random.nextFloat() * chars.length());
            builder.append(chars.charAt(index));
        }

        generatedString = builder.toString();

        return generatedString;
    }


    /**
     * Returns true when any network whose type name is Wi-Fi or mobile reports connected; other
     * types are ignored, and any exception while querying yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected=false;
        boolean wifi=false;
        boolean internet=false;
        try
        {
            ConnectivityManager connec =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfo = connec.getAllNetworkInfo();
            for (NetworkInfo anInfo : networkInfo) {
                if (anInfo.getTypeName().equalsIgnoreCase("WIFI"))
                    if (anInfo.isConnected())
                        wifi = true;
                if (anInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (anInfo.isConnected())
                        internet = true;
            }
        }
        catch(Exception e)
        {
            System.err.println(e.toString());
            return false;
        }
        if(wifi==true || internet==true)
            isConnected=true;
        return isConnected;
    }

    public static boolean isApplicationFile(String path)
    {
        // The guess uses only the name's extension; an unknown extension gives null, which makes
        // the result false.
        String type = URLConnection.guessContentTypeFromName(path);

        return type != null && type.startsWith("application");
    }

    public static boolean isAudioFile(String path)
    {
        // All suffix checks are case-sensitive and include the dot, so "clip.MP3" is not matched;
        // ".Wav" is the only mixed-case spelling listed.
        return path.endsWith(".mp3") ||
                path.endsWith(".aac") ||
                path.endsWith(".wav") ||
                path.endsWith(".mov") ||
                path.endsWith(".aa") ||
                path.endsWith(".aax") ||
                path.endsWith(".amr") ||
                path.endsWith(".dvf") ||
                path.endsWith(".m4a") ||
                path.endsWith(".m4b") ||
                path.endsWith(".ogg") ||
                path.endsWith(".oga") ||
                path.endsWith(".org") ||
                path.endsWith(".raw") ||
                path.endsWith(".vox") ||
                path.endsWith(".Wav");
    }

    public static boolean isImageFile(String path)
    {
        // Case-sensitive like the audio check, so "photo.JPG" is not counted as an image.
        return path.endsWith(".png") ||
                path.endsWith(".jpg") ||
                path.endsWith(".jpeg") ||
                path.endsWith(".gif") ||
                path.endsWith(".webp") ||
                path.endsWith(".tiff") ||
                path.endsWith(".jpe") ||
                path.endsWith(".jif") ||
                path.endsWith(".jfif") ||
                path.endsWith(".jfi") ||
                path.endsWith(".tif") ||
                path.endsWith(".bmp");
    }

    public static boolean isVideoFile(String path)
    {
        // Also case-sensitive, so "movie.MP4" does not match.
        return path.endsWith(".mkv") ||
                path.endsWith(".3gp") ||
                path.endsWith(".avi") ||
                path.endsWith(".webm") ||
                path.endsWith(".flv") ||
                path.endsWith(".vob") ||
                path.endsWith(".ogv") ||
                path.endsWith(".wmv") ||
                path.endsWith(".yuv") ||
                path.endsWith(".mp4") ||
                path.endsWith(".m4p") ||
                path.endsWith(".m4v") ||
                path.endsWith(".svi") ||
                path.endsWith(".mpg") ||
                path.endsWith(".mp2") ||
                path.endsWith(".mpeg") ||
                path.endsWith(".m2v") ||
                path.endsWith(".3g2");
    }

    public static boolean hasActiveNetwork(Context context)
    {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that a default network exists; unlike isNetworkConnected it does not ask
        // whether that network is connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null ;
    }


    public static void scheduleFinishAffinity(int delayInMinutes, final Activity activity)
    {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one; each call replaces the stored handler, and cancelScheduledFinish
        // reaches only the latest one.
        handler = new Handler();
        // The delay is computed in int milliseconds, so 5 minutes becomes 300,000 ms.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // finishAffinity closes this activity and the ones below it in the same task that
                // share its affinity.
                activity.finishAffinity();
            }
        }, delayInMinutes*60*1000);
    }

}
