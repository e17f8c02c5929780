/*
 * Walks the started app from home into a page that carries a promo slot, and checks that the ad
 * activity comes before the page and where each way out of the ad leads.
 */
package com.syrivel.android.fullpagead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrivel.android.fullpagead.view.FullPageAdActivity;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The full-page ad shown before a page with a promoSlotCode, run from the launcher through the start command's host. */
@RunWith(RobolectricTestRunner.class)
public class FullPageAdTest {

    private final AppHost phone = new AppHost();

    @Test
    public void theAdShowsFirstAndClosingItOpensThePage() throws Exception {
        phone.startToHome();

        phone.command("tap Partner offers");
        // Tapping the entry opens the ad activity rather than the page.
        assertEquals(FullPageAdActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("@close_button Button \"Close\""));

        // Closing the ad goes on to the page that was tapped.
        phone.command("tap @close_button");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("\"Show offers from our partner.\""));
    }

    @Test
    public void tappingTheAdOpensItsExhibitorWithoutASecondAd() throws Exception {
        phone.startToHome();
        phone.command("tap Partner offers");

        // Tapping the ad body opens the advertised exhibitor's page straight away, with no ad in
        // front of it.
        phone.command("tap @advertisementPage");
        assertEquals(PageFragmentActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("\"Blue Ocean Foods\""));
    }
}
