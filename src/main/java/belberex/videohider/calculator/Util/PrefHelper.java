/*
 * Wraps the default shared preferences behind static typed getters and setters. Each getter's
 * second argument is the default it returns when the key is absent.
 */
package belberex.videohider.calculator.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefHelper {
    private static SharedPreferences prefs;

    /**
     * Must run before any other method here, or prefs is still null and every get or put fails.
     * The application's onCreate makes this call.
     */
    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putInt(String key, int value) {
        // apply() writes to disk asynchronously, so the new value is readable at once but may not
        // yet be stored on disk.
        prefs.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String value) {
        return prefs.getString(key, value);
    }
}
