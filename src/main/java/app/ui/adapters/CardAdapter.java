/*
 * Lists stored cards as "bank name (type)" above the card number. A row tap sets pendingAction to
 * 2 and the Edit menu choice sets it to 1, and each then calls show with the row position. When
 * the ad step ends, the callback opens CV_Add_Card_Activity with a matching type and the card. The
 * popup reuses the bank item menu with its view entry hidden. Delete asks for confirmation,
 * removes the card by id from the database and the list, and toggles the activity's static empty
 * view.
 */
package app.ui.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import ads.custom.InterstitialAds;
import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Add_Card_Activity;
import belberex.videohider.calculator.Activity.CV_Password_Card_Activity;
import belberex.videohider.calculator.Models.Model_Card;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    /**
     * Used only by the delete listener, to remove a card by its id.
     */
    public final DatabaseHelper vaultDb;
    ArrayList<Model_Card> cards;
    LayoutInflater inflater;
    CV_Password_Card_Activity activity;
    // Action run after the interstitial: 1 = edit (type 1), 2 = open (type 2)
    int pendingAction = 0;
    InterstitialAds interstitialAd;

    public CardAdapter(CV_Password_Card_Activity activity, ArrayList<Model_Card> cards) {
        this.activity = activity;
        this.cards = cards;
        vaultDb = new DatabaseHelper(this.activity);
        inflater = LayoutInflater.from(this.activity);
        // The interstitial is loaded with the debit-card ad settings when the adapter is created.
        // The callback object made here is the only one registered.
        interstitialAd = new InterstitialAds(activity);
        interstitialAd.load(SetAdData.SHOW_INTER_DEBIT_CARD_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_DEBIT_CARD_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_DEBIT_CARD_ACTIVITY, true, new Ad_Call_Back_Bank());
    }

    /**
     * Gives the display width in pixels, used to size the delete dialog. A 1440 px screen gives
     * (int)(1440 × 0.95) = 1368 px.
     */
    public static int getScreenWidth(Context ctw) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) ctw.getSystemService("window")).getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // For a card with bank name "City" and type "Debit", the label reads "City (Debit)".
        holder.tv_card_name.setText(cards.get(position).getCard_bname() + " (" + cards.get(position).getCard_type() + ")");
        holder.tv_card_number.setText(cards.get(position).getCard_number());
        Log.e("gyjgjgyjg", "onClick: " + position);
        // A new options listener is created on each bind, capturing this bind's position and
        // holder.
        holder.iv_card_option.setOnClickListener(new CardOptionsListener(this, holder, position));
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.single_item_card, parent, false));
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_card_option;
        TextView tv_card_name, tv_card_number;

        public CardViewHolder(View itemView) {
            super(itemView);
            tv_card_name = itemView.findViewById(R.id.tv_card_name);
            tv_card_number = itemView.findViewById(R.id.tv_card_number);
            iv_card_option = itemView.findViewById(R.id.iv_card_option);
            // Set once per holder, so the position is looked up at tap time instead of being
            // captured.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) is skipped, so show is never called with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    CardAdapter adapter = getAdapter();
                    adapter.pendingAction = 2;
                    adapter.interstitialAd.show(getAdapterPosition());
                }
            });
        }

        final CardAdapter getAdapter() {
            return CardAdapter.this;
        }
    }

    static class CardOptionsListener implements View.OnClickListener {
        final CardViewHolder holder;
        final int position;
        final CardAdapter adapter;

        CardOptionsListener(CardAdapter adapter, CardViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PopupMenu popup = new PopupMenu(adapter.activity, holder.iv_card_option);
            popup.inflate(R.menu.menu_bank_item);
            // Hiding the view entry leaves only edit and delete. The callback handles only codes 1
            // and 2, so there is no view action for cards.
            popup.getMenu().findItem(R.id.menu_view).setVisible(false);
            popup.setOnMenuItemClickListener(new CardMenuListener(this));
            popup.show();
        }
    }

    static class CardMenuListener implements PopupMenu.OnMenuItemClickListener {
        final CardOptionsListener options;

        CardMenuListener(CardOptionsListener options) {
            this.options = options;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Unmatched ids fall through to return true without showing an ad.
            switch (item.getItemId()) {
                case R.id.menu_edit:
                    CardAdapter cardAdapter = options.adapter;
                    cardAdapter.pendingAction = 1;
                    // The code is set before show, because the callback reads it when the ad
                    // step ends.
                    cardAdapter.interstitialAd.show(options.position);
                    break;
                case R.id.menu_delete:
                    Dialog dialog = new Dialog(options.adapter.activity);
                    dialog.setContentView(R.layout.custom_dialog_delete);
                    // 95% of the screen width, with the height wrapping the dialog's content.
                    dialog.getWindow().setLayout(((int) (((double) CardAdapter.getScreenWidth(options.adapter.activity)) * 0.95d)), WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    Button cancel = dialog.findViewById(R.id.cancel);
                    Button done = dialog.findViewById(R.id.done);
                    cancel.setOnClickListener(new CardCancelListener(this, dialog));
                    done.setOnClickListener(new CardDeleteListener(this, dialog));
                    dialog.show();
                    // Delete returns here without showing the interstitial.
                    return true;
            }
            return true;
        }
    }

    static class CardCancelListener implements View.OnClickListener {
        final Dialog dialog;

        CardCancelListener(CardMenuListener menu, Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    static class CardDeleteListener implements View.OnClickListener {
        final Dialog dialog;
        final CardMenuListener menu;

        CardDeleteListener(CardMenuListener menu, Dialog dialog) {
            this.menu = menu;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The id is read before the list removal, because after remove the index points at a
            // different card.
            CardAdapter cardAdapter = menu.options.adapter;
            cardAdapter.vaultDb.deleteCard(cardAdapter.cards.get(menu.options.position).getId());
            menu.options.adapter.cards.remove(menu.options.position);
            // A full refresh rebinds all rows, so each options listener captures its shifted
            // position.
            menu.options.adapter.notifyDataSetChanged();
            // emptyView is static on the activity. It is shown once no cards remain.
            if (menu.options.adapter.cards.size() == 0) {
                CV_Password_Card_Activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                CV_Password_Card_Activity.emptyView.setVisibility(View.GONE);
            }
            this.dialog.dismiss();
        }
    }

    /**
     * An inner class, so it reads the adapter's pendingAction and cards at the time the ad step
     * ends.
     */
    private class Ad_Call_Back_Bank implements InterstitialAds.AdCallback {
        private Ad_Call_Back_Bank() {
        }

        @Override
        public void onAdClosed(int position) {
            Intent i;
            // Codes 1 and 2 both open CV_Add_Card_Activity with the card as "data"; only the
            // "type" extra differs (1 or 2).
            int action = pendingAction;
            if (action == 1) {
                i = new Intent(activity, CV_Add_Card_Activity.class);
                i.putExtra("type", 1);
                i.putExtra("data", cards.get(position));
            } else if (action == 2) {
                i = new Intent(activity, CV_Add_Card_Activity.class);
                i.putExtra("type", 2);
                i.putExtra("data", cards.get(position));
            } else {
                // Code 0, or any other code, opens nothing. pendingAction is not reset, so it
                // keeps the last code set.
                return;
            }
            activity.startActivity(i);
        }
    }
}
