package com.syrivel.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.atouch.domain.geolocalization.DefaultGeolocationPosition;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.host.AppHost;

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
        assertTrue(home, home.contains("\"Where am I\"") && !home.contains("toast:"));

        phone.command("tap Where am I");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Hall A\"") && screen.contains("\"Hall B\""));
    }

    @Test
    public void withASavedIAmHerePositionTheTileOpensTheMap() throws Exception {
        // a new app process: no preferences kept from the test before
        ReflectionHelpers.setStaticField(SharedPreferencesWrapper.class, "preferences", null);
        MapPositionPersistentStorage.saveIAmHere(RuntimeEnvironment.getApplication(),
                new DefaultGeolocationPosition(MapPosition.newPosition(200, 175, "HALLA", "A101", "A101")));
        phone.startToHome();

        phone.command("tap Where am I");
        assertEquals(SmartMapActivity.class, phone.top().getClass());
        assertEquals("Hall A", phone.top().getTitle().toString());
    }
}
