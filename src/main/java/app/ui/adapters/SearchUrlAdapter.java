/*
 * Lists search URL strings in a RecyclerView. When a row is tapped, it loads that URL into the
 * browser activity's static WebView, calls onBackPressed on the hosting activity and hides the
 * soft keyboard.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.Activity.CV_Home_Browser_Activity;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class SearchUrlAdapter extends RecyclerView.Adapter<SearchUrlAdapter.SearchViewHolder> {
    FragmentActivity activity;
    LayoutInflater inflater;
    /**
     * This is the caller's list, not a copy, so changes to it show up once the caller notifies the
     * adapter.
     */
    ArrayList<String> urls;

    public SearchUrlAdapter(FragmentActivity activity2, ArrayList<String> searchUrlList) {
        this.activity = activity2;
        this.urls = searchUrlList;
        this.inflater = LayoutInflater.from(activity2);
    }

    @Override
    public int getItemCount() {
        return this.urls.size();
    }

    @Override
    public void onBindViewHolder(SearchViewHolder vh_, int position) {
        vh_.urlText.setText(this.urls.get(position));
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(this.inflater.inflate(R.layout.single_item_search, parent, false));
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView urlText;

        public SearchViewHolder(View itemView) {
            super(itemView);
            this.urlText = itemView.findViewById(R.id.tv_search_url);
            // The click listener is attached once per holder, not on every bind. It therefore
            // reads the holder's adapter position at click time instead of a position captured
            // earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebView webView = CV_Home_Browser_Activity.webView;
                    int position = SearchViewHolder.this.getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or the adapter is
                    // mid-update. The click is then ignored rather than indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    webView.loadUrl(SearchUrlAdapter.this.urls.get(position));
                    SearchUrlAdapter.this.activity.onBackPressed();
                    ((InputMethodManager) SearchUrlAdapter.this.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            });
        }
    }
}
