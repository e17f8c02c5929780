/*
 * Starts the app through AppHost and checks the home page's map tile in three states: no known
 * position, location reports arriving while home is shown, and an I-am-here position saved before
 * start. placeholderOverTheMap searches the view tree for the map view and returns its next
 * sibling. That sibling's visibility tells whether the tile shows the map or its placeholder.
 */
package com.syrivel.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.syrivel.atouch.domain.geolocalization.DefaultGeolocationPosition;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.view.map.maptile.MapLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The home page's live map tile, run from the start (through the start command's host). */
@RunWith(RobolectricTestRunner.class)
public class MapTileTest {

    private final AppHost phone = new AppHost();

    @Test
    public void withNoSavedPositionTheTileOpensTheNotGeolocatedPage() throws Exception {
        phone.startToHome();
        String home = phone.screen();
        // With nothing located, home shows the tile's label and no toast.
        assertTrue(home, home.contains("\"Where am I\"") && !home.contains("toast:"));

        phone.command("tap Where am I");
        String screen = phone.screen();
        // With no position, the tile opens a page listing the halls instead of the map.
        assertTrue(screen, screen.contains("\"Hall A\"") && screen.contains("\"Hall B\""));
    }

    @Test
    public void locationFixesFadeTheTileToTheMapAndItOpensTheMap() throws Exception {
        phone.startToHome();
        // Before any fix, the placeholder covers the map.
        assertEquals(View.VISIBLE, placeholderOverTheMap(phone.top().getWindow().getDecorView()).getVisibility());
        for (int i = 0; i < 3; i++) {
            phone.command("location HALLA 200 175"); // the positioning's reports: three agreeing make a good fix
        }
        // After three agreeing reports the placeholder is hidden. It is INVISIBLE rather than
        // GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, placeholderOverTheMap(phone.top().getWindow().getDecorView()).getVisibility());

        phone.command("tap Where am I");
        assertEquals(SmartMapActivity.class, phone.top().getClass());
        // The map opens on the hall named in the reports, shown as the activity title.
        assertEquals("Hall A", phone.top().getTitle().toString());
    }

    /** The map tile's placeholder image, laid over its map view (the next child of the map view's parent). */
    private static View placeholderOverTheMap(View v) {
        if (v instanceof MapLayout) {
            ViewGroup tile = (ViewGroup) v.getParent();
            // Depends on the placeholder coming right after the map view in the same parent. If
            // the layout is reordered, this returns another view or null.
            return tile.getChildAt(tile.indexOfChild(v) + 1);
        }
        // Depth first; the loop stops at once for a view that is not a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = placeholderOverTheMap(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        // Null when no map view lies under v.
        return null;
    }

    @Test
    public void withASavedIAmHerePositionTheTileOpensTheMap() throws Exception {
        // a new app process: no preferences kept from the test before
        ReflectionHelpers.setStaticField(SharedPreferencesWrapper.class, "preferences", null);
        // Saved straight into storage before start, so the app finds it when it comes up.
        MapPositionPersistentStorage.saveIAmHere(RuntimeEnvironment.getApplication(),
                new DefaultGeolocationPosition(MapPosition.newPosition(200, 175, "HALLA", "A101", "A101")));
        phone.startToHome();

        phone.command("tap Where am I");
        // The saved hall code gives the same hall title as live reports do.
        assertEquals(SmartMapActivity.class, phone.top().getClass());
        assertEquals("Hall A", phone.top().getTitle().toString());
    }
}
