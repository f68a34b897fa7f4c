/*
 * Drives the private browser activity through Robolectric and checks its tabs, quick links, search
 * screen, bottom bar, bookmarks and history against the shadow WebView, the vault database and the
 * search-history preference. The browser exposes its WebView as a static field, which every helper
 * reads. A page "loads" in two steps: a click makes the shadow WebView record the URL, then host()
 * fires the page-start, progress and icon callbacks the browser registered. Screens opened over
 * the browser live in the fragment_load container, which shown() reads. Lists are measured and
 * laid out in row() before their rows are inspected.
 */
package belberex.videohider.calculator.Activity.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.browser.ui.BookmarkFragment;
import app.browser.ui.HistoryFragment;
import app.browser.ui.SearchFragment;
import app.vault.database.DatabaseHelper;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.encrypted.MBookMarkDetail;
import belberex.videohider.calculator.Models.encrypted.MHistoryDetail;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.Pref_Manager;

/**
 * The private browser, from the launcher: home's Browser tile opens it with one tab on the start panel.
 * The WebView loads nothing here: where a page would load, the test reports what the WebView host does (a history
 * entry, the page start, full progress, the page icon) through the clients the browser set. Robolectric's WebView
 * gives a page's URL as its title.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

    /**
     * Search URLs are this base plus a query, for example GOOGLE + "search?q=one", so the trailing
     * slash matters.
     */
    private static final String GOOGLE = "https://www.google.com/";

    /**
     * JUnit runs this after every test, including failed ones, so whatever Journey set running is
     * stopped before the next test starts.
     */
    @After
    public void quitPreviewLoopers() throws InterruptedException {
        Journey.quitPreviewLoopers();
    }

    /**
     * Walks one tab set through add, remove with undo, and clear-all with undo. It then checks
     * that back with no tabs left leaves one tab and keeps the activity open.
     */
    @Test
    public void tabIsAddedClosedWithUndoAndAllAreCleared() {
        CV_Browser_Activity_2_0 browser = browser();
        assertEquals(1, browser.tabSwitcher.getCount());
        switcher(browser);
        assertTrue(browser.tabSwitcher.isSwitcherShown());
        assertEquals("Private Search", browser.tabSwitcher.getTab(0).getTitle());
        // The new tab lands at index 0 and the switcher closes, so the next page opens in the new
        // tab.
        tabMenu(browser, R.id.add_tab_menu_items);
        assertEquals(2, browser.tabSwitcher.getCount());
        assertFalse(browser.tabSwitcher.isSwitcherShown());
        assertEquals(0, browser.tabSwitcher.getSelectedTabIndex());
        open(browser, R.id.youtube, "https://www.youtube.com/");
        switcher(browser);
        assertEquals("https://www.youtube.com/", browser.tabSwitcher.getTab(0).getTitle());
        // The snackbar text is "Closed " plus the removed tab's title, and here that title is the
        // page URL.
        tabMenu(browser, R.id.removed_tab_menu_item);
        assertEquals(1, browser.tabSwitcher.getCount());
        assertEquals("Private Search", browser.tabSwitcher.getTab(0).getTitle());
        assertEquals("Closed https://www.youtube.com/", snackbar(browser));
        undo(browser);
        assertEquals(2, browser.tabSwitcher.getCount());
        assertEquals("https://www.youtube.com/", browser.tabSwitcher.getTab(0).getTitle());
        tabMenu(browser, R.id.clear_tabs_menu_item);
        assertEquals(0, browser.tabSwitcher.getCount());
        assertEquals("Closed all tabs", snackbar(browser));
        undo(browser);
        assertEquals(2, browser.tabSwitcher.getCount());
        tabMenu(browser, R.id.clear_tabs_menu_item);
        // Every tab is cleared before this back press; the assertions below show back restores a
        // single tab instead of finishing.
        browser.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, browser.tabSwitcher.getCount());
        assertFalse(browser.isFinishing());
    }

    /**
     * Each quick link's click must set the shadow WebView's last loaded URL. Only the last site is
     * reported as arrived, which switches from the start panel to the page.
     */
    @Test
    public void quickLinksOpenTheirSites() {
        CV_Browser_Activity_2_0 browser = browser();
        int[] links = {R.id.google, R.id.facebook, R.id.youtube, R.id.instagram};
        String[] sites = {GOOGLE, "https://www.facebook.com/", "https://www.youtube.com/", "https://www.instagram.com/?hl=en"};
        for (int i = 0; i < links.length; i++) {
            browser.findViewById(links[i]).performClick();
            assertEquals(sites[i], web().getLastLoadedUrl());
        }
        host(sites[3]);
        assertEquals(View.GONE, browser.findViewById(R.id.custom_web).getVisibility());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.web_view).getVisibility());
        // The address text is read through the window's decor view rather than through the
        // activity's findViewById.
        assertEquals(sites[3], text(browser.getWindow().getDecorView(), R.id.tv_search_link));
    }

    @Test
    public void typedQueryIsSearchedOnGoogleAndKeptInTheSearchHistory() {
        CV_Browser_Activity_2_0 browser = browser();
        search(browser, R.id.search_text);
        submit(browser, "  cats & dogs ");
        String url = GOOGLE + "search?q=cats%20%26%20dogs";
        assertEquals(url, web().getLastLoadedUrl());
        assertNull(shown(browser));
        assertEquals(Arrays.asList(url), searched());
        host(url);
        // Opening search from the page's link text pre-fills the field with the current page URL.
        SearchFragment search = search(browser, R.id.tv_search_link);
        assertEquals(url, search.searchInput.getText().toString());
        submit(browser, GOOGLE + "maps ");
        assertEquals(GOOGLE + "maps", web().getLastLoadedUrl());
        assertEquals(Arrays.asList(url, GOOGLE + "maps"), searched());
    }

    /**
     * Covers reusing a search-history row, the clear-text button, the clear-history button and the
     * cancel button.
     */
    @Test
    public void searchHistoryIsReusedTextClearedHistoryClearedAndCancelled() {
        CV_Browser_Activity_2_0 browser = browser();
        search(browser, R.id.search_text);
        submit(browser, "one");
        // Loads Google in between, so the later check on the last loaded URL proves the history
        // row, and not the earlier search, loaded it.
        open(browser, R.id.google, GOOGLE);
        search(browser, R.id.search_text);
        View used = row(browser.findViewById(R.id.recyclerView_search_history), 0);
        assertEquals(GOOGLE + "search?q=one", ((TextView) used).getText().toString());
        used.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GOOGLE + "search?q=one", web().getLastLoadedUrl());
        assertNull(shown(browser));
        SearchFragment search = search(browser, R.id.search_text);
        search.searchInput.setText("typed");
        browser.findViewById(R.id.iv_clear_search).performClick();
        assertEquals("", search.searchInput.getText().toString());
        // After clearing, the preference holds an empty list. That is not the same as null, which
        // searched() returns when nothing was ever stored.
        browser.findViewById(R.id.tv_clear_search_history).performClick();
        assertTrue(searched().isEmpty());
        assertEquals(0, ((RecyclerView) browser.findViewById(R.id.recyclerView_search_history)).getAdapter().getItemCount());
        // Cancel only closes the search screen. The last loaded URL is still the one from the
        // history row.
        browser.findViewById(R.id.tv_cancel_search).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shown(browser));
        assertEquals(GOOGLE + "search?q=one", web().getLastLoadedUrl());
    }

    /**
     * Back and forward follow the shadow WebView's pushed history. Home returns to the start
     * panel, hides the star, clears the WebView history and clears the cache with disk files, so
     * canGoBack() becomes false.
     */
    @Test
    public void backForwardHomeAndRefresh() {
        CV_Browser_Activity_2_0 browser = browser();
        open(browser, R.id.google, GOOGLE);
        open(browser, R.id.youtube, "https://www.youtube.com/");
        browser.findViewById(R.id.linear_web_previous).performClick();
        assertEquals(GOOGLE, CV_Browser_Activity_2_0.webView.getUrl());
        browser.findViewById(R.id.linear_web_next).performClick();
        assertEquals("https://www.youtube.com/", CV_Browser_Activity_2_0.webView.getUrl());
        browser.findViewById(R.id.iv_refresh).performClick();
        assertEquals(1, web().getReloadInvocations());
        browser.findViewById(R.id.linear_web_home).performClick();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.custom_web).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.web_view).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.iv_bookmark).getVisibility());
        assertTrue(web().wasClearHistoryCalled());
        assertTrue(web().didClearCacheIncludeDiskFiles());
        assertFalse(CV_Browser_Activity_2_0.webView.canGoBack());
    }

    /**
     * The star toggles between saved and removed, and its drawable follows. The bookmark name
     * equals the URL because the page title here is its URL.
     */
    @Test
    public void currentPageIsBookmarkedAndUnbookmarked() {
        CV_Browser_Activity_2_0 browser = browser();
        open(browser, R.id.youtube, "https://www.youtube.com/");
        ImageView star = browser.findViewById(R.id.iv_bookmark);
        assertEquals(R.drawable.ic_unbookmark, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        List<MBookMarkDetail> rows = db().getBookMarkDetails();
        assertEquals(1, rows.size());
        assertEquals("https://www.youtube.com/", rows.get(0).getBookMarkUrl());
        assertEquals("https://www.youtube.com/", rows.get(0).getBookMarkName());
        // No favicon was set on the shadow WebView, and the stored image is then the four-letter
        // text "null". The page-icon test sets one and gets a Base64 PNG.
        assertEquals("null", rows.get(0).getBookMarkImage());
        assertEquals(R.drawable.ic_bookmark, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertTrue(db().getBookMarkDetails().isEmpty());
        assertEquals(R.drawable.ic_unbookmark, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    /**
     * Bookmarks list in insertion order: Google at row 0, YouTube at row 1.
     */
    @Test
    public void bookmarksAreOpenedEditedAndDeleted() {
        CV_Browser_Activity_2_0 browser = browser();
        bookmark(browser, R.id.google, GOOGLE);
        bookmark(browser, R.id.youtube, "https://www.youtube.com/");
        menu(browser, R.id.menu_bookmark);
        assertTrue(shown(browser) instanceof BookmarkFragment);
        RecyclerView list = browser.findViewById(R.id.recyclerView_bookmark);
        assertEquals(GOOGLE, text(row(list, 0), R.id.tv_bookmark_title));
        assertEquals("https://www.youtube.com/", text(row(list, 1), R.id.tv_bookmark_url));
        Dialog edit = edit(row(list, 0));
        assertEquals(GOOGLE, ((EditText) edit.findViewById(R.id.bookmark_edit_url)).getText().toString());
        ((EditText) edit.findViewById(R.id.bookmark_edit_title)).setText(" World ");
        ((EditText) edit.findViewById(R.id.bookmark_edit_url)).setText("https://world.example/");
        // Done trims the title (" World " is saved as "World") and updates both the database row
        // and the visible list.
        edit.findViewById(R.id.bookmark_done).performClick();
        assertFalse(edit.isShowing());
        assertEquals("World", db().getBookMarkDetails().get(0).getBookMarkName());
        assertEquals("https://world.example/", db().getBookMarkDetails().get(0).getBookMarkUrl());
        assertEquals("World", text(row(list, 0), R.id.tv_bookmark_title));
        // Deleting from the row menu removes the bookmark from both the database and the adapter,
        // leaving the edited bookmark at row 0.
        row(list, 1).findViewById(R.id.iv_bookmark_optionmenu).performClick();
        Journey.popupItem(R.id.menu_book_delete);
        assertEquals(1, db().getBookMarkDetails().size());
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://world.example/", web().getLastLoadedUrl());
        assertNull(shown(browser));
    }

    /**
     * Seeds one older entry, then loads two pages today. The history list interleaves date headers
     * with entries, newest first: Today, YouTube, Google, 01-02-2020, Old, which makes 5 items.
     */
    @Test
    public void historyIsRecordedGroupedByDateOpenedDeletedAndCleared() {
        CV_Browser_Activity_2_0 browser = browser();
        history("Old", "https://old.example/", "01-02-2020");
        open(browser, R.id.google, GOOGLE);
        open(browser, R.id.youtube, "https://www.youtube.com/");
        List<MHistoryDetail> rows = db().getHistoryDetails();
        assertEquals(3, rows.size());
        assertEquals(GOOGLE, rows.get(1).getHistoryUrl());
        // Today's entries are stamped in dd-MM-yyyy form, the same form the seeded entry uses, so
        // both group by that text.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), rows.get(1).getHistoryDate());
        menu(browser, R.id.menu_history);
        assertTrue(shown(browser) instanceof HistoryFragment);
        RecyclerView list = browser.findViewById(R.id.recyclerView_history);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Today", ((TextView) row(list, 0)).getText().toString());
        assertEquals("https://www.youtube.com/", text(row(list, 1), R.id.tv_bookmark_url));
        assertEquals(GOOGLE, text(row(list, 2), R.id.tv_bookmark_url));
        assertEquals("01-02-2020", ((TextView) row(list, 3)).getText().toString());
        assertEquals("Old", text(row(list, 4), R.id.tv_bookmark_title));
        // On a history row the option icon deletes at once, with no popup. Removing Google leaves
        // 4 items, so row 3 becomes the Old entry.
        row(list, 2).findViewById(R.id.iv_bookmark_optionmenu).performClick();
        assertEquals(2, db().getHistoryDetails().size());
        list = browser.findViewById(R.id.recyclerView_history);
        assertEquals(4, list.getAdapter().getItemCount());
        row(list, 3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://old.example/", web().getLastLoadedUrl());
        assertNull(shown(browser));
        menu(browser, R.id.menu_history);
        // Clearing empties the table, shows the empty notice and hides the clear button itself.
        browser.findViewById(R.id.iv_clear_history).performClick();
        assertTrue(db().getHistoryDetails().isEmpty());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.no_history).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.iv_clear_history).getVisibility());
    }

    /**
     * A blank query closes search without loading a page or storing anything, so the preference is
     * still unset and searched() gives null. Pressing the Search IME action instead of Done leaves
     * the screen open.
     */
    @Test
    public void blankQueryOnlyClosesSearchAndOtherKeysKeepItOpen() {
        CV_Browser_Activity_2_0 browser = browser();
        search(browser, R.id.search_text);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.no_search).getVisibility());
        submit(browser, "   ");
        assertNull(shown(browser));
        assertNull(web().getLastLoadedUrl());
        assertNull(searched());
        search(browser, R.id.search_text);
        EditText field = browser.findViewById(R.id.et_search);
        field.setText("cats");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(browser) instanceof SearchFragment);
        assertNull(web().getLastLoadedUrl());
    }

    /**
     * Back presses unwind in this order: an open screen, then WebView history, then the start
     * panel, and only then the activity. Next on the start panel with no page does nothing.
     */
    @Test
    public void backClosesTheScreenThenGoesBackThenShowsTheStartPanelThenLeaves() {
        CV_Browser_Activity_2_0 browser = browser();
        browser.findViewById(R.id.linear_web_next).performClick();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.custom_web).getVisibility());
        open(browser, R.id.google, GOOGLE);
        open(browser, R.id.youtube, "https://www.youtube.com/");
        menu(browser, R.id.menu_history);
        browser.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(shown(browser));
        assertEquals("https://www.youtube.com/", CV_Browser_Activity_2_0.webView.getUrl());
        browser.findViewById(R.id.iv_back_web).performClick();
        assertEquals(GOOGLE, CV_Browser_Activity_2_0.webView.getUrl());
        browser.onBackPressed();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.custom_web).getVisibility());
        // From the start panel, Next shows the page that was already loaded without calling
        // goForward(), which the zero invocation count proves.
        browser.findViewById(R.id.linear_web_next).performClick();
        assertEquals(View.GONE, browser.findViewById(R.id.custom_web).getVisibility());
        assertEquals(GOOGLE, CV_Browser_Activity_2_0.webView.getUrl());
        assertEquals(0, web().getGoForwardInvocations());
        browser.onBackPressed();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.custom_web).getVisibility());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    /**
     * The saved image is the WebView favicon encoded as Base64 PNG; decoding it gives icon()'s
     * width of 3. A page start for a bookmarked URL switches the star to the saved drawable.
     */
    @Test
    public void bookmarkKeepsThePageIconAndAStartedPageShowsWhetherItIsBookmarked() {
        CV_Browser_Activity_2_0 browser = browser();
        browser.findViewById(R.id.google).performClick();
        web().setFavicon(icon());
        host(GOOGLE);
        browser.findViewById(R.id.iv_bookmark).performClick();
        String image = db().getBookMarkDetails().get(0).getBookMarkImage();
        byte[] png = Base64.decode(image, Base64.DEFAULT);
        assertEquals(3, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        open(browser, R.id.youtube, "https://www.youtube.com/");
        ImageView star = browser.findViewById(R.id.iv_bookmark);
        assertEquals(R.drawable.ic_unbookmark, shadowOf(star.getDrawable()).getCreatedFromResId());
        host(GOOGLE);
        assertEquals(R.drawable.ic_bookmark, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    /**
     * The empty bookmark screen shows its notice, and back closes it. In the edit dialog the title
     * is checked before the URL, so a blank title with a blank URL toasts only the title message.
     * A whitespace-only title counts as blank.
     */
    @Test
    public void bookmarkEditRefusesABlankTitleOrUrlAndCancelKeepsIt() {
        CV_Browser_Activity_2_0 browser = browser();
        menu(browser, R.id.menu_bookmark);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.no_bookmark).getVisibility());
        browser.onBackPressed();
        bookmark(browser, R.id.google, GOOGLE);
        menu(browser, R.id.menu_bookmark);
        Dialog edit = edit(row(browser.findViewById(R.id.recyclerView_bookmark), 0));
        assertFalse(shadowOf(edit).isCancelable());
        EditText title = edit.findViewById(R.id.bookmark_edit_title);
        EditText url = edit.findViewById(R.id.bookmark_edit_url);
        title.setText("  ");
        url.setText("");
        edit.findViewById(R.id.bookmark_done).performClick();
        assertEquals("Enter Title...", ShadowToast.getTextOfLatestToast());
        title.setText("World");
        edit.findViewById(R.id.bookmark_done).performClick();
        assertEquals("Enter Url...", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        // Cancel closes the dialog and leaves the stored bookmark unchanged.
        edit.findViewById(R.id.bookmark_cancel).performClick();
        assertFalse(edit.isShowing());
        assertEquals(GOOGLE, db().getBookMarkDetails().get(0).getBookMarkName());
        assertEquals(GOOGLE, db().getBookMarkDetails().get(0).getBookMarkUrl());
    }

    /**
     * An icon arriving on the start panel writes nothing. A second icon for the same load adds no
     * second row. A page start with no progress or icon adds no row either.
     */
    @Test
    public void historyKeepsOneRowPerPageLoad() {
        CV_Browser_Activity_2_0 browser = browser();
        web().getWebChromeClient().onReceivedIcon(CV_Browser_Activity_2_0.webView, icon());
        assertTrue(db().getHistoryDetails().isEmpty());
        open(browser, R.id.google, GOOGLE);
        web().getWebChromeClient().onReceivedIcon(CV_Browser_Activity_2_0.webView, icon());
        assertEquals(1, db().getHistoryDetails().size());
        browser.findViewById(R.id.youtube).performClick();
        web().getWebViewClient().onPageStarted(CV_Browser_Activity_2_0.webView, "https://www.youtube.com/", null);
        assertEquals(1, db().getHistoryDetails().size());
    }

    private static CV_Browser_Activity_2_0 browser() {
        // Returns the started browser activity that Journey's section helper yields for 5.
        return Journey.section(5, CV_Browser_Activity_2_0.class);
    }

    /** The search history as the app keeps it: a JSON list in the preferences. */
    private static List<String> searched() {
        // Gson gives null when the preference holds no list, and an empty list once the history is
        // cleared. Tests rely on telling these two apart.
        return new Gson().fromJson(Pref_Manager.getHistory(), new TypeToken<List<String>>() {
        }.getType());
    }

    private static DatabaseHelper db() {
        // A new helper is built on the application context on each call, so every read sees the
        // rows the activity has written by then.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static ShadowWebView web() {
        // Reads the static field on each call, so the shadow always belongs to the WebView the
        // activity holds at that moment.
        return shadowOf(CV_Browser_Activity_2_0.webView);
    }

    /** What the WebView host reports for a page it loaded: a history entry, the page start, full progress, its icon. */
    private static void host(String url) {
        WebView view = CV_Browser_Activity_2_0.webView;
        // The history entry is pushed before the callbacks, so getUrl() and canGoBack() already
        // reflect the page when the browser's client code runs.
        web().pushEntryToHistory(url);
        web().getWebViewClient().onPageStarted(view, url, null);
        // Progress 100 and the icon come after the page start, in the order a real load reports
        // them; the main looper is then idled so work the browser posted runs before the caller
        // asserts.
        web().getWebChromeClient().onProgressChanged(view, 100);
        web().getWebChromeClient().onReceivedIcon(view, icon());
        ShadowLooper.idleMainLooper();
    }

    /** A page's icon as the WebView host hands it over. */
    private static Bitmap icon() {
        // A new 3×3 bitmap on each call. Its width of 3 is what the bookmark-image test reads back
        // after decoding.
        return Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
    }

    /** Taps a quick link and lets its page arrive. */
    private static void open(CV_Browser_Activity_2_0 browser, int link, String url) {
        browser.findViewById(link).performClick();
        host(url);
    }

    /** Taps the address bar (or link text): the search screen opens with its field focused, as Android reports. */
    private static SearchFragment search(CV_Browser_Activity_2_0 browser, int tapped) {
        browser.findViewById(tapped).performClick();
        ShadowLooper.idleMainLooper();
        // Copies the window's focused view into the shadow activity, so the activity's
        // getCurrentFocus() returns the focused field the way a device would. The cast below fails
        // if the screen shown is not the search fragment.
        shadowOf(browser).setCurrentFocus(browser.getWindow().getCurrentFocus());
        return (SearchFragment) shown(browser);
    }

    /** Types into the search field and presses the keyboard's Done. */
    private static void submit(CV_Browser_Activity_2_0 browser, String typed) {
        EditText field = browser.findViewById(R.id.et_search);
        field.setText(typed);
        // Only Done submits. The blank-query test shows that the Search action does not.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
    }

    private static Fragment shown(CV_Browser_Activity_2_0 browser) {
        // Null when no screen is shown over the browser, which is how tests check that a screen
        // closed.
        return browser.getSupportFragmentManager().findFragmentById(R.id.fragment_load);
    }

    /** Opens the bottom bar's menu and picks the item. */
    private static void menu(CV_Browser_Activity_2_0 browser, int itemId) {
        browser.findViewById(R.id.linear_web_menu).performClick();
        ShadowLooper.idleMainLooper();
        // The looper is idled first so the menu opened by the click exists before Journey picks
        // the item.
        Journey.popupItem(itemId);
    }

    /** Taps the tab count button in the page's toolbar. */
    private static void switcher(CV_Browser_Activity_2_0 browser) {
        browser.findViewById(R.id.tab_switcher_button).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Taps an item of the tab switcher's toolbar menu and lets its animation run. */
    private static void tabMenu(CV_Browser_Activity_2_0 browser, int itemId) {
        // Sends the item straight to the first toolbar's menu; the two-second idle covers the
        // switcher's animation.
        browser.tabSwitcher.getToolbars()[0].getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static String snackbar(CV_Browser_Activity_2_0 browser) {
        // Looks up the Material snackbar's text view from the window's decor view.
        return text(browser.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    private static void undo(CV_Browser_Activity_2_0 browser) {
        browser.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Clicks the snackbar's action button and idles two seconds so the restored tabs are in
        // place before counting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Opens a quick link's page and taps the bookmark star. */
    private static void bookmark(CV_Browser_Activity_2_0 browser, int link, String url) {
        open(browser, link, url);
        browser.findViewById(R.id.iv_bookmark).performClick();
    }

    /**
     * Inserts a history row directly with an empty image and a caller-given date string. A date
     * other than today's makes the list show it under its own header.
     */
    private static void history(String title, String url, String date) {
        MHistoryDetail entry = new MHistoryDetail();
        entry.setHistoryName(title);
        entry.setHistoryUrl(url);
        entry.setHistoryImage("");
        entry.setHistoryDate(date);
        db().insertHistory(entry);
    }

    /** Opens a bookmark row's menu, picks Edit and returns the dialog. */
    private static Dialog edit(View row) {
        row.findViewById(R.id.iv_bookmark_optionmenu).performClick();
        Journey.popupItem(R.id.menu_book_edit);
        return ShadowDialog.getLatestDialog();
    }

    private static View row(RecyclerView list, int position) {
        // The list needs a measure and a 1080×1920 layout pass before view holders exist. Without
        // it, findViewHolderForAdapterPosition returns null and .itemView throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
