/*
 * Provides the browser's search screen: an input field plus a list of past queries kept as a JSON
 * string array through Pref_Manager. setupViews loads that history with Gson, binds the views,
 * prefills the field with initialQuery and raises the keyboard. setClickListeners has to run after
 * it, since it uses the views that setupViews finds. Submitting from the keyboard loads a URL into
 * the static webView of CV_Browser_Activity_2_0, appends it to the history, saves the whole list
 * back and pops this fragment off the back stack.
 */
package app.browser.ui;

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

import belberex.videohider.calculator.Activity.encrypted.CV_Browser_Activity_2_0;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.Pref_Manager;

import app.audio.folder.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    public EditText searchInput;
    private ImageView clearSearchButton;
    private TextView cancelButton, clearHistoryButton;
    private RecyclerView searchHistoryList;
    private SearchAdapter searchAdapter;
    private LinearLayout noSearchView;

    ArrayList<String> searchHistory = new ArrayList<>();
    /**
     * Text placed in the input when the view is built; it stays null when the no-argument
     * constructor is used.
     */
    public String initialQuery;


    public SearchFragment() {
    }

    public SearchFragment(String query) {
        this.initialQuery = query;
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently holds focus in
     * the activity's window; context must be an Activity because of the cast.
     */
    public static void hideKeyboard(Context context) {
        View view = ((Activity) context).getWindow().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setClickListeners() {
        clearSearchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
    }

    private void setupViews() {
        searchHistory.clear();
        // The stored value is decoded as a List of Strings; a null result leaves the history empty
        // instead of failing.
        List<String> historyFromPref = new Gson().fromJson(Pref_Manager.getHistory(), new TypeToken<List<String>>() {
        }.getType());
        if (historyFromPref != null) {
            searchHistory.addAll(historyFromPref);
        }

        searchInput = rootView.findViewById(R.id.et_search);
        clearSearchButton = rootView.findViewById(R.id.iv_clear_search);
        cancelButton = rootView.findViewById(R.id.tv_cancel_search);
        clearHistoryButton = rootView.findViewById(R.id.tv_clear_search_history);
        searchHistoryList = rootView.findViewById(R.id.recyclerView_search_history);
        noSearchView = rootView.findViewById(R.id.no_search);
        if (searchHistory.size() > 0) {
            searchHistoryList.setVisibility(View.VISIBLE);
            noSearchView.setVisibility(View.GONE);
            searchAdapter = new SearchAdapter(getActivity(), searchHistory);
            searchHistoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
            searchHistoryList.setAdapter(searchAdapter);
        } else {
            searchHistoryList.setVisibility(View.GONE);
            noSearchView.setVisibility(View.VISIBLE);
        }

        searchInput.setText(initialQuery);
        // Moves the caret to the end of the prefilled text so that typing appends to it.
        searchInput.setSelection(searchInput.getText().length());
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or whitespace-only input skips the load but still falls through to hiding
                // the keyboard and closing; a non-blank entry with any action other than Done or
                // Next returns false and stays open.
                if (searchInput.getText().toString().trim().length() > 0) {
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                        // Plain text is searched on Google, a Google link is opened as typed
                        if (!searchInput.getText().toString().contains("https://www.google.com/")) {
                            // The trimmed text is URL-encoded, so "cats dogs" becomes cats%20dogs
                            // in the q parameter.
                            String query = Uri.encode(searchInput.getText().toString().trim());
                            CV_Browser_Activity_2_0.webView.loadUrl("https://www.google.com/search?q=" + query);
                            searchHistory.add("https://www.google.com/search?q=" + query);
                            // The full list is re-serialized on each search, so the preference
                            // holds the whole updated history.
                            Pref_Manager.setHistory(new Gson().toJson(searchHistory));
                        } else {
                            CV_Browser_Activity_2_0.webView.loadUrl(searchInput.getText().toString().trim());
                            searchHistory.add(searchInput.getText().toString().trim());
                            Pref_Manager.setHistory(new Gson().toJson(searchHistory));
                        }
                    } else {
                        return false;
                    }
                }
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                getParentFragmentManager().popBackStack();
                // Returning false lets the editor's default handling of the action continue.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_search, container, false);
        setupViews();
        setClickListeners();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.iv_clear_search:
                searchInput.setText("");
                break;
            case R.id.tv_cancel_search:
                hideKeyboard(getActivity());
                getParentFragmentManager().popBackStack();
                break;
            case R.id.tv_clear_search_history:
                // Clears in place and saves an empty JSON array; the adapter is notified only if
                // one exists, which happens only when history was non-empty at setup.
                searchHistory.clear();
                Pref_Manager.setHistory(new Gson().toJson(searchHistory));
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
