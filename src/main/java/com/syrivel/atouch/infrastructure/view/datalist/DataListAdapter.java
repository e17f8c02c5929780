/*
 * Splits row rendering over a Cursor in the way Android's CursorAdapter does: newView creates a
 * view for a parent, and bindView fills a given view from the cursor.
 */
package com.syrivel.atouch.infrastructure.view.datalist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public interface DataListAdapter
{
	void bindView(View view, Context context, Cursor cursor);
	
    View newView(Context context, Cursor cursor, ViewGroup parent);
}
