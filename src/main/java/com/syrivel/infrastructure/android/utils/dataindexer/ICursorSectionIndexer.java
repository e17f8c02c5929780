package com.syrivel.infrastructure.android.utils.dataindexer;

import android.database.Cursor;
import android.widget.SectionIndexer;

/**
 * A SectionIndexer working over a cursor, which can be given a new cursor when the list's data changes.
 */
public interface ICursorSectionIndexer extends SectionIndexer {

    /**
     * Called with each new cursor so the sections follow the list's current rows.
     */
    void setCursor(Cursor cursor);
}
