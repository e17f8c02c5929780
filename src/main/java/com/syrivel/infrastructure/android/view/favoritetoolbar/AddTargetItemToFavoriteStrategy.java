/*
 * Implements the shortlist, note and name lookups shared by the toolbar strategies for one fixed
 * target type, and leaves visit handling to subclasses. Entity IDs arrive as strings and are
 * parsed to int before each service call, so a non-numeric ID throws NumberFormatException.
 */
package com.syrivel.infrastructure.android.view.favoritetoolbar;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.service.EntityService;
import com.syrivel.infrastructure.android.service.ShortListService;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public abstract class AddTargetItemToFavoriteStrategy implements IFavoriteToolbarStrategy {
    private final TargetType targetType;

    public AddTargetItemToFavoriteStrategy(TargetType targetType) {
        this.targetType = targetType;
    }

    @Override
    public boolean isShortlisted(Context context, String entityID) {
        return ShortListService.isShortlisted(context,
                Integer.parseInt(entityID), targetType);
    }

    @Override
    public void shortList(Context context, String entityID) {
        // Returns early when the entity is already shortlisted, so a repeat call sends no second
        // statistic and no second broadcast.
        if (isShortlisted(context, entityID)) {
            return;
        }
        StatisticSender.sendFromCurrentPage(context,
                EventStatType.ADD_TO_SHORTLIST, targetType.toString(), entityID);
        // The shortlist entry is requested by broadcasting a smart action whose path joins
        // "shortlist", the data type's prefix, "/" and the ID; ID "42" gives "shortlist" + prefix
        // + "/42".
        Intent idTargetIntent = NavigationIntentFactory.newSmartActionIntent(
                "shortlist" + DataTypeEnum.fromString(targetType.toString()).getSmartActionNamePrefix() + "/" + entityID,
                context);
        context.sendBroadcast(idTargetIntent);
    }

    @Override
    public void unShortList(Context context, String entityID) {
        // Unlike shortList, this method does no shortlisted check, so the removal statistic and
        // the delete are issued on every call.
        StatisticSender.sendFromCurrentPage(context,
                EventStatType.REMOVE_FROM_SHORT_LIST, targetType.toString(),
                entityID);

        UserDataProvider.delete(context, Integer.parseInt(entityID),
                targetType.toString(), "flag_ex",
                "shortlist");
    }

    @Override
    public String getShortlistedEntityName(Context context, String entityID) {
        return EntityService.resolveEntityTargetName(context,
                Integer.parseInt(entityID), this.targetType);
    }

    @Override
    public boolean isAnnotated(Context context, String entityID) {
        return UserDataProvider.containUserData(context,
                Integer.parseInt(entityID), targetType, "text_ex",
                "note");
    }

    @Override
    public boolean isUnknown() {
        // True only for the NONE type; a null type gives false.
        return this.targetType != null && TargetType.NONE == this.targetType;
    }
}
