/*
 * Checks under Robolectric that InterstitialAds.show, with no ad loaded, goes straight to the
 * callback given to load. One test uses the no-argument show with a close listener; the other
 * passes a position to show and expects that same number back.
 */
package ads.custom;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialAdsTest {

    @Test
    public void showWithNoAdFilledGoesStraightToTheCloseListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAds ads = new InterstitialAds(activity);
        boolean[] closed = {false};
        // Google fails, then the Facebook fallback fails too.
        ads.load("Google_Fail_Facebook", "google-unit", "facebook-placement", true, () -> closed[0] = true);
        // Idling the main looper lets the failing loads report before show is called.
        shadowOf(Looper.getMainLooper()).idle();

        ads.show();

        assertTrue(closed[0]);
    }

    @Test
    public void showWithNoAdLoadedHandsThePositionToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAds ads = new InterstitialAds(activity);
        // The -1 start value would remain if the callback never ran.
        int[] opened = {-1};
        ads.load("Google", "google-id", "facebook-id", false, position -> opened[0] = position);
        // The load fails (no fill), so there is no ad to show.
        shadowOf(Looper.getMainLooper()).idle();

        ads.show(7);

        assertEquals(7, opened[0]);
    }
}
