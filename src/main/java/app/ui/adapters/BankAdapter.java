/*
 * Binds a list of Model_Bank records to rows that show the bank name and account number, and
 * routes row taps and popup menu choices. View, edit and a plain row tap all pass through the
 * interstitial, and the ad callback then builds the Intent. Delete skips the ad. It asks for
 * confirmation in a dialog, removes the record by id from the database and from the list, and
 * toggles the activity's static empty view. The list is kept by reference, so removals here also
 * change the list the activity passed in.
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
import belberex.videohider.calculator.Activity.CV_Add_Bank_Activity;
import belberex.videohider.calculator.Activity.WebViewActivity;
import belberex.videohider.calculator.Activity.CV_Password_Bank_Activity;
import belberex.videohider.calculator.Models.Model_Bank;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

/**
 * Lists bank accounts. A row tap or a menu choice stores a code in pendingAction and then shows
 * the interstitial. Ad_Call_Back_Bank reads that code, with the position passed to show, to
 * decide which screen to open.
 */
public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {
    /**
     * Built with the activity as context. In this class it is used only by the delete listener, to
     * remove a record by its id.
     */
    public final DatabaseHelper vaultDb;
    /**
     * Row positions index straight into this list, both when binding and when the ad callback
     * runs.
     */
    ArrayList<Model_Bank> bankAccounts;
    LayoutInflater inflater;
    /**
     * Held as the concrete screen type. It serves as the Context for dialogs, popups and intents,
     * and it starts the next activity.
     */
    CV_Password_Bank_Activity activity;
    InterstitialAds interstitialAd;
    // Action run after the interstitial: 1 = view details, 2 = open (type 2), 3 = edit (type 1)
    int pendingAction = 0;

    /**
     * The ad load starts at construction, so an interstitial is requested before any row is
     * tapped.
     */
    public BankAdapter(CV_Password_Bank_Activity activity, ArrayList<Model_Bank> bankAccounts) {
        this.activity = activity;
        this.bankAccounts = bankAccounts;
        vaultDb = new DatabaseHelper(this.activity);
        inflater = LayoutInflater.from(this.activity);
        interstitialAd = new InterstitialAds(activity);
        // The callback is registered once, here. Each later show call reaches it with the
        // position that show was given.
        interstitialAd.load(SetAdData.SHOW_INTER_BANK_ACCOUNT_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_BANK_ACCOUNT_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_BANK_ACCOUNT_ACTIVITY, true, new Ad_Call_Back_Bank());
    }

    /**
     * Reads the display width in pixels through the window service ("window" is the value of
     * Context.WINDOW_SERVICE). The delete dialog uses it as a base: a 1080 px screen gives a
     * dialog width of (int)(1080 × 0.95) = 1026 px.
     */
    public static int getScreenWidth(Context ctw) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) ctw.getSystemService("window")).getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    @Override
    public int getItemCount() {
        return bankAccounts.size();
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        // Each bind creates a new options listener that captures this bind's position. After a
        // delete, notifyDataSetChanged rebinds the visible rows, so their listeners capture the
        // updated positions.
        holder.tv_bank_name.setText(bankAccounts.get(position).getBank_name());
        holder.tv_account_number.setText(bankAccounts.get(position).getAccount_nummber());
        // The holder is passed along so the popup can anchor to this row's option icon.
        holder.iv_bank_option.setOnClickListener(new BankOptionsListener(this, holder, position));
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new BankViewHolder(inflater.inflate(R.layout.single_item_bank, parent, false));
    }

    /**
     * Declared as an inner (non-static) class so the row listener can reach the adapter through
     * BankAdapter.this.
     */
    public class BankViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bank_option, iv_bank_profile;
        TextView tv_bank_name, tv_account_number;

        public BankViewHolder(View itemView) {
            super(itemView);
            iv_bank_profile = itemView.findViewById(R.id.iv_bank_profile);
            iv_bank_option = itemView.findViewById(R.id.iv_bank_option);
            tv_bank_name = itemView.findViewById(R.id.tv_bank_name);
            tv_account_number = itemView.findViewById(R.id.tv_account_number);
            // The row listener is set once, when the holder is created, not on each bind. It
            // therefore asks for the position at tap time instead of capturing one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) is returned while the row is being removed or a layout is
                    // pending. Returning here keeps -1 from reaching show and then the list
                    // lookup.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    BankAdapter adapter = getAdapter();
                    // The code has to be set before show, because the callback reads
                    // pendingAction only when it fires.
                    adapter.pendingAction = 2;
                    adapter.interstitialAd.show(getAdapterPosition());
                }
            });
        }

        final BankAdapter getAdapter() {
            return BankAdapter.this;
        }
    }

    /**
     * A static nested class that holds the adapter, the holder and the position explicitly. The
     * menu, cancel and delete listeners reach all three through it.
     */
    static class BankOptionsListener implements View.OnClickListener {
        final BankAdapter adapter;
        final BankViewHolder holder;
        final int position;

        BankOptionsListener(BankAdapter adapter, BankViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PopupMenu popup = new PopupMenu(
                    adapter.activity,
                    holder.iv_bank_option
            );
            popup.inflate(R.menu.menu_bank_item);
            // The menu listener keeps this options listener so it can reuse the adapter and the
            // position captured at bind time.
            popup.setOnMenuItemClickListener(new BankMenuListener(this));
            popup.show();
        }
    }

    static class BankMenuListener implements PopupMenu.OnMenuItemClickListener {
        final BankOptionsListener options;

        BankMenuListener(BankOptionsListener options) {
            this.options = options;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            BankOptionsListener optionsListener;
            BankAdapter bankAdapter;
            // View and edit break out to the shared show call below. Delete and unknown ids
            // return early, so no ad is shown for them.
            switch (item.getItemId()) {
                case R.id.menu_view:
                    optionsListener = options;
                    bankAdapter = optionsListener.adapter;
                    bankAdapter.pendingAction = 1;
                    break;
                case R.id.menu_edit:
                    optionsListener = options;
                    bankAdapter = optionsListener.adapter;
                    bankAdapter.pendingAction = 3;
                    break;
                case R.id.menu_delete:
                    Dialog dialog = new Dialog(options.adapter.activity);
                    dialog.setContentView(R.layout.custom_dialog_delete);
                    // The width is 95% of the screen and the height wraps the content. On a 720 px
                    // screen, for example, the dialog is 684 px wide.
                    dialog.getWindow().setLayout(((int) (((double) BankAdapter.getScreenWidth(options.adapter.activity)) * 0.95d)), WindowManager.LayoutParams.WRAP_CONTENT);
                    // A transparent window background means only the background drawn by the
                    // dialog's own layout shows.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    Button cancel = dialog.findViewById(R.id.cancel);
                    Button done = dialog.findViewById(R.id.done);
                    // The cancel listener is given the menu listener but keeps only the dialog.
                    cancel.setOnClickListener(new BankCancelListener(this, dialog));
                    done.setOnClickListener(new BankDeleteListener(this, dialog));
                    dialog.show();
                    return true;
                default:
                    return true;
            }
            // The position used here is the one captured when the row was last bound.
            bankAdapter.interstitialAd.show(optionsListener.position);
            return true;
        }
    }

    static class BankCancelListener implements View.OnClickListener {
        final Dialog dialog;

        BankCancelListener(BankMenuListener menu, Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    static class BankDeleteListener implements View.OnClickListener {
        final Dialog dialog;
        final BankMenuListener menu;

        BankDeleteListener(BankMenuListener menu, Dialog dialog) {
            this.menu = menu;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The id is read before the list removal, because after remove(position) that index
            // points at the next record or past the end.
            BankAdapter bankAdapter = menu.options.adapter;
            bankAdapter.vaultDb.deleteBank(bankAdapter.bankAccounts.get(menu.options.position).getId());
            menu.options.adapter.bankAccounts.remove(menu.options.position);
            // A full refresh rebinds every row, so each options listener captures its new
            // position.
            menu.options.adapter.notifyDataSetChanged();
            // emptyView is a static field on the activity. It is shown when the last account is
            // removed and hidden otherwise.
            if (menu.options.adapter.bankAccounts.size() == 0) {
                CV_Password_Bank_Activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                CV_Password_Bank_Activity.emptyView.setVisibility(View.GONE);
            }
            this.dialog.dismiss();
        }
    }

    /**
     * An inner class, so it reads the adapter's pendingAction and bankAccounts as they are when
     * the ad step ends.
     */
    private class Ad_Call_Back_Bank implements InterstitialAds.AdCallback {
        Ad_Call_Back_Bank() {
        }

        @Override
        public void onAdClosed(int position) {
            Intent i;
            // Code 1 opens WebViewActivity with the "name" and "URL" extras. Codes 2 and 3 open
            // CV_Add_Bank_Activity with "type" set to 2 or 1 and the record itself as "data".
            int action = pendingAction;
            if (action == 1) {
                i = new Intent(activity, WebViewActivity.class);
                i.putExtra("name", bankAccounts.get(position).getBank_name());
                i.putExtra("URL", bankAccounts.get(position).getUrl());
            } else if (action == 2) {
                i = new Intent(activity, CV_Add_Bank_Activity.class);
                i.putExtra("type", 2);
                // Passing the model with putExtra only compiles if Model_Bank is Parcelable or
                // Serializable.
                i.putExtra("data", bankAccounts.get(position));
            } else if (action == 3) {
                i = new Intent(activity, CV_Add_Bank_Activity.class);
                i.putExtra("type", 1);
                i.putExtra("data", bankAccounts.get(position));
            } else {
                // Code 0, or any other code, starts nothing. pendingAction is not cleared here, so
                // it keeps the last code until the next tap or menu choice sets a new one.
                return;
            }
            activity.startActivity(i);
        }
    }
}
