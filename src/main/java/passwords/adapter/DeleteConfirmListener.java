/*
 * When deletion is confirmed, removes the card at the held position from the database and the
 * adapter's list, refreshes the list, and sets the activity's static empty view from the remaining
 * count.
 */
package passwords.adapter;

import android.app.Dialog;
import android.view.View;

import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Card_Activity_2_0;

class DeleteConfirmListener implements View.OnClickListener {
    final CardMenuListener menuListener;
    final Dialog dialog;

    DeleteConfirmListener(CardMenuListener menuListener, Dialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CardAdapter adapter = menuListener.optionListener.adapter;
        // The database row must go first, because its card id is read from the list entry removed
        // on the next line.
        adapter.cardDb.deleteCard(adapter.cards.get(menuListener.optionListener.position).getCardId());
        menuListener.optionListener.adapter.cards.remove(menuListener.optionListener.position);
        // A full refresh rebinds every row, so each option listener gets its shifted position.
        menuListener.optionListener.adapter.notifyDataSetChanged();
        if (menuListener.optionListener.adapter.cards.size() == 0) {
            CV_Password_Card_Activity_2_0.empty_card.setVisibility(View.VISIBLE);
        } else {
            CV_Password_Card_Activity_2_0.empty_card.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}
