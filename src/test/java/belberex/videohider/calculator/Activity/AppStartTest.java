package belberex.videohider.calculator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.Pref_Manager;

/**
 * The first run, as a new user: the launcher (splash) opens the calculator, a 4-digit passcode is entered twice with
 * "=", a recovery question is chosen and answered, and home shows its tiles. No network: the splash takes its
 * offline path, and no ad fills.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static Intent next(Activity activity, Class<?> expected) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        System.out.println("reached " + expected.getSimpleName());
        return intent;
    }

    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    @Test
    public void firstRunSetsPasscodeAndRecoveryThenOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(CV_Splash_Activity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent calculatorIntent = next(splash, CaclActivity_2_0.class);

        Activity calculator = Robolectric.buildActivity(CaclActivity_2_0.class, calculatorIntent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        press(calculator, R.id.one, R.id.two, R.id.three, R.id.four, R.id.equals);
        press(calculator, R.id.one, R.id.two, R.id.three, R.id.four, R.id.equals);
        assertTrue(Pref_Manager.isPassEnabled());
        assertEquals("1234", Pref_Manager.getPassword());
        Intent recoveryIntent = next(calculator, CV_Recovery_Question_Activity.class);

        Activity recovery = Robolectric.buildActivity(CV_Recovery_Question_Activity.class, recoveryIntent).setup().get();
        ((android.widget.Spinner) recovery.findViewById(R.id.spinner_question)).setSelection(2);
        ((EditText) recovery.findViewById(R.id.et_question_ans)).setText("blue");
        press(recovery, R.id.btn_save);
        assertEquals("blue", Pref_Manager.getAnswer());
        assertEquals(2, Pref_Manager.getQuestion());
        Intent homeIntent = next(recovery, CV_Home_Activity.class);

        CV_Home_Activity home = Robolectric.buildActivity(CV_Home_Activity.class, homeIntent).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        press(home, R.id.buttonAllowPermission);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        home.onRequestPermissionsResult(301, storage, new int[]{0, 0});
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = home.findViewById(R.id.home_recycler);
        assertEquals(9, tiles.getAdapter().getItemCount());
    }
}
