/*
 * Drives MonthYearPickerDialog on a plain AppCompatActivity under Robolectric: each test builds
 * and shows the dialog, reaches the AlertDialog through ShadowDialog, and presses one of its
 * buttons. The first test also finds the dialog's NumberPickers in the decor view, sets them, and
 * checks every value handed to the date-set listener. The second checks that the negative button
 * reaches the cancel listener and never the date-set listener.
 */
package lib.picker.monthyear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonthYearPickerDialogTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own freshly
     * set-up activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Walks depth first, so pickers come out in layout order; the tests take index 0 as the month
     * picker and index 1 as the year picker.
     */
    private static void collectPickers(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    @Test
    public void handsBackTheChosenMonthAndYear() {
        // Arrays let the listener lambda write results that the test reads after the click, since
        // captured locals must stay effectively final.
        final int[] chosen = new int[4];
        final String[] label = new String[1];
        MonthYearPickerDialog picker = new MonthYearPickerDialog(activity);
        picker.setLocale(Locale.ENGLISH);
        picker.setMonth(3);
        picker.setYear(2030);
        picker.setOnDateSetListener((month, day, weekDay, year, monthLocale) -> {
            chosen[0] = month;
            chosen[1] = day;
            chosen[2] = weekDay;
            chosen[3] = year;
            label[0] = monthLocale;
        });
        picker.show();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collectPickers(dialog.getWindow().getDecorView(), pickers);
        // Opens at the month and year it was given.
        assertEquals(3, pickers.get(0).getValue());
        assertEquals(2030, pickers.get(1).getValue());

        // Month 11 comes back labelled "November", so months here count from 1, unlike Calendar's
        // months that count from 0.
        pickers.get(0).setValue(11);
        pickers.get(1).setValue(2031);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted, so the listener has fired before
        // the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(11, chosen[0]);
        // The listener is given the first day of the chosen month.
        assertEquals(1, chosen[1]);
        // 1 November 2031 is a Saturday.
        assertEquals(Calendar.SATURDAY, chosen[2]);
        assertEquals(2031, chosen[3]);
        assertEquals("November", label[0]);
    }

    @Test
    public void cancelHandsTheDialogToTheCancelListener() {
        final List<Dialog> cancelled = new ArrayList<>();
        final boolean[] dateSet = {false};
        MonthYearPickerDialog picker = new MonthYearPickerDialog(activity);
        picker.setOnDateSetListener((month, day, weekDay, year, monthLocale) -> dateSet[0] = true);
        picker.setOnCancelListener(dialog -> {
            cancelled.add(dialog);
            dialog.dismiss();
        });
        picker.show();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the negative button should reach the cancel listener with the shown dialog and
        // leave the date-set flag false.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, cancelled.size());
        // assertSame checks that the listener got the very AlertDialog on screen, not some other
        // dialog.
        assertSame(dialog, cancelled.get(0));
        assertTrue(!dateSet[0] && !dialog.isShowing());
    }
}
