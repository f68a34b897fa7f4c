/*
 * Shows saved bank entries in a RecyclerView, one row per entry with bank name and account number,
 * and sends every open, edit or view request through an interstitial ad before starting the next
 * screen. A row tap or menu choice stores a code in the shared action field and calls show with
 * the row position. When the ad closes, BankAdCallback reads that code to pick the target activity
 * and extras. The row's option icon is handled by BankOptionClickListener, which drives the popup
 * menu and delete dialog in this package through the adapter's package-private fields.
 */
package passwords.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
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
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Add_Bank_Activity_2_0;
import belberex.videohider.calculator.Activity.WebViewActivity;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Bank_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MBankDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

    /**
     * Hosting screen, used as the Context for inflation, the database helper, dialogs and starting
     * the next activity; package-private so the menu listeners can reach it.
     */
    CV_Password_Bank_Activity_2_0 activity;
    /**
     * Same list object the activity passed in, not a copy, so a delete that removes from it here
     * also changes the activity's list.
     */
    ArrayList<MBankDetail> bankList;
    LayoutInflater inflater;
    DatabaseHelper dbHelper;

    /**
     * One instance serves every row, so the position passed to show is the only link between the
     * ad and the row it was shown for.
     */
    final InterstitialAds adHelper;
    // Action run once the interstitial is done: 1 item click, 2 edit, 3 view details
    int action;

    public BankAdapter(CV_Password_Bank_Activity_2_0 activity, ArrayList<MBankDetail> listData) {
        this.activity = activity;
        this.bankList = listData;
        dbHelper = new DatabaseHelper(this.activity);
        inflater = LayoutInflater.from(this.activity);

        // Runs before load, which is given the SetAdData fields for this screen.
        SetAdData.getAdDataFromConfig(activity, false);
        adHelper = new InterstitialAds(activity);
        // Registers BankAdCallback, whose onAdClosed takes a row position; the click handlers
        // supply that position through show.
        adHelper.load(SetAdData.SHOW_INTER_BANK_ACCOUNT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_BANK_ACCOUNT_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_BANK_ACCOUNT_ACTIVITY, false, new BankAdCallback());
    }

    public class BankViewHolder extends RecyclerView.ViewHolder {
        ImageView profileView, optionView;
        TextView nameView, numberView;

        public BankViewHolder(View itemView) {
            super(itemView);

            profileView = itemView.findViewById(R.id.iv_bank_profile);
            optionView = itemView.findViewById(R.id.iv_bank_option);
            nameView = itemView.findViewById(R.id.tv_bank_name);
            numberView = itemView.findViewById(R.id.tv_account_number);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed
                    // or not yet laid out; passing it on would index bankList with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Must be set before show, because the callback reads the field only when the
                    // ad closes; a later tap overwrites it.
                    action = 1;
                    adHelper.show(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Full display width in pixels; the delete dialog takes 95 % of it, for example 1080 px gives
     * 1026 px.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public void onBindViewHolder(final BankViewHolder holder, final int position) {
        holder.nameView.setText(bankList.get(position).getBankName());
        holder.numberView.setText(bankList.get(position).getBankAcNumber());
        // A new listener each bind captures this bind's position; notifyDataSetChanged after a
        // delete rebinds every row, so the captured positions are refreshed.
        holder.optionView.setOnClickListener(new BankOptionClickListener(this, holder, position));
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new BankViewHolder(inflater.inflate(R.layout.single_item_bank, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    private class BankAdCallback implements InterstitialAds.AdCallback{
        @Override
        public void onAdClosed(int position) {
            Intent intent;
            // Action 1 (row tap) opens the add screen with type 2, action 2 (menu edit) with type
            // 1, action 3 opens WebViewActivity; any other value, including the initial 0, starts
            // nothing.
            if(action == 1){
                intent = new Intent(activity, CV_Add_Bank_Activity_2_0.class);
                intent.putExtra("type", 2);
                // The whole MBankDetail goes in as an extra, so putExtra needs it to be
                // Serializable or Parcelable.
                intent.putExtra("data", bankList.get(position));
            } else if(action == 2){
                intent = new Intent(activity, CV_Add_Bank_Activity_2_0.class);
                intent.putExtra("type", 1);
                intent.putExtra("data", bankList.get(position));
            } else if(action == 3) {
                // The web view opens the bank's website ("URL"); it does not read the name.
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("name", bankList.get(position).getBankName());
                intent.putExtra("URL", bankList.get(position).getBankWebsite());
            } else {
                return;
            }
            activity.startActivity(intent);
        }
    }
}
