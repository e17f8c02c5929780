/*
 * Product scan entity built from a cursor on top of Product, adding the scan time, campaign, smart
 * action and booth columns as raw strings. Scanned products cannot be shortlisted.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class ScanProduct extends Product {
    public String scanTime;
    public String campaign;
    public String smartAction;
    public String booth;
    public ScanProduct(Cursor c){
        super(c);
        // The scan time is kept as the column's text, and the list row shows it without parsing.
        this.scanTime = SQLiteQueryUtils.getStringFromFieldName (c, "scanned_time");
        this.campaign = SQLiteQueryUtils.getStringFromFieldName (c, "campaign");
        this.smartAction = SQLiteQueryUtils.getStringFromFieldName (c, "smartaction");
        this.booth = SQLiteQueryUtils.getStringFromFieldName (c, "booth");
    }

    @Override
    public boolean isShortlistable() {
        return false;
    }
}
