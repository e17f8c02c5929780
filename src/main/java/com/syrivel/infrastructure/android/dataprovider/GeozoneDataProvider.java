/*
 * Looks up a single geozone by foreign id in the local database and maps its id, name, foreignid,
 * floorplan and objecttype columns into a Geozone.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.domain.entity.Geozone;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

public class GeozoneDataProvider {

    private static final String GEOZONE_TYPE = "objecttype";

    public static Geozone getGeozoneByForeignID(Context context, String foreignId) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_geozone).addStringParam(":foreignid", foreignId)
                .applyTemplate(new SQLiteQuery.SqliteTemplate<Geozone>() {
                    @Override
                    public Geozone execute(Cursor cursor) throws Exception {
                        // Unlike the booth lookups, there is no moveToFirst check here; the row
                        // the cursor is on when execute runs is read directly.
                        return new Geozone(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")),
						 cursor.getString(cursor.getColumnIndex("foreignid")),
						 cursor.getString(cursor.getColumnIndex("floorplan")), cursor.getString(cursor.getColumnIndex(GEOZONE_TYPE)));
                    }
                }, null);
    }
}
