/*
 * Builds the ToggleStrategy objects that views use to toggle an item's state. The four shortlist
 * methods differ only in the TargetType they pass, and all four pass the same "shortlist" key.
 * Visited-exhibitor strategies need only a Context, and createCachedStrategy wraps a strategy the
 * caller supplies. The factory keeps no state, so each call returns a new instance.
 */
package com.syrivel.infrastructure.android.view.strategy.factory;

import android.content.Context;

import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.view.strategy.CachedToggleDecorator;
import com.syrivel.infrastructure.android.view.strategy.ShortlistToggleStrategy;
import com.syrivel.infrastructure.android.view.strategy.ToggleStrategy;
import com.syrivel.infrastructure.android.view.strategy.VisitedExhibitorToggleStrategy;

public class ToggleStrategyFactory {

    public ToggleStrategy createShortlistExhibitorStrategy(final Context context) {
        return new ShortlistToggleStrategy(context, TargetType.EXHIBITOR, "shortlist");
    }

    public ToggleStrategy createShortlistSessionStrategy(final Context context) {
        return new ShortlistToggleStrategy(context, TargetType.SESSION, "shortlist");
    }

    public ToggleStrategy createShortlistProductStrategy(final Context context) {
        return new ShortlistToggleStrategy(context, TargetType.PRODUCT, "shortlist");
    }

    public ToggleStrategy createShortlistDealStrategy(final Context context) {
        return new ShortlistToggleStrategy(context, TargetType.DEAL, "shortlist");
    }

    public ToggleStrategy createVisitedExhibitorStrategy(final Context context) {
        return new VisitedExhibitorToggleStrategy(context);
    }

    /**
     * Wraps whatever strategy it is given, so callers compose the two steps, e.g.
     * createCachedStrategy(createShortlistSessionStrategy(context)) yields a decorator around a
     * session shortlist strategy.
     */
    public ToggleStrategy createCachedStrategy(ToggleStrategy delegateStrategy) {
        return new CachedToggleDecorator(delegateStrategy);
    }
}
