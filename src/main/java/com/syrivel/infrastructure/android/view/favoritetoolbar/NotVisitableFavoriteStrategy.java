/*
 * Keeps the shared shortlist and note behavior but ignores visits. Setting or clearing a visit
 * does nothing, isVisited is always false and canBeVisited reports false.
 */
package com.syrivel.infrastructure.android.view.favoritetoolbar;

import android.content.Context;

import com.syrivel.domain.entity.userdata.TargetType;

public class NotVisitableFavoriteStrategy extends AddTargetItemToFavoriteStrategy {

    public NotVisitableFavoriteStrategy(TargetType targetType) {
        super(targetType);
    }

    @Override
    public void setAsVisited(Context context, String entityID) {
    }

    @Override
    public void setAsUnvisited(Context context, String entityID) {
    }

    @Override
    public boolean isVisited(Context context, String entityID) {
        return false;
    }

    @Override
    public boolean canBeVisited() {
        return false;
    }
}
