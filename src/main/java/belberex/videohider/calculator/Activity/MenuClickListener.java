package belberex.videohider.calculator.Activity;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.k0;

import de.mrapp.android.tabswitcher.TabSwitcher;

import belberex.videohider.calculator.R;

/**
 * Opens the web menu anchored at the clicked view. The decorator is used only to reach the hosting
 * activity.
 */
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
        k0 popup =
                new k0(this.decorator.getBrowserActivity(),
                        view);
        MenuInflater inflater = popup.b();
        Menu menu = popup.a();
        inflater.inflate(R.menu.menu_web, menu);
        popup.d(new MenuItemListener(this));
        popup.e();
    }
}
