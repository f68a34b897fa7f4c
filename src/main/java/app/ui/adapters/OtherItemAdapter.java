/*
 * Lists saved "other" entries by title and routes each action through an interstitial ad. A row
 * tap or the edit menu item stores a mode and calls show with the position. When the ad closes,
 * AdCallback reads that mode and opens the add-other screen, passing the mode as "type" and the
 * item as "data". Delete skips the ad: a confirm dialog removes the entry from the database and
 * the list, then toggles the activity's static empty view. The mode field is the only state the
 * taps share with the callback, so it must be set before show is called.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import ads.custom.InterstitialAds;
import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Add_Other_Activity;
import belberex.videohider.calculator.Activity.CV_Password_Other_Activity;
import belberex.videohider.calculator.Models.Model_Other;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class OtherItemAdapter extends RecyclerView.Adapter<OtherItemAdapter.OtherViewHolder> {
    // Action to run once the interstitial is done: 1 = edit, 2 = open
    int mode = 0;
    CV_Password_Other_Activity activity;
    ArrayList<Model_Other> items;
    LayoutInflater inflater;
    /**
     * One helper is made per adapter with the activity as context; the delete confirmation goes
     * through it.
     */
    public final DatabaseHelper dbHelper;
    InterstitialAds adManager;

    public OtherItemAdapter(CV_Password_Other_Activity activity, ArrayList<Model_Other> mArray) {
        this.items = mArray;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);

        dbHelper = new DatabaseHelper(this.activity);
        this.adManager = new InterstitialAds(activity);
        // The ad is loaded once here, and this AdCallback handles every show call made by this
        // adapter.
        this.adManager.load( SetAdData.SHOW_INTER_OTHERS_ACTIVITY,SetAdData.KEY_GOOGLE_INTER_OTHERS_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_OTHERS_ACTIVITY, false, new AdCallback());


    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Gets the position that was passed to show, but reads mode only when the ad closes, so the
     * last tap before closing decides the action.
     */
    private class AdCallback implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            int i = mode;
            Intent intent;
            // Mode 0, meaning nothing was requested yet, and any value other than 1 or 2 end here
            // without navigating.
            if (i != 1) {
                if (i != 2) {
                    return;
                }
                intent = new Intent(activity, CV_Add_Other_Activity.class);
            } else {
                intent = new Intent(activity, CV_Add_Other_Activity.class);
            }
            // The target screen gets 1 for edit or 2 for open as "type", so the same screen serves
            // both actions.
            intent.putExtra("type", i);
            // This putExtra overload accepts only Serializable or Parcelable values, so
            // Model_Other is one of these and the entry is passed by value.
            intent.putExtra("data", items.get(position));
            activity.startActivity(intent);
        }
    }
    @Override
    public void onBindViewHolder(final OtherViewHolder holder, final int position) {
        // Only the title is bound here. The row tap listener is set once in the view holder, while
        // the options listener is attached again on each bind because it captures position.
        holder.titleView.setText(items.get(position).getOther_title());

        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(activity, holder.optionsButton);
                popupMenu.inflate(R.menu.menu_bank_item);
                // The shared menu resource is reused with its view entry hidden, which leaves edit
                // and delete.
                popupMenu.getMenu().findItem(R.id.menu_view).setVisible(false);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_edit:
                                mode = 1;
                                // Position was captured at bind time, so it refers to the row as
                                // it was last bound.
                                adManager.show(position);
                                break;
                            case R.id.menu_delete:
                                final Dialog dialog = new Dialog(OtherItemAdapter.this.activity);
                                dialog.setContentView(R.layout.custom_dialog_delete);
                                Window window = dialog.getWindow();
                                // The dialog is 95 percent of the screen width: 1080 px gives 1026
                                // px, and its height wraps its content.
                                double screenWidth = (double) getScreenWidth(OtherItemAdapter.this.activity);
                                Double.isNaN(screenWidth);
                                window.setLayout((int) (screenWidth * 0.95d), WindowManager.LayoutParams.WRAP_CONTENT);
                                dialog.getWindow().setBackgroundDrawableResource(17170445);
                                Button button1 = dialog.findViewById(R.id.cancel);
                                Button button2 = dialog.findViewById(R.id.done);
                                button1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                button2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The database row is deleted by id first, then the list
                                        // entry at the same position, so storage and list stay in
                                        // step.
                                        OtherItemAdapter.this.dbHelper.deleteOther(OtherItemAdapter.this.items.get(position).getId());
                                        OtherItemAdapter.this.items.remove(position);
                                        // A full refresh also rebinds the remaining rows, so the
                                        // positions their options listeners captured match the
                                        // shortened list.
                                        OtherItemAdapter.this.notifyDataSetChanged();
                                        LinearLayout linearLayout = CV_Password_Other_Activity.emptyView;
                                        // 0 is View.VISIBLE and 8 is View.GONE, so the empty view
                                        // appears only once the last item is deleted.
                                        linearLayout.setVisibility(OtherItemAdapter.this.items.size() == 0 ? 0 : 8);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public OtherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OtherViewHolder(this.inflater.inflate(R.layout.single_item_other, viewGroup, false));
    }

    /**
     * Reads the width in pixels of the default display through the window service, not the size of
     * any view.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;

    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView optionsButton;

        public OtherViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_other_title);
            optionsButton = view.findViewById(R.id.iv_other_option);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OtherViewHolder holder = OtherViewHolder.this;
                    // Position is read at tap time, so it stays correct after inserts or removals.
                    // NO_POSITION means the row is being removed or is not laid out, and the tap
                    // is ignored.
                    int intryPosition = holder.getAdapterPosition();
                    if (intryPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mode = 2;
                    adManager.show(intryPosition);
                }
            });
        }
    }
}
