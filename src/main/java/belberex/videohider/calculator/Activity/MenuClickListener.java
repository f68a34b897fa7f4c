/*
 * Opens the browser's popup menu from a tab's menu button. onClick anchors a PopupMenu on the
 * tapped view, inside the activity returned by the decorator, and inflates menu_web into it. Item
 * clicks go to a MenuItemListener, which reads the decorator and switcher stored here.
 */
package belberex.videohider.calculator.Activity;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import de.mrapp.android.tabswitcher.TabSwitcher;

import belberex.videohider.calculator.R;

class MenuClickListener implements View.OnClickListener {
    final CV_Home_Browser_Activity.TabDecorator decorator;
    final TabSwitcher switcher;

    MenuClickListener(final CV_Home_Browser_Activity.TabDecorator decorator,
                      final TabSwitcher switcher) {
        this.decorator = decorator;
        this.switcher = switcher;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup =
                new PopupMenu(this.decorator.getBrowserActivity(),
                        view);
        MenuInflater inflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();
        inflater.inflate(R.menu.menu_web, menu);
        popup.setOnMenuItemClickListener(new MenuItemListener(this));
        popup.show();
    }
}
