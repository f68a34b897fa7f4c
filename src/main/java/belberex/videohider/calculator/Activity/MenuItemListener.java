/*
 * Handles the browser popup menu's items through the decorator and switcher held by the
 * MenuClickListener it was built from. An item either creates and inserts a new tab, or shows the
 * history or bookmark fragment through the activity's showFragment.
 */
package belberex.videohider.calculator.Activity;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import de.mrapp.android.tabswitcher.Tab;

import belberex.videohider.calculator.R;

import app.ui.fragments.BookmarkFragment;
import app.ui.fragments.HistoryFragment;

class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final MenuClickListener listener;

    MenuItemListener(final MenuClickListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_newtab:
                // The current count serves both as the view type source (count % 3) and as the
                // index passed to addTab. The toolbar add-tab paths pass 0 instead.
                int index = listener.switcher.getCount();
                Tab tab = listener.decorator.getBrowserActivity().createTab(index);
                // The tab is inserted at an index equal to the count, after the last tab. It
                // reveals from the toolbar anchor while the switcher is shown and peeks from the
                // centre otherwise.
                if (listener.switcher.isSwitcherShown()) {
                    listener.switcher
                            .addTab(tab, index, listener.decorator.getBrowserActivity().createAnchorPosition());
                } else {
                    listener.switcher
                            .addTab(tab, index, listener.decorator.getBrowserActivity().createCenterPosition());
                }
                return true;
            case R.id.menu_history:
                listener.decorator.getBrowserActivity().showFragment(new HistoryFragment());
                return true;
            case R.id.menu_bookmark:
                listener.decorator.getBrowserActivity().showFragment(new BookmarkFragment());
                return true;
        }
        // Items that match no case are still reported as handled.
        return true;
    }
}
