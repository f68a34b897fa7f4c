// Stand-in for Firebase Remote Config, whose server can't be had here: the values come from the JSON file on this
// machine that the system property "remoteconfig.file" names (none when it is unset or missing).
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private JSONObject activated = new JSONObject();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    // The file is read on every fetch, so there is no fetch interval to apply.
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    // Reads the file and activates its values; the result tells whether they changed.
    public Task<Boolean> fetchAndActivate() {
        JSONObject fetched = new JSONObject();
        String path = System.getProperty("remoteconfig.file");
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile()) {
            byte[] bytes = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(bytes);
                fetched = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                Log.w("FirebaseRemoteConfig", "Cannot read " + path, e);
            }
        }
        boolean changed = !fetched.toString().equals(activated.toString());
        activated = fetched;
        return Tasks.forResult(changed);
    }

    public String getString(String key) {
        return activated.optString(key, "");
    }
}
