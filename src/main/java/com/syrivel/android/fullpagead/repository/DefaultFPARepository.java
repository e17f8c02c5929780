/*
 * Returns the ads for a promo slot code fixed when the repository is built. The incoming intent is
 * ignored, so every call on one instance runs the same query.
 */
package com.syrivel.android.fullpagead.repository;

import com.syrivel.android.fullpagead.FullPageAd;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

import java.util.List;

class DefaultFPARepository implements FullPageAdRepository {
    private final FullPageAdDao dao;
    /**
     * Bound to the :code parameter of the slot query on every find.
     */
    private final String fullPageAdPromoSlotCode;

    DefaultFPARepository(FullPageAdDao dao, String fullPageAdPromoSlotCode) {
        this.dao = dao;
        this.fullPageAdPromoSlotCode = fullPageAdPromoSlotCode;
    }

    @Override
    public List<FullPageAd> find(DecoratedIntent intent) {
        return dao.findFullPageAdsFromCode(fullPageAdPromoSlotCode);
    }
}
