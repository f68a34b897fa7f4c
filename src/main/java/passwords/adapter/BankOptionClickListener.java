/*
 * Opens a row's popup menu anchored to its option icon, and holds the adapter, holder and bound
 * position that the menu and delete listeners read back through it.
 */
package passwords.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import belberex.videohider.calculator.R;

class BankOptionClickListener implements View.OnClickListener {

    final BankAdapter adapter;
    final BankAdapter.BankViewHolder holder;
    /**
     * Position at bind time; it stays correct because every change to the list is followed by
     * notifyDataSetChanged, which rebinds.
     */
    final int position;

    BankOptionClickListener(BankAdapter adapter, BankAdapter.BankViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.activity, holder.optionView);
        popupMenu.inflate(R.menu.menu_bank_item);
        popupMenu.setOnMenuItemClickListener(new BankMenuListener(this));
        popupMenu.show();
    }
}
