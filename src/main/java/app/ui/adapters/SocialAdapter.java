/*
 * Shows saved social entries, with type and name, in a RecyclerView, and sends every open and edit
 * through an interstitial ad before starting the add-social screen. A row tap or the popup's edit
 * item stores the wanted action in pendingAction and asks the ad manager to show with the row's
 * position. SocialOptionListener.onAdClosed then reads both back and starts the screen with type 2
 * (open) or 1 (edit) and that entry. The popup's delete item opens a confirmation dialog instead,
 * which removes the entry from the database and the list and toggles the activity's static empty
 * view.
 */
package app.ui.adapters;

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
import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Add_Social_Activity;
import belberex.videohider.calculator.Activity.CV_Password_Social_Activity;
import belberex.videohider.calculator.Models.Model_Social;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.SocialViewHolder> {
    InterstitialAds adManager;
    CV_Password_Social_Activity activity;
    LayoutInflater inflater;
    // 1 = edit from the popup menu, 2 = open from a row click; read once the interstitial is done
    int pendingAction = 0;
    /**
     * This is the caller's list itself, so deletions below shrink the caller's list too.
     */
    ArrayList<Model_Social> socialList;
    /**
     * Built with the activity as context. Here it is used to delete entries by id.
     */
    public final DatabaseHelper store;

    public SocialAdapter(CV_Password_Social_Activity activity2, ArrayList<Model_Social> socialList2) {
        this.activity = activity2;
        this.socialList = socialList2;
        this.inflater = LayoutInflater.from(activity2);
        this.store = new DatabaseHelper(this.activity);
        InterstitialAds adManager2 = new InterstitialAds(activity2);
        this.adManager = adManager2;
        // The ad is loaded up front. SocialOptionListener uses the index it receives as a list
        // position, so show must always be given a row position.
        adManager2.load(SetAdData.SHOW_INTER_SOCIAL_DETAILS_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_SOCIAL_DETAILS_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_SOCIAL_DETAILS_ACTIVITY, false, new SocialOptionListener());
    }

    public static int getScreenWidth(Context con) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) con.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Returns widthPixels from the default display's metrics, which the delete dialog uses for
        // its size.
        return displayMetrics.widthPixels;
    }

    @Override
    public int getItemCount() {
        return this.socialList.size();
    }

    @Override
    public void onBindViewHolder(final SocialViewHolder vh_, final int position) {
        // A new listener is made on every bind and stores the position this row is bound to. The
        // popup's edit and delete act on that stored position.
        vh_.optionIcon.setOnClickListener(new SocialItemClickListener(this, vh_, position));
        vh_.typeText.setText(this.socialList.get(position).getSocial_type());
        vh_.nameText.setText(this.socialList.get(position).getSocial_name());
    }

    @Override
    public SocialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SocialViewHolder(this.inflater.inflate(R.layout.single_item_social, parent, false));
    }

    public class SocialViewHolder extends RecyclerView.ViewHolder {
        ImageView optionIcon;
        TextView nameText;
        TextView typeText;

        public SocialViewHolder(View itemView) {
            super(itemView);
            this.typeText = itemView.findViewById(R.id.tv_social_show_type);
            this.nameText = itemView.findViewById(R.id.tv_social_show_name);
            this.optionIcon = itemView.findViewById(R.id.iv_social_option);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SocialViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // This must be set before show so the callback treats the tap as an open
                    // (type 2), not an edit.
                    SocialAdapter.this.pendingAction = 2;
                    SocialAdapter.this.adManager.show(SocialViewHolder.this.getAdapterPosition());
                }
            });
        }
    }

    class SocialItemClickListener implements View.OnClickListener {
        final SocialAdapter adapter;
        final SocialViewHolder holder;
        final int position;

        SocialItemClickListener(SocialAdapter adapter, SocialViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            PopupMenu popup = new PopupMenu(this.adapter.activity, this.holder.optionIcon);
            popup.inflate(R.menu.menu_bank_item);
            // Hidden so the popup offers no separate view action. Opening is done by tapping the
            // row.
            popup.getMenu().findItem(R.id.menu_view).setVisible(false);
            popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
            popup.show();
        }

        class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
            final SocialItemClickListener itemListener;

            MenuItemClickListener(SocialItemClickListener itemListener) {
                this.itemListener = itemListener;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        Dialog confirmDialog = new Dialog(this.itemListener.adapter.activity);
                        confirmDialog.setContentView(R.layout.custom_dialog_delete);
                        // The width is 95% of the screen width, truncated. On a 1080-pixel-wide
                        // screen, (int)(1080 * 0.95) gives 1026 pixels. The height wraps the
                        // dialog's content.
                        confirmDialog.getWindow().setLayout((int) (((double) SocialAdapter.getScreenWidth(this.itemListener.adapter.activity)) * 0.95d), WindowManager.LayoutParams.WRAP_CONTENT);
                        confirmDialog.getWindow().setBackgroundDrawableResource(17170445);
                        Button cancel = confirmDialog.findViewById(R.id.cancel);
                        ((Button) confirmDialog.findViewById(R.id.done)).setOnClickListener(new DeleteConfirmListener(confirmDialog));
                        cancel.setOnClickListener(new DialogCancelListener(confirmDialog));
                        confirmDialog.show();
                        break;
                    case R.id.menu_edit:
                        // Edit sets action 1 before show, so onAdClosed starts the add-social
                        // screen in edit mode for the stored position.
                        this.itemListener.adapter.pendingAction = 1;
                        this.itemListener.adapter.adManager.show(this.itemListener.position);
                        break;
                }
                // Returns true for every item, marking the click as handled even for items the
                // switch does not match.
                return true;
            }

            public class DeleteConfirmListener implements View.OnClickListener {
                final Dialog dialog;

                DeleteConfirmListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {
                    // The id is read from the list before the entry is removed. Swapping these two
                    // steps would delete whichever entry moved into this position.
                    MenuItemClickListener.this.itemListener.adapter.store.deleteSocial(MenuItemClickListener.this.itemListener.adapter.socialList.get(MenuItemClickListener.this.itemListener.position).getId());
                    MenuItemClickListener.this.itemListener.adapter.socialList.remove(MenuItemClickListener.this.itemListener.position);
                    // A full refresh rebinds every row, so each row gets a new
                    // SocialItemClickListener holding its shifted position.
                    MenuItemClickListener.this.itemListener.adapter.notifyDataSetChanged();
                    // Shows the activity's static empty view once the last entry is gone, and
                    // hides it otherwise.
                    if (MenuItemClickListener.this.itemListener.adapter.socialList.size() == 0) {
                        CV_Password_Social_Activity.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        CV_Password_Social_Activity.emptyView.setVisibility(View.GONE);
                    }
                    this.dialog.dismiss();
                }
            }

            public class DialogCancelListener implements View.OnClickListener {
                final Dialog dialog;

                DialogCancelListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {
                    this.dialog.dismiss();
                }
            }
        }
    }

    private class SocialOptionListener implements InterstitialAds.AdCallback {
        private SocialOptionListener() {
        }

        @Override
        public void onAdClosed(int index) {
            // Reads the action stored before show. The index is the value that was passed to show,
            // a row position. Action 1 starts the add-social screen with type 1, and action 2 with
            // type 2, both with the entry at that index as data. Any other value, including the
            // initial 0, starts nothing.
            int i = SocialAdapter.this.pendingAction;
            if (i == 1) {
                Intent intent = new Intent(SocialAdapter.this.activity, CV_Add_Social_Activity.class);
                intent.putExtra("type", 1);
                intent.putExtra("data", SocialAdapter.this.socialList.get(index));
                SocialAdapter.this.activity.startActivity(intent);
            } else if (i == 2) {
                Intent intent2 = new Intent(SocialAdapter.this.activity, CV_Add_Social_Activity.class);
                intent2.putExtra("type", 2);
                intent2.putExtra("data", SocialAdapter.this.socialList.get(index));
                SocialAdapter.this.activity.startActivity(intent2);
            }
        }
    }
}
