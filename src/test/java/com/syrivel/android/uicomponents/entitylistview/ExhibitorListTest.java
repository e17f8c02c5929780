/*
 * Exercises the sample show's exhibitor list through the host's text commands: browsing it,
 * opening a row's detail page and going back, and ticking a category in the filter dialog and then
 * clearing it. rows() reads the item count of the list on the top activity, and the tests compare
 * it with the sample data's three exhibitors. filterRow and findText look up a filter row by its
 * label in the latest dialog's view tree, so that a tick goes through the row's own click
 * listener.
 */
package com.syrivel.android.uicomponents.entitylistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrivel.android.fullpagead.view.FullPageAdActivity;
import com.syrivel.android.R;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sample show's exhibitor list, run from the launcher through the start command's host. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorListTest {

    private final AppHost phone = new AppHost();

    private int rows() {
        RecyclerView list = (RecyclerView) phone.top().findViewById(R.id.recyclerview_list);
        // Counts the adapter's items only while the list is visible; a hidden or gone list counts
        // as 0, so an empty result never reports stale rows.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void browseShowsTheSampleExhibitors() throws Exception {
        phone.startToHome();

        phone.command("tap Exhibitors");
        String screen = phone.screen();
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        // The sample show has 3 exhibitors, and at least two of them are named Acme.
        assertEquals(3, rows());
        assertTrue(screen, screen.contains("\"Acme Packaging\"") && screen.contains("\"Acme Robotics\""));
    }

    @Test
    public void openingARowShowsItsDetailPage() throws Exception {
        phone.startToHome();
        phone.command("tap Exhibitors");

        phone.command("tap Acme Robotics");
        // Opening an exhibitor may first show a full-page ad; closing it leads on to the detail
        // page, so the test passes with or without the ad.
        if (phone.top() instanceof FullPageAdActivity) phone.command("tap Close"); // Acme's own ad, first
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Exhibitor\"") && screen.contains("@add_to_favorite_button"));
        // The detail page reuses the list view, holding the one row of the opened exhibitor.
        assertEquals(1, rows());
        assertTrue(screen, screen.contains("\"Acme Robotics\"") && !screen.contains("\"Acme Packaging\""));

        phone.command("back");
        // Back restores the full list of 3 rows.
        assertEquals(3, rows());
    }

    /** A filter row (its own click listener ticks it; the host's tap on a list row clicks the list item instead). */
    private View filterRow(String category) {
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), category);
    }

    private static View findText(View v, String text) {
        // Depth-first search: on an exact text match it returns the TextView's parent, which is
        // the row holding the checkbox that the filter test reads. It returns null when no view in
        // the tree matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (View) v.getParent();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void applyingACategoryFilterKeepsItsRowsAndClearUnticks() throws Exception {
        phone.startToHome();
        phone.command("tap Exhibitors");
        assertEquals(3, rows());

        phone.command("tap @recyclerview_search_filter");
        phone.command("tap Categories");
        // Clicks the row directly instead of using a host tap, which would click the list item
        // rather than tick the box.
        filterRow("Robotics").performClick();
        phone.command("tap Apply");
        // Only one exhibitor is in the Robotics category, so 1 row remains.
        assertEquals(1, rows());
        assertTrue(phone.screen().contains("\"Acme Robotics\""));

        phone.command("tap @recyclerview_search_filter");
        // The dialog can reopen with the Categories section collapsed; the test expands it only
        // when the Robotics row can't be found.
        if (filterRow("Robotics") == null) phone.command("tap Categories");
        View robotics = filterRow("Robotics");
        assertTrue(((CheckBox) robotics.findViewById(R.id.filterExpandedListCheckBox)).isChecked());
        phone.command("tap Clear");
        phone.command("tap Apply");
        // Clear unticks Robotics, and Apply then brings back all 3 rows.
        assertEquals(3, rows());
    }
}
