/*
 * Rewrites a decorated intent into one that opens full-page ad screens. It asks its repository for
 * candidate ads using the incoming intent. It then narrows them to one weighted random pick unless
 * chaining applies, and wraps the intent once per remaining ad. Each wrap builds an activity
 * intent that carries the current intent and becomes the new current intent, so the original ends
 * up nested inside every ad intent. With no candidates, the intent is returned untouched.
 */
package com.syrivel.android.fullpagead.strategy;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.fullpagead.FullPageAd;
import com.syrivel.android.fullpagead.R;
import com.syrivel.android.fullpagead.repository.FullPageAdRepository;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.DecoratedIntentFactory;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

import java.util.List;

class StandardPageStrategy implements FullPageAdStrategy {
    private final Context context;
    private final DecoratedIntentFactory decoratedIntentFactory;
    private final FullPageAdRepository fullPageAdRepository;

    public StandardPageStrategy(Context context, DecoratedIntentFactory decoratedIntentFactory,
                                FullPageAdRepository fullPageAdRepository) {
        this.context = context;
        this.decoratedIntentFactory = decoratedIntentFactory;
        this.fullPageAdRepository = fullPageAdRepository;
    }

    @Override
    public DecoratedIntent applyStrategy(DecoratedIntent intent) {
        List<FullPageAd> fullPageAds = fullPageAdRepository.find(intent);
        if (!fullPageAds.isEmpty()) {
            // Keep a single weighted random ad unless delayed ads are configured to be chained
            if (!hasCloseDelay(fullPageAds) || pickOne()) {
                FullPageAd randomFullPageAd = FullPageAdsUtils.getRandomFullPageAd(fullPageAds);
                // The repository's own list is cleared and refilled, so it must be mutable; the
                // DAO returns ArrayList instances.
                fullPageAds.clear();
                fullPageAds.add(randomFullPageAd);
            }
            // Walking from the last ad to the first makes the first ad the outermost wrap. For ads
            // A, B and C, the result is A wrapping B wrapping C wrapping the original intent.
            for (int i = fullPageAds.size() - 1; i >= 0; i--) {
                FullPageAd fullPageAd = fullPageAds.get(i);
                Intent activityIntent = new FullPageAdIntentBuilder()
                        .setDecoratedIntent(intent)
                        .setExhibitorID(fullPageAd.getExhibitorId())
                        .setPromoSlotID(fullPageAd.getPromoSlotId())
                        .setSmartAction(fullPageAd.getSmartAction())
                        .setPurchasedPromoID(fullPageAd.getPurchasedPromoID())
                        .setCloseDelay(fullPageAd.getCloseDelay())
                        .build(context);
                // The wrapped intent replaces the local reference, so the next ad's builder embeds
                // it.
                intent = decoratedIntentFactory.createActivityIntent(activityIntent);
            }
        }
        return intent;
    }


    private boolean pickOne() {
        return context.getResources().getBoolean(R.bool.delayed_full_page_ad_pick_one);
    }

    private boolean hasCloseDelay(List<FullPageAd> fullPageAds) {
        // Only the first ad's close delay is checked. A later ad with delay 0 does not change the
        // decision, and the list must be non-empty, which applyStrategy checks first.
        return fullPageAds.get(0).getCloseDelay() > 0;
    }
}
