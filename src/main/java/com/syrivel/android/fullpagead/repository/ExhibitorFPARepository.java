/*
 * Looks up ads tied to the exhibitor named in the intent's "targetParameterValue" extra. A helper
 * reads the extra, and the value is passed as a string id to the DAO's exhibitor query.
 */
package com.syrivel.android.fullpagead.repository;

import com.syrivel.android.fullpagead.FullPageAd;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

import java.util.List;

class ExhibitorFPARepository implements FullPageAdRepository {
    private final FullPageAdDao dao;

    ExhibitorFPARepository(FullPageAdDao dao) {
        this.dao = dao;
    }

    @Override
    public List<FullPageAd> find(DecoratedIntent intent) {
        String exhibitorId = extractTargetParameter(intent);
        return dao.findFullPageAdsFromExhibitor(exhibitorId);
    }
    /**
     * Reads the same key as the category repository. The id stays a string because the DAO binds
     * it as a string parameter.
     */
    private String extractTargetParameter(DecoratedIntent intent){
        return intent.getOriginalIntent().getExtras().getString("targetParameterValue");
    }
}
