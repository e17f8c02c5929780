/*
 * Runs the floor-plan map end to end. Each test starts the app, opens Hall A from the map's floor
 * list, then sends taps and typing through AppHost. It checks either the text dump of the screen
 * or the live MapSurfaceView. Booths are hit by pixel coordinates on the map surface, so the tap
 * constants depend on how the floor is drawn. Route starts are picked through the same search
 * panel that the search tests use.
 */
package com.syrivel.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.ViewGroup;

import com.syrivel.android.R;
import com.syrivel.android.login.authentication.OAuthPageFragmentActivity;
import com.syrivel.android.map.floorplan.FloorPlanProvider;
import com.syrivel.android.map.floorplan.route.wayfinder.FloorPath;
import com.syrivel.android.map.renderer.FloorMesh;
import com.syrivel.android.map.renderer.MapSurfaceView;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The smart floor-plan map, run from the home page of the sample show (through the start command's host). */
@RunWith(RobolectricTestRunner.class)
public class SmartMapTest {

    /** Where booths A101 and A102 of Hall A lie on the phone's screen (320 x 414 map surface). */
    private static final String TAP_A101 = "tap @floor_plan_activity_map_surface 100 190";
    private static final String TAP_A102 = "tap @floor_plan_activity_map_surface 165 190";

    private final AppHost phone = new AppHost();

    /** Each test is a new app process: no floor kept drawn (zoomed, centred) by the one before. */
    @Before
    public void newProcess() {
        // The reset swaps in a new empty map for the static meshes field by reflection.
        ReflectionHelpers.setStaticField(FloorMesh.class, "meshes", new HashMap<String, FloorMesh>());
    }

    /**
     * Shared start for every test: home, then Map, then Hall A, then any extra commands in order;
     * returns the screen dump after the last one.
     */
    private String openHallA(String... commands) throws Exception {
        phone.startToHome();
        phone.command("tap Map");
        phone.command("tap Hall A");
        for (String command : commands) {
            phone.command(command);
        }
        return phone.screen();
    }

    @Test
    public void theFloorListOpensTheFloorWithItsPageTitle() throws Exception {
        String screen = openHallA();

        assertEquals(SmartMapActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("\"Hall A\""));
    }

    @Test
    public void tappingABoothOfOneExhibitorShowsItsInfoPanel() throws Exception {
        String screen = openHallA(TAP_A101);

        assertTrue(screen, screen.contains("@floor_plan_info_panel_title AppCompatTextView \"Acme Robotics\""));
        assertTrue(screen, screen.contains("@floor_plan_info_panel_booth AppCompatButton \"A101\""));
    }

    @Test
    public void tappingBetweenBoothsOpensNothing() throws Exception {
        // x = 130 lies between the two booth taps (100 and 165) on the same row.
        String screen = openHallA("tap @floor_plan_activity_map_surface 130 190");

        // Neither an info panel nor a toast appears, and the search button is still shown.
        assertTrue(screen, !screen.contains("@floor_plan_activity_info_panel") && !screen.contains("toast:"));
        assertTrue(screen, screen.contains("@floor_plan_activity_fab_search"));
    }

    @Test
    public void aBoothOfSeveralEntitiesListsThemInsteadOfAPanel() throws Exception {
        String screen = openHallA(TAP_A102);

        // A booth shared by several entities lists their names instead of opening the info panel.
        assertTrue(screen, screen.contains("\"Blue Ocean Foods\"") && screen.contains("\"Robots on the line\""));
        assertTrue(screen, !screen.contains("@floor_plan_activity_info_panel"));
    }

    @Test
    public void pickingAStartMakesTheRouteAndOffersGoNow() throws Exception {
        // With A101's exhibitor as destination, choosing a start through the search panel fills
        // both ends and offers Go now.
        String screen = openHallA(TAP_A101, "tap @route_selector_from", "type @search_selector_query Ocean", "tap Blue Ocean Foods");

        assertTrue(screen, screen.contains("@route_selector_from AppCompatTextView \"Blue Ocean Foods\""));
        assertTrue(screen, screen.contains("@route_selector_to AppCompatTextView \"Acme Robotics\""));
        assertTrue(screen, screen.contains("@floor_plan_info_panel_go_now"));
    }

    @Test
    public void theSameEntityAtBothEndsIsRefused() throws Exception {
        // Choosing the destination's own entity as the start is refused with a toast, and no route
        // is offered.
        String screen = openHallA(TAP_A101, "tap @route_selector_from", "type @search_selector_query Robotics", "tap Acme Robotics");

        assertTrue(screen, screen.contains("toast: \"Start and destination are the same\""));
        assertTrue(screen, !screen.contains("@floor_plan_info_panel_go_now"));
    }

    @Test
    public void favouriteWhileSignedOutAsksToSignInThenMarksIt() throws Exception {
        // Favourite while signed out opens the sign-in page; finishing the sample redirect then
        // adds the favourite.
        openHallA(TAP_A101, "tap @floor_plan_info_panel_favorite");
        assertEquals(OAuthPageFragmentActivity.class, phone.top().getClass());

        phone.command("tap Sample redirect");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: \"Added to your favorites\""));
    }

    @Test
    public void theFloorButtonSwitchesToAnotherFloorAndItsBooths() throws Exception {
        openHallA("tap @floor_plan_activity_fab_select_floor");
        String floors = phone.screen();
        assertTrue(floors, floors.contains("\"Hall A\"") && floors.contains("\"Hall B\""));

        phone.command("tap Hall B");
        // Besides the title, checks the map surface's floor id and the first booth in HALLB's
        // floor plan.
        MapSurfaceView map = phone.top().findViewById(R.id.floor_plan_activity_map_surface);
        assertEquals("Hall B", phone.top().getTitle().toString());
        assertEquals("HALLB", map.getFloorId());
        assertEquals("B201", map.getFloorPlanProvider().getFloor("HALLB").getBooths().get(0).getBoothId());
    }

    @Test
    public void theMapSearchListsMatchesOpensThePickedOnesBoothAndKeepsTheWord() throws Exception {
        // The query matches entities on both halls.
        String results = openHallA("tap @floor_plan_activity_fab_search", "type @search_selector_query acme");
        assertTrue(results, results.contains("\"Acme Robotics\"") && results.contains("\"Acme Packaging\""));

        // Picking the match on the other floor switches the map to Hall B and opens its booth; the
        // picked name is saved in search_history.
        phone.command("tap Acme Packaging");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@floor_plan_info_panel_booth AppCompatButton \"B201\""));
        assertEquals("Hall B", phone.top().getTitle().toString());
        // The query runs on the show database; try-with-resources closes the cursor.
        try (Cursor history = SQLiteQueryFactory.buildShowDataCursor(phone.top(), "SELECT keyword FROM search_history")) {
            assertTrue(history.moveToFirst());
            assertEquals("Acme Packaging", history.getString(0));
        }
    }

    @Test
    public void theMapSearchOnThisFloorOnlyLeavesOutTheOtherFloors() throws Exception {
        openHallA("tap @floor_plan_activity_fab_search", "type @search_selector_query acme");
        // The bar is the selector's first child, and its third child is the filter button, after
        // the back button and the query field.
        ViewGroup searchBar = (ViewGroup) ((ViewGroup) phone.top().findViewById(R.id.search_selector_activity_SearchSelector)).getChildAt(0);
        searchBar.getChildAt(2).performClick(); // the filter button
        phone.command("tap This floor only");
        phone.command("tap Apply");

        String results = phone.screen();
        // "This floor only" keeps the Hall A match and drops the Hall B one.
        assertTrue(results, results.contains("\"Acme Robotics\"") && !results.contains("\"Acme Packaging\""));
    }

    @Test
    public void anEmptyMapSearchListsTheRecentKeywords() throws Exception {
        // A pick saves the keyword; leaving and reopening the search then lists it among the
        // suggestions.
        openHallA("tap @floor_plan_activity_fab_search", "type @search_selector_query acme", "tap Acme Packaging", "back");
        phone.command("tap @floor_plan_activity_fab_search");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@search_selector_suggestion_item_name AppCompatTextView \"Acme Packaging\""));
    }

    @Test
    public void aRouteFromAnotherFloorGoesThroughBothFloors() throws Exception {
        String screen = openHallA(TAP_A101, "tap @route_selector_from", "type @search_selector_query Packaging",
                "tap Acme Packaging");
        assertTrue(screen, screen.contains("@floor_plan_info_panel_go_now"));

        MapSurfaceView map = phone.top().findViewById(R.id.floor_plan_activity_map_surface);
        FloorPlanProvider floors = map.getFloorPlanProvider();
        // A start in Hall B and a destination in Hall A give one path per floor. Hall B's path
        // ends toward the next hall, and Hall A's path starts from the previous one.
        FloorPath hallB = map.getRouteMaker().getRouteFor(floors.getFloor("HALLB"));
        FloorPath hallA = map.getRouteMaker().getRouteFor(floors.getFloor("HALLA"));
        assertEquals(FloorPath.EndPointType.NEXT_HALL, hallB.getEndPointType());
        assertEquals(FloorPath.StartPointType.PREVIOUS_HALL, hallA.getStartPointType());
        // The walk distance for the whole route must be above zero.
        assertTrue(map.getRouteMaker().getWalkDistanceInMeters() > 0);
    }
}
