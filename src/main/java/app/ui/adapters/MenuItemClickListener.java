/*
 * Dispatches the email row's popup menu. Delete opens a confirmation dialog whose buttons get
 * CancelClickListener and DeleteClickListener. Edit sets the adapter's mode to 1 and shows the
 * interstitial ad with the stored position, so that EmailActionListener opens the editor with type
 * 1.
 */
package app.ui.adapters;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;

import android.widget.Button;

import belberex.videohider.calculator.R;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final EmailItemMenuListener listener;

    MenuItemClickListener(EmailItemMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Dialog dialog;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // Confirmation dialog at 95% of the screen width
                dialog = new Dialog(listener.adapter.activity);
                dialog.setContentView(R.layout.custom_dialog_delete);
                // For example, a 1080-pixel screen gives 1026 pixels; the cast drops any fraction.
                dialog.getWindow().setLayout((int) ((((double) EmailAdapter.getScreenWidth(listener.adapter.activity)) * 0.95d)), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Button btnCancel = dialog.findViewById(R.id.cancel);
                Button btnOk = dialog.findViewById(R.id.done);

                btnCancel.setOnClickListener(new CancelClickListener(this, dialog));
                btnOk.setOnClickListener(new DeleteClickListener(this, dialog));
                dialog.show();
                break;
            case R.id.menu_edit:
                // Mode 1 makes the ad callback open the entry with type 1.
                listener.adapter.mode=1;
                listener.adapter.interstitialAd.show(listener.position);
                break;
        }
        // Returns true for every item, even ids that no case matches, so the click counts as
        // handled.
        return true;
    }
}
