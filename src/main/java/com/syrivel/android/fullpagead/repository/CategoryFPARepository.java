/*
 * Looks up full-page ads for the category named in the incoming intent: find reads the
 * "targetParameterValue" string extra and passes it unchanged to the DAO's category query.
 */
package com.syrivel.android.fullpagead.repository;

import com.syrivel.android.fullpagead.FullPageAd;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

import java.util.List;

class CategoryFPARepository implements FullPageAdRepository {
    private final FullPageAdDao dao;

    CategoryFPARepository(FullPageAdDao dao) {
        this.dao = dao;
    }

    @Override
    public List<FullPageAd> find(DecoratedIntent intent) {
        // The same extra key is read by the exhibitor repository; here its value is treated as a
        // category id.
        String targetParameterValue = intent.getOriginalIntent().getExtras().getString("targetParameterValue");
        return dao.findFullPageAdsFromCategory(targetParameterValue);
    }
}
