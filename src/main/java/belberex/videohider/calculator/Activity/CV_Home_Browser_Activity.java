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
import de.mrapp.android.tabswitcher.g_2;
import de.mrapp.android.tabswitcher.r;
import de.mrapp.android.tabswitcher.t;
import de.mrapp.android.tabswitcher.u;
import de.mrapp.android.tabswitcher.view.TabSwitcherButton;
import de.mrapp.android.tabswitcher.w;
import de.mrapp.android.tabswitcher.y;

import f.h.m.g0;
import f.h.m.q;

import ads.custom.BannerAds;

import app.browser.common.database.DatabaseHelper;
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

/**
 * Hosts the browser inside a TabSwitcher. Each time a tab view is bound, the static view fields
 * below are reassigned, so they always point at the views of the tab bound most recently.
 */
public class CV_Home_Browser_Activity extends AppCompatActivity implements y {
    /**
     * Key in each tab's Bundle that holds its view type. createTab writes it and TabDecorator.d
     * reads it back.
     */
    public static final String viewTypeKey =
            CV_Home_Browser_Activity.class.getName() + "::ViewType";
    /**
     * saveState fills the %s, so the key is per that value. Two tabs yielding the same value write
     * to the same key.
     */
    public static final String adapterStateKeyFormat =
            CV_Home_Browser_Activity.TabListContent.class.getName() + "::%s::AdapterState";
    public TabSwitcher tabSwitcher;
    public TabSwitcherButton tabSwitcherButton;
    public TabDecorator tabDecorator;
    /**
     * Number of tabs setUpTabSwitcher creates at start, with indices counting up from 0.
     */
    int initialTabCount = 1;
    DatabaseHelper database;
    /**
     * Scratch copy, cleared and reloaded from the database before every bookmark lookup. It is not
     * kept in sync in between.
     */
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
    public static TextView searchLinkText;
    public static ImageView refreshIcon;
    public static ImageView bookmarkIcon;
    public static WebView webView;
    ImageView previousButton;
    ImageView backButton;
    ImageView nextButton;
    FrameLayout fragmentContainer;
    private Snackbar currentSnackbar;


    /**
     * Builds ten placeholder rows for a tab after a one-second pause. The loader is given the
     * application context rather than the activity.
     */
    private static class ListLoader extends
            i.a.a.a.m.a<ArrayAdapter<String>, u,
                    ListView, Void> {
        public ListLoader(final Context context) {
            super(context.getApplicationContext());
        }

        @Override
        public ArrayAdapter<String> f(
                final u tab, final Void... params) {
            // Fixed at ten rows, numbered from 1. If tab.m() gives "Tab", the rows run from "Tab,
            // item 1" to "Tab, item 10".
            String[] rowItems = new String[10];

            for (int r = 0; r < rowItems.length; r++) {
                rowItems[r] = String.format(Locale.getDefault(),
                        "%s, item %d", tab.m(), (r + 1));
            }

            // An interrupt only cuts the pause short; the rows are still returned.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Do nothing
            }

            return new ArrayAdapter<>(h(),
                    android.R.layout.simple_list_item_1, rowItems);
        }

