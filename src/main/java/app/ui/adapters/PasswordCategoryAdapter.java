/*
 * Shows a fixed grid of password categories, one row per entry of the titles array, each with an
 * icon and a count of saved entries. Binding picks a database query by position (cards, bank,
 * social, email, other) to fill in the count. A tap calls show with the row position, and when the
 * interstitial closes, CategoryAdCallback maps that same position to the matching category screen.
 * Only positions 0 to 4 have a count and a destination, so titles and icons must follow that
 * order, and icons needs at least as many entries as titles.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ads.custom.InterstitialAds;
import app.vault.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Home_Password_Activity;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Bank_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Card_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Email_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Other_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.passwords.CV_Password_Social_Activity_2_0;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class PasswordCategoryAdapter extends RecyclerView.Adapter<PasswordCategoryAdapter.CategoryViewHolder> {
    CV_Home_Password_Activity activity;
    String[] titles;
    int[] icons;
    LayoutInflater inflater;
    /**
     * Every bind runs a query through this helper, so each count reflects the database as it was
     * when that row was last bound.
     */
    private final DatabaseHelper dbHelper;
    InterstitialAds adManager;

    public PasswordCategoryAdapter(CV_Home_Password_Activity context, String[] strArr, int[] iArr) {

        this.activity = (CV_Home_Password_Activity) context;
        this.titles = strArr;
        this.icons = iArr;
        this.dbHelper = new DatabaseHelper(this.activity);
        this.inflater = LayoutInflater.from(this.activity);
        this.adManager = new InterstitialAds(context);
        // Loading goes through refreshInterstitial, so the first load follows the same loaded
        // check as any later call.
        refreshInterstitial();

    }

    @Override
    public int getItemCount() {
        return this.titles.length;
    }

    /**
     * Can be called again after an ad has been used. It does nothing when adManager is null or its
     * loaded flag is already set, so repeated calls don't start overlapping loads.
     */
    public void refreshInterstitial() {
        if (this.adManager != null && !this.adManager.loaded) {
            // A new CategoryAdCallback is made on each load; it holds no state, so every instance
            // behaves the same.
            adManager.load(SetAdData.SHOW_INTER_PASSWORD_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_PASSWORD_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_PASSWORD_ACTIVITY, false, new CategoryAdCallback());

        }
    }

    private class CategoryAdCallback implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {

            Intent intent;
            Activity activity2;
            // Each branch sets activity2 to the same adapter activity; only the target class of
            // the intent differs.
            if (position == 0) {
                activity2 = activity;
                intent = new Intent(activity, CV_Password_Card_Activity_2_0.class);
            }else if (position == 1) {
                activity2 = activity;
                intent = new Intent(activity, CV_Password_Bank_Activity_2_0.class);
            } else if (position == 2) {
                activity2 = activity;
                intent = new Intent(activity, CV_Password_Social_Activity_2_0.class);
            } else if (position == 3) {
                activity2 = activity;
                intent = new Intent(activity, CV_Password_Email_Activity_2_0.class);
            } else if (position == 4) {
                activity2 = activity;
                intent = new Intent(activity, CV_Password_Other_Activity_2_0.class);
            } else
                return;
            activity2.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, final int position) {
        ArrayList arrayList;

        // Counts are recomputed from the database on every bind, so rebinding a row refreshes its
        // badge. Three saved cards show "3" on row 0, and an empty result hides the badge with
        // INVISIBLE, which keeps its space in the layout.
        if (position == 0) {
            arrayList = new ArrayList();
            arrayList.clear();
            arrayList.addAll(this.dbHelper.getCardDetails());
            if (arrayList.size() == 0) {
                categoryViewHolder.countView.setVisibility(View.INVISIBLE);
            } else {
                categoryViewHolder.countView.setVisibility(View.VISIBLE);
                categoryViewHolder.countView.setText(String.valueOf(arrayList.size()));
            }
        }else if (position == 1) {
            arrayList = new ArrayList();
            arrayList.clear();
            arrayList.addAll(this.dbHelper.getBankDetails());
            if (arrayList.size() == 0) {
                categoryViewHolder.countView.setVisibility(View.INVISIBLE);
            } else {
                categoryViewHolder.countView.setVisibility(View.VISIBLE);
                categoryViewHolder.countView.setText(String.valueOf(arrayList.size()));
            }
        } else if (position == 2) {
            arrayList = new ArrayList();
            arrayList.clear();
            arrayList.addAll(this.dbHelper.getSocialDetails());
            if (arrayList.size() == 0) {
                categoryViewHolder.countView.setVisibility(View.INVISIBLE);
            } else {
                categoryViewHolder.countView.setVisibility(View.VISIBLE);
                categoryViewHolder.countView.setText(String.valueOf(arrayList.size()));
            }
        } else if (position == 3) {
            arrayList = new ArrayList();
            arrayList.clear();
            arrayList.addAll(this.dbHelper.getEmailDetails());
            if (arrayList.size() == 0) {
                categoryViewHolder.countView.setVisibility(View.INVISIBLE);
            } else {
                categoryViewHolder.countView.setVisibility(View.VISIBLE);
                categoryViewHolder.countView.setText(String.valueOf(arrayList.size()));
            }

        } else if (position == 4) {
            arrayList = new ArrayList();
            arrayList.clear();
            arrayList.addAll(this.dbHelper.getOtherDetails());
            if (arrayList.size() == 0) {
                categoryViewHolder.countView.setVisibility(View.INVISIBLE);
            } else {
                categoryViewHolder.countView.setVisibility(View.VISIBLE);
                categoryViewHolder.countView.setText(String.valueOf(arrayList.size()));
            }
        }
        // Titles and icons are read at the same index, so both arrays describe the same row.
        categoryViewHolder.nameView.setText(this.titles[position]);

        // The icons entry is loaded by Glide as a resource id, not a path.
        Glide
                .with(this.activity)
                .load(this.icons[position])
                .into(categoryViewHolder.iconView);

        categoryViewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does not navigate directly. It passes the row position through show,
                // and CategoryAdCallback picks the screen.
                adManager.show(position);

            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(this.inflater.inflate(R.layout.single_item_password, viewGroup, false));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView countView;
        ConstraintLayout cardLayout;

        /**
         * View lookups happen once per inflated row, and binding reuses these references instead
         * of searching the layout again.
         */
        public CategoryViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_pass_icon);
            nameView = view.findViewById(R.id.tv_pass_name);
            countView = view.findViewById(R.id.tv_pass_count);
            cardLayout = view.findViewById(R.id.pass_card);
        }
    }
}
