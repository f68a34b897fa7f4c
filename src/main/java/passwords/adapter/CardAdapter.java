/*
 * Shows saved cards as rows of name, type and number, and sends both row taps and edit picks
 * through an interstitial ad before opening the card editor. The constructor loads the ad once
 * with a CardActionListener. A row tap sets actionType to 1 and an edit pick in CardMenuListener
 * sets it to 2; both then call adHelper.show with the row position. onAdClosed opens
 * CV_Add_Card_Activity_2_0 with a "type" extra and the card at that position. The option icon
 * opens a popup through CardOptionClickListener, and cards is the live list that
 * DeleteConfirmListener edits.
 */
package passwords.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.custom.InterstitialAds;

import app.vault.database.DatabaseHelper;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Add_Card_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Card_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MCardDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    LayoutInflater inflater;
    /**
     * The adapter holds this list itself, so removals made through it show up on the next refresh.
     */
    ArrayList<MCardDetail> cards;
    CV_Password_Card_Activity_2_0 activity;
    DatabaseHelper cardDb;
    // 1 when a card row was tapped, 2 when "edit" was picked from its menu
    int actionType;
    final InterstitialAds adHelper;

    /**
     * Width in pixels of the default display; CardMenuListener sizes the delete dialog from it.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public CardAdapter(CV_Password_Card_Activity_2_0 activity, ArrayList<MCardDetail> cards) {
        this.activity = activity;
        this.cards = cards;
        // Used by DeleteConfirmListener to remove cards by id.
        this.cardDb = new DatabaseHelper(this.activity);
        this.inflater = LayoutInflater.from(activity);
        adHelper = new InterstitialAds(activity);
        // One CardActionListener serves every show call, both taps and edits. It tells them
        // apart only by actionType.
        adHelper.load(
                SetAdData.SHOW_INTER_DEBIT_CARD_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_DEBIT_CARD_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_DEBIT_CARD_ACTIVITY,
                false,
                new CardActionListener()
        );
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {

        // A card named "Main" of type "Debit" shows as "Main (Debit)".
        holder.nameText.setText(cards.get(position).getCardName() + " (" + cards.get(position).getCardType() + ")");
        holder.numberText.setText(String.valueOf(cards.get(position).getCardNumber()));

        Log.e("gyjgjgyjg", "onClick: " + String.valueOf(cards.get(position)));
        // A new listener is made on each bind, holding the position of that bind.
        holder.optionButton.setOnClickListener(new CardOptionClickListener(this, holder, position));
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.single_item_card, parent, false));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, numberText;
        ImageView optionButton;

        public CardViewHolder(View itemView) {
            super(itemView);

            this.nameText = itemView.findViewById(R.id.tv_card_name);
            this.numberText = itemView.findViewById(R.id.tv_card_number);
            this.optionButton = itemView.findViewById(R.id.iv_card_option);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps that land while the row is being removed or rebound.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // actionType must be set before show, because the ad callback reads it to
                    // choose the screen.
                    actionType = 1;
                    adHelper.show(getAdapterPosition());
                }
            });
        }
    }

    private class CardActionListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            // actionType 1 (tap) opens the editor with "type" 2, and 2 (edit) opens it with "type"
            // 1; any other value, such as 0 before any action, opens nothing.
            Intent intent = null;
            if (actionType == 1) {
                intent = new Intent(activity, CV_Add_Card_Activity_2_0.class);
                intent.putExtra("type", 2);
            } else if (actionType == 2) {
                intent = new Intent(activity, CV_Add_Card_Activity_2_0.class);
                intent.putExtra("type", 1);
            } else {
                return;
            }
            // position is the value given to show, so it indexes cards as it stood at tap time.
            intent.putExtra("data", cards.get(position));
            activity.startActivity(intent);
        }
    }
}
