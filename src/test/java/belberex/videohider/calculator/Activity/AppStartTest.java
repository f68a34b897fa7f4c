package belberex.videohider.calculator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.Pref_Manager;

/**
 * The first run, as a new user: the launcher (splash) opens the calculator, a 4-digit passcode is entered twice with
 * "=", a recovery question is chosen and answered, and home shows its tiles. No network: the splash takes its
 * offline path, and no ad fills. Then a tile opens its section.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunSetsPasscodeAndRecoveryThenOpensHome() {
        CV_Home_Activity home = Journey.home();
        assertTrue(Pref_Manager.isPassEnabled());
        assertEquals("1234", Pref_Manager.getPassword());
        assertEquals("blue", Pref_Manager.getAnswer());
        assertEquals(2, Pref_Manager.getQuestion());
        RecyclerView tiles = home.findViewById(R.id.home_recycler);
        assertEquals(9, tiles.getAdapter().getItemCount());
        Journey.tile(home, 6, belberex.videohider.calculator.Activity.encrypted.CV_Note_Activity_2_0.class);
    }
}
