/*
 * Shows browsing history as one list that mixes date headers and entries: String elements become a
 * date header row and Model_History elements become a row with title, URL and an image decoded
 * from Base64. getItemViewType picks the type from each element's class, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder casts to the matching holder, so all three
 * must agree on the codes 1 and 2. Tapping an entry's cancel icon deletes it through
 * DatabaseHelper and asks HistoryFragment to reload, while tapping the row loads its URL in the
 * browser activity's static webView and triggers back navigation.
 */
package app.ui.adapters;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.vault.core.database.DatabaseHelper;
import app.ui.fragments.HistoryFragment;

import belberex.videohider.calculator.Activity.CV_Home_Browser_Activity;
import belberex.videohider.calculator.Models.Model_History;
import belberex.videohider.calculator.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Built from the hosting activity in the constructor; only the delete click uses it.
     */
    public final DatabaseHelper dbHelper;
    FragmentActivity fragment;
    HistoryFragment listener;
    /**
     * The caller decides the order, placing each header before its entries; any element that is
     * not a String is cast to Model_History on bind, so any other type would throw
     * ClassCastException.
     */
    ArrayList<Object> items;
    LayoutInflater inflater;

    public HistoryAdapter(FragmentActivity fragment, ArrayList<Object> objects, HistoryFragment historyfragment) {
        this.fragment = fragment;
        this.items = objects;
        dbHelper = new DatabaseHelper(fragment);
        this.listener = historyfragment;
        inflater = LayoutInflater.from(fragment);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 1 = date header, 2 = history entry
    @Override
    public int getItemViewType(int i) {
        // For example, the list ["05-03-…", entryA, entryB] yields the types 1, 2, 2.
        if (items.get(i) instanceof String) return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        if (type == 1) {
            HistoryHeaderHolder header = (HistoryHeaderHolder) viewHolder;
            String date = (String) items.get(i);
            // Header strings are compared to today's date in the "dd-MM-yyyy" pattern, so a header
            // stored in any other pattern never shows "Today".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String currentDateString = String.valueOf(simpleDateFormat.format(Calendar.getInstance().getTime()));
            if (currentDateString.equals(date))
                header.headerText.setText("Today");
            else
                header.headerText.setText(date);
        } else if (type == 2) {
            HistoryItemHolder holder = (HistoryItemHolder) viewHolder;
            Model_History model_history = (Model_History) items.get(i);
            // The cancel icon is set again on every bind because holders are recycled.
            holder.optionMenuView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_cancel));
            holder.titleView.setText(model_history.getName());
            holder.urlView.setText(model_history.getUrl());
            // The stored image is Base64 text. Any decode failure is swallowed, and the image view
            // is cleared.
            try {
                byte[] decodedString = Base64.decode(model_history.getImage(), Base64.DEFAULT);
                holder.bookmarkImage.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));

            } catch (Exception e2) {
                e2.getMessage();
                holder.bookmarkImage.setImageDrawable(null);
            }
            // The listener captures the model from this bind, so the delete targets the entry that
            // was shown, not whatever sits at that position later.
            holder.optionMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete goes to the database first, then loadHistory is called so the
                    // list can be rebuilt from it.
                    dbHelper.deleteHistory(model_history.getId());
                    listener.loadHistory();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        if (i == 1) {
            viewHolder = new HistoryHeaderHolder(inflater.inflate(R.layout.single_item_history_header, viewGroup, false));
        } else if (i == 2) {
            viewHolder = new HistoryItemHolder(inflater.inflate(R.layout.single_item_history, viewGroup, false));
        } else {
            // getItemViewType only returns 1 or 2, so this branch is not reached by this adapter.
            viewHolder = null;
        }
        return viewHolder;
    }

    private class HistoryHeaderHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HistoryHeaderHolder(View view) {
            super(view);
            headerText = view.findViewById(R.id.header);
        }
    }

    private class HistoryItemHolder extends RecyclerView.ViewHolder {
        ImageView bookmarkImage, optionMenuView;
        TextView titleView, urlView;

        public HistoryItemHolder(View view) {
            super(view);
            bookmarkImage = view.findViewById(R.id.iv_bookmark_image);
            optionMenuView = view.findViewById(R.id.iv_bookmark_optionmenu);
            titleView = view.findViewById(R.id.tv_bookmark_title);
            urlView = view.findViewById(R.id.tv_bookmark_url);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While items are being removed or laid out, the position can be NO_POSITION
                    // (-1), and items.get(-1) would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position is read at click time rather than at bind, so the click follows
                    // the row's current place in the list; only entry rows have this holder, so
                    // the cast holds.
                    CV_Home_Browser_Activity.webView.loadUrl(((Model_History) HistoryAdapter.this.items.get(getAdapterPosition())).getUrl());
                    fragment.onBackPressed();
                }
            });
        }
    }
}
