/*
 * Drives the app the way a user would. The host launches to the home page and the test looks for
 * the banner image in the screen dump. It then taps the banner by its view id and expects a page
 * activity that shows the practical info text.
 */
package com.syrivel.android.uicomponents.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's show banner, run from the launcher through the start command's host. */
@RunWith(RobolectricTestRunner.class)
public class ShowBannerTest {

    /**
     * JUnit builds a new instance for each test method, so this host is never shared between
     * tests.
     */
    private final AppHost phone = new AppHost();

    @Test
    public void theHomeBannerShowsAndOpensItsTargetPage() throws Exception {
        phone.startToHome();
        assertTrue(phone.screen().contains("@banner_view ImageView"));

        phone.command("tap @banner_view");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("Opening hours: 9:00 to 18:00."));
    }
}
