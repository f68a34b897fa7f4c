/*
 * Opens a popup menu anchored on a row's option icon, hides its view entry, and passes picks to
 * CardMenuListener.
 */
package passwords.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import belberex.videohider.calculator.R;

class CardOptionClickListener implements View.OnClickListener {
    final CardAdapter adapter;
    final CardAdapter.CardViewHolder holder;
    /**
     * Fixed when the row is bound; it stays current because each list refresh binds a new
     * listener.
     */
    final int position;

    CardOptionClickListener(CardAdapter adapter, CardAdapter.CardViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final PopupMenu popupMenu = new PopupMenu(adapter.activity, holder.optionButton);
        popupMenu.inflate(R.menu.menu_bank_item);
        popupMenu.getMenu().findItem(R.id.menu_view).setVisible(false);
        popupMenu.setOnMenuItemClickListener(new CardMenuListener(this));
        popupMenu.show();
    }
}
