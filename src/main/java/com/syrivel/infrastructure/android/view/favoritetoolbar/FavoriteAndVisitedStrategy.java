/*
 * Stores visited and shortlist flags as user-data records for one target type. It replaces the
 * base class's broadcast-based shortlist with a direct insert. Removing from the shortlist, note
 * checks and name lookups still come from the base class.
 */
package com.syrivel.infrastructure.android.view.favoritetoolbar;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.entity.userdata.ShortList;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.entity.userdata.Visited;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.service.VisitedService;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public class FavoriteAndVisitedStrategy extends AddTargetItemToFavoriteStrategy {
    /**
     * Keeps its own copy of the type because the base class's field is private.
     */
    private final TargetType targetType;

    public FavoriteAndVisitedStrategy(TargetType targetType) {
        super(targetType);
        this.targetType = targetType;
    }

    @Override
    public boolean isVisited(Context context, String itemID) {
        return VisitedService.isVisited(context, Integer.parseInt(itemID), targetType);
    }

    @Override
    public void setAsVisited(Context context, String entityID) {
        UserDataProvider.insert(context, new Visited(Integer.parseInt(entityID), targetType, "regular"));
    }

    @Override
    public void setAsUnvisited(Context context, String entityID) {
        // Deletes the "visited" flag, keyed by the type name in lower case.
        UserDataProvider.delete(context,
                Integer.parseInt(entityID), targetType.toString().toLowerCase(), "flag_ex", "visited");
    }

    @Override
    public void shortList(Context context, String entityID) {
        // Skipped when the entity is already shortlisted, so no duplicate ShortList record or
        // statistic is created.
        if (isShortlisted(context, entityID)) {
            return;
        }
        UserDataProvider.insert(context, new ShortList(Integer.parseInt(entityID), targetType, "regular"));
        StatisticSender.sendFromCurrentPage(context,
                EventStatType.ADD_TO_SHORTLIST, targetType.toString(), entityID);
    }

    @Override
    public boolean canBeVisited() {
        return true;
    }
}
