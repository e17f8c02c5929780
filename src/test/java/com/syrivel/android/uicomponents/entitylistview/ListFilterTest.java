/*
 * Checks the SQL fragments that list filters add to a list's where clause. A category filter with
 * nothing ticked adds an empty string. Ticked categories are joined with "or" into the template's
 * :where, with quotes doubled. A toggle adds its where only while it is on.
 */
package com.syrivel.android.uicomponents.entitylistview;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.syrivel.android.uicomponents.entitylistview.filter.ListFilterCategory;
import com.syrivel.android.uicomponents.entitylistview.filter.ListFilterToggle;
import com.syrivel.android.uicomponents.entitylistview.items.Category;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list filters' parts of a list's :wheres. */
@RunWith(RobolectricTestRunner.class)
public class ListFilterTest {

    /**
     * Category reads its fields from a cursor, so the helper builds a one-row MatrixCursor and
     * moves it to that row before constructing the Category.
     */
    private static Category category(String id, String name, String foreignid) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"id", "name", "foreignid"});
        cursor.addRow(new Object[] {id, name, foreignid});
        cursor.moveToFirst();
        return new Category(cursor);
    }

    @Test
    public void aCategoryFilterOrsItsTickedCategoriesIntoItsTemplate() {
        ListFilterCategory filter = new ListFilterCategory("Categories", "e.id IN (SELECT 1 WHERE :where)", "SELECT 1");
        List<Category> categories = new ArrayList<>();
        categories.add(category("1", "Robotics", "CA-1"));
        categories.add(category("2", "Food", "O'Brien"));
        filter.setCategories(categories);
        // Categories are set but none is ticked yet, so the filter contributes nothing.
        assertEquals("", filter.query());

        filter.getSelectedCategories().add(categories.get(0));
        filter.getSelectedCategories().add(categories.get(1));
        // Each ticked category becomes c.foreignid = '...'. The apostrophe in O'Brien is doubled,
        // and the whole template is prefixed with " AND ".
        assertEquals(" AND e.id IN (SELECT 1 WHERE c.foreignid = 'CA-1' or c.foreignid = 'O''Brien')", filter.query());

        filter.clear();
        // After clear() the query is empty again.
        assertEquals("", filter.query());
    }

    @Test
    public void aToggleAddsItsWhereOnlyWhenOn() {
        ListFilterToggle toggle = new ListFilterToggle("Featured", "e.featured = 1", "");
        assertEquals("", toggle.query());
        toggle.setOn(true);
        // Switched on, the toggle prefixes its where with " AND "; its third constructor argument
        // is empty here.
        assertEquals(" AND e.featured = 1", toggle.query());
    }
}
