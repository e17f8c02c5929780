/*
 * Runs three parameterized SQL queries whose text lives in string resources, and maps each result
 * row to a FullPageAd. Each public finder builds a query through SQLiteQueryFactory with the held
 * Context, binds one named string parameter, and applies a template that walks the cursor and
 * collects rows. A fresh empty list is passed to applyTemplate alongside each template. All three
 * finders share one row mapping, so a column rename must be made both in that mapping and in every
 * query resource.
 */
package com.syrivel.android.fullpagead.repository;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.fullpagead.FullPageAd;
import com.syrivel.android.fullpagead.R;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.List;

class FullPageAdDao {

    /**
     * Context handed to SQLiteQueryFactory on every query and kept for the DAO's lifetime.
     */
    private Context context;

    FullPageAdDao(Context context) {
        this.context = context;
    }

    /**
     * Copies six columns of the cursor's current row into a new FullPageAd, looking each column up
     * by name, so every query must select columns with exactly these names. display_weight later
     * drives the weighted random pick, and close_delay decides whether ads are chained.
     */
    private FullPageAd castResultToFullPageAd(Cursor cursor) {
        FullPageAd fullPageAd = new FullPageAd();
        fullPageAd.setPromoSlotId(cursor.getInt(cursor.getColumnIndex("promo_slot_id")));
        fullPageAd.setExhibitorId(cursor.getInt(cursor.getColumnIndex("exhibitor_id")));
        fullPageAd.setPurchasedPromoID(cursor.getInt(cursor.getColumnIndex("purchased_promo_id")));
        fullPageAd.setDisplayWeight(cursor.getInt(cursor.getColumnIndex("display_weight")));
        fullPageAd.setSmartAction(cursor.getString(cursor.getColumnIndex("smart_action")));
        fullPageAd.setCloseDelay(cursor.getInt(cursor.getColumnIndex("close_delay")));
        return fullPageAd;
    }

    /**
     * Ads for a promo slot code, with the code bound to the :code placeholder of the
     * sql_req_get_all_fullpageads_for_code query.
     */
    public List<FullPageAd> findFullPageAdsFromCode(String code) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_all_fullpageads_for_code)
                .addStringParam(":code", code)
                .applyTemplate(new SQLiteQuery.SqliteTemplate<List<FullPageAd>>() {
                    @Override
                    public List<FullPageAd> execute(Cursor cursor) throws Exception {
                        List<FullPageAd> fullPageAds = new ArrayList<>();
                        // The do-while reads the current row before calling moveToNext, so the
                        // cursor must already sit on a row when execute runs. A cursor positioned
                        // before the first row would not be read this way.
                        do {
                            FullPageAd fullPageAd = castResultToFullPageAd(cursor);
                            fullPageAds.add(fullPageAd);
                        }
                        while (cursor.moveToNext());
                        // The template closes the cursor itself after the last row, so the caller
                        // receives only the built list.
                        cursor.close();
                        return fullPageAds;
                    }
                }, new ArrayList<FullPageAd>());
    }

    /**
     * Same row walk as the code query, with the category id bound to :categoryId.
     */
    public List<FullPageAd> findFullPageAdsFromCategory(String categoryId) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_all_fullpageads_for_category)
                .addStringParam(":categoryId", categoryId)
                .applyTemplate(new SQLiteQuery.SqliteTemplate<List<FullPageAd>>() {
                    @Override
                    public List<FullPageAd> execute(Cursor cursor) throws Exception {
                        List<FullPageAd> fullPageAds = new ArrayList<>();
                        do {
                            FullPageAd fullPageAd = castResultToFullPageAd(cursor);
                            fullPageAds.add(fullPageAd);
                        }
                        while (cursor.moveToNext());
                        cursor.close();
                        return fullPageAds;
                    }
                }, new ArrayList<FullPageAd>());
    }

    /**
     * Same row walk again, with the exhibitor id bound as a string to :exhibitorId.
     */
    public List<FullPageAd> findFullPageAdsFromExhibitor(String exhibitorId) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_fullpagead_from_exhibitor)
                .addStringParam(":exhibitorId", exhibitorId)
                .applyTemplate(new SQLiteQuery.SqliteTemplate<List<FullPageAd>>() {
                    @Override
                    public List<FullPageAd> execute(Cursor cursor) throws Exception {
                        List<FullPageAd> fullPageAds = new ArrayList<>();
                        do {
                            FullPageAd fullPageAd = castResultToFullPageAd(cursor);
                            fullPageAds.add(fullPageAd);
                        }
                        while (cursor.moveToNext());
                        cursor.close();
                        return fullPageAds;
                    }
                }, new ArrayList<FullPageAd>());
    }
}
