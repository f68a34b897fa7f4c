/*
 * Lists saved "other" entries by title in a RecyclerView and sends open and edit requests through
 * an interstitial ad before starting the add-other screen. onBindViewHolder wires the option icon
 * to showOptionsMenu, which hands menu choices to handleMenuItem. Delete there asks for
 * confirmation before deleteOther removes the entry from the database and the shared list; edit
 * sets action 2 and shows the ad. A row tap sets action 1. OtherAdCallback reads the stored action
 * when the ad closes and builds the intent.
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
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Add_Other_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Other_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MOtherDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class OtherAdapter extends RecyclerView.Adapter<OtherAdapter.OtherViewHolder> {

    CV_Password_Other_Activity_2_0 activity;
    /**
     * The activity's own list object, changed in place by deleteOther.
     */
    ArrayList<MOtherDetail> otherList;
    LayoutInflater inflater;
    DatabaseHelper dbHelper;
    // Action run once the interstitial is done: 1 item click, 2 edit
    private int action;
    private final InterstitialAds adHelper;

    public OtherAdapter(CV_Password_Other_Activity_2_0 activity, ArrayList<MOtherDetail> listData) {
        this.activity = activity;
        this.otherList = listData;
        inflater = LayoutInflater.from(activity);
        dbHelper = new DatabaseHelper(this.activity);
        adHelper = new InterstitialAds(activity);
        // OtherAdCallback, registered here, reads action and otherList only when the ad closes.
        adHelper.load(SetAdData.SHOW_INTER_OTHERS_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_OTHERS_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_OTHERS_ACTIVITY, false, new OtherAdCallback());
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView optionView;

        public OtherViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_other_title);
            optionView = itemView.findViewById(R.id.iv_other_option);
            itemView.setOnClickListener(view -> openItem(view));
        }

        private void openItem(View view) {
            // NO_POSITION (-1) comes back during removal or before layout; passing it on would
            // index otherList with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Must precede show, since the callback reads it only after the ad closes.
            action = 1;
            adHelper.show(getAdapterPosition());
        }
    }

    /**
     * Display width in pixels, used to size the delete dialog to 95 % of the screen.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private void deleteOther(int position, Dialog dialog, View v) {
        // The id is read before the removal below; reversed, it would delete the next row's id or
        // throw after the last row.
        dbHelper.deleteOther(otherList.get(position).getOtherId());
        otherList.remove(position);
        // Rebinding every row refreshes the positions captured by the option listeners after the
        // list shifts.
        notifyDataSetChanged();
        // An empty list shows the activity's static empty view; otherwise it is hidden.
        if (otherList.size() == 0) {
            CV_Password_Other_Activity_2_0.empty_other.setVisibility(View.VISIBLE);
        } else {
            CV_Password_Other_Activity_2_0.empty_other.setVisibility(View.GONE);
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

                // 95 % width, truncated by the cast: 1080 px gives 1026; height wraps content.
                dialog.getWindow().setLayout((int) (getScreenWidth(activity) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                Button done = dialog.findViewById(R.id.done);
                Button cancel = dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(view -> dialog.dismiss());
                // The delete runs only on done; cancel leaves the database and list unchanged.
                done.setOnClickListener(view -> deleteOther(position, dialog, view));
                dialog.show();
                break;

            case R.id.menu_edit:
                action = 2;
                adHelper.show(position);
                break;
        }
        return true;
    }

    private void showOptionsMenu(OtherViewHolder holder, int position, View view) {
        final PopupMenu popupMenu = new PopupMenu(activity, holder.optionView);
        popupMenu.inflate(R.menu.menu_bank_item);
        // The shared menu has a view entry; it is hidden here, and OtherAdCallback handles only
        // actions 1 and 2.
        popupMenu.getMenu().findItem(R.id.menu_view).setVisible(false);

        popupMenu.setOnMenuItemClickListener(item -> handleMenuItem(position, item));
        popupMenu.show();
    }

    @Override
    public void onBindViewHolder(final OtherViewHolder holder, final int position) {
        holder.titleView.setText(otherList.get(position).getOtherTitle());
        // The lambda captures this bind's holder and position; a later bind of the same holder
        // replaces it.
        holder.optionView.setOnClickListener(view -> showOptionsMenu(holder, position, view));
    }

    @Override
    public OtherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OtherViewHolder(inflater.inflate(R.layout.single_item_other, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return otherList.size();
    }

    private class OtherAdCallback implements InterstitialAds.AdCallback{
        @Override
        public void onAdClosed(int position) {
            Intent intent;
            // Action 1 opens the add screen with type 2, action 2 with type 1; any other value,
            // including the initial 0, starts nothing.
            if (action == 1) {
                intent = new Intent(activity, CV_Add_Other_Activity_2_0.class);
                intent.putExtra("type", 2);
            } else if (action == 2) {
                intent = new Intent(activity, CV_Add_Other_Activity_2_0.class);
                intent.putExtra("type", 1);
            } else {
                return;
            }
            // The entry goes whole under "data", so putExtra needs it Serializable or Parcelable.
            intent.putExtra("data", otherList.get(position));
            activity.startActivity(intent);
        }
    }
}
