/*
 * Wraps another PromoSlotParser and swaps in a database lookup when the wrapped parser's result
 * equals the configured sentinel value.
 */
package com.syrivel.android.fullpagead.xml;

import android.content.Context;

import com.syrivel.android.fullpagead.R;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

class PageWithFullAdParserDecorator implements PromoSlotParser {

    private final PromoSlotParser decoratedParser;
    private final Context context;
    private final String sentinelValueForCategoryHack;
    private final String category;

    PageWithFullAdParserDecorator(String sentinelValueForCategoryHack,
                                  String category,
                                  PromoSlotParser decoratedParser, Context context) {
        this.decoratedParser = decoratedParser;
        this.sentinelValueForCategoryHack = sentinelValueForCategoryHack;
        this.category = category;
        this.context = context;
    }

    @Override
    public String parse(String mentionned) {
        String result;

        String promoCode = decoratedParser.parse(mentionned);
        // Exact string match only; any other result, including an empty one, is returned
        // unchanged.
        if (promoCode.equals(sentinelValueForCategoryHack)) {
            result = findPromoCodeFromCategory(category);
        } else {
            result = promoCode;
        }

        return result;
    }

    private String findPromoCodeFromCategory(String category) {
        // Runs the SQL from the sql_req_get_promocode_from_category string resource with
        // :categoryID bound to the category given at construction, not to the page name being
        // parsed.
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_promocode_from_category)
                .addStringParam(":categoryID", category)
                .execForString();
    }
}
