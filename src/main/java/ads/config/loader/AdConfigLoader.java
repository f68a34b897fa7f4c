package ads.config.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Util.PrefHelper;

/**
 * Fetches the ad config (the JSON array of placements) from adUrl on a background thread and
 * stores it under "key_ads_data", where SetAdData.getAdDataFromConfig reads it. When adFlag is
 * false nothing is fetched. Either way, and also when the fetch fails, SetAdData then fills its
 * ids from what is stored (or from its bundled defaults) and the listener is called on the main
 * thread.
 */
public class AdConfigLoader {

    public AdConfigLoader(final Activity activity, final String adUrl, final boolean adFlag, final AdConfigListener listener) {
        new Thread(() -> {
            if (adFlag) {
                String adData = fetch(adUrl);
                if (adData != null && !adData.equals(""))
                    PrefHelper.putString("key_ads_data", adData);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                SetAdData.getAdDataFromConfig(activity, false);
                listener.onConfigReady();
            });
        }).start();
    }

    /**
     * Returns the response body, or null when the request fails or the answer is not 200.
     */
    static String fetch(String adUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(adUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.d("AdConfigLoader", "ad config not fetched: " + e);
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
