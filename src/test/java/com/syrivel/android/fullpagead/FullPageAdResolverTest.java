/*
 * Asks FullPageAdResolver directly whether opening a page is decorated with an ad. showsAnAd wraps
 * the target intent, builds the resolver with a slot lookup that returns the given slot for any
 * page, and compares what the chosen strategy returns with the wrapped intent.
 */
package com.syrivel.android.fullpagead;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.fullpagead.strategy.FullPageAdStrategyFactory;
import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.DecoratedIntentFactoryImpl;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.ConsumerDecoratedIntent;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which page openings get a full-page ad (the sample slot full_page_ad_sponsors shows on 100% of openings). */
@RunWith(RobolectricTestRunner.class)
public class FullPageAdResolverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Whether opening {@code goTo}, on a page whose promoSlotCode is {@code slot}, goes through an ad first. */
    private boolean showsAnAd(Intent goTo, String slot) {
        DecoratedIntent opening = new ConsumerDecoratedIntent(goTo);
        FullPageAdResolver resolver = new FullPageAdResolver(
                new FullPageAdStrategyFactory(context, new DecoratedIntentFactoryImpl(opening)), page -> slot);
        // A strategy that adds no ad hands back the very same object, so identity, not equality,
        // tells whether an ad was put in front.
        return resolver.resolveDecoratingStrategy(context, new FullPageAdIntent(opening)).applyStrategy(opening) != opening;
    }

    @Test
    public void noAdForAPageOpenedFromAnAdNorForASlotShownOnNoOpening() throws Exception {
        new AppHost().startToHome();
        Intent partner = NavigationIntentFactory.buildGoToPageIntent(context, "partner");
        // This page with this slot shows an ad. Each case below changes one thing from it.
        assertTrue(showsAnAd(partner, "full_page_ad_sponsors"));

        assertFalse(showsAnAd(partner, "no_such_slot")); // display frequency 0
        // The fromAd extra marks a page opened from an ad, which gets no ad even on a slot shown
        // on every opening.
        assertFalse(showsAnAd(partner.putExtra("fromAd", true), "full_page_ad_sponsors"));
    }

    @Test
    public void anExhibitorPageShowsTheExhibitorsOwnAd() throws Exception {
        new AppHost().startToHome();

        // With an empty slot the decision follows the exhibitor id: here exhibitor 2 gets an ad
        // and exhibitor 1 does not.
        assertTrue(showsAnAd(NavigationIntentFactory.buildGoToPageIntent(context, "exhibitordetail", "id", "2"), ""));
        assertFalse(showsAnAd(NavigationIntentFactory.buildGoToPageIntent(context, "exhibitordetail", "id", "1"), ""));
    }
}
