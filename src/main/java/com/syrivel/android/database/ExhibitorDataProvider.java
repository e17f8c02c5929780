/*
 * Fetches the exhibitors linked to a booth from SQLite and wraps them in a list type that answers
 * booth-level questions. findExhibitorByBoothForeignId passes the booth id as the query argument,
 * maps each row to an Exhibitor and copies the results into an ExhibitorListAdapter. The adapter's
 * helpers scan the list in query order, so row order decides which exhibitor's color is returned.
 */
package com.syrivel.android.database;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.android.core.domain.exhibitor.ExhibitorProvider;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ExhibitorDataProvider implements ExhibitorProvider {

	/**
	 * Return all Exhibitor for the specified booth id.
	 * 
	 * @param context
	 *            : not null
	 * @param boothForeignID
	 *            : not null
	 * @return List<Exhibitor>, if id is not found return a list empty
	 */
	@Override
	public ExhibitorListAdapter findExhibitorByBoothForeignId(Object context, String boothForeignID) {
		// ExhibitorProvider types the context as Object, and it is cast here. An argument that is
		// not an Android Context fails with a ClassCastException.
		SQLiteQuery query = SQLiteQueryFactory.buildShowDataQuery((Context) context,
				R.string.sql_req_get_exhibitors_from_booth);
		List<Exhibitor> exhibitors = query.list(new SQLiteQuery.SqliteTemplate<Exhibitor>() {

			@Override
			public Exhibitor execute(Cursor cursor) throws Exception {
				Exhibitor exhibitor = new Exhibitor();
				exhibitor.setId(cursor.getInt(0));
				exhibitor.setName(cursor.getString(1));
				// Columns 2 and 5 are read as the featured and main flags; columns 3 and 4 are not
				// used.
				exhibitor.setFeatured(SQLiteQueryUtils.getBoolean(cursor, 2));
				exhibitor.setMain(SQLiteQueryUtils.getBoolean(cursor, 5));
				String color = SQLiteQueryUtils.getStringFromFieldName(cursor, "color");
				// A stored value of 'FF0000' becomes '#FF0000'. A null or empty color leaves the
				// exhibitor's color unset, so getColor on the adapter skips that exhibitor.
				if (StringUtils.isNotNullAndNotEmpty(color)) {
					exhibitor.setColor("#" + color);
				}
				return exhibitor;
			}
		}, boothForeignID);
		ExhibitorListAdapter exhibitorListAdapter = new ExhibitorListAdapter();
		exhibitorListAdapter.addAll(exhibitors);
		return exhibitorListAdapter;
	}

	/**
	 * This is an inner class, so each instance holds a reference to the provider that created it.
	 */
	public class ExhibitorListAdapter extends ArrayList<Exhibitor> {
		private static final long serialVersionUID = 1L;

		public boolean containsFeaturedExhibitors() {
			for (ListIterator<Exhibitor> e = listIterator(); e.hasNext();) {
				Exhibitor exhibitor = e.next();
				if (exhibitor.isFeatured()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Returns the first non-null color in list order, or null for an empty list or when no
		 * exhibitor has a color.
		 */
		public String getColor() {
			for (ListIterator<Exhibitor> e = listIterator(); e.hasNext();) {
				Exhibitor exhibitor = e.next();
				if (exhibitor.getColor() != null) {
					return exhibitor.getColor();
				}
			}
			return null;
		}
	}


}
