/*
 * Opens a DatabaseHelper once the fragment's view exists, for subclasses to use through hideStore.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.vault.database.DatabaseHelper;

/**
 * Shared base for fragments that need a DatabaseHelper.
 */
public class BaseFragment extends Fragment {

    /**
     * Null until onViewCreated runs, so subclasses must not use it from onCreateView.
     */
    public DatabaseHelper hideStore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created on every view creation, so a recreated view gets a new helper.
        hideStore = new DatabaseHelper(getContext());
    }
}
