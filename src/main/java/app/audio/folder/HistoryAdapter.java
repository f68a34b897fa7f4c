/*
 * Shows browser history as one list of Objects in which date header strings and history entries
 * are interleaved, each kind drawn with its own row layout. getItemViewType maps a String to type
 * 1 and anything else to type 2, and both onCreateViewHolder and onBindViewHolder branch on that
 * number. An entry's cancel icon deletes it through DatabaseHelper and then asks HistoryFragment
 * to refresh. Tapping an entry opens its URL in the browser activity's static WebView and goes
 * back.
 */
package app.audio.folder;

import android.graphics.Bitmap;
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

import app.vault.database.DatabaseHelper;
import app.browser.ui.HistoryFragment;

import belberex.videohider.calculator.Activity.encrypted.CV_Browser_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MHistoryDetail;
import belberex.videohider.calculator.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May hold only String headers and MHistoryDetail entries, because every non-String item is
     * cast to MHistoryDetail when bound.
     */
    ArrayList<Object> items;
    LayoutInflater inflater;
    DatabaseHelper database;
    FragmentActivity activity;
    HistoryFragment listener;

    public HistoryAdapter(FragmentActivity activity, ArrayList<Object> items, HistoryFragment listener) {
        this.activity = activity;
        this.items = items;
        // A DatabaseHelper is built per adapter and used here only for deletions.
        database = new DatabaseHelper(activity);
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            HeaderViewHolder viewcountHolder = (HeaderViewHolder) holder;
            String model = (String) items.get(position);
            // A header equal to today's date in the dd-MM-yyyy pattern reads "Today", and any
            // other string is shown unchanged, so headers must use this exact pattern to match.
            SimpleDateFormat n = new SimpleDateFormat("dd-MM-yyyy");
            String date = String.valueOf(n.format(Calendar.getInstance().getTime()));
            if (date.equals(model)) {
                viewcountHolder.headerText.setText("Today");
            } else {
                viewcountHolder.headerText.setText(model);
            }
        } else if (viewType == 2) {
            HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
            MHistoryDetail history = (MHistoryDetail) items.get(position);

            // Each entry's menu icon is set to a cancel drawable, which acts as that entry's
            // delete button.
            historyHolder.optionMenu.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_cancel));
            historyHolder.titleText.setText(history.getHistoryName());
            historyHolder.urlText.setText(history.getHistoryUrl());

            // The thumbnail is stored as Base64 image bytes. Any decode failure is swallowed and
            // the ImageView is left cleared.
            historyHolder.thumbnail.setImageDrawable(null);
            try {
                byte[] decodedString = Base64.decode(history.getHistoryImage(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                historyHolder.thumbnail.setImageBitmap(decodedByte);
            } catch (Exception e) {
                e.getMessage();
            }

            historyHolder.optionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes by id and then relies on the fragment's refreshHistory to rebuild
                    // the rows; the adapter does not remove the entry from items itself.
                    database.deleteBrowserHistory(history.getHistoryId());
                    listener.refreshHistory();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            holder = new HeaderViewHolder(inflater.inflate(R.layout.single_item_history_header, parent, false));
            return holder;
        } else if (viewType == 2) {
            holder = new HistoryViewHolder(inflater.inflate(R.layout.single_item_history, parent, false));
            return holder;
        } else {
            // getItemViewType returns only 1 or 2, so this branch is not reached for this
            // adapter's own types.
            return null;
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        public HeaderViewHolder(View v) {
            super(v);

            headerText = v.findViewById(R.id.header);
        }
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView optionMenu;
        TextView titleText;
        TextView urlText;

        public HistoryViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.iv_bookmark_image);
            optionMenu = v.findViewById(R.id.iv_bookmark_optionmenu);
            titleText = v.findViewById(R.id.tv_bookmark_title);
            urlText = v.findViewById(R.id.tv_bookmark_url);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time; NO_POSITION means the row is being
                    // removed or not yet laid out, and the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Loads the entry's URL into the browser activity's static webView, then
                    // leaves this screen through onBackPressed.
                    CV_Browser_Activity_2_0.webView.loadUrl(((MHistoryDetail) items.get(getAdapterPosition())).getHistoryUrl());
                    activity.onBackPressed();
                }
            });
        }
    }
}
