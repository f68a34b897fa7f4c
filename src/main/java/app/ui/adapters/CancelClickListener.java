/*
 * Closes the email delete confirmation dialog that MenuItemClickListener builds, leaving the list
 * and the database unchanged.
 */
package app.ui.adapters;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelClickListener(MenuItemClickListener menuItemClickListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
