/*
 * Hosts a tabbed in-app browser built on a TabSwitcher. setUpTabSwitcher, called from onCreate,
 * installs TabDecorator. The decorator inflates each tab's browser layout and, in onShowTab, binds
 * that tab's WebView, toolbar and buttons to the activity's shared fields. Page loads flow from
 * the WebView callbacks into the bookmark icon, the address text and a history record in
 * DatabaseHelper, and bookmark toggles write to the same database. Tab additions and removals come
 * back through the TabSwitcherListener methods, which re-inflate the switcher menu and show an
 * undo snackbar for removed tabs. onBackPressed works through a fixed order, from the switcher
 * through fragments and web history to the start page.
 */
package belberex.videohider.calculator.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import de.mrapp.android.tabswitcher.TabSwitcher;
import de.mrapp.android.tabswitcher.PeekAnimation;
import de.mrapp.android.tabswitcher.StatefulTabSwitcherDecorator;
import de.mrapp.android.tabswitcher.SwipeGesture;
import de.mrapp.android.tabswitcher.Tab;
import de.mrapp.android.tabswitcher.view.TabSwitcherButton;
import de.mrapp.android.tabswitcher.TabPreviewListener;
import de.mrapp.android.tabswitcher.TabSwitcherListener;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import ads.custom.BannerAds;

