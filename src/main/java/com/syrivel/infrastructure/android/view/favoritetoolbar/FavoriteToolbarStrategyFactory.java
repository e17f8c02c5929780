/*
 * Picks the strategy from the target type: EXHIBITOR gets visit tracking, and every other type,
 * including null, gets the variant without visits.
 */
package com.syrivel.infrastructure.android.view.favoritetoolbar;

import com.syrivel.domain.entity.userdata.TargetType;

public class FavoriteToolbarStrategyFactory {
    public static IFavoriteToolbarStrategy build(TargetType targetType) {
        if (targetType == TargetType.EXHIBITOR) {
            return new VisitableFavoriteStrategy(targetType);
        }
        return new NotVisitableFavoriteStrategy(targetType);
    }
}
