/*
 * Checks under Robolectric that when the ad config fetch fails, the loader still calls its ready
 * callback and fills SetAdData's static fields from the config already stored in PrefHelper. The
 * stored JSON describes the home interstitial placement, and the asserts read its show value and
 * Google id back from those fields.
 */
package ads.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Util.PrefHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdConfigLoaderTest {

    @Test
    public void aFailedFetchKeepsTheStoredConfigAndStillCallsOnConfigReady() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PrefHelper is initialised before putString so the stored config is in place when the
        // loader starts.
        PrefHelper.init(activity);
        PrefHelper.putString("key_ads_data", "[{\"placement_name\":\"Interstitial_Home_Screen\","
                + "\"google_id\":\"google-home\",\"facebook_id\":\"facebook-home\",\"show\":\"Facebook\"}]");
        boolean[] ready = {false};

        // Nothing listens on port 1, so the connection is refused.
        new AdConfigLoader(activity, "http://127.0.0.1:1/", true, () -> ready[0] = true);
        // Polls up to 200 times at 25 ms, about 5 seconds, idling the main looper each time so a
        // callback posted there can run.
        for (int i = 0; i < 200 && !ready[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ready[0]);
        assertEquals("Facebook", SetAdData.SHOW_INTER_HOME_ACTIVITY);
        assertEquals("google-home", SetAdData.KEY_GOOGLE_INTER_HOME_ACTIVITY);
    }
}