        @Override
        public void q(final ListView view,
                      final ArrayAdapter<String> adapter,
                      final long loaderId, final Void... params) {
            // A null adapter leaves whatever adapter the list already has.
            if (adapter != null) {
                view.setAdapter(adapter);
            }
        }
    }


    /**
     * Holds the loaded adapter for one tab so its rows can be written into the saved state.
     */
    class TabListContent extends de.mrapp.android.tabswitcher.a
            implements
            i.a.a.a.m.a.b<ArrayAdapter<String>, u,
                    ListView, Void>,
            w {
        private ArrayAdapter<String> adapter;

        @Override
        public boolean a(final TabSwitcher tabSwitcher,
                         final u tab) {
            // Returns false only when the tab equals b() and no adapter has been stored yet.
            return !b().equals(tab) || adapter != null;
        }

        @Override
        public void o(
                final i.a.a.a.m.a<ArrayAdapter<String>, u,
                        ListView, Void> loader,
                final u tab, final ArrayAdapter<String> data,
                final ListView view, final Void... params) {
            // Results for any other tab are dropped; the adapter is kept only for the matching
            // tab.
            if (b().equals(tab)) {
                view.setAdapter(data);
                adapter = data;
                loader.s(this);
            }
        }

        @Override
        public boolean d(
                final i.a.a.a.m.a<ArrayAdapter<String>, u,
                        ListView, Void> loader,
                final u tab, final Void... params) {
            return true;
        }

        public final void saveState(final Bundle savedInstanceState) {
            // A missing or empty adapter writes nothing, so the state then has no key for this
            // tab.
            if (adapter != null && !adapter.isEmpty()) {
                int count = adapter.getCount();
                String[] items = new String[count];

                for (int i = 0; i < count; i++) {
                    items[i] = adapter.getItem(i);
                }

                // If b().m() yields "Tab 1", the key is this class's name followed by "::Tab
                // 1::AdapterState".
                savedInstanceState.putStringArray(
                        String.format(adapterStateKeyFormat, b().m()), items);
            }
        }
    }


    class TabDecorator
            extends r<CV_Home_Browser_Activity.TabListContent> {

        private TabDecorator() {
        }

        /**
         * Tabs without a Bundle get view type 0. A Bundle lacking the key also gives 0, since
         * getInt defaults to 0.
         */
        @Override
        public int d(final u tab, final int index) {
            Bundle tabState = tab.k();

            if (tabState != null) {
                return tabState.getInt(viewTypeKey);
            }

            return 0;
        }

        @Override
        public int e() {
            return super.e();
        }

        @Override
        public View g(final LayoutInflater inflater,
                      final ViewGroup parent,
                      final int viewType) {
            // Every view type inflates the same frag_browser layout. It is not attached here,
            // because the parent parameter is used only for layout params.
            return inflater.inflate(R.layout.frag_browser, parent, false);
        }

        @Override
        public CV_Home_Browser_Activity.TabListContent
        p(final Context context,
          final TabSwitcher tabSwitcher, final View view,
          final u tab, final int viewType,
          final int index,
          final Bundle savedInstanceState) {
            // Supplies no content object, so r and q receive null for content.
            return null;
        }

        /**
         * Binds the browser UI for one tab. Static fields and the database helper are replaced on
         * every bind.
         */
        @Override
        public void r(final Context context,
                      final TabSwitcher tabSwitcher,
                      final View view,
                      final u tab,
                      final int index,
                      final int viewType,
                      final CV_Home_Browser_Activity.TabListContent content, final Bundle savedInstanceState) {
            webView = (WebView) a(R.id.web_view);
            Toolbar toolbar = (Toolbar) a(R.id.toolbar);
            CV_Home_Browser_Activity.this.setSupportActionBar(toolbar);
            CV_Home_Browser_Activity.this.getSupportActionBar().setDisplayShowTitleEnabled(false);


            tabSwitcherButton = (TabSwitcherButton) a(R.id.tab_switcher_button);
            database = new DatabaseHelper(CV_Home_Browser_Activity.this);

            progressBar = (ProgressBar) a(R.id.progress);
            customWebLayout = (LinearLayout) a(R.id.custom_web);
            googleLayout = (LinearLayout) a(R.id.google);
            facebookLayout = (LinearLayout) a(R.id.facebook);
            youtubeLayout = (LinearLayout) a(R.id.youtube);
            instagramLayout = (LinearLayout) a(R.id.instagram);
            previousButtonLayout = (LinearLayout) a(R.id.linear_web_previous);
            nextButtonLayout = (LinearLayout) a(R.id.linear_web_next);
            homeButtonLayout = (LinearLayout) a(R.id.linear_web_home);
            menuButtonLayout = (LinearLayout) a(R.id.linear_web_menu);
            searchTextLayout = (LinearLayout) a(R.id.search_text);
            searchLinkText = (TextView) a(R.id.tv_search_link);
            refreshIcon = (ImageView) a(R.id.iv_refresh);
            bookmarkIcon = (ImageView) a(R.id.iv_bookmark);
            backButton = (ImageView) a(R.id.iv_back_web);
            previousButton = (ImageView) a(R.id.iv_previous);
            nextButton = (ImageView) a(R.id.iv_next);
            fragmentContainer = (FrameLayout) a(R.id.fragment_load);

            // The badge shows the tab count as it was at bind time.
            tabSwitcherButton.setCount(tabSwitcher.getCount());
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
            // Home returns to the start page and discards this page's history and cache, including
            // files on disk.
            homeButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customWebLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    searchLinkText.setVisibility(View.GONE);
                    refreshIcon.setVisibility(View.GONE);
                    bookmarkIcon.setVisibility(View.GONE);
                    // After this, canGoBack is false, so the previous button falls through to the
                    // start-page check.
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.clearView();
                }
            });
            searchTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFragment(new SearchFragment(""));
                }
            });
            menuButtonLayout.setOnClickListener(new MenuClickListener(this, tabSwitcher));
            // Steps back through page history. With none left, it switches to the start page
            // unless that is already visible.
            previousButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // If the start page is showing and forward history exists, the first press only
            // reveals the current page again. Later presses actually go forward.
            nextButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
                    showFragment(new SearchFragment(searchLinkText.getText().toString()));
                }
            });
            refreshIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.reload();
                }
            });
            // Toggles the bookmark for the current URL: the first entry with that URL is deleted,
            // otherwise a new entry is inserted.
            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bookmarks.clear();
                    bookmarks.addAll(database.getBookmarks());

                    String id = null;
                    boolean status = false;
                    for (int i = 0; i < bookmarks.size(); i++) {
                        // URLs must match exactly as strings, so any textual difference counts as
                        // a different page.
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
                        if (webView.getFavicon() != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so Bitmap ignores the quality value of 100.
                            webView.getFavicon().compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] b = stream.toByteArray();
                            // Base64.DEFAULT inserts line breaks into the encoded text.
                            image = Base64.encodeToString(b, Base64.DEFAULT);
                        } else {
                            // Without a favicon, the literal text "null" is stored in place of
                            // Base64 data.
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
                    // Arms one history entry per page start. It is consumed by the first icon
                    // received afterwards, so a page that delivers no icon is never recorded.
                    pendingHistory = true;

                    bookmarks.clear();
                    bookmarks.addAll(database.getBookmarks());

                    boolean status = false;
                    for (int i = 0; i < bookmarks.size(); i++) {
                        // There is no break here, but the result is the same: status is true if
                        // any entry matches.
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

                    // The bar is shown on every update. At 100 it is hidden and the start page is
                    // swapped for the web view.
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
                        // Stores a two-digit day, two-digit month and four-digit year joined by
                        // dashes, formatted in the default locale.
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

                    // The activity title follows the page title as it arrives.
                    setTitle(title);
                }
            });
            tabSwitcherButton.setOnClickListener(createTitleUpdateListener());
        }

        @Override
        public void o(
                final CV_Home_Browser_Activity.TabListContent content) {
            CV_Home_Browser_Activity.this.tabSwitcher.removeTabPreviewListener(content);
        }

        @Override
        public void q(final View view, final u tab,
                      final int index, final int viewType,
                      final CV_Home_Browser_Activity.TabListContent content, final Bundle savedInstanceState) {
            // Null whenever p supplied no content, in which case nothing is saved.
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
     * Set in onPageStarted and cleared by the first onReceivedIcon that follows.
     */
    boolean pendingHistory = false;


    private de.mrapp.android.tabswitcher.b createAddTabListener() {
        return new de.mrapp.android.tabswitcher.b() {
            @Override
            public void a(final TabSwitcher tabSwitcher) {
                // The view type comes from the count before the tab is added. With 4 tabs open,
                // the new tab gets 4 % 3 = 1.
                u tab = createTab(tabSwitcher.getCount());
                tabSwitcher.H(tab, 0);
            }
        };
    }

    private View.OnClickListener createAddTabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The current count is read before adding, so successive new tabs cycle through
                // view types 0, 1 and 2.
                int index = tabSwitcher.getCount();
                u tab = createTab(index);
                tabSwitcher.I(tab, 0, createAnchorPosition());
            }
        };
    }

    private void inflateTabMenu() {
        tabSwitcher.T(R.menu.tab_switch, createToolbarMenuListener());
    }

    private Toolbar.f_2 createToolbarMenuListener() {
        return new Toolbar.f_2() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                int itemId = item.getItemId();

                if (itemId == R.id.add_tab_menu_items) {
                    int index = tabSwitcher.getCount();
                    tabSwitcher.I(createTab(index), 0, createAnchorPosition());
                    return true;
                }

                if (itemId == R.id.clear_tabs_menu_item) {
                    tabSwitcher.clear();
                    return true;
                }

                if (itemId == R.id.removed_tab_menu_item) {
                    u tab = tabSwitcher.getSelectedTab();

                    if (tab != null) {
                        tabSwitcher.z0(tab);
                    }

                    return true;
                }

                return false;
            }
        };
    }

    private q createInsetsListener() {
        return new q() {
            @Override
            public g0 a(
                    final View view,
                    final g0 windowInsets) {
                // The switcher is padded by all four inset edges; top also becomes the starting
                // bound for the rectangle.
                int left = windowInsets.g();
                int top = windowInsets.i();
                int right = windowInsets.h();
                tabSwitcher.setPadding(left, top, right, windowInsets.f());
                float tabContainerBound = (float) top;

                // On tablet layouts the bound moves down by the height of the tab container.
                if (tabSwitcher.getLayout() == de.mrapp.android.tabswitcher.e_2.TABLET) {
                    tabContainerBound +=
                            getResources().getDimensionPixelSize(R.dimen.tablet_tab_container_height);
                }

                RectF rect = new RectF(
                        left, tabContainerBound,
                        i.a.a.a.b.c(
                                CV_Home_Browser_Activity.this) - right,
                        i.a.a.a.h_2.e(
                                CV_Home_Browser_Activity.this,
                                R.attr.actionBarSize) + tabContainerBound);
                tabSwitcher.E(
                        new t.b()
                                .c(rect)
                                .d());
                tabSwitcher.E(
                        new de.mrapp.android.tabswitcher.h_2.b()
                                .c(rect)
                                .d());
                return windowInsets;
            }
        };
    }

    /**
     * Shows the banner only when a network is active. Otherwise the shimmer placeholder is hidden.
     */
    private void setUpTabSwitcher() {
        SetAdData.getAdDataFromConfig(CV_Home_Browser_Activity.this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_50);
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
        tabSwitcher = (TabSwitcher) findViewById(R.id.tab_switcher);
        tabSwitcher.clearSavedStatesWhenRemovingTabs(false);
        f.h.m.y
                .C0(tabSwitcher, this.createInsetsListener());
        tabSwitcher.setDecorator(tabDecorator);
        tabSwitcher.addListener(this);
        tabSwitcher.showToolbars(true);


        // Tabs are created with indices 0 up to initialTabCount - 1, so the first tab has view
        // type 0.
        for (int i = 0; i < initialTabCount; i++) {
            tabSwitcher.G(createTab(i));
        }

        tabSwitcher.G0(this.createAddTabListener());
        tabSwitcher.C0(R.drawable.ic_plus, createAddTabClickListener());
        TabSwitcher.setupWithMenu(tabSwitcher, this.createTitleUpdateListener());
        inflateTabMenu();
    }

    /**
     * Looks for the first ImageButton child of a toolbar. With more than one toolbar the second is
     * searched, otherwise the first. Returns null when there are no toolbars or no such child.
     */
    private View findFirstImageButton() {
        Toolbar[] toolbars = tabSwitcher.getToolbars();

        if (toolbars != null) {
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

    private BaseTransientBottomBar.r<Snackbar> createSnackbarCallback(
            final u[] tabs) {
        return new BaseTransientBottomBar.r<Snackbar>() {
            @Override
            public void a(final Snackbar transientBottomBar,
                          final int event) {
            }
        };
    }

    private View.OnClickListener createUndoClickListener(
            final Snackbar snackbar, final int index, final u[] tabs) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                snackbar.setAction(null, null);

                // When Y() is false, only a single removed tab is re-added. Removals of several
                // tabs are not restored on this path.
                if (tabSwitcher.isSwitcherShown()) {
                    tabSwitcher.C(tabs, index);
                } else if (tabs.length == 1) {
                    tabSwitcher
                            .I(tabs[0], 0, createCenterPosition());
                }
            }
        };
    }

    private void showRemovedTabSnackbar(final CharSequence text,
                                        final int index,
                                        final u... tabs) {
        Snackbar snackbar = Snackbar.make(tabSwitcher, text, 0);
        snackbar.c0(
                androidx.core.content.a.d(
                        this, R.color.snackbar_action_text_color));
        // Kept so that p can act on the most recent snackbar. Earlier snackbars are no longer
        // referenced.
        this.currentSnackbar = snackbar;
        snackbar.a0(R.string.undo,
                createUndoClickListener(snackbar, index, tabs));
        currentSnackbar.p(
                createSnackbarCallback(tabs));
        currentSnackbar.show();
    }

    /**
     * x is half the switcher's width, so a switcher 1080 px wide gives 540.
     */
    public de.mrapp.android.tabswitcher.c createCenterPosition() {
        return new g_2.b()
                .e(this.tabSwitcher.getWidth() / 2.0F)
                .d();
    }

    @Override
    public void f(TabSwitcher tabSwitcher, int position, u tab) {

    }

    /**
     * The anchor is the centre of the first toolbar ImageButton in window coordinates. A button at
     * (900, 48) sized 96 by 96 gives (948, 96). It falls back to (0, 0) when no button is found.
     */
    public de.mrapp.android.tabswitcher.c createAnchorPosition() {
        float x = 0.0F;
        float y = 0.0F;
        View anchorView = findFirstImageButton();
        if (anchorView != null) {
            int[] xy = new int[2];
            anchorView.getLocationInWindow(xy);
            x = xy[0] + (float) anchorView.getWidth() / 2.0F;
            y = xy[1] + (float) anchorView.getHeight() / 2.0F;
        }

        return (new de.mrapp.android.tabswitcher.q.b()).e(x).f(y).d();
    }

    /**
     * The view type is index % 3, so index 4 gives 1. All types inflate the same layout.
     */
    public u createTab(int index) {
        u tab =
                new u(getString(R.string.tab_title));
        Bundle tabState = new Bundle();
        tabState.putInt(viewTypeKey, index % 3);
        tab.y(tabState);
        return tab;
    }

    /**
     * Does nothing while no tabs exist.
     */
    public View.OnClickListener createTitleUpdateListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabSwitcher.getCount() != 0) {
                    // The start page is titled as a private search
                    if (customWebLayout.getVisibility() == View.VISIBLE) {
                        tabSwitcher.getTab(tabSwitcher.getSelectedTabIndex()).A("Private Search");
                    } else {
                        tabSwitcher.getTab(tabSwitcher.getSelectedTabIndex()).A(webView.getTitle());
                    }

                    tabSwitcher.toggleSwitcherVisibility();
                }
            }

        };
    }

    @Override
    public void u(TabSwitcher tabSwitcher, u[] tabs, de.mrapp.android.tabswitcher.c position) {
        // Passes index 0 on to the undo listener along with every cleared tab.
        showRemovedTabSnackbar(getString(R.string.cleared_tabs_snackbar),
                0, tabs);
        this.inflateTabMenu();
        TabSwitcher.setupWithMenu(tabSwitcher,
                this.createTitleUpdateListener());
    }

    @Override
    public void i(final TabSwitcher tabSwitcher, final int position, u tab, de.mrapp.android.tabswitcher.c position1) {
        this.inflateTabMenu();
        TabSwitcher.setupWithMenu(tabSwitcher,
                this.createTitleUpdateListener());
    }

    @Override
    public void n(TabSwitcher tabSwitcher, int position, u tab, de.mrapp.android.tabswitcher.c position1) {
        // Passes the removed tab's position on to the undo listener.
        showRemovedTabSnackbar(getString(R.string.remove_tab_snackbar,
                tab.m()), position, tab);
        this.inflateTabMenu();
        TabSwitcher.setupWithMenu(tabSwitcher,
                this.createTitleUpdateListener());
    }


    public void showFragment(Fragment fragment) {
        androidx.fragment.app.y transaction = getSupportFragmentManager().beginTransaction();
        transaction.q(R.id.fragment_load, fragment);
        transaction.g("frag");
        transaction.i();
    }

    /**
     * The order matters here. Page history is walked only after the checks above, and the activity
     * is left only when the start page is visible and no earlier branch applied.
     */
    @Override
    public void onBackPressed() {
        // With every tab closed, back opens a fresh tab instead of leaving.
        if (tabSwitcher.getCount() == 0) {
            u tab = createTab(tabSwitcher.getCount());

            if (tabSwitcher.isSwitcherShown()) {
                tabSwitcher.I(tab, 0, createAnchorPosition());
            } else {
                tabSwitcher.I(tab, 0, createCenterPosition());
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
        super.onCreate(savedInstanceState);
        // The layout must be set first, because setUpTabSwitcher looks its views up by id.
        setContentView(R.layout.cv_activity_browser);
        setUpTabSwitcher();
    }


    @Override
    public void p(TabSwitcher tabSwitcher) {
        if (this.currentSnackbar != null) {
            this.currentSnackbar.dismiss();
        }
    }

    @Override
    public void w(TabSwitcher tabSwitcher) {

    }
}
