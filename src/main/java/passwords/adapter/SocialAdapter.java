/*
 * Lists saved social accounts in a RecyclerView, each row showing account type and name, and sends
 * open and edit requests through an interstitial ad before starting the add-social screen.
 * onBindViewHolder wires the option icon to showOptionsMenu, which hands menu choices to
 * handleMenuItem. Delete there asks for confirmation before deleteSocial removes the entry from
 * the database and the shared list; edit sets action 2 and shows the ad. A row tap sets action 1.
 * When the ad closes, SocialAdCallback reads the stored action and builds the intent.
 */
package passwords.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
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

import app.vault.database.DatabaseHelper;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Add_Social_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Social_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MSocialDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.SocialViewHolder> {

    CV_Password_Social_Activity_2_0 activity;
    /**
     * The activity's own list object, changed in place by deleteSocial.
     */
    ArrayList<MSocialDetail> socialList;
    LayoutInflater inflater;
    DatabaseHelper dbHelper;
    // Action run once the interstitial is done: 1 item click, 2 edit
    int action;
    private final InterstitialAds adHelper;

    public SocialAdapter(CV_Password_Social_Activity_2_0 activity, ArrayList<MSocialDetail> listData) {
        this.activity = activity;
        this.socialList = listData;
        inflater = LayoutInflater.from(activity);
        dbHelper = new DatabaseHelper(this.activity);
        adHelper = new InterstitialAds(activity);
        // SocialAdCallback, registered here, reads action and socialList only when the ad closes.
        adHelper.load(SetAdData.SHOW_INTER_SOCIAL_DETAILS_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_SOCIAL_DETAILS_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_SOCIAL_DETAILS_ACTIVITY, false, new SocialAdCallback());
    }

    public class SocialViewHolder extends RecyclerView.ViewHolder {

        TextView typeView, nameView;
        ImageView optionView;

        public SocialViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_social_show_type);
            nameView = itemView.findViewById(R.id.tv_social_show_name);
            optionView = itemView.findViewById(R.id.iv_social_option);
            itemView.setOnClickListener(view -> openItem(view));
        }

        private void openItem(View view) {
            // NO_POSITION (-1) comes back during removal or before layout; passing it on would
            // index socialList with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Must precede show, since the callback reads it only after the ad closes.
            action = 1;
            adHelper.show(getAdapterPosition());
        }
    }

    private void deleteSocial(int position, Dialog dialog, View v) {
        // The id is read before the removal below; reversed, it would delete the next row's id or
        // throw after the last row.
        dbHelper.deleteSocial(socialList.get(position).getSocialId());
        socialList.remove(position);
        // Rebinding every row refreshes the positions captured by the option listeners after the
        // list shifts.
        notifyDataSetChanged();
        // An empty list shows the activity's static empty view; otherwise it is hidden.
        if (socialList.size() == 0) {
            CV_Password_Social_Activity_2_0.empty_social.setVisibility(View.VISIBLE);
        } else {
            CV_Password_Social_Activity_2_0.empty_social.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }

    /**
     * Position is the one captured at bind; returns true for every item, marking the click as
     * handled.
     */
    private boolean handleMenuItem(int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.custom_dialog_delete);

                // 95 % of the width from getScreenWidth below, truncated by the cast: 720 px gives
                // 684; height wraps content.
                dialog.getWindow().setLayout((int) (getScreenWidth(activity) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                Button done = dialog.findViewById(R.id.done);
                Button cancel = dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(view -> dialog.dismiss());
                // The delete runs only on done; cancel leaves the database and list unchanged.
                done.setOnClickListener(view -> deleteSocial(position, dialog, view));
                dialog.show();
                break;

            case R.id.menu_edit:
                action = 2;
                adHelper.show(position);
                break;
        }
        return true;
    }

    private void showOptionsMenu(SocialViewHolder holder, int position, View view) {
        final PopupMenu popupMenu = new PopupMenu(activity, holder.optionView);
        popupMenu.inflate(R.menu.menu_bank_item);
        // The shared menu has a view entry; it is hidden here, and SocialAdCallback handles only
        // actions 1 and 2.
        popupMenu.getMenu().findItem(R.id.menu_view).setVisible(false);

        popupMenu.setOnMenuItemClickListener(item -> handleMenuItem(position, item));
        popupMenu.show();
    }

    /**
     * Display width in pixels from the default display's metrics.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public void onBindViewHolder(final SocialViewHolder holder, final int position) {
        // The lambda captures this bind's holder and position; a later bind of the same holder
        // replaces it.
        holder.optionView.setOnClickListener(view -> showOptionsMenu(holder, position, view));
        holder.typeView.setText(socialList.get(position).getSocialAcType());
        holder.nameView.setText(socialList.get(position).getSocialAcName());
    }

    @Override
    public SocialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SocialViewHolder(inflater.inflate(R.layout.single_item_social, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return socialList.size();
    }

    private class SocialAdCallback implements InterstitialAds.AdCallback{
        @Override
        public void onAdClosed(int position) {
            Intent intent;
            // Action 1 opens the add screen with type 2, action 2 with type 1; any other value,
            // including the initial 0, starts nothing.
            if (action == 1) {
                intent = new Intent(activity, CV_Add_Social_Activity_2_0.class);
                intent.putExtra("type", 2);
            } else if (action == 2) {
                intent = new Intent(activity, CV_Add_Social_Activity_2_0.class);
                intent.putExtra("type", 1);
            } else {
                return;
            }
            // The entry goes whole under "data", so putExtra needs it Serializable or Parcelable.
            intent.putExtra("data", socialList.get(position));
            activity.startActivity(intent);
        }
    }
}
