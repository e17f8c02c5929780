package com.syrivel.suggestion.service;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.suggestion.request.SuggestionRequestRepository;
import com.syrivel.suggestion.request.SuggestionRequestRepositoryFactory;

import java.util.List;

/**
 * Count occurrences of suggestions regarding the currently available geozones.
 */
public class SuggestionCounter {

    private final Context context;

    public SuggestionCounter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Gets all counts regarding the registered suggestions and the selected
     * geozones (geozones represent query parts).
     * 
     * @param closeGeozoneIds
     *            ids of all geozones the suggestion requests are applied to
     * @return the overall count of results of those suggestions, 0 on failure
     */
    public long countByIds(String[] closeGeozoneIds) {
        // Any exception from a stored query discards the partial sum and returns 0.
        try {
            long count = 0;
            // Each stored request is SQL text bound with the geozone ids under :near, and the
            // counts are added; results of 4 and 7 give 11. No stored requests give 0.
            String[] suggestionRequests = findAllSuggestionRequest();
            for (String suggestionRequest : suggestionRequests) {
                count += SQLiteQueryFactory.buildShowDataQuery(context, suggestionRequest).addStringArrayParam(NEAR_TOKEN,
                        closeGeozoneIds).execForLong();
            }
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Gets all counts regarding the registered suggestions and the selected
     * geozones (geozones represent query parts).
     * 
     * @param foreignIds
     *            foreign ids of all geozones the suggestion requests are applied to
     * @return the overall count of results of those suggestions
     */
    public long count(String[] foreignIds) {
        // Foreign ids are turned into internal geozone ids first; this lookup is outside the try,
        // so its failures propagate.
        String[] closeGeozoneIds = retrieveAllGeoZoneIds(foreignIds);
        return countByIds(closeGeozoneIds);
    }

    private String[] findAllSuggestionRequest() {
        // The repository is read again on every count, so the latest written requests are used.
        SuggestionRequestRepository repository = new SuggestionRequestRepositoryFactory().newRepository(context);
        return repository.findAll();
    }

    private String[] retrieveAllGeoZoneIds(String[] geoZoneForeignIds) {
        List<String> geoZoneIds = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_select_geozone_ids_by_foreignids) //
                .addStringArrayParam(FOREIGN_IDS_TOKEN, geoZoneForeignIds) //
                .list(new SQLiteQuery.SqliteTemplate<String>() {

                    @Override
                    public String execute(Cursor cursor) throws Exception {
                        // Reads the "id" column selected by the geozone lookup query.
                        return cursor.getString(cursor.getColumnIndex("id"));
                    }

                });
        return geoZoneIds.toArray(new String[geoZoneIds.size()]);
    }

    private static final String FOREIGN_IDS_TOKEN = ":foreignids";

    private static final String NEAR_TOKEN = ":near";
}
