/*
 * Drives HiddenMediaAdapter's selection mode under Robolectric through the static views, menu
 * items and selectedMedia list of CV_Docs_Hide_Activity, which the adapter reads and changes. A
 * long press on a bound row enters selection mode, adds that row's media to selectedMedia, shows
 * the button bar and hides the sort item. A tap on the same row after rebinding removes it; with
 * nothing left selected, the mode ends and the bar and sort item go back to how they were.
 */
package app.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import belberex.videohider.calculator.Activity.CV_Docs_Hide_Activity;
import belberex.videohider.calculator.Models.Model_Media;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HiddenMediaAdapterTest {

    @Test
    public void longPressSelectsTheRowAndDeselectingTheLastRowEndsSelectionMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter reaches these statics directly, so each one is filled in before any row is
        // bound.
        CV_Docs_Hide_Activity.floatingMenu = new FloatingActionsMenu(activity);
        CV_Docs_Hide_Activity.btnLayout = new LinearLayout(activity);
        CV_Docs_Hide_Activity.btnLayout.setVisibility(View.GONE);
        CV_Docs_Hide_Activity.selectItem = new RoboMenuItem();
        CV_Docs_Hide_Activity.backItem = new RoboMenuItem();
        CV_Docs_Hide_Activity.deleteItem = new RoboMenuItem();
        CV_Docs_Hide_Activity.unhideItem = new RoboMenuItem();
        CV_Docs_Hide_Activity.deleteSweepItem = new RoboMenuItem();
        CV_Docs_Hide_Activity.sortNameItem = new RoboMenuItem();
        CV_Docs_Hide_Activity.sortSizeItem = new RoboMenuItem();
        CV_Docs_Hide_Activity.sortDateItem = new RoboMenuItem();
        // selectedMedia is static and outlives a single test, so it is cleared first.
        CV_Docs_Hide_Activity.selectedMedia.clear();
        Model_Media doc = new Model_Media();
        doc.setName("report.pdf");
        doc.setPath("/vault/Document/report.pdf");
        ArrayList<Object> items = new ArrayList<>();
        items.add(doc);
        // The row comes from the third list, and the click handler does nothing, so only the
        // adapter's own selection logic acts on the clicks.
        HiddenMediaAdapter adapter = new HiddenMediaAdapter(activity, new ArrayList<>(), new ArrayList<>(), items, (v, media) -> { });
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        holder.itemView.performLongClick();

        assertTrue(adapter.inSelectionMode);
        assertTrue(CV_Docs_Hide_Activity.selectedMedia.contains(doc));
        assertEquals(View.VISIBLE, CV_Docs_Hide_Activity.btnLayout.getVisibility());
        assertFalse(CV_Docs_Hide_Activity.sortNameItem.isVisible());

        // Bound again, then tapped: in selection mode a tap deselects the row, and this row was
        // the only one selected.
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();

        assertFalse(adapter.inSelectionMode);
        assertTrue(CV_Docs_Hide_Activity.selectedMedia.isEmpty());
        assertEquals(View.GONE, CV_Docs_Hide_Activity.btnLayout.getVisibility());
        assertTrue(CV_Docs_Hide_Activity.sortNameItem.isVisible());
    }
}
