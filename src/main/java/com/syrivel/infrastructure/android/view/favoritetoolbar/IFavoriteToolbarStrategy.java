/*
 * Contract a favorite toolbar uses for one target type. It reads and writes the note, shortlist
 * and visited state of an entity given by a string ID, and canBeVisited tells whether visits apply
 * at all.
 */
package com.syrivel.infrastructure.android.view.favoritetoolbar;

import android.content.Context;

public interface IFavoriteToolbarStrategy {
    boolean isAnnotated(Context context, String entityID);

    boolean isShortlisted(Context context, String entityID);

    void shortList(Context context, String entityID);

    void unShortList(Context context, String entityID);

    boolean isVisited(Context context, String entityID);

    void setAsUnvisited(Context context, String entityID);

    String getShortlistedEntityName(Context context, String entityID);

    boolean isUnknown();

    void setAsVisited(Context context, String entityID);

    boolean canBeVisited();
}
