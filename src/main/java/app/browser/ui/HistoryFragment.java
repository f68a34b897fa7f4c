/*
 * Lists stored browser history grouped under date headers, newest first, with a toolbar button
 * that deletes every entry. onCreateView creates the DatabaseHelper before initViews and
 * refreshHistory, because both the delete handler and the refresh read from it. refreshHistory
 * builds one mixed list of date Strings and MHistoryDetail entries and hands it, along with this
 * fragment, to HistoryAdapter.
 */
package app.browser.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.Models.encrypted.MHistoryDetail;
import belberex.videohider.calculator.R;

import app.audio.folder.HistoryAdapter;
import app.vault.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryFragment extends Fragment {

    DatabaseHelper dataStore;
    private Toolbar toolbar;
    private RecyclerView historyList;
    private LinearLayout noHistoryView;
    private View rootView;
    private ImageView clearHistoryButton;

    ArrayList<MHistoryDetail> history = new ArrayList<>();

    private void initViews() {
        toolbar = rootView.findViewById(R.id.history_toolbar);
        toolbar.setTitle("History");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });
        historyList = rootView.findViewById(R.id.recyclerView_history);
        noHistoryView = rootView.findViewById(R.id.no_history);

        clearHistoryButton = toolbar.findViewById(R.id.iv_clear_history);
        // Deletes by re-reading all rows and removing each by its id, then refreshes so that the
        // empty view shows and the clear button hides.
        clearHistoryButton.setOnClickListener(v -> {
            history.clear();
            history.addAll(dataStore.getHistoryDetails());
            for (int i = 0; i < history.size(); i++) {
                dataStore.deleteBrowserHistory(history.get(i).getHistoryId());
            }
            refreshHistory();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_history, container, false);
        dataStore = new DatabaseHelper(getActivity());

        initViews();
        refreshHistory();

        return rootView;
    }

    /**
     * Refills history from the database on each call. Reversing before grouping puts the latest
     * stored entries first, so both the order of the date headers and the order of the entries
     * under each follow reverse storage order.
     */
    public void refreshHistory() {
        history.clear();
        history.addAll(dataStore.getHistoryDetails());
        if (history.size() > 0) {
            clearHistoryButton.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.VISIBLE);
            noHistoryView.setVisibility(View.GONE);
            Collections.reverse(history);
            // Collects each distinct date once, in first-seen order; for example dates A, A, B, A
            // give headers A then B.
            ArrayList<String> mDisplayedValues = new ArrayList<>();
            mDisplayedValues.clear();
            for (int i = 0; i < history.size(); i++) {
                if (!mDisplayedValues.contains(history.get(i).getHistoryDate())) {
                    mDisplayedValues.add(history.get(i).getHistoryDate());
                }
            }
            // Each date header is followed by the entries of that date
            ArrayList<Object> finalList = new ArrayList<>();
            finalList.clear();
            for (int i = 0; i < mDisplayedValues.size(); i++) {
                finalList.add(mDisplayedValues.get(i));
                // The inner scan keeps the reversed order within each date, so rows A1, B1, A2
                // produce A, A1, A2, B, B1.
                for (int j = 0; j < history.size(); j++) {
                    if (mDisplayedValues.get(i).equals(history.get(j).getHistoryDate())) {
                        finalList.add(history.get(j));
                    }
                }
            }
            HistoryAdapter historyAdapter = new HistoryAdapter(getActivity(), finalList, HistoryFragment.this);
            historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
            historyList.setAdapter(historyAdapter);
        } else {
            // With no rows the clear button is hidden too, so it only appears when there is
            // something to delete.
            clearHistoryButton.setVisibility(View.GONE);
            historyList.setVisibility(View.GONE);
            noHistoryView.setVisibility(View.VISIBLE);
        }
    }
}
