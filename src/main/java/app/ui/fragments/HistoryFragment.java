/*
 * Shows the stored browsing history as a list grouped by date, with the order of database records
 * reversed, and lets the user wipe it. onCreateView inflates the layout, opens a DatabaseHelper,
 * wires the toolbar through setupViews and then calls loadHistory. setupViews must run first
 * because loadHistory uses the views it looks up. loadHistory reads every record, builds one flat
 * list of date headers each followed by that date's records, and hands it to a HistoryAdapter that
 * also receives this fragment. The clear button deletes records one by one by id and then reloads,
 * which swaps in the empty-state layout.
 */
package app.ui.fragments;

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

import belberex.videohider.calculator.Models.Model_History;
import belberex.videohider.calculator.R;

import app.ui.adapters.HistoryAdapter;
import app.vault.core.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryFragment extends Fragment {

    private View rootView;
    private Toolbar toolbar;
    private RecyclerView historyList;
    private LinearLayout noHistoryLayout;
    /**
     * Holds the records last read from the database; both loadHistory and the clear handler refill
     * it, and loadHistory leaves it reversed.
     */
    ArrayList<Model_History> history = new ArrayList();
    public DatabaseHelper database;
    private ImageView clearHistoryButton;

    private void setupViews() {
        toolbar = rootView.findViewById(R.id.history_toolbar);
        toolbar.setTitle("History");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getParentFragmentManager().popBackStack();
            }
        });
        historyList = rootView.findViewById(R.id.recyclerView_history);
        noHistoryLayout = rootView.findViewById(R.id.no_history);
        // The clear button is looked up inside the toolbar, so it must belong to the toolbar's
        // layout.
        clearHistoryButton = toolbar.findViewById(R.id.iv_clear_history);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh read is used instead of the current list, so every stored record is
                // deleted by its own id.
                history.clear();
                history.addAll(database.getAllHistories());
                for (int i = 0; i < history.size(); i++) {
                    database.deleteHistory(history.get(i).getId());
                }
                // Reloading finds no records, hides the list and the clear button, and shows the
                // empty-state layout.
                loadHistory();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_history, container, false);
        // Created before setupViews because both the clear handler and loadHistory use it.
        database = new DatabaseHelper(getActivity());
        setupViews();
        loadHistory();
        return rootView;
    }

    public void loadHistory() {
        history.clear();
        history.addAll(database.getAllHistories());
        if (history.size() > 0) {
            clearHistoryButton.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.VISIBLE);
            noHistoryLayout.setVisibility(View.GONE);
            // Reversal turns database order A(d1), B(d1), C(d2) into C, B, A.
            Collections.reverse(history);
            // Distinct dates in order of first appearance after reversal; for C, B, A this gives
            // d2, d1.
            ArrayList dates = new ArrayList();
            dates.clear();
            for (int i = 0; i < history.size(); i++) {
                if (!dates.contains(history.get(i).getDate())) {
                    dates.add(history.get(i).getDate());
                }
            }
            // Each date header is followed by the entries of that date
            ArrayList<Object> temp = new ArrayList<>();
            temp.clear();
            for (int i = 0; i < dates.size(); i++) {
                temp.add(dates.get(i));
                // Each date scans all records, so entries keep their reversed order within a date;
                // the example yields d2, C, d1, B, A.
                for (int j = 0; j < history.size(); j++) {
                    // The cast relies on getDate returning a String, since dates is a raw list.
                    if (((String) dates.get(i)).equals(history.get(j).getDate())) {
                        temp.add(history.get(j));
                    }
                }
            }

            // A new adapter and layout manager are set on each load.
            HistoryAdapter historyAdapter = new HistoryAdapter(getActivity(), temp, HistoryFragment.this);
            historyList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            historyList.setAdapter(historyAdapter);
            // Returning here keeps the empty-state steps below from hiding the list just shown.
            return;
        }
        clearHistoryButton.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        noHistoryLayout.setVisibility(View.VISIBLE);
    }
}
