/*
 * Covers the shortlist and visited flags that are stored as user data for the sample show's
 * exhibitors. The tests write a row through UserDataProvider or a toggle strategy and check it
 * with the service lookups. They then open the Exhibitors list and read each row entity's flag
 * from the adapter. One test broadcasts a shortlist smart action with a non-numeric id and expects
 * a toast.
 */
package com.syrivel.android.uicomponents.entitylistview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.items.AbstractEntity;
import com.syrivel.android.uicomponents.entitylistview.items.AbstractRecyclerViewAdapter;

import com.syrivel.domain.entity.userdata.ShortList;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.service.ShortListService;
import com.syrivel.infrastructure.android.service.VisitedService;
import com.syrivel.infrastructure.android.view.strategy.VisitedExhibitorToggleStrategy;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shortlist rows in user_data and the shortlist smart action's id check, on the started sample show. */
@RunWith(RobolectricTestRunner.class)
public class ShortlistTest {

    private final AppHost phone = new AppHost();

    /** Whether the Exhibitors list on screen shows the row of this id as shortlisted. */
    private boolean shortlisted(String id) {
        // Reads the entities from the adapter, not from the screen dump, and matches them by
        // string id; an id that isn't in the list fails the test with an AssertionError.
        RecyclerView list = (RecyclerView) phone.top().findViewById(R.id.recyclerview_list);
        for (AbstractEntity row : ((AbstractRecyclerViewAdapter) list.getAdapter()).getDataRows()) {
            if (row.getId().equals(id)) return row.getShortlisted();
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void aShortlistRowIsInsertedFoundAndDeleted() throws Exception {
        phone.startToHome();
        Context app = RuntimeEnvironment.getApplication();
        // Exhibitor 2 starts out not shortlisted, so the later true can only come from the insert.
        assertFalse(ShortListService.isShortlisted(app, 2, TargetType.EXHIBITOR));

        // Stores exhibitor 2 as a regular shortlist entry.
        UserDataProvider.insert(app, new ShortList(2, TargetType.EXHIBITOR, ShortList.ADDED_BY_REGULAR));
        assertTrue(ShortListService.isShortlisted(app, 2, TargetType.EXHIBITOR));
        // The lookup is by id and type, so exhibitor 1 stays unshortlisted.
        assertFalse(ShortListService.isShortlisted(app, 1, TargetType.EXHIBITOR));
        phone.command("tap Exhibitors");
        assertTrue(shortlisted("2"));
        assertFalse(shortlisted("1"));
        // Returns to home before the row is deleted.
        phone.command("back");

        // The delete is keyed by id, the target type's text, and the shortlist's class and group
        // types, which are the same fields the insert wrote.
        UserDataProvider.delete(app, 2, TargetType.EXHIBITOR.toString(), ShortList.DATABASE_CLASS_TYPE, ShortList.DATABASE_GROUP_TYPE);
        assertFalse(ShortListService.isShortlisted(app, 2, TargetType.EXHIBITOR));
    }

    @Test
    public void shortlistingANonNumericIdSaysInvalidItemId() throws Exception {
        phone.startToHome();
        phone.screen();

        RuntimeEnvironment.getApplication().sendBroadcast(
                NavigationIntentFactory.newSmartActionIntent("shortlistexhibitor/abc", RuntimeEnvironment.getApplication()));
        phone.command("screen");
        String screen = phone.screen();
        // A toast shows in the host's screen dump as toast: followed by its quoted text.
        assertTrue(screen, screen.contains("toast: \"Invalid item id\""));
    }

    /** Whether the exhibitor row on screen of this id shows as visited. */
    private boolean visited(String id) {
        RecyclerView list = (RecyclerView) phone.top().findViewById(R.id.recyclerview_list);
        for (AbstractEntity row : ((AbstractRecyclerViewAdapter) list.getAdapter()).getDataRows()) {
            // The visited flag lives on Exhibitor, so the row is cast; a row of another entity
            // type with this id would throw ClassCastException.
            if (row.getId().equals(id)) return ((Exhibitor) row).isVisited();
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void markingAnExhibitorVisitedToastsStoresTheFlagAndUnmarkingRemovesIt() throws Exception {
        phone.startToHome();
        phone.screen();
        Context app = RuntimeEnvironment.getApplication();

        // Marks exhibitor 3 as visited directly through the strategy, which also raises a toast.
        new VisitedExhibitorToggleStrategy(app).toggleOn(3);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast:"));
        assertTrue(VisitedService.isVisited(app, 3, TargetType.EXHIBITOR));
        phone.command("tap Exhibitors");
        phone.command("tap Acme Packaging");
        // The Acme Packaging detail page holds the row with id 3 that visited() reads.
        assertTrue(visited("3"));
        phone.command("back");
        // Two backs leave the detail page and then the list, returning to home.
        phone.command("back");

        new VisitedExhibitorToggleStrategy(app).toggleOff(3);
        // toggleOff removes the stored flag.
        assertFalse(VisitedService.isVisited(app, 3, TargetType.EXHIBITOR));
    }
}
