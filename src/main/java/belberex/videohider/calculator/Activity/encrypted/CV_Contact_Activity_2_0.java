/*
 * Lists stored contacts, loaded through the inherited helper, in a RecyclerView backed by
 * ContactAdapter, with name search and a selection mode for deleting. Selection state lives in
 * public static fields (selectedContacts, allSelected, the menu items and floating buttons)
 * together with the static flag ContactAdapter.selectionMode. Menu and search-view fields exist
 * only after onCreateOptionsMenu, so paths that touch them assume the menu was built. onResume
 * reloads the list from helper each time the screen returns, which is how contacts added on the
 * add screen appear. A HomeKeyWatcher registered in onCreate ends the process on home or
 * recent-apps presses, and onDestroy unregisters it and resets the static selection state.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdSize;

import ads.custom.BannerAds;

import app.audio.folder.ContactAdapter;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.HomeKeyWatcher;
import belberex.videohider.calculator.Models.encrypted.MContactDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;
import java.util.List;

public class CV_Contact_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives a single instance; onDestroy clears it so a new screen starts empty.
     */
    public static ArrayList<MContactDetail> selectedContacts = new ArrayList<>();
    /**
     * Records whether the select item is in its select-all state; toggled by the R.id.select
     * branch and reset when selection ends.
     */
    public static boolean allSelected = false;
    public static MenuItem deleteContactsMenuItem;
    public static FloatingActionButton floatingAddButton;
    public static FloatingActionButton floatingDeleteButton;
    public static MenuItem selectMenuItem;
    public static MenuItem selectAllMenuItem;
    public static MenuItem backMenuItem;
    public static MenuItem searchMenuItem;
    public static MenuItem deleteSweepMenuItem;
    HomeKeyWatcher exitHelper;
    /**
     * allContacts holds the full list as read from helper; filteredContacts is a reusable buffer
     * that only the search listener fills.
     */
    ArrayList<MContactDetail> allContacts = new ArrayList<>();
    ArrayList<MContactDetail> filteredContacts = new ArrayList<>();
    private ContactAdapter contactAdapter;
    private RecyclerView contactRecycler;
    private LinearLayout noContactLayout;
    private SearchView searchView;

    /**
     * Needs bindViews to have run first, since the static buttons are assigned there.
     */
    private void registerClickListeners() {
        floatingAddButton.setOnClickListener(this);
        floatingDeleteButton.setOnClickListener(this);
    }

    /**
     * Besides finding views, loads the first copy of the contact list, clearing first so a repeat
     * call does not duplicate entries.
     */
    private void bindViews() {
        floatingAddButton = findViewById(R.id.floating_button_contact);
        floatingDeleteButton = findViewById(R.id.floating_delete_contact);
        contactRecycler = findViewById(R.id.contact_recycler);
        noContactLayout = findViewById(R.id.no_contact);
        allContacts.clear();
        allContacts.addAll(helper.getContactDetails());

    }

    // Closes the app's task and ends the process.
    private void exitApp() {
        // Acts only on API 21 and above and only when the app has a task; otherwise the method
        // does nothing.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                // The task is removed from recents before System.exit ends the process.
                tasks.get(0).finishAndRemoveTask();
                System.exit(0);
            }
        }

    }

    /**
     * Used by the menu delete dialog. Each selected contact is deleted by id, then the list is
     * reloaded from helper rather than edited in place, and the adapter is rebuilt. After that,
     * selection mode is left and the normal menu restored. With nothing selected it only dismisses
     * the dialog.
     */
    private void deleteSelectedContacts(Dialog dialog, View view) {
        if (selectedContacts.size() > 0) {
            for (int i = 0; i < selectedContacts.size(); i++) {
                helper.deleteContact(selectedContacts.get(i).getContactId());
            }
            allContacts.clear();
            allContacts.addAll(helper.getContactDetails());
            updateContactList(allContacts);

            ContactAdapter.selectionMode = false;
            allSelected = false;
            selectedContacts.clear();
            selectMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            floatingDeleteButton.setVisibility(View.GONE);
            floatingAddButton.setVisibility(View.VISIBLE);
            deleteSweepMenuItem.setVisible(true);
            searchMenuItem.setVisible(true);
            backMenuItem.setVisible(false);
            deleteContactsMenuItem.setVisible(false);
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

        }
        dialog.dismiss();
    }

    /**
     * Used by the floating delete button's dialog; it reaches the same final menu and button state
     * as deleteSelectedContacts, setting items in a different order.
     */
    private void deleteSelectedContactsInDeleteMode(Dialog dialog, View view) {
        if (selectedContacts.size() > 0) {
            for (int i = 0; i < selectedContacts.size(); i++) {
                helper.deleteContact(selectedContacts.get(i).getContactId());
            }
            allContacts.clear();
            allContacts.addAll(helper.getContactDetails());
            updateContactList(allContacts);

            ContactAdapter.selectionMode = false;
            allSelected = false;
            selectedContacts.clear();

            floatingDeleteButton.setVisibility(View.GONE);
            floatingAddButton.setVisibility(View.VISIBLE);
            deleteSweepMenuItem.setVisible(true);
            searchMenuItem.setVisible(true);
            selectMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            deleteContactsMenuItem.setVisible(false);
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

        }
        dialog.dismiss();
    }

    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_delete);

        // The dialog is 95% of the screen width, with the int cast truncating: a width of 1080
        // gives 1026. Its height wraps its content.
        dialog.getWindow().setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * 0.95d), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the dialog layout itself visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button done = dialog.findViewById(R.id.done);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteSelectedContacts(dialog, v);
            }
        });
        dialog.show();
    }

    /**
     * Visibility depends on the field this.allContacts, not the list passed in. A search with no
     * matches therefore still shows the recycler, just empty, and the empty-state layout appears
     * only when no contacts are stored at all.
     */
    public void updateContactList(ArrayList<MContactDetail> allContacts) {
        if (this.allContacts.size() > 0) {
            contactRecycler.setVisibility(View.VISIBLE);
            noContactLayout.setVisibility(View.GONE);
            // searchMenuItem is null until onCreateOptionsMenu runs, and onResume calls this
            // method on first start.
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(true);
            }
            // Each call builds a new adapter over the given list instead of updating the existing
            // one.
            contactAdapter = new ContactAdapter(this, allContacts);
            contactRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            contactRecycler.setAdapter(contactAdapter);

            return;
        }
        contactRecycler.setVisibility(View.GONE);
        noContactLayout.setVisibility(View.VISIBLE);
        floatingDeleteButton.setVisibility(View.GONE);
        floatingAddButton.setVisibility(View.VISIBLE);
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
        }
    }

    /**
     * Back works in three levels: an open search is collapsed first; otherwise a non-empty
     * selection is cleared; otherwise the screen closes. In selection mode with nothing selected,
     * the last branch runs and the screen closes. Uses searchView, which is set in
     * onCreateOptionsMenu.
     */
    @Override
    public void onBackPressed() {
        // Reset on every back press, before the branch is chosen.
        ContactAdapter.selectionMode = false;
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            searchMenuItem.setVisible(true);
            deleteSweepMenuItem.setVisible(true);
            selectMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            deleteContactsMenuItem.setVisible(false);
        } else if (selectedContacts.size() != 0) {
            allSelected = false;
            ContactAdapter.selectionMode = false;
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            floatingAddButton.setVisibility(View.VISIBLE);
            floatingDeleteButton.setVisibility(View.GONE);
            searchMenuItem.setVisible(true);
            deleteSweepMenuItem.setVisible(true);
            selectMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            deleteContactsMenuItem.setVisible(false);
            selectedContacts.clear();
            // Redraws the rows so selection marks disappear.
            contactAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.floating_button_contact) {
            // Search is collapsed before leaving; the new contact shows up through the reload in
            // onResume.
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            Intent intent = new Intent(this, CV_Add_Contact_Activity_2_0.class);
            // Extra type 0 is what this screen sends to the add screen.
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (id == R.id.floating_delete_contact) {
            // Same dialog as showDeleteDialog, but confirm calls
            // deleteSelectedContactsInDeleteMode.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            dialog.getWindow().setLayout((int) ((double) MediaUtils.updateScreenWidth(this) * 0.95d), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button done = dialog.findViewById(R.id.done);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            done.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteSelectedContactsInDeleteMode(dialog, v);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_v__contact_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.contatct));

        SetAdData.getAdDataFromConfig(CV_Contact_Activity_2_0.this, false);

        LinearLayout mLLTopAd = findViewById(R.id.linear_ad);
        FrameLayout frameAds = findViewById(R.id.frame_ads);
        final ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);
        // This screen checks isNetworkConnected, and when offline hides the whole ad frame instead
        // of only the shimmer.
        if (MediaUtils.isNetworkConnected(this)) {
            BannerAds.showBanner(CV_Contact_Activity_2_0.this, mLLTopAd, shimmerFrameLayout, SetAdData.KEY_GOOGLE_BANNER_CONTACT_LIST_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_CONTACT_LIST_SCREEN, SetAdData.SHOW_BANNER_CONTACT_LIST_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        } else {
            frameAds.setVisibility(View.GONE);
        }
        // Order matters: bindViews assigns the static buttons that registerClickListeners uses.
        bindViews();
        registerClickListeners();

        exitHelper = new HomeKeyWatcher(this);
        exitHelper.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onRecentAppsPressed() {
                // Repeats exitApp's steps for the recent-apps key.
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> tasks = am.getAppTasks();
                    if (tasks.size() > 0) {
                        tasks.get(0).finishAndRemoveTask();
                        System.exit(0);
                    }
                }
            }

            @Override
            public void onHomePressed() {
                exitApp();
            }
        });
        // Paired with unregister in onDestroy.
        exitHelper.register();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Starting state: delete-sweep and search are visible, and the selection items are hidden.
        // Search is also hidden when no contacts are loaded.
        getMenuInflater().inflate(R.menu.menu_search_item, menu);
        selectMenuItem = menu.findItem(R.id.select);
        searchMenuItem = menu.findItem(R.id.menu_search);
        deleteSweepMenuItem = menu.findItem(R.id.delete_sweep);
        // Looked up with R.id.select, the same id as selectMenuItem, so both fields refer to one
        // MenuItem.
        selectAllMenuItem = menu.findItem(R.id.select);
        deleteContactsMenuItem = menu.findItem(R.id.delete_contects);
        backMenuItem = menu.findItem(R.id.back);
        deleteSweepMenuItem.setVisible(true);
        searchMenuItem.setVisible(true);
        selectMenuItem.setVisible(false);
        backMenuItem.setVisible(false);

        deleteContactsMenuItem.setVisible(false);
        backMenuItem.setVisible(false);

        if (allContacts.size() > 0) {
            searchMenuItem.setVisible(true);
        } else {
            searchMenuItem.setVisible(false);
        }
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        // A visible delete-sweep item means selection mode is off. Opening search from that state
        // hides it, clears any selection and redraws the list.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (deleteSweepMenuItem.isVisible()) {
                    deleteSweepMenuItem.setVisible(false);
                    searchMenuItem.setVisible(true);
                    selectMenuItem.setVisible(false);
                    deleteContactsMenuItem.setVisible(false);
                    backMenuItem.setVisible(false);
                    selectedContacts.clear();
                    ContactAdapter.selectionMode = false;
                    floatingDeleteButton.setVisibility(View.GONE);
                    contactAdapter.notifyDataSetChanged();
                }
                if (selectAllMenuItem.isVisible()) {
                    selectAllMenuItem.setVisible(false);
                }
                searchView.setFocusable(true);
                searchView.requestFocusFromTouch();
            }
        });

        // Returning true tells SearchView the listener handled closing, which is why it collapses
        // the view and restores the menu itself.
        searchView.setOnCloseListener(() -> {
            deleteSweepMenuItem.setVisible(true);
            searchView.onActionViewCollapsed();
            searchView.clearFocus();
            searchMenuItem.setVisible(true);
            selectMenuItem.setVisible(false);
            deleteContactsMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            selectedContacts.clear();
            return true;
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Matching is a case-insensitive substring test on the name: query "an" keeps "Anna"
            // and "Dan" but not "Bob". The buffer is cleared on each change. An empty query
            // reloads the full list from helper.
            public boolean onQueryTextChange(String newText) {

                if (!newText.isEmpty()) {
                    filteredContacts.clear();
                    for (int i = 0; i < allContacts.size(); i++) {
                        if (allContacts.get(i).getContactName().toLowerCase().contains(newText.toLowerCase())) {
                            filteredContacts.add(allContacts.get(i));
                        }
                    }

                    updateContactList(filteredContacts);
                } else {

                    allContacts.clear();
                    allContacts.addAll(helper.getContactDetails());
                    updateContactList(allContacts);

                }

                return true;
            }

            // Submitting does nothing beyond typing; returning true consumes the event.
            public boolean onQueryTextSubmit(String newText) {
                return true;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static selection state is reset so the next instance starts outside selection mode.
        allSelected = false;
        ContactAdapter.selectionMode = false;
        selectedContacts.clear();
        // The watcher registered in onCreate is released with the screen.
        exitHelper.unregister();
    }

    /**
     * Handles back, delete, delete-sweep, select-all and home. Back, sweep and select fall through
     * to notifyDataSetChanged at the end. Every path returns false except a sweep on an empty
     * list, which returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.back) {
            ContactAdapter.selectionMode = false;
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
            floatingAddButton.setVisibility(View.VISIBLE);
            floatingDeleteButton.setVisibility(View.GONE);
            searchMenuItem.setVisible(true);
            deleteSweepMenuItem.setVisible(true);
            selectMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            deleteContactsMenuItem.setVisible(false);
            selectedContacts.clear();
        } else if (itemId == R.id.delete_contects) {
            // Shows the confirmation dialog; deletion happens only if the user confirms.
            showDeleteDialog();
            return false;
        } else if (itemId == R.id.delete_sweep) {
            // With no contacts, selection mode cannot be entered.
            if (allContacts.isEmpty()) {
                return true;
            }

            selectedContacts.clear();
            allSelected = false;
            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));

            // The adapter is null until updateContactList has shown at least one contact, so
            // without it there is nothing to redraw.
            if (contactAdapter == null) {
                return false;
            }
            // Toggles selection mode: on hides search and sweep and shows select, delete and back
            // with the floating delete button; off reverses this.
            if (ContactAdapter.selectionMode) {
                floatingAddButton.setVisibility(View.VISIBLE);
                floatingDeleteButton.setVisibility(View.GONE);
                selectedContacts.clear();
                deleteSweepMenuItem.setVisible(true);
                searchMenuItem.setVisible(true);
                selectMenuItem.setVisible(false);
                backMenuItem.setVisible(false);
                deleteContactsMenuItem.setVisible(false);
                ContactAdapter.selectionMode = false;
            } else {

                ContactAdapter.selectionMode = true;

                deleteSweepMenuItem.setVisible(false);
                searchMenuItem.setVisible(false);
                selectMenuItem.setVisible(true);
                deleteContactsMenuItem.setVisible(true);
                backMenuItem.setVisible(true);
                floatingAddButton.setVisibility(View.GONE);
                floatingDeleteButton.setVisibility(View.VISIBLE);
            }

        } else if (itemId == R.id.select) {
            if (contactAdapter == null) {
                return false;
            }
            // If every contact is already selected one at a time, the tap clears the selection
            // instead of re-selecting. Example: with 3 contacts and 3 selected, allSelected
            // becomes true and the list is cleared. With 1 of 3 selected, all 3 are selected.
            if (selectedContacts.size() == allContacts.size()) {
                allSelected = true;
            }
            if (!allSelected) {
                allSelected = true;
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_select));
                selectedContacts.clear();
                // Selects from allContacts, the full list, since search results go only to
                // filteredContacts.
                selectedContacts.addAll(allContacts);
            } else {
                allSelected = false;
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect));
                selectedContacts.clear();
            }
        } else if (itemId == android.R.id.home) {
            onBackPressed();
            return false;
        } else {
            return false;
        }
        contactAdapter.notifyDataSetChanged();

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from storage each time the screen returns, so edits made elsewhere show up;
        // clearing first avoids duplicates.
        allContacts.clear();
        allContacts.addAll(helper.getContactDetails());
        updateContactList(allContacts);

    }
}
