/*
 * Builds and shows an AlertDialog holding two NumberPickers, one for the month shown by its name
 * in the chosen locale and one for the year. The setters only store fields and show reads them, so
 * they take effect only when called before show. OK copies both picker values back into month and
 * year, so a later show opens at the last choice, and reports the first day of that month to the
 * date listener. Cancel and back both go through the dialog's cancel listener.
 */
package lib.picker.monthyear;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import lib.picker.monthyear.listener.OnCancelListener;
import lib.picker.monthyear.listener.OnDateSetListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * An AlertDialog with a month picker and a year picker. It opens at the current month and year
 * unless setMonth and setYear say otherwise.
 */
public class MonthYearPickerDialog {
    /**
     * These are the year picker's bounds; a year set outside them is clamped to the nearer bound
     * when it is shown.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;
    private final Activity activity;
    private Locale locale = Locale.getDefault();
    /**
     * 1 to 12.
     */
    private int month;
    private int year;
    /**
     * Integer, not int, so that null means the buttons keep the theme's colours.
     */
    private Integer color;
    private OnDateSetListener dateSetListener;
    private OnCancelListener cancelListener;

    public MonthYearPickerDialog(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match the picker's 1 to 12 range; in
        // March it gives 2 + 1 = 3.
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);
    }

    /**
     * The language of the month names.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * The month the picker opens at, 1 to 12.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * The text colour of the dialog's buttons.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void show() {
        final String[] monthNames = new String[12];
        // getMonths can hold a thirteenth, empty entry, so only the first 12 names are copied, one
        // for each picker value.
        System.arraycopy(DateFormatSymbols.getInstance(locale).getMonths(), 0, monthNames, 0, 12);

        final NumberPicker monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // With a minimum of 1, the value v shows monthNames[v - 1].
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setValue(month);

        final NumberPicker yearPicker = new NumberPicker(activity);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        // Wrapping is turned off before setValue, so an out-of-range year is clamped rather than
        // wrapped, and the wheel cannot roll from 2100 back to 1900.
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(year);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Written back so that the next show opens at this choice.
                        month = monthPicker.getValue();
                        year = yearPicker.getValue();
                        if (dateSetListener != null) {
                            // GregorianCalendar takes a 0-based month, so month - 1 is passed. For
                            // month 3 of 2024 it builds 1 March 2024, a Friday, and DAY_OF_WEEK
                            // gives 6 on its 1 (Sunday) to 7 (Saturday) scale.
                            int weekDay = new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK);
                            dateSetListener.apply(month, 1, weekDay, year, monthNames[month - 1]);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // cancel rather than dismiss, so the cancel listener set below runs for
                        // this button just as it does for back.
                        d.cancel();
                    }
                })
                .create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (cancelListener != null) {
                    // Passes the outer AlertDialog, because the listener takes an AppCompatDialog
                    // rather than the DialogInterface given here.
                    cancelListener.onCancel(dialog);
                }
            }
        });
        // getButton gives the buttons only after the dialog is shown, so their colour is set after
        // show.
        dialog.show();
        if (color != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        }
    }
}
