/*
 * Reads every saved bookmark from the database when the view is created and shows them in a
 * vertical list, or shows an empty-state layout when there are none; the toolbar's back arrow pops
 * this fragment off the back stack.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.Models.Model_Bookmark;
import belberex.videohider.calculator.R;

import app.ui.adapters.BookmarkAdapter;
import app.vault.core.database.DatabaseHelper;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment {
    private LinearLayout noBookmarkLayout;
    /**
     * Created in onCreateView before loadBookmarks runs, since loading reads from it straight
     * away.
     */
    private DatabaseHelper bookmarkDb;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private View rootView;

    ArrayList<Model_Bookmark> bookmarks=new ArrayList<>();
    /**
     * Runs on the calling thread during onCreateView; the list is cleared first so a reload never
     * shows duplicate rows, and an adapter is only built when at least one bookmark exists.
     */
    private void loadBookmarks(){
        bookmarks.clear();
        bookmarks.addAll(bookmarkDb.getAllBookmarks());
        if(bookmarks.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            noBookmarkLayout.setVisibility(View.GONE);
            BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(getActivity(), bookmarks);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(bookmarkAdapter);
        }else {
            recyclerView.setVisibility(View.GONE);
            noBookmarkLayout.setVisibility(View.VISIBLE);
        }
    }
    private void initViews(){
        toolbar=rootView.findViewById(R.id.bookmark_toolbar);
        noBookmarkLayout=rootView.findViewById(R.id.no_bookmark);
        toolbar.setTitle("Bookmark");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back removes this fragment from the parent's back stack rather than
                // finishing the activity.
                getParentFragmentManager().popBackStack();
            }
        });
        recyclerView=rootView.findViewById(R.id.recyclerView_bookmark);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView= layoutInflater.inflate(R.layout.frag_bookmark, viewGroup, false);
        bookmarkDb=new DatabaseHelper(getActivity());
        // initViews must come before loadBookmarks, which needs the recycler view and the
        // empty-state layout it assigns.
        initViews();
        loadBookmarks();
        return rootView;
    }
}
