/*
 * Resolves the suggestion search range, preferring a positive value from a database query over an
 * integer resource default.
 */
package com.syrivel.suggestion;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

public class NearMeRangeResolver {

    public long resolve(Context context) {
        long defaultSuggestionRange = context.getResources().getInteger(R.integer.suggestion_default_range);

        long dbSuggestionRange = 0;
        try {
            dbSuggestionRange = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_find_range).execForLong();
        } catch (Exception e) {
            // falls back to the default range
        }

        // A zero or negative result, or a query that threw and left 0, selects the default; db
        // value 0 gives the default, db value 50 gives 50.
        return dbSuggestionRange > 0 ? dbSuggestionRange : defaultSuggestionRange;
    }
}
