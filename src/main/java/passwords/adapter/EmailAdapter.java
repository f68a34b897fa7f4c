/*
 * Lists saved email entries by name in a RecyclerView and sends open and edit requests through an
 * interstitial ad before starting the add email screen. A row tap sets action 1 and the popup's
 * edit item sets action 2; both call show with the row position. When the ad closes,
 * EmailAdCallback turns the stored action into an intent with a type extra and the entry itself.
 * The popup reuses the bank menu resource with its view item hidden. Its delete item asks for
 * confirmation in a dialog, then removes the entry from the database and from the shared list.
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
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Add_Email_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Email_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MEmailDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.EmailViewHolder> {

    CV_Password_Email_Activity_2_0 activity;
    /**
     * The activity's own list object; a delete removes from it in place, so both sides see the
     * change.
     */
    ArrayList<MEmailDetail> emailList;
    LayoutInflater inflater;
    DatabaseHelper dbHelper;
    // Action run once the interstitial is done: 1 item click, 2 edit
    private int action;
    private final InterstitialAds adHelper;

    public EmailAdapter(CV_Password_Email_Activity_2_0 activity, ArrayList<MEmailDetail> listData) {
        this.activity = activity;
        this.emailList = listData;
        dbHelper = new DatabaseHelper(this.activity);
        inflater = LayoutInflater.from(this.activity);

        adHelper = new InterstitialAds(activity);
        // EmailAdCallback, registered here, reads action and emailList only when the ad closes.
        adHelper.load(SetAdData.SHOW_INTER_EMAIL_ACCOUNT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_EMAIL_ACCOUNT_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_ACTIVITY, false, new EmailAdCallback());
    }

    public class EmailViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView optionView;

        public EmailViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_email_show_name);
            optionView = itemView.findViewById(R.id.iv_email_option);
            itemView.setOnClickListener(view -> openItem(view));
        }

        private void openItem(View view) {
            // NO_POSITION (-1) comes back while the row is being removed or not yet laid out;
            // passing it on would index emailList with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Set before show because the callback reads it later; a newer tap or edit overwrites
            // it.
            action = 1;
            adHelper.show(getAdapterPosition());
        }
    }

    /**
     * Display width in pixels; the delete dialog uses 95 % of it.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public void onBindViewHolder(final EmailViewHolder holder, final int position) {
        // A new listener each bind captures this bind's final position, which the edit and delete
        // branches below use.
        holder.optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popupMenu = new PopupMenu(activity, holder.optionView);
                popupMenu.inflate(R.menu.menu_bank_item);
                // The shared menu has a view entry; it is hidden here, and EmailAdCallback handles
                // only actions 1 and 2.
                popupMenu.getMenu().findItem(R.id.menu_view).setVisible(false);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    private void deleteEmail(int position, Dialog dialog, View v) {
                        // The id is read before the removal below; reversed, it would delete the
                        // next row's id or throw after the last row.
                        dbHelper.deleteEmail(emailList.get(position).getEmailId());
                        emailList.remove(position);
                        notifyDataSetChanged();
                        // An empty list shows the activity's static empty view; otherwise it is
                        // hidden.
                        if (emailList.size() == 0) {
                            CV_Password_Email_Activity_2_0.empty_email.setVisibility(View.VISIBLE);
                        } else {
                            CV_Password_Email_Activity_2_0.empty_email.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }

                    private void deleteClicked() {
                        final Dialog dialog = new Dialog(activity);
                        dialog.setContentView(R.layout.custom_dialog_delete);

                        // 95 % of the screen width, truncated by the cast: 720 px gives 684;
                        // height wraps content.
                        dialog.getWindow().setLayout((int) (getScreenWidth(activity) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        Button done = dialog.findViewById(R.id.done);
                        Button cancel = dialog.findViewById(R.id.cancel);
                        cancel.setOnClickListener(v -> dialog.dismiss());
                        // The entry is deleted only on done; cancel just closes the dialog and
                        // leaves the database and list unchanged.
                        done.setOnClickListener(v -> {
                            deleteEmail(position, dialog, v);
                        });
                        dialog.show();
                    }

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_delete:
                                deleteClicked();
                                break;

                            case R.id.menu_edit:
                                // Stored before show so the callback opens the edit form once the
                                // ad closes.
                                action = 2;
                                adHelper.show(position);
                                break;
                        }
                        // Returns true for every item, marking the click as handled.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        holder.nameView.setText(emailList.get(position).getEmailName());
    }

    @Override
    public EmailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EmailViewHolder(inflater.inflate(R.layout.single_item_email, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return emailList.size();
    }

    private class EmailAdCallback implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            Intent intent;
            // Action 1 opens the add screen with type 2, action 2 with type 1; any other value,
            // including the initial 0, returns without starting anything.
            if (action == 1) {
                intent = new Intent(activity, CV_Add_Email_Activity_2_0.class);
                intent.putExtra("type", 2);
            } else if (action == 2) {
                intent = new Intent(activity, CV_Add_Email_Activity_2_0.class);
                intent.putExtra("type", 1);
            } else {
                return;
            }
            // Shared by both branches; the entry is passed whole under "data", so it must be
            // Serializable or Parcelable.
            intent.putExtra("data", emailList.get(position));
            activity.startActivity(intent);
        }
    }
}
