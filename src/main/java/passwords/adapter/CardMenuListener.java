/*
 * Handles the picks in a card row's popup menu. Delete opens a confirm dialog whose Done button is
 * a DeleteConfirmListener. Edit sets the adapter's actionType to 2 and shows the interstitial for
 * the row position held by the option listener.
 */
package passwords.adapter;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;

import belberex.videohider.calculator.R;

class CardMenuListener implements PopupMenu.OnMenuItemClickListener {
    final CardOptionClickListener optionListener;

    CardMenuListener(CardOptionClickListener optionListener) {
        this.optionListener = optionListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                final Dialog dialog = new Dialog(optionListener.adapter.activity);
                dialog.setContentView(R.layout.custom_dialog_delete);
                // The dialog is 95% of the screen width, so a 1080 px screen gives a 1026 px
                // dialog, and its height wraps its content.
                dialog.getWindow().setLayout((int) (((double) CardAdapter.getScreenWidth(optionListener.adapter.activity)) * 0.95d), WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                final Button cancel = dialog.findViewById(R.id.cancel);
                final Button done = dialog.findViewById(R.id.done);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                done.setOnClickListener(new DeleteConfirmListener(this, dialog));
                dialog.show();
                break;
            case R.id.menu_edit:
                // Set before show, so the ad callback opens the editor with "type" 1.
                optionListener.adapter.actionType = 2;
                optionListener.adapter.adHelper.show(optionListener.position);
                break;
        }
        // Returns true for every item, marking the click as handled.
        return true;
    }
}
