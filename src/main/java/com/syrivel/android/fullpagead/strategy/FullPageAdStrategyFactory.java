/*
 * Assembles strategies that decide how a decorated intent is rewritten. Each strategy other than
 * the null one is a StandardPageStrategy sharing the same Context and DecoratedIntentFactory.
 * These strategies differ only in the repository that supplies ads: exhibitor, category, or a
 * fixed promo slot code. Each call builds a new repository and DAO; only the repository factory
 * instance is reused.
 */
package com.syrivel.android.fullpagead.strategy;

import android.content.Context;

import com.syrivel.android.fullpagead.repository.FullPageAdRepository;
import com.syrivel.android.fullpagead.repository.FullPageAdRepositoryFactory;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.DecoratedIntentFactory;

public class FullPageAdStrategyFactory {

    /**
     * The repository factory holds no fields, so one instance serves every call.
     */
    private final FullPageAdRepositoryFactory fullPageAdRepositoryFactory = new FullPageAdRepositoryFactory();
    private final Context context;
    private final DecoratedIntentFactory intentFactory;

    public FullPageAdStrategyFactory(Context context, DecoratedIntentFactory intentFactory) {
        this.context = context;
        this.intentFactory = intentFactory;
    }

    /**
     * Returns a strategy that hands the intent back untouched, with no repository behind it.
     */
    public FullPageAdStrategy newNullStrategy() {
        return new NullStrategy();
    }

    public FullPageAdStrategy newExhibitorShowRoomStrategy() {
        FullPageAdRepository fullPageAdRepository = fullPageAdRepositoryFactory.newExhibitorRepository(context);
        return new StandardPageStrategy(context, intentFactory, fullPageAdRepository);
    }

    public FullPageAdStrategy newCategoryFullPageAdsStrategy() {
        FullPageAdRepository fullPageAdRepository = fullPageAdRepositoryFactory.newCategoryRepository(context);
        return new StandardPageStrategy(context, intentFactory, fullPageAdRepository);
    }

    public FullPageAdStrategy newDefaultPageStrategy(String fullPageAdPromoSlotCode) {
        FullPageAdRepository fullPageAdRepository = fullPageAdRepositoryFactory.newGenericRepository(context, fullPageAdPromoSlotCode);
        return new StandardPageStrategy(context, intentFactory, fullPageAdRepository);
    }
}
