/*
 * Loads promo rows from the local SQLite database into BannerDto objects, one method per ad kind.
 * Each method runs query text held in a string resource and maps each cursor row with the same
 * inline template. Because of that, the two resource queries must return the same column layout.
 */
package com.syrivel.android.database;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.core.domain.advertisment.BannerDto;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.List;

public class BannerDataProvider {

	public List<BannerDto> findAllBanners(Context context) {
		SQLiteQuery query = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_all_promo_banner);
		List<BannerDto> display = query.list(new SQLiteQuery.SqliteTemplate<BannerDto>() {

			@Override
			public BannerDto execute(Cursor cursor) throws Exception {
				BannerDto ad = new BannerDto();
				// Columns 0 to 2 are read by position, so the query must select the slot id, the
				// exhibitor id and the purchased promo id first, in that order. smart_action is
				// looked up by name and may sit in any column.
				ad.promoSlotID = cursor.getString(0);
				ad.exhibitorId = cursor.getString(1);
				ad.purchasedPromoID = cursor.getString(2);
				ad.smartAction = cursor.getString(cursor.getColumnIndex("smart_action"));
				return ad;
			}
		});

		return display;
	}

	/**
	 * Maps rows exactly as findAllBanners does; only the query resource differs.
	 */
	public List<BannerDto> findAllFullPageAds(Context context) {
		SQLiteQuery query = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_all_promo_full_page_ads);
		List<BannerDto> display = query.list(new SQLiteQuery.SqliteTemplate<BannerDto>() {

			@Override
			public BannerDto execute(Cursor cursor) throws Exception {
				BannerDto ad = new BannerDto();
				ad.promoSlotID = cursor.getString(0);
				ad.exhibitorId = cursor.getString(1);
				ad.purchasedPromoID = cursor.getString(2);
				ad.smartAction = cursor.getString(cursor.getColumnIndex("smart_action"));
				return ad;
			}
		});

		return display;
	}
}
