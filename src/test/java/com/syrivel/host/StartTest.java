/*
 * Starts the app from the launcher through AppHost. It then checks the home page of the sample
 * show and the page navigation from its items: opening a page, going back, and an item whose page
 * file is missing.
 */
package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and the page navigation, run from the launcher as a phone does (through the start command's host). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppHost phone = new AppHost();

    @Test
    public void theLauncherReachesTheHomePageOfTheSampleShow() throws Exception {
        phone.startToHome();

        assertEquals(HomeActivity.class, phone.top().getClass());
        String home = phone.screen();
        assertTrue(home, home.contains("\"Sample Show\"") && home.contains("\"About\"") && home.contains("\"Venue\""));
    }

    @Test
    public void aGoToPageItemOpensItsPageAndBackReturnsHome() throws Exception {
        phone.startToHome();

        phone.command("tap About");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        // A go-to-page item opens in a PageFragmentActivity; the About text shows that the right
        // page loaded.
        assertTrue(phone.screen().contains("Opening hours: 9:00 to 18:00."));

        phone.command("back");
        assertEquals(HomeActivity.class, phone.top().getClass());
    }

    @Test
    public void anItemPointingAtAMissingPageGivesTheLoadersMessage() throws Exception {
        phone.startToHome();
        phone.screen();

        // This item's page file is missing. The loader's toast names the file, and back then
        // returns to HomeActivity.
        phone.command("tap Last year");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast:") && screen.contains("archive2025.page"));

        phone.command("back");
        assertEquals(HomeActivity.class, phone.top().getClass());
    }
}
