/*
 * Builds one repository per lookup kind, each over its own new DAO for the given Context. The
 * generic variant also fixes the promo slot code that all of its lookups use.
 */
package com.syrivel.android.fullpagead.repository;

import android.content.Context;

public class FullPageAdRepositoryFactory {

    public FullPageAdRepository newCategoryRepository(Context context) {
        FullPageAdDao dao = new FullPageAdDao(context);
        return new CategoryFPARepository(dao);
    }

    public FullPageAdRepository newExhibitorRepository(Context context) {
        FullPageAdDao dao = new FullPageAdDao(context);
        return new ExhibitorFPARepository(dao);
    }

    public FullPageAdRepository newGenericRepository(Context context, String fullPageAdPromoSlotCode) {
        FullPageAdDao dao = new FullPageAdDao(context);
        return new DefaultFPARepository(dao, fullPageAdPromoSlotCode);
    }
}
