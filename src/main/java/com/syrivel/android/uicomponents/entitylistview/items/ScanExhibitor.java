/*
 * Exhibitor row extended with scan data from the same cursor: the scan time, campaign and smart
 * action string. Scanned exhibitor rows cannot be shortlisted.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class ScanExhibitor extends Exhibitor {

    public String scanTime;
    public String campaign;
    public String smartAction;

    public ScanExhibitor(Cursor c) {
        super(c);
        // The scan time is kept as the raw string from scanned_time and is not parsed into a Date.
        this.scanTime = SQLiteQueryUtils.getStringFromFieldName(c, "scanned_time");
        this.campaign = SQLiteQueryUtils.getStringFromFieldName(c, "campaign");
        this.smartAction = SQLiteQueryUtils.getStringFromFieldName(c, "smartaction");
    }

    @Override
    public boolean isShortlistable() {
        return false;
    }
}
