/*
 * Shows a list of URL strings, one text row each. Tapping a row opens that string in the browser
 * activity's static WebView and then goes back with onBackPressed.
 */
package app.audio.folder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.Activity.encrypted.CV_Browser_Activity_2_0;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    /**
     * Held by reference; each row shows one entry exactly as stored, and the same entry is read
     * again by position on click.
     */
    ArrayList<String> items;
    LayoutInflater inflater;
    FragmentActivity activity;

    public SearchAdapter(FragmentActivity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        holder.urlText.setText(items.get(position));
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (new SearchViewHolder(inflater.inflate(R.layout.single_item_search, parent, false)));
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView urlText;

        public SearchViewHolder(View v) {
            super(v);

            urlText = v.findViewById(R.id.tv_search_url);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, and NO_POSITION is ignored, so a tap
                    // during removal or relayout does nothing. The string goes to loadUrl
                    // unchanged, so it must already be a loadable URL.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CV_Browser_Activity_2_0.webView.loadUrl(items.get(getAdapterPosition()));
                    activity.onBackPressed();
                }
            });
        }
    }
}
