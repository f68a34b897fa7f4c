/*
 * Keeps the adapter, the holder and the bind-time row position so that MenuItemClickListener, and
 * through it DeleteClickListener, can act on the tapped entry.
 */
package app.ui.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import belberex.videohider.calculator.R;

// Shows the edit/delete popup menu for an email item
class EmailItemMenuListener implements View.OnClickListener {
    final EmailAdapter adapter;
    final EmailAdapter.EmailHolder holder;
    final int position;

    EmailItemMenuListener(EmailAdapter adapter, EmailAdapter.EmailHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to this row's option icon.
        PopupMenu popupMenu = new PopupMenu(adapter.activity, holder.optionIcon);
        popupMenu.inflate(R.menu.menu_bank_item);
        // Hides menu_view; the items MenuItemClickListener handles are edit and delete.
        popupMenu.getMenu().findItem(R.id.menu_view).setVisible(false);
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popupMenu.show();
    }
}
