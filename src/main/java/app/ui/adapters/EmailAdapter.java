/*
 * Binds saved email entries into list rows that show only each entry's name. A row click and the
 * row's edit menu item both go through one interstitial ad: the caller sets mode, calls show with
 * the row position, and EmailActionListener opens CV_Add_Email_Activity with that mode as the type
 * extra once the ad closes. Delete skips the ad; DeleteClickListener works on emailDb and emails
 * directly. getScreenWidth gives the pixel width used to size the delete dialog.
 */
package app.ui.adapters;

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
import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Add_Email_Activity;
import belberex.videohider.calculator.Activity.CV_Password_Email_Activity;
import belberex.videohider.calculator.Models.Model_Email;
import belberex.videohider.calculator.R;

import java.util.ArrayList;


/**
 * EmailAdapter - Class
 * <p>
 * Email Account RecyclerView Adapter Class
 */
public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.EmailHolder> {

    /**
     * Exposed so that DeleteClickListener can remove entries by id.
     */
    public final DatabaseHelper emailDb;
    CV_Password_Email_Activity activity;
    ArrayList<Model_Email> emails;
    LayoutInflater inflater;
    // 1 = edit from the item menu, 2 = open from an item click
    int mode=0;
    InterstitialAds interstitialAd;

    public EmailAdapter(CV_Password_Email_Activity activity, ArrayList<Model_Email> emails) {
        this.activity = activity;
        this.emails = emails;
        emailDb = new DatabaseHelper(this.activity);
        this.inflater = LayoutInflater.from(this.activity);
        interstitialAd=new InterstitialAds(activity);
        // EmailActionListener reads mode when the ad step ends, so mode must be set before each
        // show call.
        interstitialAd.load(SetAdData.SHOW_INTER_EMAIL_ACCOUNT_ACTIVITY,SetAdData.KEY_GOOGLE_INTER_EMAIL_ACCOUNT_ACTIVITY,SetAdData.KEY_FACEBOOK_INTER_EMAIL_ACCOUNT_ACTIVITY,true, new EmailActionListener());
    }

    @Override
    public EmailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmailHolder(inflater.inflate(R.layout.single_item_email, parent, false));
    }

    @Override
    public void onBindViewHolder(EmailHolder holder, int position) {
        // A new menu listener is made on each bind and carries the bind-time position, so a rebind
        // refreshes it.
        holder.optionIcon.setOnClickListener(new EmailItemMenuListener(this, holder, position));

        holder.nameView.setText(emails.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return emails.size();
    }

    // Opens the email entry with the current mode once the interstitial ad step is over
    private class EmailActionListener implements InterstitialAds.AdCallback{
        @Override
        public void onAdClosed(int pos) {
            Intent intent;

            // The initial mode 0 matches no case, so nothing opens. Nothing resets mode after a
            // show, so it keeps its last value.
            switch (mode) {
                case 1:
                    intent = new Intent(activity, CV_Add_Email_Activity.class);
                    intent.putExtra("type", 1);
                    // The entry is read by position when the ad closes, not when it was shown.
                    intent.putExtra("data", emails.get(pos));
                    activity.startActivity(intent);
                    return;
                case 2:
                    intent = new Intent(activity, CV_Add_Email_Activity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("data", emails.get(pos));
                    activity.startActivity(intent);
                    return;
            }
        }
    }

    public class EmailHolder extends RecyclerView.ViewHolder {
        ImageView optionIcon;
        TextView nameView;

        public EmailHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_email_show_name);
            optionIcon = v.findViewById(R.id.iv_email_option);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than bind time. It is NO_POSITION
                    // while the item is being removed or its layout is pending.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // Set before show because the ad callback reads mode.
                    getAdapter().mode=2;
                    getAdapter().interstitialAd.show(pos);
                }
            });
        }
        final EmailAdapter getAdapter() {
            return EmailAdapter.this;
        }
    }

    /**
     * Returns the default display's width in pixels, read from a freshly filled DisplayMetrics.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
