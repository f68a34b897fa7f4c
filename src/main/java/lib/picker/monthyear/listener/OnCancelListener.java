package lib.picker.monthyear.listener;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Called when MonthYearPickerDialog is cancelled, by its Cancel button or by back.
 */
public interface OnCancelListener {

    void onCancel(AppCompatDialog dialog);
}
