package com.syrivel.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The smart floor-plan map, run from the home page of the sample show (through the start command's host). */
@RunWith(RobolectricTestRunner.class)
public class SmartMapTest {

    private final AppHost phone = new AppHost();

    private String openHallA() throws Exception {
        phone.startToHome();
        phone.command("tap Map");
        phone.command("tap Hall A");
        return phone.screen();
    }

    @Test
    public void theFloorListOpensTheFloorWithItsPageTitle() throws Exception {
        String screen = openHallA();

        assertEquals(SmartMapActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("\"Hall A\""));
    }
}
