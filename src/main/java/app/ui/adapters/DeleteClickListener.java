/*
 * Handles the delete dialog's confirm button. It reaches the adapter and the row position through
 * the MenuItemClickListener and EmailItemMenuListener chain.
 */
package app.ui.adapters;

import android.app.Dialog;
import android.view.View;

import belberex.videohider.calculator.Activity.CV_Password_Email_Activity;

// Deletes the email entry from the database and the list, then shows the empty view if needed
class DeleteClickListener implements View.OnClickListener {
    final Dialog dialog;
    final MenuItemClickListener menuListener;

    DeleteClickListener(MenuItemClickListener menuListener, Dialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The database delete comes first because the id is read from the list entry that the next
        // line removes.
        menuListener.listener.adapter.emailDb.deleteEmail(menuListener.listener.adapter.emails.get(menuListener.listener.position).getId());
        menuListener.listener.adapter.emails.remove(menuListener.listener.position);
        // A full rebind refreshes the positions that each row's menu listener captured at bind
        // time.
        menuListener.listener.adapter.notifyDataSetChanged();
        if (menuListener.listener.adapter.emails.size() == 0) {
            CV_Password_Email_Activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            CV_Password_Email_Activity.emptyView.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}
