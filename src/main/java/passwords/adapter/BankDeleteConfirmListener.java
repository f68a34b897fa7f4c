/*
 * Confirms a bank delete. It removes the chosen entry from the database and from the adapter's
 * list, refreshes the rows and toggles the screen's empty view. The adapter and position are
 * reached through the BankMenuListener and BankOptionClickListener that built the dialog.
 */
package passwords.adapter;

import android.app.Dialog;
import android.view.View;

import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Bank_Activity_2_0;

class BankDeleteConfirmListener implements View.OnClickListener {

    final BankMenuListener menuListener;
    final Dialog dialog;

    BankDeleteConfirmListener(BankMenuListener menuListener, Dialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The id is read before the list removal below; in the reverse order it would take the
        // next row's id, or throw when the last row was removed.
        menuListener.optionListener.adapter.dbHelper.deleteBank(menuListener.optionListener.adapter.bankList.get(menuListener.optionListener.position).getBankId());
        menuListener.optionListener.adapter.bankList.remove(menuListener.optionListener.position);
        menuListener.optionListener.adapter.notifyDataSetChanged();
        // An empty list shows the activity's static empty view; otherwise it stays hidden.
        if (menuListener.optionListener.adapter.bankList.size() == 0) {
            CV_Password_Bank_Activity_2_0.emptyView.setVisibility(View.VISIBLE);
        } else {
            CV_Password_Bank_Activity_2_0.emptyView.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}
