package com.syrivel.android.map;

import static org.junit.Assert.assertTrue;

import com.syrivel.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's live map tile, run from the start (through the start command's host). */
@RunWith(RobolectricTestRunner.class)
public class MapTileTest {

    private final AppHost phone = new AppHost();

    @Test
    public void withNoSavedPositionTheTileOpensTheNotGeolocatedPage() throws Exception {
        phone.startToHome();
        String home = phone.screen();
        assertTrue(home, home.contains("\"Where am I\""));

        phone.command("tap Where am I");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Hall A\"") && screen.contains("\"Hall B\""));
    }
}
