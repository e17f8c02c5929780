/*
 * Participant leaderboard entry that reuses the exhibitor cursor mapping and adds the rank,
 * campaign, smart-action and points text columns. Points are kept as the string read from the
 * cursor, and shortlisting is switched off.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class LeaderBoardParticipant extends Exhibitor {

    public String rank;
    public String campaign;
    public String smartAction;
    public String points;

    public LeaderBoardParticipant(Cursor c) {
        super(c);
        rank = SQLiteQueryUtils.getStringFromFieldName(c, "rank");
        campaign = SQLiteQueryUtils.getStringFromFieldName(c, "campaign");
        smartAction = SQLiteQueryUtils.getStringFromFieldName(c, "smartaction");
        points = SQLiteQueryUtils.getStringFromFieldName(c, "points");
    }

    @Override
    public boolean isShortlistable() {
        return false;
    }
}