import app.vault.core.database.DatabaseHelper;
import app.ui.fragments.SearchFragment;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Bookmark;
import belberex.videohider.calculator.Models.Model_History;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CV_Home_Browser_Activity extends AppCompatActivity implements TabSwitcherListener {
    /**
     * Key in each tab's Bundle that holds its view type. createTab writes it and TabDecorator.getViewType
     * reads it back.
     */
    public static final String viewTypeKey =
            CV_Home_Browser_Activity.class.getName() + "::ViewType";
    /**
     * Format of the Bundle key under which TabListContent.saveState stores its list rows; %s
     * receives the tab title.
     */
    public static final String adapterStateKeyFormat =
            CV_Home_Browser_Activity.TabListContent.class.getName() + "::%s::AdapterState";
    public TabSwitcher tabSwitcher;
    public TabSwitcherButton tabSwitcherButton;
    public TabDecorator tabDecorator;
    /**
     * Number of tabs setUpTabSwitcher creates at start; with 1, a single tab is made from index 0
     * and gets view type 0.
     */
    int initialTabCount = 1;
    DatabaseHelper database;
    ArrayList<Model_Bookmark> bookmarks = new ArrayList<>();
    public ProgressBar progressBar;
    LinearLayout customWebLayout;
    LinearLayout homeButtonLayout;
    LinearLayout menuButtonLayout;
    LinearLayout previousButtonLayout;
    LinearLayout nextButtonLayout;
    LinearLayout googleLayout;
    LinearLayout facebookLayout;
    LinearLayout youtubeLayout;
    LinearLayout instagramLayout;
    LinearLayout searchTextLayout;
    /**
     * onShowTab reassigns these static view references, and the other view fields, each time a
     * tab's view is shown, so they always point at the views of the most recently shown tab.
     */
    public static TextView searchLinkText;
    public static ImageView refreshIcon;
    public static ImageView bookmarkIcon;
    public static WebView webView;
    ImageView previousButton;
    ImageView backButton;
    ImageView nextButton;
    FrameLayout fragmentContainer;
    /**
     * Latest removal snackbar, set in showRemovedTabSnackbar and dismissed by onSwitcherHidden.
     */
    private Snackbar currentSnackbar;


    /**
     * Background binder that builds a ten-row string adapter for a tab and attaches it to a
     * ListView once the work is done.
     */
    private static class ListLoader extends
            de.mrapp.android.util.multithreading.AbstractDataBinder<ArrayAdapter<String>, Tab,
                    ListView, Void> {
        public ListLoader(final Context context) {
            // Only the application context is handed to the binder, and getContext later builds
            // the adapter from it.
            super(context.getApplicationContext());
        }

        @Override
        public ArrayAdapter<String> doInBackground(
                final Tab tab, final Void... params) {
            // Fixed at ten rows, numbered from 1. If tab.getTitle() gives "Tab", the rows run from "Tab,
            // item 1" to "Tab, item 10".
            String[] rowItems = new String[10];

            for (int r = 0; r < rowItems.length; r++) {
                rowItems[r] = String.format(Locale.getDefault(),
                        "%s, item %d", tab.getTitle(), (r + 1));
            }

            // Holds the background thread for one second before the adapter is returned; an
            // interrupt only ends the wait early.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Do nothing
            }

            return new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_list_item_1, rowItems);
        }

        @Override
        public void onPostExecute(final ListView view,
                      final ArrayAdapter<String> adapter,
                      final long loaderId, final Void... params) {
            // A null adapter leaves the view's current adapter in place.
            if (adapter != null) {
                view.setAdapter(adapter);
            }
        }
    }


    /**
     * Per-tab state that holds the adapter a ListLoader produced, so previews can use it and
     * saveState can write its rows out.
     */
    class TabListContent extends de.mrapp.android.tabswitcher.AbstractState
            implements
            de.mrapp.android.util.multithreading.AbstractDataBinder.Listener<ArrayAdapter<String>, Tab,
                    ListView, Void>,
            TabPreviewListener {
        private ArrayAdapter<String> adapter;

        TabListContent(final Tab tab) {
            super(tab);
        }

        @Override
        public void onCanceled(
                final de.mrapp.android.util.multithreading.AbstractDataBinder<ArrayAdapter<String>, Tab,
                        ListView, Void> loader) {
        }

        @Override
        public boolean onLoadTabPreview(final TabSwitcher tabSwitcher,
                         final Tab tab) {
            // Returns false only when the tab equals getTab() and no adapter has been stored yet.
            return !getTab().equals(tab) || adapter != null;
        }

        @Override
        public void onFinished(
                final de.mrapp.android.util.multithreading.AbstractDataBinder<ArrayAdapter<String>, Tab,
                        ListView, Void> loader,
                final Tab tab, final ArrayAdapter<String> data,
                final ListView view, final Void... params) {
            // Results for other tabs are ignored. For its own tab the listener stores the adapter,
            // which makes onLoadTabPreview return true, and then unregisters so later loads do not
            // reach it.
            if (getTab().equals(tab)) {
                view.setAdapter(data);
                adapter = data;
                loader.removeListener(this);
            }
        }

        @Override
        public boolean onLoadData(
                final de.mrapp.android.util.multithreading.AbstractDataBinder<ArrayAdapter<String>, Tab,
                        ListView, Void> loader,
                final Tab tab, final Void... params) {
            // Allows every load to go ahead.
            return true;
        }

        public final void saveState(final Bundle savedInstanceState) {
            // Nothing is written when no adapter is stored or when it has no rows.
            if (adapter != null && !adapter.isEmpty()) {
                int count = adapter.getCount();
                String[] items = new String[count];

                for (int i = 0; i < count; i++) {
                    items[i] = adapter.getItem(i);
                }

                // If getTab().getTitle() yields "Tab 1", the key is this class's name followed by "::Tab
                // 1::AdapterState".
                savedInstanceState.putStringArray(
                        String.format(adapterStateKeyFormat, getTab().getTitle()), items);
            }
        }
    }


    /**
     * Switcher decorator that gives each tab the browser layout and wires that layout's controls
     * to the activity.
     */
    class TabDecorator
            extends StatefulTabSwitcherDecorator<CV_Home_Browser_Activity.TabListContent> {

        private TabDecorator() {
        }

        @Override
        public int getViewType(final Tab tab, final int index) {
            // Reads back the view type that createTab stored; a tab without parameters falls back
            // to 0.
            Bundle tabState = tab.getParameters();

            if (tabState != null) {
                return tabState.getInt(viewTypeKey);
            }

            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        @Override
        public View onInflateView(final LayoutInflater inflater,
                      final ViewGroup parent,
                      final int viewType) {
            // Every view type inflates the same browser layout, so the type has no effect on the
            // view.
            return inflater.inflate(R.layout.frag_browser, parent, false);
        }

        @Override
        public CV_Home_Browser_Activity.TabListContent
        onCreateState(final Context context,
          final TabSwitcher tabSwitcher, final View view,
          final Tab tab, final int viewType,
          final int index,
          final Bundle savedInstanceState) {
            // Supplies no content object, so onShowTab and onSaveInstanceState receive null for content.
            return null;
        }

        @Override
        public void onShowTab(final Context context,
                      final TabSwitcher tabSwitcher,
                      final View view,
                      final Tab tab,
                      final int index,
                      final int viewType,
                      final CV_Home_Browser_Activity.TabListContent content, final Bundle savedInstanceState) {
            // Each call rebinds the activity's shared view fields and makes this tab's toolbar the
            // support action bar, replacing the toolbar set by the previously shown tab.
            webView = view.findViewById(R.id.web_view);
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            CV_Home_Browser_Activity.this.setSupportActionBar(toolbar);
            CV_Home_Browser_Activity.this.getSupportActionBar().setDisplayShowTitleEnabled(false);


            tabSwitcherButton = view.findViewById(R.id.tab_switcher_button);
            // A new DatabaseHelper is created on every show; the bookmark and history handlers
            // below use it.
            database = new DatabaseHelper(CV_Home_Browser_Activity.this);

            progressBar = view.findViewById(R.id.progress);
            customWebLayout = view.findViewById(R.id.custom_web);
            googleLayout = view.findViewById(R.id.google);
            facebookLayout = view.findViewById(R.id.facebook);
            youtubeLayout = view.findViewById(R.id.youtube);
            instagramLayout = view.findViewById(R.id.instagram);
            previousButtonLayout = view.findViewById(R.id.linear_web_previous);
            nextButtonLayout = view.findViewById(R.id.linear_web_next);
            homeButtonLayout = view.findViewById(R.id.linear_web_home);
            menuButtonLayout = view.findViewById(R.id.linear_web_menu);
            searchTextLayout = view.findViewById(R.id.search_text);
            searchLinkText = view.findViewById(R.id.tv_search_link);
            refreshIcon = view.findViewById(R.id.iv_refresh);
            bookmarkIcon = view.findViewById(R.id.iv_bookmark);
            backButton = view.findViewById(R.id.iv_back_web);
            previousButton = view.findViewById(R.id.iv_previous);
            nextButton = view.findViewById(R.id.iv_next);
            fragmentContainer = view.findViewById(R.id.fragment_load);

            // Shows the current tab count on this tab's switcher button.
            tabSwitcherButton.setCount(tabSwitcher.getCount());
            // The four shortcut tiles each load a fixed address into the current WebView.
            googleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.loadUrl("https://www.google.com/");
                }
            });
            facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.loadUrl("https://www.facebook.com/");
                }
            });
            youtubeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.loadUrl("https://www.youtube.com/");
                }
            });
            instagramLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.loadUrl("https://www.instagram.com/?hl=en");
                }
            });
            homeButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns to the start page: the web view and its address, refresh and
                    // bookmark controls are hidden, and the WebView's history and cache are
                    // cleared.
                    customWebLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    searchLinkText.setVisibility(View.GONE);
                    refreshIcon.setVisibility(View.GONE);
                    bookmarkIcon.setVisibility(View.GONE);
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.clearView();
                }
            });
            searchTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens SearchFragment in the fragment container without the current address.
                    showFragment(new SearchFragment(""));
                }
            });
            menuButtonLayout.setOnClickListener(new MenuClickListener(this, tabSwitcher));
            previousButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps back in the WebView; when there is no back history, it shows the start
                    // page instead if the start page is not already visible.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else if (customWebLayout.getVisibility() != View.VISIBLE) {
                        customWebLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        searchLinkText.setVisibility(View.GONE);
                        refreshIcon.setVisibility(View.GONE);
                        bookmarkIcon.setVisibility(View.GONE);
                    }
                }
            });
            nextButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forward only acts when the WebView has forward history. If the start page
                    // covers the web view, the first press just re-shows the page and its
                    // controls, and only later presses navigate forward.
                    if (webView.canGoForward()) {
                        if (customWebLayout.getVisibility() == View.VISIBLE) {
                            customWebLayout.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            toolbar.setVisibility(View.VISIBLE);
                            searchLinkText.setVisibility(View.VISIBLE);
                            refreshIcon.setVisibility(View.VISIBLE);
                            bookmarkIcon.setVisibility(View.VISIBLE);
                        } else {
                            webView.goForward();
                        }
                    }
                }
            });

            searchLinkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens SearchFragment prefilled with the address currently shown in the
                    // address text.
                    showFragment(new SearchFragment(searchLinkText.getText().toString()));
                }
            });
            refreshIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.reload();
                }
            });
            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads bookmarks from the database on every press, so the toggle works
                    // against the stored set.
                    bookmarks.clear();
                    bookmarks.addAll(database.getAllBookmarks());

                    String id = null;
                    boolean status = false;
                    // The first bookmark whose URL equals the WebView's current URL is the one
                    // deleted; if none matches, a new bookmark is inserted.
                    for (int i = 0; i < bookmarks.size(); i++) {
                        if (bookmarks.get(i).getUrl().equals(webView.getUrl())) {
                            id = bookmarks.get(i).getId();
                            status = true;
                            break;
                        }
                    }

                    if (status) {
                        database.deleteBookmark(id);
                        bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unbookmark));
                    } else {
                        Model_Bookmark bookmark = new Model_Bookmark();
                        bookmark.setName(webView.getTitle());
                        bookmark.setUrl(webView.getUrl());
                        String image;
                        // The favicon is stored as Base64 text of a PNG at quality 100; without a
                        // favicon the literal text "null" is stored instead.
                        if (webView.getFavicon() != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            webView.getFavicon().compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] b = stream.toByteArray();
                            image = Base64.encodeToString(b, Base64.DEFAULT);
                        } else {
                            image = "null";
                        }
                        bookmark.setImage(image);
                        database.insertBookmark(bookmark);
                        bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
                    }
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The in-page back icon runs the same chain as the system back button.
                    onBackPressed();
                }
            });

            // JavaScript is enabled for every tab's WebView.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    // Each page start reveals the address controls and sets pendingHistory, so the
                    // next received icon records one history entry.
                    searchLinkText.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.VISIBLE);
                    bookmarkIcon.setVisibility(View.VISIBLE);
                    pendingHistory = true;

                    bookmarks.clear();
                    bookmarks.addAll(database.getAllBookmarks());

                    boolean status = false;
                    // The loop does not stop at a match, but any match leaves status true, so the
                    // icon is the filled bookmark whenever at least one stored bookmark has this
                    // URL.
                    for (int i = 0; i < bookmarks.size(); i++) {
                        if (bookmarks.get(i).getUrl().equals(url)) {
                            status = true;
                        }
                    }

                    if (status) {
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
                    super.onProgressChanged(view, newProgress);

                    // The bar is shown on every progress step and hidden again at 100. At 100 the
                    // start page is also hidden and the web view shown, so a page that never
                    // reaches 100 leaves the start page as it was.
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

                    // Only the first icon after a page start writes history. If a page delivers no
                    // icon, no entry is made for it, and the flag stays set until an icon arrives.
                    if (pendingHistory) {
                        pendingHistory = false;
                        Model_History history = new Model_History();
                        history.setName(view.getTitle());
                        history.setUrl(view.getUrl());
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        icon.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        byte[] bb = bos.toByteArray();
                        String image = Base64.encodeToString(bb, Base64.DEFAULT);
                        history.setImage(image);
                        // The date is stored as day-month-year text, with a two-digit day and
                        // month and a four-digit year separated by dashes.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = Calendar.getInstance().getTime();
                        String currentDate = String.valueOf(dateFormat.format(date));
                        history.setDate(currentDate);

                        database.insertHistory(history);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    // The activity title follows the page title.
                    setTitle(title);
                }
            });
            // Tapping the switcher button updates the selected tab's title before it toggles the
            // switcher.
            tabSwitcherButton.setOnClickListener(createTitleUpdateListener());
        }

        @Override
        public void onClearState(
                final CV_Home_Browser_Activity.TabListContent content) {
            CV_Home_Browser_Activity.this.tabSwitcher.removeTabPreviewListener(content);
        }

        @Override
        public void onSaveInstanceState(final View view, final Tab tab,
                      final int index, final int viewType,
                      final CV_Home_Browser_Activity.TabListContent content, final Bundle savedInstanceState) {
            // Null whenever onCreateState supplied no content, in which case nothing is saved.
            if (content != null) {
                content.saveState(savedInstanceState);
            }
        }

        // Gives the separate menu listeners access to the hosting activity
        CV_Home_Browser_Activity getBrowserActivity() {
            return CV_Home_Browser_Activity.this;
        }
    }

    /**
     * Set by onPageStarted and cleared by onReceivedIcon, so at most one history entry is written
     * per page start.
     */
    boolean pendingHistory = false;


    private de.mrapp.android.tabswitcher.AddTabButtonListener createAddTabListener() {
        return new de.mrapp.android.tabswitcher.AddTabButtonListener() {
            @Override
            public void onAddTab(final TabSwitcher tabSwitcher) {
                // The add button builds the tab from the current count and inserts it at position
                // 0, the front of the switcher.
                Tab tab = createTab(tabSwitcher.getCount());
                tabSwitcher.addTab(tab, 0);
            }
        };
    }

    private View.OnClickListener createAddTabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The count only selects the view type (count % 3). The tab itself goes to
                // position 0, with a reveal animation from the toolbar's first image button.
                int index = tabSwitcher.getCount();
                Tab tab = createTab(index);
                tabSwitcher.addTab(tab, 0, createAnchorPosition());
            }
        };
    }

    private void inflateTabMenu() {
        // Inflates the switcher toolbar menu and routes its items to createToolbarMenuListener.
        tabSwitcher.inflateToolbarMenu(R.menu.tab_switch, createToolbarMenuListener());
    }

    private Toolbar.OnMenuItemClickListener createToolbarMenuListener() {
        return new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                int itemId = item.getItemId();

                // Add inserts a new tab at the front, clear removes all tabs, and remove drops the
                // selected tab if there is one; any other item returns false.
                if (itemId == R.id.add_tab_menu_items) {
                    int index = tabSwitcher.getCount();
                    tabSwitcher.addTab(createTab(index), 0, createAnchorPosition());
                    return true;
                }

                if (itemId == R.id.clear_tabs_menu_item) {
                    tabSwitcher.clear();
                    return true;
                }

                if (itemId == R.id.removed_tab_menu_item) {
                    Tab tab = tabSwitcher.getSelectedTab();

                    if (tab != null) {
                        tabSwitcher.removeTab(tab);
                    }

                    return true;
                }

                return false;
            }
        };
    }

    private OnApplyWindowInsetsListener createInsetsListener() {
        return new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(
                    final View view,
                    final WindowInsetsCompat windowInsets) {
                // Pads the switcher by the system window insets so tabs stay clear of the system
                // bars.
                int left = windowInsets.getSystemWindowInsetLeft();
                int top = windowInsets.getSystemWindowInsetTop();
                int right = windowInsets.getSystemWindowInsetRight();
                tabSwitcher.setPadding(left, top, right, windowInsets.getSystemWindowInsetBottom());
                // The drag strip starts below the top inset, and also below the tab container in
                // the tablet layout. Example: a top inset of 24 px and an action bar of 56 px give
                // a strip from y 24 to y 80, spanning the display width minus the left and right
                // insets.
                float tabContainerBound = (float) top;

                if (tabSwitcher.getLayout() == de.mrapp.android.tabswitcher.Layout.TABLET) {
                    tabContainerBound +=
                            getResources().getDimensionPixelSize(R.dimen.tablet_tab_container_height);
                }

                RectF rect = new RectF(
                        left, tabContainerBound,
                        de.mrapp.android.util.DisplayUtil.getDisplayWidth(
                                CV_Home_Browser_Activity.this) - right,
                        de.mrapp.android.util.ThemeUtil.getDimensionPixelSize(
                                CV_Home_Browser_Activity.this,
                                R.attr.actionBarSize) + tabContainerBound);
                // The swipe and pull-down gestures both use the same strip.
                tabSwitcher.addDragGesture(
                        new SwipeGesture.Builder()
                                .setTouchableArea(rect)
                                .create());
                tabSwitcher.addDragGesture(
                        new de.mrapp.android.tabswitcher.PullDownGesture.Builder()
                                .setTouchableArea(rect)
                                .create());
                // The insets are returned unconsumed.
                return windowInsets;
            }
        };
    }

    private void setUpTabSwitcher() {
        // Loads the ad keys from config before the banner is requested below.
        SetAdData.getAdDataFromConfig(CV_Home_Browser_Activity.this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);
        // The banner is requested only when a network is active; otherwise the shimmer placeholder
        // is hidden and no ad is shown.
        if (MediaUtils.hasActiveNetwork(CV_Home_Browser_Activity.this)) {
            BannerAds.showBanner(CV_Home_Browser_Activity.this, linearLayout, shimmerFrameLayout,
                    SetAdData.KEY_GOOGLE_BANNER_BROWSER_SCREEN,
                    SetAdData.KEY_FACEBOOK_BANNER_BROWSER_SCREEN,
                    SetAdData.SHOW_BANNER_BROWSER_SCREEN,
                    AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            shimmerFrameLayout.setVisibility(View.GONE);
        }

        tabDecorator = new TabDecorator();
        new CV_Home_Browser_Activity.ListLoader(this);
        tabSwitcher = findViewById(R.id.tab_switcher);
        // Passing false keeps the saved states of tabs when they are removed.
        tabSwitcher.clearSavedStatesWhenRemovingTabs(false);
        androidx.core.view.ViewCompat
                .setOnApplyWindowInsetsListener(tabSwitcher, this.createInsetsListener());
        // The decorator and this activity as listener are registered before the initial tabs are
        // added.
        tabSwitcher.setDecorator(tabDecorator);
        tabSwitcher.addListener(this);
        tabSwitcher.showToolbars(true);


        for (int i = 0; i < initialTabCount; i++) {
            tabSwitcher.addTab(createTab(i));
        }

        // Three add-tab entry points are wired here: the add button, the plus navigation icon and
        // the add item in the inflated toolbar menu.
        tabSwitcher.showAddTabButton(this.createAddTabListener());
        tabSwitcher.setToolbarNavigationIcon(R.drawable.ic_plus, createAddTabClickListener());
        // Binds createTitleUpdateListener to the switcher's menu; the tab listener callbacks
        // repeat this after every tab change.
        TabSwitcher.setupWithMenu(tabSwitcher, this.createTitleUpdateListener());
        inflateTabMenu();
    }

    /**
     * Returns the first ImageButton child of the switcher toolbar, used as the reveal anchor, or
     * null when there are no toolbars or no such child.
     */
    private View findFirstImageButton() {
        Toolbar[] toolbars = tabSwitcher.getToolbars();

        if (toolbars != null) {
            // With more than one toolbar the second one is searched, otherwise the first.
            ViewGroup appRoot =
                    (toolbars.length > 1) ? toolbars[1] : (ViewGroup) toolbars[0];
            int childCount = appRoot.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View childView = appRoot.getChildAt(i);

                if (childView instanceof ImageButton) {
                    return childView;
                }
            }
        }

        return null;
    }

    private BaseTransientBottomBar.BaseCallback<Snackbar> createSnackbarCallback(
            final Tab[] tabs) {
        // Attached to each removal snackbar; dismissal does nothing, so tabs that undo does not
        // restore stay removed.
        return new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(final Snackbar transientBottomBar,
                          final int event) {
            }
        };
    }

    private View.OnClickListener createUndoClickListener(
            final Snackbar snackbar, final int index, final Tab[] tabs) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clears the snackbar's action before the tabs are restored.
                snackbar.setAction(null, null);

                // When isSwitcherShown() is false, only a single removed tab is re-added. Removals of several
                // tabs are not restored on this path.
                if (tabSwitcher.isSwitcherShown()) {
                    // While the switcher is shown, all removed tabs are re-added starting at the
                    // original index.
                    tabSwitcher.addAllTabs(tabs, index);
                } else if (tabs.length == 1) {
                    tabSwitcher
                            .addTab(tabs[0], 0, createCenterPosition());
                }
            }
        };
    }

    private void showRemovedTabSnackbar(final CharSequence text,
                                        final int index,
                                        final Tab... tabs) {
        // Duration 0 is Snackbar.LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(tabSwitcher, text, 0);
        snackbar.setActionTextColor(
                androidx.core.content.ContextCompat.getColor(
                        this, R.color.snackbar_action_text_color));
        // Kept so that onSwitcherHidden can act on the most recent snackbar. Earlier snackbars are no longer
        // referenced.
        this.currentSnackbar = snackbar;
        snackbar.setAction(R.string.undo,
                createUndoClickListener(snackbar, index, tabs));
        currentSnackbar.addCallback(
                createSnackbarCallback(tabs));
        currentSnackbar.show();
    }

    public de.mrapp.android.tabswitcher.Animation createCenterPosition() {
        // Peek animation centred horizontally; a switcher 1080 px wide gives x 540.
        return new PeekAnimation.Builder()
                .setX(this.tabSwitcher.getWidth() / 2.0F)
                .create();
    }

    @Override
    public void onSelectionChanged(TabSwitcher tabSwitcher, int position, Tab tab) {

    }

    public de.mrapp.android.tabswitcher.Animation createAnchorPosition() {
        // Reveal animation that starts from the centre of the toolbar's first image button, in
        // window coordinates. Example: a 48×48 button at (100, 40) gives x 124 and y 64. Without
        // such a button the animation starts at (0, 0).
        float x = 0.0F;
        float y = 0.0F;
        View anchorView = findFirstImageButton();
        if (anchorView != null) {
            int[] xy = new int[2];
            anchorView.getLocationInWindow(xy);
            x = xy[0] + (float) anchorView.getWidth() / 2.0F;
            y = xy[1] + (float) anchorView.getHeight() / 2.0F;
        }

        return (new de.mrapp.android.tabswitcher.RevealAnimation.Builder()).setX(x).setY(y).create();
    }

    public Tab createTab(int index) {
        // Every tab gets the same title string; the index only picks the view type, stored modulo
        // 3. Example: index 4 gives view type 1, and index 3 gives 0.
        Tab tab =
                new Tab(getString(R.string.tab_title));
        Bundle tabState = new Bundle();
        tabState.putInt(viewTypeKey, index % 3);
        tab.setParameters(tabState);
        return tab;
    }

    public View.OnClickListener createTitleUpdateListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tabs the press does nothing, so getSelectedTabIndex is only read while a
                // tab exists.
                if (tabSwitcher.getCount() != 0) {
                    // The start page is titled as a private search
                    if (customWebLayout.getVisibility() == View.VISIBLE) {
                        tabSwitcher.getTab(tabSwitcher.getSelectedTabIndex()).setTitle("Private Search");
                    } else {
                        tabSwitcher.getTab(tabSwitcher.getSelectedTabIndex()).setTitle(webView.getTitle());
                    }

                    tabSwitcher.toggleSwitcherVisibility();
                }
            }

        };
    }

    @Override
    public void onAllTabsRemoved(TabSwitcher tabSwitcher, Tab[] tabs, de.mrapp.android.tabswitcher.Animation position) {
        // All removed tabs go into one snackbar, with undo index 0.
        showRemovedTabSnackbar(getString(R.string.cleared_tabs_snackbar),
                0, tabs);
        // Each tab change re-inflates the switcher menu and binds the title listener again.
        this.inflateTabMenu();
        TabSwitcher.setupWithMenu(tabSwitcher,
                this.createTitleUpdateListener());
    }

    @Override
    public void onTabAdded(final TabSwitcher tabSwitcher, final int position, Tab tab, de.mrapp.android.tabswitcher.Animation position1) {
        this.inflateTabMenu();
        TabSwitcher.setupWithMenu(tabSwitcher,
                this.createTitleUpdateListener());
    }

    @Override
    public void onTabRemoved(TabSwitcher tabSwitcher, int position, Tab tab, de.mrapp.android.tabswitcher.Animation position1) {
        // The snackbar text includes the removed tab's title, and undo re-adds the tab at its old
        // position.
        showRemovedTabSnackbar(getString(R.string.remove_tab_snackbar,
                tab.getTitle()), position, tab);
        this.inflateTabMenu();
        TabSwitcher.setupWithMenu(tabSwitcher,
                this.createTitleUpdateListener());
    }


    public void showFragment(Fragment fragment) {
        // Replaces whatever fragment fills the fragment container and pushes the change on the
        // back stack, so onBackPressed can pop it.
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_load, fragment);
        transaction.addToBackStack("frag");
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The first matching case wins, in this order: with no tabs a new tab is added, an open
        // switcher is hidden, a shown fragment is popped, the WebView steps back, and the start
        // page is restored. Only after all of these does the default handler finish the activity.
        if (tabSwitcher.getCount() == 0) {
            // With zero tabs, createTab gets index 0 and so view type 0.
            Tab tab = createTab(tabSwitcher.getCount());

            if (tabSwitcher.isSwitcherShown()) {
                tabSwitcher.addTab(tab, 0, createAnchorPosition());
            } else {
                tabSwitcher.addTab(tab, 0, createCenterPosition());
            }
        } else if (tabSwitcher.isSwitcherShown()) {
            tabSwitcher.hideSwitcher();
        } else if (getSupportFragmentManager().getFragments().size() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else if (customWebLayout.getVisibility() != View.VISIBLE) {
            customWebLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            searchLinkText.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
            bookmarkIcon.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout is set before setUpTabSwitcher, whose findViewById calls depend on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_activity_browser);
        setUpTabSwitcher();
    }


    @Override
    public void onSwitcherHidden(TabSwitcher tabSwitcher) {
        // Closing the switcher dismisses the latest removal snackbar, so its undo offer ends
        // there.
        if (this.currentSnackbar != null) {
            this.currentSnackbar.dismiss();
        }
    }

    @Override
    public void onSwitcherShown(TabSwitcher tabSwitcher) {

    }
}
