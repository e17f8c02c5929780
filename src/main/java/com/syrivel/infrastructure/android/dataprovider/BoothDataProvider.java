/*
 * Reads booths from the local database through SQLiteQueryFactory, mapping the id, number,
 * foreignid and floorplan columns of each row into a Booth in that order. Lookups by foreign id or
 * by id return the first matching row, and the favorite query returns every row.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.map.provider.IBoothDataProvider;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.List;

public class BoothDataProvider implements IBoothDataProvider {

	/**
	 * Context used to build every query, held for the provider's lifetime.
	 */
	private final Context context;

	public BoothDataProvider(Context context) {
		this.context = context;
	}

	@Override
	public Booth getBoothByForeignID(String foreignID) {
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_booth).addStringParam(":foreignid", foreignID)
				.applyTemplate(new SQLiteQuery.SqliteTemplate<Booth>() {
					@Override
					public Booth execute(Cursor cursor) throws Exception {
						// moveToFirst guards against an empty result, in which case the lookup
						// yields null. Null is also the other value handed to applyTemplate, so
						// callers must check for it.
						if (cursor.moveToFirst()) {
							return new Booth(cursor.getInt(cursor.getColumnIndex("id")),
							 cursor.getString(cursor.getColumnIndex("number")),
							 cursor.getString(cursor.getColumnIndex("foreignid")),
							 cursor.getString(cursor.getColumnIndex("floorplan")));
						}
						return null;
					}
				}, null);
	}

    @Override
    public Booth getBoothByID(String boothId) {
        // Same row mapping as the foreign id lookup, but the id is bound as a string to the :id
        // parameter.
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_booth_by_id).addStringParam(":id", boothId)
                .applyTemplate(new SQLiteQuery.SqliteTemplate<Booth>() {
                    @Override
                    public Booth execute(Cursor cursor) throws Exception {
                        if (cursor.moveToFirst()) {
                            return new Booth(cursor.getInt(cursor.getColumnIndex("id")),
                             cursor.getString(cursor.getColumnIndex("number")),
                             cursor.getString(cursor.getColumnIndex("foreignid")),
                             cursor.getString(cursor.getColumnIndex("floorplan")));
                        }
                        return null;
                    }
                }, null);
    }

    @Override
    public Iterable<Booth> getAllFavoriteBooth() {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_favorite_booths).applyTemplate(new SQLiteQuery.SqliteTemplate<List<Booth>>() {
            @Override
            public List<Booth> execute(Cursor cursor) throws Exception {
                List<Booth> booths = new ArrayList<>();
                // An empty result gives an empty list rather than null, and an empty list is also
                // what is passed to applyTemplate as its other argument.
                if(cursor.moveToFirst()) {
                    do {
                        booths.add(new Booth(cursor.getInt(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("number")),
                                cursor.getString(cursor.getColumnIndex("foreignid")),
                                cursor.getString(cursor.getColumnIndex("floorplan"))));
                    } while (cursor.moveToNext());
                }
                return booths;
            }
        }, new ArrayList<Booth>());
    }
}
