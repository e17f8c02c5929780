/*
 * Leaderboard entry built from an exhibitor cursor row plus the rank, campaign and smart-action
 * text columns. Shortlisting is switched off, so ExhibitorViewAdapter would attach no visited
 * toggle to it.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class LeaderBoardExhibitor extends Exhibitor {

    public String rank;
    public String campaign;
    public String smartAction;

    public LeaderBoardExhibitor(Cursor c) {
        super(c);

        rank = SQLiteQueryUtils.getStringFromFieldName(c, "rank");
        campaign = SQLiteQueryUtils.getStringFromFieldName(c, "campaign");
        smartAction = SQLiteQueryUtils.getStringFromFieldName(c, "smartaction");
    }

    @Override
    public boolean isShortlistable() {
        return false;
    }
}
