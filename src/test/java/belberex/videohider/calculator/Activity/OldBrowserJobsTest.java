package belberex.videohider.calculator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.ui.fragments.BookmarkFragment;
import app.ui.fragments.HistoryFragment;
import app.ui.fragments.SearchFragment;
import app.vault.core.database.DatabaseHelper;
import belberex.videohider.calculator.Journey;
import belberex.videohider.calculator.Models.Model_Bookmark;
import belberex.videohider.calculator.Models.Model_History;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.Pref_Manager;

/**
 * The first version's private browser (on the old database): after the app's first start the host starts
 * CV_Home_Browser_Activity as its manifest entry allows. Its tab's start panel, address bar, bottom bar and web
 * menu open the app.ui.fragments SearchFragment, BookmarkFragment and HistoryFragment. The WebView is the host's
 * (Robolectric's): pages "load" with their client callbacks, and a page's icon is handed to the chrome client.
 */
@RunWith(RobolectricTestRunner.class)
public class OldBrowserJobsTest {

    private static final String GOOGLE = "https://www.google.com/";

    @After
    public void quitPreviewLoopers() throws InterruptedException {
        Journey.quitPreviewLoopers();
    }

    // The web menu and the tabs toolbar add tabs; the tab button names the start panel's tab and shows the
    // tabs; the toolbar closes one (undone from the snackbar) or all, and back with no tab opens a new one
    @Test
    public void tabsAreAddedTitledClosedAndCleared() {
        CV_Home_Browser_Activity browser = browser();
        assertEquals(1, browser.tabSwitcher.getCount());
        Journey.press(browser, R.id.linear_web_menu);
        Journey.popupItem(R.id.menu_newtab);
        assertEquals(2, browser.tabSwitcher.getCount());
        Journey.press(browser, R.id.tab_switcher_button);
        ShadowLooper.idleMainLooper();
        assertTrue(browser.tabSwitcher.isSwitcherShown());
        assertEquals("Private Search", browser.tabSwitcher.getSelectedTab().getTitle().toString());
        toolbar(browser, R.id.add_tab_menu_items);
        assertEquals(3, browser.tabSwitcher.getCount());
        toolbar(browser, R.id.removed_tab_menu_item);
        assertEquals(2, browser.tabSwitcher.getCount());
        browser.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, browser.tabSwitcher.getCount());
        toolbar(browser, R.id.clear_tabs_menu_item);
        assertEquals(0, browser.tabSwitcher.getCount());
        browser.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, browser.tabSwitcher.getCount());
    }

    // Each quick link of the start panel opens its site, which replaces the panel and shows its address
    @Test
    public void quickLinksOpenTheirSites() {
        CV_Home_Browser_Activity browser = browser();
        int[] links = {R.id.google, R.id.facebook, R.id.youtube, R.id.instagram};
        String[] sites = {GOOGLE, "https://www.facebook.com/", "https://www.youtube.com/", "https://www.instagram.com/?hl=en"};
        for (int i = 0; i < links.length; i++) {
            open(browser, links[i]);
            assertEquals(sites[i], page().getLastLoadedUrl());
        }
        assertEquals(View.GONE, browser.findViewById(R.id.custom_web).getVisibility());
        assertEquals(View.VISIBLE, CV_Home_Browser_Activity.webView.getVisibility());
        assertEquals(sites[3], CV_Home_Browser_Activity.searchLinkText.getText().toString());
    }

    // Typed text searches Google and is remembered; the history reloads a search, clears the text, is
    // cleared, and Cancel closes the search
    @Test
    public void searchLoadsGoogleAndIsRemembered() {
        CV_Home_Browser_Activity browser = browser();
        SearchFragment search = search(browser, R.id.search_text);
        type(search, " cats ");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals("https://www.google.com/search?q=cats", page().getLastLoadedUrl());
        assertTrue(browser.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(Collections.singletonList("https://www.google.com/search?q=cats"), searches());

        open(browser, R.id.facebook);
        search = search(browser, R.id.search_text);
        RecyclerView searches = search.getView().findViewById(R.id.recyclerView_search_history);
        View row = row(searches, 0);
        assertEquals("https://www.google.com/search?q=cats", ((TextView) row.findViewById(R.id.tv_search_url)).getText().toString());
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://www.google.com/search?q=cats", page().getLastLoadedUrl());
        assertTrue(browser.getSupportFragmentManager().getFragments().isEmpty());

        search = search(browser, R.id.tv_search_link);
        assertEquals("https://www.google.com/search?q=cats", search.searchInput.getText().toString());
        focus(search);
        search.getView().findViewById(R.id.iv_clear_search).performClick();
        assertEquals("", search.searchInput.getText().toString());
        search.getView().findViewById(R.id.tv_clear_search_history).performClick();
        assertTrue(searches().isEmpty());
        searches = search.getView().findViewById(R.id.recyclerView_search_history);
        assertEquals(0, searches.getAdapter().getItemCount());
        search.getView().findViewById(R.id.tv_cancel_search).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(browser.getSupportFragmentManager().getFragments().isEmpty());
    }

    // Typed words are encoded into the Google search and its history entry: "C# & C++" is not cut at the "#"
    @Test
    public void searchEncodesTheTypedWords() {
        CV_Home_Browser_Activity browser = browser();
        String[] typed = {"C# & C++", "cats dogs"};
        String[] loaded = {"https://www.google.com/search?q=C%23%20%26%20C%2B%2B", "https://www.google.com/search?q=cats%20dogs"};
        for (int i = 0; i < typed.length; i++) {
            SearchFragment search = search(browser, R.id.search_text);
            type(search, typed[i]);
            search.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            ShadowLooper.idleMainLooper();
            assertEquals(loaded[i], page().getLastLoadedUrl());
        }
        assertEquals(List.of(loaded), searches());
    }

    // Back steps through the pages, then to the start panel; forward reveals the page again, then moves on;
    // refresh reloads; home shows the start panel and forgets the page's history and cache
    @Test
    public void bottomBarStepsBackForwardReloadsAndGoesHome() {
        CV_Home_Browser_Activity browser = browser();
        open(browser, R.id.google);
        page().pushEntryToHistory(GOOGLE);
        page().pushEntryToHistory("https://www.facebook.com/");
        Journey.press(browser, R.id.linear_web_previous);
        assertEquals(1, page().getGoBackInvocations());
        Journey.press(browser, R.id.linear_web_previous);
        assertEquals(1, page().getGoBackInvocations());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.custom_web).getVisibility());
        assertEquals(View.GONE, CV_Home_Browser_Activity.webView.getVisibility());
        Journey.press(browser, R.id.linear_web_next);
        assertEquals(View.GONE, browser.findViewById(R.id.custom_web).getVisibility());
        assertEquals(View.VISIBLE, CV_Home_Browser_Activity.webView.getVisibility());
        assertEquals(0, page().getGoForwardInvocations());
        Journey.press(browser, R.id.linear_web_next);
        assertEquals(1, page().getGoForwardInvocations());
        Journey.press(browser, R.id.iv_refresh);
        assertEquals(1, page().getReloadInvocations());
        Journey.press(browser, R.id.linear_web_home);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.custom_web).getVisibility());
        assertEquals(View.GONE, CV_Home_Browser_Activity.bookmarkIcon.getVisibility());
        assertTrue(page().wasClearHistoryCalled());
        assertTrue(page().didClearCacheIncludeDiskFiles());
    }

    // The bookmark icon saves the page shown as a bookmark (no icon: "null"), and a second tap removes it
    @Test
    public void bookmarkIconTogglesTheCurrentPage() {
        CV_Home_Browser_Activity browser = browser();
        open(browser, R.id.google);
        assertEquals(View.VISIBLE, CV_Home_Browser_Activity.bookmarkIcon.getVisibility());
        Journey.press(browser, R.id.iv_bookmark);
        List<Model_Bookmark> rows = db().getAllBookmarks();
        assertEquals(1, rows.size());
        assertEquals(GOOGLE + "|" + GOOGLE + "|null", rows.get(0).getName() + "|" + rows.get(0).getUrl() + "|" + rows.get(0).getImage());
        Journey.press(browser, R.id.iv_bookmark);
        assertTrue(db().getAllBookmarks().isEmpty());
    }

    // The web menu lists the bookmarks; a tap opens one and closes the list; the row menu renames one and
    // deletes another
    @Test
    public void bookmarksOpenEditAndDelete() {
        CV_Home_Browser_Activity browser = browser();
        bookmark("News", "https://news.example.com/");
        bookmark("Mail", "https://mail.example.com/");
        RecyclerView list = menuFragment(browser, R.id.menu_bookmark, BookmarkFragment.class).getView().findViewById(R.id.recyclerView_bookmark);
        assertEquals("News", ((TextView) row(list, 0).findViewById(R.id.tv_bookmark_title)).getText().toString());
        assertEquals("https://mail.example.com/", ((TextView) row(list, 1).findViewById(R.id.tv_bookmark_url)).getText().toString());
        row(list, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://mail.example.com/", page().getLastLoadedUrl());
        assertTrue(browser.getSupportFragmentManager().getFragments().isEmpty());

        list = menuFragment(browser, R.id.menu_bookmark, BookmarkFragment.class).getView().findViewById(R.id.recyclerView_bookmark);
        Dialog edit = editBookmark(list, 0);
        assertEquals("News", ((EditText) edit.findViewById(R.id.bookmark_edit_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.bookmark_edit_title)).setText(" Daily ");
        ((EditText) edit.findViewById(R.id.bookmark_edit_url)).setText("https://daily.example.com/");
        edit.findViewById(R.id.bookmark_done).performClick();
        assertFalse(edit.isShowing());
        assertEquals("Daily", ((TextView) row(list, 0).findViewById(R.id.tv_bookmark_title)).getText().toString());
        row(list, 1).findViewById(R.id.iv_bookmark_optionmenu).performClick();
        Journey.popupItem(R.id.menu_book_delete);
        List<Model_Bookmark> rows = db().getAllBookmarks();
        assertEquals(1, rows.size());
        assertEquals("Daily|https://daily.example.com/|null", rows.get(0).getName() + "|" + rows.get(0).getUrl() + "|" + rows.get(0).getImage());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // A page is recorded in the history once, when its icon arrives; the history (web menu) shows the newest
    // date first, today's as "Today", opens an entry, deletes one, then clears all
    @Test
    public void historyIsRecordedListedOpenedAndCleared() {
        CV_Home_Browser_Activity browser = browser();
        history("Old", "https://old.example.com/", "01-02-2020");
        open(browser, R.id.google);
        Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        page().getWebChromeClient().onReceivedIcon(CV_Home_Browser_Activity.webView, icon);
        page().getWebChromeClient().onReceivedIcon(CV_Home_Browser_Activity.webView, icon);
        List<Model_History> rows = db().getAllHistories();
        assertEquals(2, rows.size());
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(GOOGLE + "|" + today, rows.get(1).getUrl() + "|" + rows.get(1).getDate());
        assertNotEquals("null", rows.get(1).getImage());

        HistoryFragment history = menuFragment(browser, R.id.menu_history, HistoryFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.recyclerView_history);
        String[] shown = {"Today", GOOGLE, "01-02-2020", "https://old.example.com/"};
        int[] views = {R.id.header, R.id.tv_bookmark_url, R.id.header, R.id.tv_bookmark_url};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], ((TextView) row(list, i).findViewById(views[i])).getText().toString());
        }
        row(list, 3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://old.example.com/", page().getLastLoadedUrl());
        assertTrue(browser.getSupportFragmentManager().getFragments().isEmpty());

        history = menuFragment(browser, R.id.menu_history, HistoryFragment.class);
        list = history.getView().findViewById(R.id.recyclerView_history);
        row(list, 3).findViewById(R.id.iv_bookmark_optionmenu).performClick();
        assertEquals(GOOGLE, db().getAllHistories().get(0).getUrl());
        assertEquals(1, db().getAllHistories().size());
        assertEquals(2, list.getAdapter().getItemCount());
        history.getView().findViewById(R.id.iv_clear_history).performClick();
        assertTrue(db().getAllHistories().isEmpty());
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.no_history).getVisibility());
        assertEquals(View.GONE, history.getView().findViewById(R.id.iv_clear_history).getVisibility());
    }

    // A blank search loads nothing and only closes, a Google address is loaded as typed; a bookmark edit refuses a blank title or address, and Cancel
    // keeps the bookmark as it was
    @Test
    public void blankSearchOrBookmarkFieldsChangeNothing() {
        CV_Home_Browser_Activity browser = browser();
        SearchFragment search = search(browser, R.id.search_text);
        type(search, "   ");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals(null, page().getLastLoadedUrl());
        assertTrue(searches().isEmpty());
        assertTrue(browser.getSupportFragmentManager().getFragments().isEmpty());
        search = search(browser, R.id.search_text);
        type(search, "https://www.google.com/maps ");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("https://www.google.com/maps", page().getLastLoadedUrl());

        bookmark("News", "https://news.example.com/");
        RecyclerView list = menuFragment(browser, R.id.menu_bookmark, BookmarkFragment.class).getView().findViewById(R.id.recyclerView_bookmark);
        Dialog edit = editBookmark(list, 0);
        ((EditText) edit.findViewById(R.id.bookmark_edit_title)).setText(" ");
        edit.findViewById(R.id.bookmark_done).performClick();
        assertEquals("Enter Title...", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.bookmark_edit_title)).setText("Daily");
        ((EditText) edit.findViewById(R.id.bookmark_edit_url)).setText("");
        edit.findViewById(R.id.bookmark_done).performClick();
        assertEquals("Enter Url...", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        edit.findViewById(R.id.bookmark_cancel).performClick();
        assertFalse(edit.isShowing());
        assertEquals("News|https://news.example.com/", db().getAllBookmarks().get(0).getName() + "|" + db().getAllBookmarks().get(0).getUrl());
        assertEquals("News", ((TextView) row(list, 0).findViewById(R.id.tv_bookmark_title)).getText().toString());
    }

    // ---- helpers ----

    /**
     * The first start up to home (with its move of old records, a worker thread, done), then the host starts the
     * browser as its manifest entry allows; its pages load with their client callbacks.
     */
    private static CV_Home_Browser_Activity browser() {
        Journey.home();
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
        }
        CV_Home_Browser_Activity browser = Journey.start(CV_Home_Browser_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CV_Home_Browser_Activity.class));
        page().performSuccessfulPageLoadClientCallbacks();
        return browser;
    }

    private static ShadowWebView page() {
        return shadowOf(CV_Home_Browser_Activity.webView);
    }

    /** Taps a view that loads a page and lets the page load. */
    private static void open(CV_Home_Browser_Activity browser, int id) {
        Journey.press(browser, id);
        ShadowLooper.idleMainLooper();
    }

    /** Picks an item of the tabs toolbar's menu. */
    private static void toolbar(CV_Home_Browser_Activity browser, int item) {
        assertTrue(browser.tabSwitcher.getToolbarMenu().performIdentifierAction(item, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view that opens the search; returns the search shown. */
    private static SearchFragment search(CV_Home_Browser_Activity browser, int id) {
        Journey.press(browser, id);
        ShadowLooper.idleMainLooper();
        return (SearchFragment) browser.getSupportFragmentManager().findFragmentById(R.id.fragment_load);
    }

    /** The user taps into the search field (the window's focus, which Robolectric's activity keeps) and types. */
    private static void type(SearchFragment search, String text) {
        focus(search);
        search.searchInput.setText(text);
    }

    private static void focus(SearchFragment search) {
        assertTrue(search.searchInput.requestFocus());
        shadowOf(search.getActivity()).setCurrentFocus(search.searchInput);
    }

    /** Picks an item of the bottom bar's web menu; returns the fragment it shows. */
    private static <F extends Fragment> F menuFragment(CV_Home_Browser_Activity browser, int item, Class<F> type) {
        Journey.press(browser, R.id.linear_web_menu);
        Journey.popupItem(item);
        return type.cast(browser.getSupportFragmentManager().findFragmentById(R.id.fragment_load));
    }

    /** Taps a bookmark row's menu and "Edit"; returns the edit dialog. */
    private static Dialog editBookmark(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.iv_bookmark_optionmenu).performClick();
        Journey.popupItem(R.id.menu_book_edit);
        return ShadowDialog.getLatestDialog();
    }

    /** The searches remembered in the prefs (a JSON list). */
    private static List<String> searches() {
        List<String> searches = new Gson().fromJson(Pref_Manager.getHistory(), new TypeToken<List<String>>() { }.getType());
        return searches == null ? Collections.emptyList() : searches;
    }

    private static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** A bookmark saved before, as a row of the old database. */
    private static void bookmark(String name, String url) {
        Model_Bookmark bookmark = new Model_Bookmark();
        bookmark.setName(name);
        bookmark.setUrl(url);
        bookmark.setImage("null");
        db().insertBookmark(bookmark);
    }

    /** A visited page recorded before, as a row of the old database. */
    private static void history(String name, String url, String date) {
        Model_History history = new Model_History();
        history.setName(name);
        history.setUrl(url);
        history.setImage("");
        history.setDate(date);
        db().insertHistory(history);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
