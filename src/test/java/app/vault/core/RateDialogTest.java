/*
 * Shows RateDialog on a Robolectric AppCompatActivity and taps one of its buttons. The positive
 * button must store 1 under FileUtils2.rateKey and start an activity whose data is the market
 * details page for the app's package. The negative button must leave the key at its default of 0.
 */
package app.vault.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.PrefHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RateDialogTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // PrefHelper is set up before the activity and dialog so that a tap can write the key.
        PrefHelper.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Each call shows a new dialog, taps the button on the latest one, then idles the main looper
     * so that work the tap posts there finishes before the asserts.
     */
    private void tap(int button) {
        new RateDialog().show(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingRecordsTheRateKeyAndOpensTheStorePage() {
        tap(DialogInterface.BUTTON_POSITIVE);

        // CV_Home_Activity shows the dialog again only while this is 0.
        assertEquals(1, PrefHelper.getInt(FileUtils2.rateKey, 0));
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterLeavesTheRateKeyUnset() {
        tap(DialogInterface.BUTTON_NEGATIVE);

        // 0 is also the getInt default, so this holds when nothing was written at all.
        assertEquals(0, PrefHelper.getInt(FileUtils2.rateKey, 0));
    }
}
