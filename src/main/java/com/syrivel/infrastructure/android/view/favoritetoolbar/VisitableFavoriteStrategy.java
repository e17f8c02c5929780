/*
 * Tracks visits through FavoriteVisitableBoothDataProvider and creates a new provider for each
 * call. Shortlist, note and name behavior come from the base class.
 */
package com.syrivel.infrastructure.android.view.favoritetoolbar;

import android.content.Context;

import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.FavoriteVisitableBoothDataProvider;

public class VisitableFavoriteStrategy extends AddTargetItemToFavoriteStrategy {
    public VisitableFavoriteStrategy(TargetType targetType) {
        super(targetType);
    }

    @Override
    public boolean isVisited(Context context, String boothID) {
        FavoriteVisitableBoothDataProvider provider = new FavoriteVisitableBoothDataProvider(context);
        return provider.isVisited(convertEntityIDToExhibitorID(boothID));
    }

    @Override
    public void setAsVisited(Context context, String entityID) {
        FavoriteVisitableBoothDataProvider provider = new FavoriteVisitableBoothDataProvider(context);
        provider.markExhibitorAsVisited(convertEntityIDToExhibitorID(entityID));
    }

    @Override
    public void setAsUnvisited(Context context, String entityID) {
        FavoriteVisitableBoothDataProvider provider = new FavoriteVisitableBoothDataProvider(context);
        provider.markExhibitorAsNotVisited(convertEntityIDToExhibitorID(entityID));
    }

    /**
     * The parsed entity ID is used directly as the exhibitor ID; a non-numeric string throws
     * NumberFormatException.
     */
    private int convertEntityIDToExhibitorID(String entityID) {
        return Integer.parseInt(entityID);
    }

    @Override
    public boolean canBeVisited() {
        return true;
    }
}
