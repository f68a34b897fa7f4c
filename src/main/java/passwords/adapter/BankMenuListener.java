/*
 * Handles the choice made in a bank row's popup menu. Delete opens a confirm dialog whose done
 * button goes to BankDeleteConfirmListener. Edit and view set the adapter's action to 2 or 3 and
 * show the interstitial for the row; the screen change then happens in the adapter's ad callback.
 */
package passwords.adapter;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;

import belberex.videohider.calculator.R;

class BankMenuListener implements PopupMenu.OnMenuItemClickListener {

    final BankOptionClickListener optionListener;

    BankMenuListener(BankOptionClickListener optionListener) {
        this.optionListener = optionListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                final Dialog dialog = new Dialog(optionListener.adapter.activity);
                dialog.setContentView(R.layout.custom_dialog_delete);

                // Width is 95 % of the screen, truncated by the cast: 1080 px gives 1026.0, then
                // 1026; height wraps the content.
                dialog.getWindow().setLayout((int) (BankAdapter.getScreenWidth(optionListener.adapter.activity) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                Button done = dialog.findViewById(R.id.done);
                Button cancel = dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Passing this lets the confirm listener reach the adapter and row position
                // through optionListener.
                done.setOnClickListener(new BankDeleteConfirmListener(this, dialog));
                dialog.show();
                break;

            case R.id.menu_edit:
                // Set before show so the ad callback sees the edit code when the ad closes.
                optionListener.adapter.action = 2;
                optionListener.adapter.adHelper.show(optionListener.position);
                break;

            case R.id.menu_view:
                optionListener.adapter.action = 3;
                optionListener.adapter.adHelper.show(optionListener.position);
                break;
        }
        // Returns true for every item, including unmatched ids, marking the click as handled.
        return true;
    }
}
