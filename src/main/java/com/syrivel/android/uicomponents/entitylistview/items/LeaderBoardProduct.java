/*
 * Product row extended with the leaderboard columns from the same cursor: rank, campaign, the
 * smart action string and the booth. Unlike a plain Product, it cannot be shortlisted.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class LeaderBoardProduct extends Product {
    public String rank;
    public String campaign;
    public String smartAction;
    public String booth;

    public LeaderBoardProduct(Cursor c) {
        super(c);
        this.rank = SQLiteQueryUtils.getStringFromFieldName(c, "rank");
        this.campaign = SQLiteQueryUtils.getStringFromFieldName(c, "campaign");
        // The column name is the lowercase "smartaction", not "smart_action".
        this.smartAction = SQLiteQueryUtils.getStringFromFieldName(c, "smartaction");
        this.booth = SQLiteQueryUtils.getStringFromFieldName(c, "booth");
    }

    @Override
    public boolean isShortlistable() {
        return false;
    }
}
