/*
 * Launches to home and checks the live tiles in the screen dump. One tile shows the label "3" with
 * the title All exhibitors, another sits in a frame titled Practical info, and the hidden tile is
 * absent. Tapping each title opens its target: the exhibitor list, then the practical info page.
 */
package com.syrivel.android.uicomponents.livetile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's live tiles, run from the launcher through the start command's host. */
@RunWith(RobolectricTestRunner.class)
public class LiveTileTest {

    private final AppHost phone = new AppHost();

    @Test
    public void theTilesShowTheirSqlLabelsAndOpenTheirSmartActions() throws Exception {
        phone.startToHome();
        String home = phone.screen();
        // The label 3 is the tile's SQL result, matching the sample show's three exhibitors.
        assertTrue(home, home.contains("@label_id TextView \"3\"\n  @title_id TextView \"All exhibitors\""));
        assertTrue(home, home.contains("@live_tile_frame FrameLayout\n  @title_id TextView \"Practical info\""));
        assertFalse(home, home.contains("Hidden tile"));

        phone.command("tap All exhibitors");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("\"Acme Robotics\""));

        // Returns to home so the second tile can be tapped.
        phone.command("back");
        phone.command("tap Practical info");
        assertTrue(phone.screen().contains("Opening hours: 9:00 to 18:00."));
    }
}
