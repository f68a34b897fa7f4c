/*
 * Shows the saved browser bookmarks as a vertical list, or an empty-state view when none are
 * stored. onCreateView inflates the layout and opens a DatabaseHelper, then calls initViews before
 * refreshBookmarks, because the refresh writes to the views that initViews looks up. The toolbar's
 * back arrow pops the parent fragment manager's back stack.
 */
package app.browser.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.Models.encrypted.MBookMarkDetail;
import belberex.videohider.calculator.R;

import app.audio.folder.BookmarkAdapter;
import app.vault.database.DatabaseHelper;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment {

    DatabaseHelper dataStore;
    private Toolbar toolbar;
    private LinearLayout noBookmarkView;
    private RecyclerView bookmarkList;
    private View rootView;

    /**
     * The fragment owns this list and reuses it; refreshBookmarks clears and refills it from the
     * database on each call, so it holds only the latest rows instead of piling them up.
     */
    ArrayList<MBookMarkDetail> bookmarks = new ArrayList<>();

    /**
     * A new adapter and layout manager are attached on each refresh that finds rows; with zero
     * bookmarks the list is only hidden and any earlier adapter is left attached.
     */
    private void refreshBookmarks() {
        bookmarks.clear();
        bookmarks.addAll(dataStore.getBookMarkDetails());
        if (bookmarks.size() > 0) {
            bookmarkList.setVisibility(View.VISIBLE);
            noBookmarkView.setVisibility(View.GONE);
            BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(getActivity(), bookmarks);
            bookmarkList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            bookmarkList.setAdapter(bookmarkAdapter);
        } else {
            bookmarkList.setVisibility(View.GONE);
            noBookmarkView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        toolbar = rootView.findViewById(R.id.bookmark_toolbar);
        noBookmarkView = rootView.findViewById(R.id.no_bookmark);
        toolbar.setTitle("Bookmark");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });

        bookmarkList = rootView.findViewById(R.id.recyclerView_bookmark);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_c_v__bookmark_, container, false);
        dataStore = new DatabaseHelper(getActivity());

        initViews();
        refreshBookmarks();

        return rootView;
    }
}
