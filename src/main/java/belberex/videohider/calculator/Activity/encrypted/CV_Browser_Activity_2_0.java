/*
 * Runs a tabbed private web browser: a tab switcher whose tabs all inflate the same browser
 * layout, a banner ad row, and a home-key watcher that ends the app task when home or recents is
 * pressed. onCreate loads the ad config, requests the banner only on an active network, builds the
 * switcher with its first tab, then registers the watcher. Whenever the switcher shows a tab,
 * TabDecorator.onShowTab rebinds the shared view fields, including the static webView, to that
 * tab's view and attaches every click, page and progress handler, so the controls act on the tab
 * shown last. A page start refreshes the bookmark icon from helper and arms historyPending; the
 * next favicon writes one history row. History, bookmark and search screens are fragments in the
 * fragment_load container, and onBackPressed checks the switcher, then the fragment back stack,
 * then web history, then the start panel, in that order.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import de.mrapp.android.tabswitcher.TabSwitcher;
import de.mrapp.android.tabswitcher.StatefulTabSwitcherDecorator;
import de.mrapp.android.tabswitcher.SwipeGesture;
import de.mrapp.android.tabswitcher.Tab;
import de.mrapp.android.tabswitcher.view.TabSwitcherButton;
import de.mrapp.android.tabswitcher.TabPreviewListener;
import de.mrapp.android.tabswitcher.TabSwitcherListener;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import ads.custom.BannerAds;

import app.browser.ui.BookmarkFragment;
import app.browser.ui.HistoryFragment;
import app.browser.ui.SearchFragment;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.HomeKeyWatcher;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.encrypted.MBookMarkDetail;
import belberex.videohider.calculator.Models.encrypted.MHistoryDetail;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements TabSwitcherListener so that tab add, remove and clear events come back here, where
 * the toolbar menu is rebuilt and an undo bar is offered.
 */
public class CV_Browser_Activity_2_0 extends BaseActivity implements TabSwitcherListener {

    /**
     * These views are assigned in TabDecorator.onShowTab, not in onCreate, so they are null until
     * a tab has been shown and afterwards point into the most recently shown tab's view.
     */
    LinearLayout homeLayout, menuLayout, nextLayout, previousLayout, youtubeLayout, instagramLayout, googleLayout, facebookLayout, searchTextLayout;
    FrameLayout fragmentContainer;
    /**
     * Static, so the value is shared by every instance of this activity and is replaced on each
     * bind in TabDecorator.onShowTab.
     */
    public static WebView webView;
    public ProgressBar progressBar;
    LinearLayout customWebLayout;
    /**
     * Static like webView and rebound on every onShowTab, so it always refers to the URL text of
     * the tab bound last.
     */
    public static TextView searchLinkText;
    public static ImageView refreshIcon, bookmarkIcon;
    ImageView previousIcon, nextIcon, backIcon;
    /**
     * Created once in onCreate with an empty query; onSearchClick reuses this one instance on
     * every tap.
     */
    SearchFragment homeFragment;

    /**
     * Set to null once unregistered, either by the back press that leaves the activity or by
     * onDestroy, so the null check in onDestroy prevents a second unregister.
     */
    HomeKeyWatcher exitAdManager;
    androidx.fragment.app.FragmentTransaction fragmentTransaction;

    /**
     * Scratch list that onPageStarted and onBookmarkClick clear and refill from
     * helper.getBookMarkDetails() before each lookup; it carries nothing between calls.
     */
    ArrayList<MBookMarkDetail> bookmarks = new ArrayList<>();
    /**
     * Key for the view type stored in each tab's parameter bundle; the class-name prefix keeps it
     * apart from other keys in that bundle.
     */
    public static final String VIEW_TYPE_KEY = CV_Browser_Activity_2_0.class.getName() + "::ViewType";
    /**
     * A format pattern, not a finished key: AdapterState.saveState replaces %s with the tab title.
     */
    public static final String ADAPTER_STATE_KEY = AdapterState.class.getName() + "::%s::AdapterState";
    /**
     * Holds the most recent undo bar so onSwitcherHidden can dismiss it; each new bar replaces the
     * reference.
     */
    private Snackbar undoSnackbar;
    public TabSwitcher tabSwitcher;
    public TabSwitcherButton tabSwitcherButton;
    public TabDecorator decorator;
    /**
     * Number of tabs initTabSwitcher creates; with 1 there is a single tab of view type 0.
     */
    int initialTabCount = 1;

