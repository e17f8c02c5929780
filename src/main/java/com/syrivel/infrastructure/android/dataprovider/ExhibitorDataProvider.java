/*
 * Looks up exhibitors in the local database, both as an ExhibitorProvider bound to one Context and
 * through static methods that take the Context as an argument. The interface methods only forward
 * to the static ones. Every row is mapped from the id, name, booth and exhibitHall columns. Single
 * lookups return the first row or null, and the booth lookup returns a list tagged with the booth
 * foreign id it was asked for.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.map.provider.ExhibitorProvider;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider of exhibitor data from the local database
 */
public class ExhibitorDataProvider implements ExhibitorProvider {

    private final Context context;

    public ExhibitorDataProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<Exhibitor> getExhibitorsInBoothID(String boothForeignID) {
        return getExhibitorFromBoothID(this.context, boothForeignID);
    }

    @Override
    public Exhibitor getExhibitorByForeignID(String exhibitorForeignId) {
        return getExhibitorByForeignId(this.context, exhibitorForeignId);
    }

    @Override
    public Exhibitor findExhibitorByID(String exhibitorId) {
        return getExhibitorByID(this.context, exhibitorId);
    }

    /**
     * Binds the id as a string to :id. The Integer overload below converts with toString and calls
     * this method, so both run the same query.
     */
    public static Exhibitor getExhibitorByID(final Context context, String exhibitorId) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_exhibitor_booth).addStringParam(":id", exhibitorId)
                .applyTemplate(new SQLiteQuery.SqliteTemplate<Exhibitor>() {
                    @Override
                    public Exhibitor execute(Cursor cursor) throws Exception {
                        // Without a first row the result is null, so callers of findExhibitorByID
                        // and getExhibitorByID must handle a missing exhibitor.
                        if (cursor.moveToFirst()) {
                            return new Exhibitor(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")),
							 cursor.getString(cursor.getColumnIndex("booth")),
                             cursor.getString(cursor.getColumnIndex("exhibitHall")));
                        }
                        return null;
                    }
                }, null);
    }

    /**
     * Same mapping as the id lookup, but it uses a different query resource and binds the foreign
     * id to :foreignId with a capital I, unlike the :foreignid name used for booths.
     */
    public static Exhibitor getExhibitorByForeignId(final Context context, String exhibitorForeignId) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_exhibitor_booth_from_exhibitor_foreign_id)
                .addStringParam(":foreignId", exhibitorForeignId).applyTemplate(new SQLiteQuery.SqliteTemplate<Exhibitor>() {
            @Override
            public Exhibitor execute(Cursor cursor) throws Exception {
                if (cursor.moveToFirst()) {
                    return new Exhibitor(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")),
							 cursor.getString(cursor.getColumnIndex("booth")),
                             cursor.getString(cursor.getColumnIndex("exhibitHall")));
                }
                return null;
            }
        }, null);
    }

    /**
     * exhibitorId must not be null, since toString is called on it directly.
     */
    public static Exhibitor getExhibitorByID(final Context context, final Integer exhibitorId) {
        return getExhibitorByID(context, exhibitorId.toString());
    }

    /**
     * Unboxes exhibitorId with intValue, so a null id throws NullPointerException. The name comes
     * back through execForString.
     */
    public static String getExhibitorName(Context context, Integer exhibitorId) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_exhibitor_name).addParam(":id", exhibitorId.intValue()).execForString();
    }

    public static List<Exhibitor> getExhibitorFromBoothID(Context context, final String boothForeignID) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_exhibitor_by_booth).addStringParam(":foreignid", boothForeignID)
                .applyTemplate(new SQLiteQuery.SqliteTemplate<List<Exhibitor>>() {
                    @Override
                    public List<Exhibitor> execute(Cursor cursor) throws Exception {
                        List<Exhibitor> result = new ArrayList<Exhibitor>();
                        if(cursor.moveToFirst()) {
                            do {
                                Exhibitor exhibitor = new Exhibitor(cursor.getInt(cursor.getColumnIndex("id")),
                                 cursor.getString(cursor.getColumnIndex("name")),
                                 cursor.getString(cursor.getColumnIndex("booth")),
                                 cursor.getString(cursor.getColumnIndex("exhibitHall")));
                                // The booth foreign id is copied onto every exhibitor from the
                                // parameter, not from a column. This is the value
                                // FavoriteVisitableBoothDataProvider passes in for its booth
                                // checks.
                                exhibitor.setBoothForeignID(boothForeignID);
                                result.add(exhibitor);
                            } while(cursor.moveToNext());
                        }
                        return result;
                    }
                }, new ArrayList<Exhibitor>());
    }

}
