/*
 * Search screen for the in-app browser: it shows saved search URLs, takes a query, loads it in the
 * browser activity's static WebView and appends it to the history. The history is a JSON list of
 * strings kept by Pref_Manager. setupViews reads it into searchHistory, and every submit or clear
 * writes the whole list back. onCreateView must call setupViews before setClickListeners, since
 * the listeners go on views that setupViews looks up. Cancelling pops this fragment off the back
 * stack. A keyboard Done or Next action also pops it, and so does any keyboard action while the
 * field is blank.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import belberex.videohider.calculator.Activity.CV_Home_Browser_Activity;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.Pref_Manager;

import app.ui.adapters.SearchUrlAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    public EditText searchInput;
    private ImageView clearSearchButton;
    private TextView cancelButton;
    private TextView clearHistoryButton;
    /**
     * Oldest entry first, since submits append; the adapter is built on this same list, which is
     * why a clear only needs notifyDataSetChanged.
     */
    ArrayList<String> searchHistory = new ArrayList();
    /**
     * Placed in the field when the view is built; the no-argument constructor leaves it null.
     */
    public String initialQuery;
    private RecyclerView searchHistoryList;
    private LinearLayout noSearchLayout;
    private SearchUrlAdapter searchHistoryAdapter;


    public SearchFragment() {
    }

    public SearchFragment(String query) {
        this.initialQuery = query;
    }

    /**
     * The context must be an Activity whose window has a focused view, or the cast and
     * getWindowToken call fail.
     */
    public static void hideKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) context).getWindow().getCurrentFocus().getWindowToken(), 0);
    }

    private void setClickListeners() {
        this.clearSearchButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.clearHistoryButton.setOnClickListener(this);
    }

    private void setupViews() {
        this.searchHistory.clear();
        List temp = (List) new Gson().fromJson(Pref_Manager.getHistory(), new TypeToken<List<String>>() {
        }.getType());
        // fromJson can return null, so the list is filled only when it returns a list.
        if (temp != null) {
            this.searchHistory.addAll(temp);
        }
        this.searchInput = this.rootView.findViewById(R.id.et_search);
        this.clearSearchButton = this.rootView.findViewById(R.id.iv_clear_search);
        this.cancelButton = this.rootView.findViewById(R.id.tv_cancel_search);

        this.clearHistoryButton = this.rootView.findViewById(R.id.tv_clear_search_history);
        this.searchHistoryList = this.rootView.findViewById(R.id.recyclerView_search_history);
        this.noSearchLayout = this.rootView.findViewById(R.id.no_search);
        // The adapter is created only when history exists, so searchHistoryAdapter can stay null,
        // which onClick checks before notifying.
        if (this.searchHistory.size() > 0) {
            this.searchHistoryList.setVisibility(View.VISIBLE);
            this.noSearchLayout.setVisibility(View.GONE);
            this.searchHistoryAdapter = new SearchUrlAdapter(getActivity(), this.searchHistory);
            this.searchHistoryList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            this.searchHistoryList.setAdapter(this.searchHistoryAdapter);
        } else {
            this.searchHistoryList.setVisibility(View.GONE);
            this.noSearchLayout.setVisibility(View.VISIBLE);
        }
        this.searchInput.setText(this.initialQuery);
        // Puts the cursor after the initial query so typing continues at its end.
        this.searchInput.setSelection(this.searchInput.getText().length());
        this.searchInput.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(2, 1);
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank input skips loading and saving but still hides the keyboard and pops the
                // fragment.
                if (SearchFragment.this.searchInput.getText().toString().trim().length() > 0) {

                    // With text present, only Done and Next submit; any other action returns false
                    // and leaves the screen open.
                    if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                        return false;
                    }
                    if (!SearchFragment.this.searchInput.getText().toString().contains("https://www.google.com/")) {
                        CV_Home_Browser_Activity.webView.loadUrl("https://www.google.com/search?q=" + Uri.encode(SearchFragment.this.searchInput.getText().toString().trim()));
                        SearchFragment.this.searchHistory.add("https://www.google.com/search?q=" + Uri.encode(SearchFragment.this.searchInput.getText().toString().trim()));
                        // The whole list is reserialized on every submit, and repeated searches
                        // are kept as duplicates.
                        Pref_Manager.setHistory(new Gson().toJson(SearchFragment.this.searchHistory));
                    } else {
                        CV_Home_Browser_Activity.webView.loadUrl(SearchFragment.this.searchInput.getText().toString().trim());
                        SearchFragment.this.searchHistory.add(SearchFragment.this.searchInput.getText().toString().trim());
                        Pref_Manager.setHistory(new Gson().toJson(SearchFragment.this.searchHistory));
                    }
                }
                // getCurrentFocus must return a view here, or getWindowToken fails.
                inputMethodManager.hideSoftInputFromWindow(SearchFragment.this.getActivity().getCurrentFocus().getWindowToken(), 0);
                SearchFragment.this.getParentFragmentManager().popBackStack();
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frag_search, container, false);
        setupViews();
        setClickListeners();
        return this.rootView;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_search:
                this.searchInput.setText("");
                return;
            case R.id.tv_cancel_search:
                hideKeyboard(getActivity());
                getParentFragmentManager().popBackStack();
                return;
            case R.id.tv_clear_search_history:
                // Writes an empty JSON list so the cleared history also holds after this screen is
                // rebuilt.
                this.searchHistory.clear();
                Pref_Manager.setHistory(new Gson().toJson(this.searchHistory));
                if (this.searchHistoryAdapter != null) {
                    this.searchHistoryAdapter.notifyDataSetChanged();
                }
                return;
            default:
                return;
        }
    }
}
