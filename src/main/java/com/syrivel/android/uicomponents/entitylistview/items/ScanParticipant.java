/*
 * Participant scan entity built from a cursor on top of Exhibitor: after the exhibitor fields are
 * read, the "task" column replaces the name, and the smart action and points text are added. It
 * cannot be shortlisted.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.database.Cursor;

import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

public class  ScanParticipant extends Exhibitor {
    public String smartAction;
    public String points;

    public ScanParticipant(Cursor c) {
        super(c);
        this.name = SQLiteQueryUtils.getStringFromFieldName(c, "task");
        this.smartAction = SQLiteQueryUtils.getStringFromFieldName(c, "smartaction");
        this.points = SQLiteQueryUtils.getStringFromFieldName(c, "points");
    }

    @Override
    public boolean isShortlistable() {
        return false;
    }
}
