package lib.picker.monthyear.listener;

/**
 * Receives the month and year chosen in MonthYearPickerDialog.
 */
public interface OnDateSetListener {

    /**
     * month runs from 1 to 12. day is the first day of that month, 1, and weekDay is its
     * Calendar.DAY_OF_WEEK. monthLocale is the month's name in the dialog's locale.
     */
    void apply(int month, int day, int weekDay, int year, String monthLocale);
}