    /**
     * Set on each page start and cleared by the first favicon after it, so at most one history row
     * is written per load; a page that never delivers a favicon writes none.
     */
    boolean historyPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_v__browser_);

        // Loads the ad configuration before the banner is requested, since the banner call passes
        // the SetAdData keys for this screen.
        SetAdData.getAdDataFromConfig(CV_Browser_Activity_2_0.this, false);

        LinearLayout linearLayout_banner = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);
        // Without an active network no banner is requested and the shimmer placeholder is hidden
        // instead of left showing.
        if (MediaUtils.hasActiveNetwork(CV_Browser_Activity_2_0.this))
            BannerAds.showBanner(CV_Browser_Activity_2_0.this, linearLayout_banner, shimmerFrameLayout, SetAdData.KEY_GOOGLE_BANNER_BROWSER_SCREEN, SetAdData.KEY_FACEBOOK_BANNER_BROWSER_SCREEN, SetAdData.SHOW_BANNER_BROWSER_SCREEN, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        else
            shimmerFrameLayout.setVisibility(View.GONE);

        // Builds the switcher and its first tab; the per-tab views, webView among them, are bound
        // by TabDecorator.onShowTab when the switcher shows a tab, not by this call.
        initTabSwitcher();

        homeFragment = new SearchFragment("");

        // Both callbacks end the app's task: a home press finishes and removes the first app task,
        // and a recents press does the same through closeAppTask, which also exits the process.
        exitAdManager = new HomeKeyWatcher(CV_Browser_Activity_2_0.this);
        exitAdManager.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onHomePressed() {
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // getAppTasks and finishAndRemoveTask need API level 21, so below it a home press
                // does nothing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> tasks = manager.getAppTasks();
                    // The size check keeps get(0) from running on an empty task list.
                    if (tasks.size() > 0) {
                        tasks.get(0).finishAndRemoveTask();
                    }
                }
            }

            @Override
            public void onRecentAppsPressed() {
                closeAppTask();
            }
        });
        // The watcher stays registered until the back press that leaves the activity, or until
        // the activity is destroyed.
        exitAdManager.register();

    }

    @Override
    protected void onDestroy() {
        // The watcher may already be unregistered and null if the activity was left through
        // onBackPressed.
        if (exitAdManager != null) {
            exitAdManager.unregister();
            exitAdManager = null;
        }
        super.onDestroy();
    }

    /**
     * Wires the switcher before any tab is added: decorator, insets listener and event listener
     * first, then the initial tabs, then the add-tab button, navigation icon, tab-count button
     * listener and toolbar menu.
     */
    private void initTabSwitcher(){
        decorator = new TabDecorator();
        PageListLoader pageListLoader = new PageListLoader(this);
        tabSwitcher = findViewById(belberex.videohider.calculator.R.id.tab_switcher);
        // Saved tab states are kept when a tab is removed, which matters for tabs that the undo
        // action puts back.
        tabSwitcher.clearSavedStatesWhenRemovingTabs(false);
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(tabSwitcher, createInsetsListener());
        tabSwitcher.setDecorator(decorator);
        tabSwitcher.addListener(this);
        tabSwitcher.showToolbars(true);

        // Each initial tab passes its loop index to createTab, so view types start at 0.
        for (int i = 0; i < initialTabCount; i++) {
            tabSwitcher.addTab(createTab(i));
        }

        // The add-tab button and the navigation icon both insert the new tab at position 0; the
        // button adds it without an explicit animation, the icon with a reveal from the toolbar
        // button.
        tabSwitcher.showAddTabButton(createAddTabListener());
        tabSwitcher.setToolbarNavigationIcon(belberex.videohider.calculator.R.drawable.ic_plus, createAddTabClickListener());
        // The listener given here is the same kind that onShowTab sets on each tab's switcher
        // button; it is installed again after every add, remove and clear.
        TabSwitcher.setupWithMenu(tabSwitcher, createTabTitleListener());
        setupTabMenu();

    }
    private de.mrapp.android.tabswitcher.AddTabButtonListener createAddTabListener () {
        // The lambda parameter shadows the tabSwitcher field, so the switcher passed by the
        // callback is the one that gets the tab.
        return (tabSwitcher) -> addNewTab(tabSwitcher);
    }


    private View.OnClickListener createAddTabClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The current count becomes the createTab index, so with 2 tabs the new one gets
                // view type 2 % 3 = 2, even though it is inserted at position 0.
                int count = tabSwitcher.getCount();
                tabSwitcher.addTab(createTab(count), 0, createButtonAnimation());
            }

        };
    }


    public View.OnClickListener createTabTitleListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no tabs the click does nothing, which keeps getTab from being asked for a
                // selected tab that does not exist.
                if (tabSwitcher.getCount() != 0) {
                    // While the start panel (customWebLayout) is showing, the fixed "Private
                    // Search" title is used; otherwise the title is read from the shared webView
                    // before the switcher is toggled.
                    if (customWebLayout.getVisibility() == View.VISIBLE) {
                        tabSwitcher.getTab(tabSwitcher.getSelectedTabIndex()).setTitle("Private Search");
                        tabSwitcher.toggleSwitcherVisibility();
                    } else {
                        tabSwitcher.getTab(tabSwitcher.getSelectedTabIndex()).setTitle(webView.getTitle());
                        tabSwitcher.toggleSwitcherVisibility();
                    }
                }
            }
        };
    }

    private Toolbar.OnMenuItemClickListener createMenuItemListener() {
        return new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem menuItem) {
                // Both add items behave the same: a new tab at position 0, revealed from the
                // toolbar button when the switcher is open, otherwise peeking in from the
                // horizontal centre.
                switch (menuItem.getItemId()) {
                    case belberex.videohider.calculator.R.id.add_tab_menu_itemss:
                        tabSwitcher.addTab(createTab(tabSwitcher.getCount()), 0, tabSwitcher
                                .isSwitcherShown()
                                ? createButtonAnimation() : createCenteredAnimation());
                        return true;

                    case belberex.videohider.calculator.R.id.add_tab_menu_items:
                        tabSwitcher.addTab(createTab(tabSwitcher.getCount()), 0, tabSwitcher
                                .isSwitcherShown()
                                ? createButtonAnimation() : createCenteredAnimation());
                        return true;

                    case belberex.videohider.calculator.R.id.clear_tabs_menu_item:
                        // Clearing removes every tab at once, which leads to onAllTabsRemoved and
                        // its undo bar.
                        tabSwitcher.clear();
                        return true;

                    case belberex.videohider.calculator.R.id.removed_tab_menu_item:
                        Tab selectedTab = tabSwitcher.getSelectedTab();
                        // getSelectedTab returns null when there is no tab, and removal is skipped
                        // then.
                        if(selectedTab != null) {
                            tabSwitcher.removeTab(selectedTab);
                        }

                        return true;
                    default:
                        // Items not listed above are reported as not consumed.
                        return false;
                }
            }
        };
    }
    /**
     * Dismissal needs no cleanup here: tabs that were not restored simply stay removed.
     */
    private BaseTransientBottomBar.BaseCallback<Snackbar> createSnackbarCallback(final Tab[] removedTabs) {
        return new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
            }
        };
    }

    private View.OnClickListener createUndoListener(final Snackbar snackbar, final int index, final Tab[] removedTabs) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Removing the action on the first click means a second tap on the same bar cannot
                // add the tabs again.
                snackbar.setAction(null, null);

                // While the switcher is open, all removed tabs go back starting at their old
                // index; for example, three tabs that were cleared are added again starting at 0.
                if (tabSwitcher.isSwitcherShown()) {
                    // When isSwitcherShown() is false, only a single removed entry is put back, at position 0.
                    // Several removed entries are not restored on that path.
                    tabSwitcher.addAllTabs(removedTabs, index);
                } else if (removedTabs.length == 1) {
                    tabSwitcher.addTab(removedTabs[0], 0, createCenteredAnimation());
                }
            }

        };
    }
    private OnApplyWindowInsetsListener createInsetsListener() {
        return new WindowInsetsListener(this);
    }

    /**
     * Builds a reveal animation starting at the centre of the first ImageButton in the toolbar; a
     * 48 by 48 button at window position (960, 40) gives (984, 64). Without such a button the
     * reveal starts at (0, 0).
     */
    public de.mrapp.android.tabswitcher.Animation createButtonAnimation () {
        View button = findToolbarImageButton();
        float centerX = 0;
        float centerY = 0;

        if (button != null) {
            int[] position = new int[2];
            button.getLocationInWindow(position);

            // Float division keeps the half pixel of odd sizes: a width of 47 gives an offset of
            // 23.5.
            centerX = position[0] + ((float) button.getWidth() / 2);
            centerY = position[1] + ((float) button.getHeight() / 2);
        }

        return new de.mrapp.android.tabswitcher.RevealAnimation.Builder().setX(centerX).setY(centerY).create();
    }

    public de.mrapp.android.tabswitcher.Animation createCenteredAnimation () {
        // Only the x position is set: a switcher 1080 pixels wide gives a peek animation from x =
        // 540.
        float centerX = (float) tabSwitcher.getWidth() / 2;
        return new de.mrapp.android.tabswitcher.PeekAnimation.Builder().setX(centerX).create();
    }

    private void setupTabMenu() {
        // Called again after every tab add, remove and clear, so the toolbar menu and its click
        // listener are installed anew each time.
        tabSwitcher.inflateToolbarMenu(R.menu.tab_switch, createMenuItemListener());
    }
    private void addNewTab(final TabSwitcher tabSwitcher) {
        // Inserts at position 0 without an explicit animation; the count only decides the view
        // type through createTab.
        tabSwitcher.addTab(createTab(tabSwitcher.getCount()), 0);
    }
    private View findToolbarImageButton() {
        Toolbar[] toolbars = tabSwitcher.getToolbars();

        if (toolbars != null) {
            // With two or more toolbars the second one is searched, otherwise the first; the first
            // ImageButton child found is returned and later ones are not looked at.
            Toolbar toolbar = toolbars.length > 1 ? toolbars[1] : toolbars[0];
            int childCount = toolbar.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View view = toolbar.getChildAt(i);

                if (view instanceof ImageButton) {
                    return view;
                }
            }
        }

        return null;
    }
    public Tab createTab (final int index) {
        // Every tab starts with the same string-resource title; createTabTitleListener replaces it
        // when the switcher is toggled.
        Tab tab = new Tab(getString(R.string.tab_title));
        Bundle bundle = new Bundle();
        // The view type cycles through 0, 1 and 2 with the position passed in. For example, index
        // 4 gives type 1. TabDecorator.getViewType reads this value back from the bundle.
        bundle.putInt(VIEW_TYPE_KEY, (index % 3));
        tab.setParameters(bundle);
        return tab;
    }

    /**
     * Pads the switcher by the system window insets and limits swipe and pull-down gestures to a
     * strip one action bar high just below the top inset. With insets left 0, top 63, right 0,
     * display width 1080 and action bar 147, the strip is (0, 63, 1080, 210).
     */
    private WindowInsetsCompat applyWindowInsets(@SuppressWarnings("unused") View view, final WindowInsetsCompat insets) {
        int left = insets.getSystemWindowInsetLeft();
        int top = insets.getSystemWindowInsetTop();
        int right = insets.getSystemWindowInsetRight();
        tabSwitcher.setPadding(left, top, right, insets.getSystemWindowInsetBottom());
        float padding = top;

        // In the tablet layout the strip is moved down by the tab container height so that it sits
        // below the tab row.
        if (tabSwitcher.getLayout() == de.mrapp.android.tabswitcher.Layout.TABLET) {
            Resources resources = getResources();
            padding += resources.getDimensionPixelSize(R.dimen.tablet_tab_container_height);
        }

        RectF mainViewPort = new RectF(left, padding,
                de.mrapp.android.util.DisplayUtil.getDisplayWidth(this) - right, padding +
                de.mrapp.android.util.ThemeUtil.getDimensionPixelSize(this, R.attr.actionBarSize)
        );

        tabSwitcher.addDragGesture(new SwipeGesture.Builder().setTouchableArea(mainViewPort)
                .create());
        tabSwitcher.addDragGesture(new de.mrapp.android.tabswitcher.PullDownGesture.Builder().setTouchableArea(mainViewPort)
                .create());
        // The insets are returned unchanged, so nothing is consumed here.
        return insets;
    }

    /**
     * Shows a long undo bar on the switcher; the undo listener captures the removed tabs and their
     * index, and undoSnackbar is replaced so only the newest bar can be dismissed by
     * onSwitcherHidden.
     */
    private void showUndoSnackbar(final CharSequence message, final int index, final Tab... removedTabs)        {
        Snackbar snackbar = Snackbar.make(tabSwitcher, message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_text_color));
        undoSnackbar = snackbar;
        snackbar.setAction(R.string.undo, createUndoListener(snackbar, index, removedTabs));
        undoSnackbar.addCallback(createSnackbarCallback(removedTabs));
        undoSnackbar.show();
    }

    @Override
    public void onSelectionChanged(TabSwitcher tabSwitcher, int index, Tab tab) {
    }

    @Override
    public void onTabAdded(TabSwitcher tabSwitcher, int index, Tab tab, de.mrapp.android.tabswitcher.Animation animation) {
        // The toolbar menu and tab-count button listener are set up again after every add, as also
        // happens after a remove or clear.
        setupTabMenu();
        TabSwitcher.setupWithMenu(tabSwitcher, createTabTitleListener());
    }

    @Override
    public void onTabRemoved(TabSwitcher tabSwitcher, int index, Tab tab, de.mrapp.android.tabswitcher.Animation animation) {
        // The removed tab's title goes into the message, and its index is kept so that undo can
        // put it back at the same position while the switcher is open.
        showUndoSnackbar(getString(R.string.remove_tab_snackbar, tab.getTitle()), index, tab);
        setupTabMenu();
        TabSwitcher.setupWithMenu(tabSwitcher, createTabTitleListener());
    }

    @Override
    public void onSwitcherHidden(TabSwitcher tabSwitcher) {
        // Null until a tab removal or clear has shown the first undo bar.
        if (undoSnackbar != null) {
            undoSnackbar.dismiss();
        }
    }

    /**
     * Returns the insets it was given, whatever applyWindowInsets returns.
     */
    public WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        applyWindowInsets(view, insets);
        return insets;
    }

    @Override
    public void onAllTabsRemoved(TabSwitcher tabSwitcher, Tab[] removedTabs, de.mrapp.android.tabswitcher.Animation animation) {
        // Index 0 is used for a clear, so undo with the switcher open adds the tabs back from the
        // first position.
        showUndoSnackbar(getString(R.string.cleared_tabs_snackbar), 0, removedTabs);
        setupTabMenu();
        TabSwitcher.setupWithMenu(tabSwitcher, createTabTitleListener());
    }

    @Override
    public void onSwitcherShown(TabSwitcher tabSwitcher) {
    }
    /**
     * Data binder that, in doInBackground, builds a ten-row list adapter labelled from a tab's
     * title, then sets it on the list view in onPostExecute.
     */
    private static class PageListLoader extends de.mrapp.android.util.multithreading.AbstractDataBinder<ArrayAdapter<String>, Tab, ListView, Void> {

        public PageListLoader(final Context context) {
            // The application context is kept so the binder does not hold a reference to the
            // activity.
            super(context.getApplicationContext());
        }

        @Override
        public ArrayAdapter<String> doInBackground(Tab tab, final Void... params) {
            // Ten entries labelled "<getTitle()>, item 1" through "<getTitle()>, item 10".
            String[] items = new String[10];

            for (int i = 0; i < items.length; i++) {
                // Numbers are formatted in the default locale; for a tab titled T, i = 2 gives "T,
                // item 3".
                items[i] = String.format(Locale.getDefault(), "%s, item %d", tab.getTitle(), i + 1);
            }

            try {
                // Waits one second before returning; an interrupt only cuts the wait short and the
                // adapter is still returned.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Do nothing
            }

            return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);
        }

        @Override
        public void onPostExecute(final ListView parent, final ArrayAdapter<String> data, final long age,
                final Void... params) {
            // A null result leaves the list's current adapter in place.
            if (data != null) {
                parent.setAdapter(data);
            }
        }

    }
    /**
     * Per-tab state that takes the loader's result for its own tab only, holds back that tab's
     * preview until the result exists, and writes the list items into a saved-state bundle.
     */
    private class AdapterState extends de.mrapp.android.tabswitcher.AbstractState implements de.mrapp.android.util.multithreading.AbstractDataBinder.Listener<ArrayAdapter<String>, Tab, ListView, Void>, TabPreviewListener {
        private ArrayAdapter<String> adapter;

        AdapterState(final Tab tab) {
            super(tab);
        }

        @Override
        public void onCanceled(final de.mrapp.android.util.multithreading.AbstractDataBinder<ArrayAdapter<String>, Tab, ListView, Void> loader) {
        }

        @Override
        public boolean onLoadTabPreview(final TabSwitcher tabSwitcher, final Tab tab) {
            // True for any `Tab` other than getTab(), and for getTab() once an adapter has been delivered.
            return !getTab().equals(tab) || adapter != null;
        }

        @Override
        public boolean onLoadData(final de.mrapp.android.util.multithreading.AbstractDataBinder<ArrayAdapter<String>, Tab, ListView, Void> loader,
                final Tab data, final Void... params) {
            // Every load request is allowed to go ahead.
            return true;
        }

        @Override
        public void onFinished(final de.mrapp.android.util.multithreading.AbstractDataBinder<ArrayAdapter<String>, Tab, ListView, Void> loader, final Tab data,
                final ArrayAdapter<String> result, final ListView view, final Void... params) {
            // Results for any other `Tab` are ignored, so a late load cannot overwrite this state.
            if (getTab().equals(data)) {
                view.setAdapter(result);
                adapter = result;
                // After its own result has arrived, the state stops listening, so later loads no
                // longer reach it.
                loader.removeListener(this);
            }
        }

        public final void saveState(final Bundle outState) {
            // Nothing is written when no adapter has arrived or it has no rows, so the bundle then
            // has no key for this tab.
            if (adapter != null && !adapter.isEmpty()) {
                int count = adapter.getCount();
                String[] items = new String[count];

                for (int i = 0; i < count; i++) {
                    items[i] = adapter.getItem(i);
                }

                // One key per value of getTab().getTitle(). Two states with the same value write to the same
                // key.
                outState.putStringArray(String.format(ADAPTER_STATE_KEY, getTab().getTitle()), items);
            }
        }

    }
    /**
     * Binds each tab's view when the switcher shows it; the view types differ only in the stored
     * number, since every type inflates the same layout.
     */
    private class TabDecorator extends StatefulTabSwitcherDecorator<AdapterState> {
        @Override
        public int getViewType(final Tab tab, final int index) {
            Bundle bundle = tab.getParameters();
            // A `Tab` without a bundle falls back to view type 0.
            return bundle != null ? bundle.getInt(VIEW_TYPE_KEY) : 0;
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount() ;
        }

        @Override
        public View onInflateView(final LayoutInflater inflater, final ViewGroup parent, final int viewType) {
            // attachToRoot is false because the switcher adds the returned view to its own
            // hierarchy.
            return inflater.inflate(R.layout.frag_browser, parent, false);
        }

        @Override
        public AdapterState onCreateState(final Context context, final TabSwitcher parent, final View view, final Tab tab, final int index, final int viewType, final Bundle savedInstanceState) {
            // No state object is created for any tab; the null check in onSaveInstanceState allows
            // for that.
            return null;
        }

        @Override
        public void onClearState(AdapterState adapter) {
            // Removes the state as a preview listener so the switcher no longer asks it before
            // drawing that tab's preview.
            tabSwitcher.removeTabPreviewListener(adapter);
        }

        @Override
        public void onSaveInstanceState(final View view, final Tab tab, final int index, final int viewType,
                final AdapterState adapter, final Bundle outState) {
            if (adapter != null) {
                adapter.saveState(outState);
            }
        }

        @Override
        public void onShowTab(final Context context, final TabSwitcher parent, final View view, final Tab tab,
                final int index, final int viewType, final AdapterState adapter, final Bundle savedInstanceState) {
            // The static and instance fields are overwritten with this tab's views, so after a
            // switch every listener that reads them acts on the tab shown last.
            webView = view.findViewById(R.id.web_view);
            Toolbar toolBar = view.findViewById(R.id.toolbar);
            // Each shown tab's toolbar becomes the support action bar, replacing the previous one;
            // the title is hidden so that the URL text stands in its place.
            setSupportActionBar(toolBar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            tabSwitcherButton = view.findViewById(belberex.videohider.calculator.R.id.tab_switcher_button);
            progressBar = view.findViewById(R.id.progress);
            customWebLayout = view.findViewById(R.id.custom_web);
            googleLayout = view.findViewById(R.id.google);
            facebookLayout = view.findViewById(R.id.facebook);
            youtubeLayout = view.findViewById(R.id.youtube);
            instagramLayout = view.findViewById(R.id.instagram);
            previousLayout = view.findViewById(R.id.linear_web_previous);
            nextLayout = view.findViewById(R.id.linear_web_next);
            homeLayout = view.findViewById(R.id.linear_web_home);
            menuLayout = view.findViewById(R.id.linear_web_menu);
            searchTextLayout = view.findViewById(R.id.search_text);
            searchLinkText = view.findViewById(R.id.tv_search_link);
            refreshIcon = view.findViewById(R.id.iv_refresh);
            bookmarkIcon = view.findViewById(R.id.iv_bookmark);
            backIcon = view.findViewById(R.id.iv_back_web);
            previousIcon = view.findViewById(R.id.iv_previous);
            nextIcon = view.findViewById(R.id.iv_next);
            fragmentContainer = view.findViewById(R.id.fragment_load);
            // The count on the tab switcher button is refreshed whenever a tab is shown.
            tabSwitcherButton.setCount(parent.getCount());

            // The four shortcut tiles load fixed start addresses into whichever WebView webView
            // holds when tapped.
            googleLayout.setOnClickListener(view13 -> webView.loadUrl("https://www.google.com/"));
            facebookLayout.setOnClickListener(view12 -> webView.loadUrl("https://www.facebook.com/"));
            youtubeLayout.setOnClickListener(view1 -> webView.loadUrl("https://www.youtube.com/"));
            instagramLayout.setOnClickListener(view14 -> webView.loadUrl("https://www.instagram.com/?hl=en"));
            homeLayout.setOnClickListener(this::onHomeClick);
            menuLayout.setOnClickListener(view15 -> showOverflowMenu(parent, view15));
            // The toolbar is passed in so that a forward click from the start panel can make it
            // visible again.
            nextLayout.setOnClickListener(view16 -> onNextClick(toolBar, view16));
            previousLayout.setOnClickListener(this::onPreviousClick);
            searchTextLayout.setOnClickListener(this::onSearchClick);
            searchLinkText.setOnClickListener(this::onSearchLinkClick);
            refreshIcon.setOnClickListener(view17 -> webView.reload());
            bookmarkIcon.setOnClickListener(this::onBookmarkClick);
            // The on-screen back icon runs the same ordered back handling as the system back key.
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    searchLinkText.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.VISIBLE);
                    bookmarkIcon.setVisibility(View.VISIBLE);
                    historyPending = true;

                    bookmarks.clear();
                    bookmarks.addAll(helper.getBookMarkDetails());
                    boolean urlExist = false;
                    // The whole list is scanned without stopping early; any match sets the flag.
                    for (int i = 0; i < bookmarks.size(); i++) {
                        if (bookmarks.get(i).getBookMarkUrl().equals(url)) {
                            urlExist = true;
                        }
                    }
                    if (urlExist) {
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                    } else {
                        bookmarkIcon.setImageResource(R.drawable.ic_unbookmark);
                    }

                    searchLinkText.setText(url);
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The bar is shown on every update; only at 100 are the bar and start panel
                    // hidden and the page shown, so a load that stops short of 100 leaves the bar
                    // visible.
                    super.onProgressChanged(view, newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        customWebLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);

                    // Store one history entry per page load
                    if (historyPending) {
                        historyPending = false;
                        MHistoryDetail mHistoryDetail = new MHistoryDetail();
                        mHistoryDetail.setHistoryName(view.getTitle());
                        mHistoryDetail.setHistoryUrl(view.getUrl());
                        ByteArrayOutputStream stream;
                        stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect; DEFAULT Base64
                        // output contains line breaks, and that text is what is stored.
                        icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] imageByte;
                        imageByte = stream.toByteArray();
                        String base64Image;
                        base64Image = Base64.encodeToString(imageByte, Base64.DEFAULT);
                        mHistoryDetail.setHistoryImage(base64Image);

                        // The stored date is text with a two-digit day, two-digit month and
                        // four-digit year separated by hyphens, with no time of day.
                        String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                        mHistoryDetail.setHistoryDate(currentDate);
                        helper.insertHistory(mHistoryDetail);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Sets the activity's title from the page title each time one arrives.
                    setTitle(title);
                }
            });
            // This tab's switcher button gets the same toggle-and-retitle listener as the toolbar
            // menu.
            tabSwitcherButton.setOnClickListener(createTabTitleListener());
        }

        /**
         * Toggles a bookmark for the current URL: when a stored row matches, it is deleted by id
         * and the empty icon shown; otherwise the title, URL and favicon are stored and the filled
         * icon shown.
         */
        private void onBookmarkClick(View view) {
            bookmarks.clear();
            bookmarks.addAll(helper.getBookMarkDetails());
            String existingBookmarkId = null;
            boolean urlExist = false;
            for (int i = 0; i < bookmarks.size(); i++) {
                if (bookmarks.get(i).getBookMarkUrl().equals(webView.getUrl())) {
                    urlExist = true;
                    // The id is kept as a string and parsed back before deletion; id 7 becomes "7"
                    // and then 7 again.
                    existingBookmarkId = String.valueOf(bookmarks.get(i).getBookmarkId());
                    break; // Early exit
                }
            }
            if (urlExist) {
                helper.deleteBookMark(Integer.parseInt(existingBookmarkId));
                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unbookmark));
            } else {
                MBookMarkDetail mBookMarkDetail = new MBookMarkDetail();
                mBookMarkDetail.setBookMarkName(webView.getTitle());
                mBookMarkDetail.setBookMarkUrl(webView.getUrl());
                ByteArrayOutputStream stream;
                byte[] imageByte;
                String base64Image;

                // Without a favicon the image field holds the four-letter text "null", not a Java
                // null.
                if (webView.getFavicon() != null) {
                    stream = new ByteArrayOutputStream();
                    webView.getFavicon().compress(Bitmap.CompressFormat.PNG, 100, stream);
                    imageByte = stream.toByteArray();
                    base64Image = Base64.encodeToString(imageByte, Base64.DEFAULT);
                } else {
                    base64Image = "null";
                }

                mBookMarkDetail.setBookMarkImage(base64Image);
                helper.insertBookMark(mBookMarkDetail);
                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
            }
        }

        private void onSearchLinkClick(View view) {
            // A new search fragment is made on every tap, pre-filled with the URL text shown,
            // unlike onSearchClick, which reuses homeFragment.
            showFragment(new SearchFragment(searchLinkText.getText().toString()));
        }

        private void onSearchClick(View view) {
            showFragment(homeFragment);
        }

        private void onPreviousClick(View view) {
            // Goes back one page; at the start of history it switches to the start panel and hides
            // the page controls, and does nothing when the panel is already showing.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (customWebLayout.getVisibility() != View.VISIBLE) {
                    customWebLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    searchLinkText.setVisibility(View.GONE);
                    refreshIcon.setVisibility(View.GONE);
                    bookmarkIcon.setVisibility(View.GONE);
                }
            }
        }

        private void onNextClick(Toolbar toolBar, View view) {
            // Without forward history nothing happens. With it, a tap while the start panel is
            // showing only reveals the current page; the next tap moves forward one page.
            if (!webView.canGoForward()) return;

            if (customWebLayout.getVisibility() == View.VISIBLE) {
                customWebLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                toolBar.setVisibility(View.VISIBLE);
                searchLinkText.setVisibility(View.VISIBLE);
                refreshIcon.setVisibility(View.VISIBLE);
                bookmarkIcon.setVisibility(View.VISIBLE);
            } else {
                webView.goForward();
            }
        }

        private void showOverflowMenu(TabSwitcher tabSwitcher, View menuView) {
            // The popup is anchored to the menu button that was tapped.
            PopupMenu popupMenu = new PopupMenu(CV_Browser_Activity_2_0.this, menuView);
            popupMenu.getMenuInflater().inflate(R.menu.menu_web, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> handleMenuItem(tabSwitcher, item));
            popupMenu.show();
        }

        private boolean handleMenuItem(TabSwitcher tabSwitcher, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_history:
                    showFragment(new HistoryFragment());
                    return true;
                case R.id.menu_bookmark:
                    showFragment(new BookmarkFragment());
                    return true;
                case R.id.menu_newtab:
                    // Unlike the toolbar items, this appends at the end: with 3 tabs the new one
                    // goes to position 3 with view type 3 % 3 = 0.
                    int newIndex = tabSwitcher.getCount();
                    de.mrapp.android.tabswitcher.Animation animation = tabSwitcher.isSwitcherShown() ? createButtonAnimation() : createCenteredAnimation();
                    tabSwitcher.addTab(createTab(newIndex), newIndex, animation);
                    return true;
                default:
                    // Items not listed above are still reported as handled.
                    return true;
            }
        }

        private void onHomeClick(View view) {
            // Shows the start panel, then clears the WebView's history and its cache, with true
            // also removing disk files, so back and forward start again from an empty history.
            customWebLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            searchLinkText.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
            bookmarkIcon.setVisibility(View.GONE);

            webView.clearHistory();
            webView.clearCache(true);
            webView.clearView();
        }
    }

    /**
     * Replaces whatever is in fragment_load and records the step on the back stack under the name
     * "frag", so onBackPressed pops it before touching the page.
     */
    public void showFragment(Fragment fragment) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(belberex.videohider.calculator.R.id.fragment_load, fragment);
        fragmentTransaction.addToBackStack("frag");
        fragmentTransaction.commit();
    }

    /**
     * Finishes the first app task like the home path, then ends the process with System.exit(0);
     * both happen only when a task was found on API level 21 or above.
     */
    private void closeAppTask() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
                System.exit(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in a fixed order. With no entries, one is created at 0. Then isSwitcherShown()
        // decides whether hideSwitcher() is called. Then any listed fragment is popped before the page is
        // touched. Then WebView history is used. Only from the start panel is the activity left.
        if (tabSwitcher.getCount() == 0) {
            // With no tabs left, back adds a new tab at position 0 instead of leaving.
            tabSwitcher.addTab(createTab(tabSwitcher.getCount()), 0, tabSwitcher
                    .isSwitcherShown()
                    ? createButtonAnimation()
                    : createCenteredAnimation());
        } else {
            if (tabSwitcher.isSwitcherShown()) {
                tabSwitcher.hideSwitcher();
            } else {
                List<Fragment> currentFrag = getSupportFragmentManager().getFragments();
                // Any attached fragment makes back pop the fragment back stack instead of moving
                // the page.
                if (currentFrag.size() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (customWebLayout.getVisibility() == View.VISIBLE) {
                            // The home key watcher is unregistered here. Other exits unregister
                            // it in onDestroy.
                            exitAdManager.unregister();
                            // Cleared so that onDestroy does not unregister the watcher a second
                            // time.
                            exitAdManager = null;
                            super.onBackPressed();
                        } else {
                            // From a page with no back history, the first back shows the start
                            // panel; the next back, from the panel, leaves the activity.
                            customWebLayout.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            searchLinkText.setVisibility(View.GONE);
                            refreshIcon.setVisibility(View.GONE);
                            bookmarkIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
