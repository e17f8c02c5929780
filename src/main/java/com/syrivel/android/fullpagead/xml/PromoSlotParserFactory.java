/*
 * Assembles the promo slot parser chain: an AppDriverParser that reads page XML, wrapped in a
 * PageWithFullAdParserDecorator.
 */
package com.syrivel.android.fullpagead.xml;

import android.content.Context;

import com.syrivel.android.fullpagead.FullPageAdIntent;
import com.syrivel.android.fullpagead.R;
import com.syrivel.atouch.infrastructure.appdriver.PageLoaderFacade;

public class PromoSlotParserFactory {

    public PromoSlotParser newPromoSlotParser(Context context, FullPageAdIntent intent) {
        PageLoaderFacade pageLoaderFacade = new PageLoaderFacade(context);
        return newPromoSlotParser(context,
                                  intent,
                                  new AppDriverParser(pageLoaderFacade));
    }

    private PromoSlotParser newPromoSlotParser(Context context,
                                               FullPageAdIntent intent,
                                               PromoSlotParser promoSlotParser) {

        // The category comes from the intent's target parameter and the sentinel from the
        // sentinelValueForCategoryHack string resource, so a page whose XML holds that sentinel
        // gets the category's promo code instead.
        String category = intent.getTargetParameterValue();
        String mySpecialCategoryHack = context.getString(R.string.sentinelValueForCategoryHack);
        return new PageWithFullAdParserDecorator(mySpecialCategoryHack,
                                                 category,
                                                 promoSlotParser,
                                                 context);
    }

}
