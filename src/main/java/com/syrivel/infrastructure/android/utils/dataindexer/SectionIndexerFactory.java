/*
 * Wraps AlphabetIndexer so it also satisfies ICursorSectionIndexer; the inherited setCursor covers
 * that interface's only added method.
 */
package com.syrivel.infrastructure.android.utils.dataindexer;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

/**
 * Builds the section indexers of the cursor lists (fast scroll by first letter).
 */
public class SectionIndexerFactory {

    /**
     * Section letters; the leading space makes the first section come before A.
     */
    private static final String ALPHABET = " ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static ICursorSectionIndexer createAlphabetIndexer(Cursor cursor, int sortedColumnIndex) {
        return new CursorAlphabetIndexer(cursor, sortedColumnIndex);
    }

    public static ICursorSectionIndexer createAlphabetIndexer(Cursor cursor, String sortedColumnName) {
        // A null cursor gets column 0, since there is no cursor to look the name up in.
        return createAlphabetIndexer(cursor, cursor == null ? 0 : cursor.getColumnIndex(sortedColumnName));
    }

    private static class CursorAlphabetIndexer extends AlphabetIndexer implements ICursorSectionIndexer {

        CursorAlphabetIndexer(Cursor cursor, int sortedColumnIndex) {
            super(cursor, sortedColumnIndex, ALPHABET);
        }
    }
}
