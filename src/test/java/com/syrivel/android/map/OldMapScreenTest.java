/*
 * Exercises the older map screens end to end through an AppHost that drives the app with text
 * commands and reports the current screen as searchable text. openMapActivity goes to the home
 * screen, then starts MapActivity from that activity with a page key naming Hall A. Each test then
 * checks the activity that phone.top() reports and the screen text. The tests cover building the
 * map, returning a picked place from the location search, and picking both ends of a route.
 */
package com.syrivel.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.syrivel.android.R;

import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.map.LocationSearchActivity;
import com.syrivel.infrastructure.android.activity.map.MapActivity;
import com.syrivel.infrastructure.android.activity.map.WayFindingActivity;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old (GL10) map screens: nothing in the app starts them, so the test starts MapActivity as an intent would. */
@RunWith(RobolectricTestRunner.class)
public class OldMapScreenTest {

    private final AppHost phone = new AppHost();

    /**
     * Each test begins here, so phone.top() is the home activity only between startToHome and
     * startActivity.
     */
    private void openMapActivity() throws Exception {
        phone.startToHome();
        Activity home = phone.top();
        // The "PAGE_KEY" extra selects which map page the activity builds; the title checked below
        // is "Hall A".
        home.startActivity(new Intent(home, MapActivity.class).putExtra("PAGE_KEY", "mapportraitHALLA"));
        // The host's "screen" command runs after the start and before any test reads phone.top()
        // or the screen text.
        phone.command("screen");
    }

    @Test
    public void theMapActivityBuildsTheMapOfItsPage() throws Exception {
        openMapActivity();

        String screen = phone.screen();
        assertEquals(MapActivity.class, phone.top().getClass());
        // Passing the screen text as the message prints the whole screen when the check fails. Any
        // "toast:" entry counts as a failure, even when the container and title are present.
        assertTrue(screen, screen.contains("@mapViewContainer") && screen.contains("\"Hall A\"") && !screen.contains("toast:"));
        ViewGroup control = phone.top().findViewById(R.id.map_control);
        // The map view must be the last child of map_control, so it has to be added after any
        // other controls in that group.
        assertEquals(MapViewLayout.class, control.getChildAt(control.getChildCount() - 1).getClass());
    }

    @Test
    public void theLocationSearchReturnsThePickedGeozone() throws Exception {
        openMapActivity();
        phone.command("tap @search_bar");
        assertEquals(LocationSearchActivity.class, phone.top().getClass());
        String list = phone.screen();
        assertTrue(list, list.contains("\"A101\"") && list.contains("\"Acme Packaging\""));

        // Picking a row closes the search list: the test expects MapActivity back on top with the
        // picked name written into the search bar.
        phone.command("tap A101");
        String screen = phone.screen();
        assertEquals(MapActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("@search_bar TextView \"A101\""));
    }

    @Test
    public void theWayFindingButtonPicksBothEndsAndTheMapShowsThem() throws Exception {
        openMapActivity();
        phone.command("tap @way_finding_button");
        assertEquals(WayFindingActivity.class, phone.top().getClass());

        // The first pick fills the origin and the second fills the destination, and only then does
        // the map come back on top.
        phone.command("tap A101");
        phone.command("tap A102");
        String screen = phone.screen();
        assertEquals(MapActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("@origin_location TextView \"A101\"") && screen.contains("@destination_location TextView \"A102\""));
    }
}
