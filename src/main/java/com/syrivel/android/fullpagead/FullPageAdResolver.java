/*
 * Chooses the full-page ad strategy for an intent through a fixed chain of checks. Intents whose
 * action is neither GO_TO nor GO_TO_HOME, or that carry the from-ad flag, get the null strategy.
 * Exhibitor detail pages get the showroom strategy. Otherwise the page id is mapped to a promo
 * slot code, and that slot's display frequency in SQLite drives a random draw. A slot that passes
 * the draw goes to the category strategy if its code matches the category code, and to the default
 * page strategy otherwise.
 */
package com.syrivel.android.fullpagead;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.fullpagead.strategy.FullPageAdStrategy;
import com.syrivel.android.fullpagead.strategy.FullPageAdStrategyFactory;
import com.syrivel.android.fullpagead.xml.PromoSlotParser;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.Random;

class FullPageAdResolver {
	private FullPageAdStrategyFactory fullPageAdStrategyFactory;

	private PromoSlotParser promoSlotParser;

	FullPageAdResolver(FullPageAdStrategyFactory fullPageAdStrategyFactory, PromoSlotParser promoSlotParser) {
		this.fullPageAdStrategyFactory = fullPageAdStrategyFactory;
		this.promoSlotParser = promoSlotParser;
	}

	public FullPageAdStrategy resolveDecoratingStrategy(Context context, FullPageAdIntent fullPageAdIntent) {
		// The validity check comes first, so an intent flagged as coming from an ad never gets a
		// strategy other than the null one. The exhibitor check comes before parsing, so exhibitor
		// pages skip the database lookup and the draw.
		if (isNotValid(fullPageAdIntent))
			return fullPageAdStrategyFactory.newNullStrategy();

		if (isExhibitorPage(context, fullPageAdIntent))
			return fullPageAdStrategyFactory.newExhibitorShowRoomStrategy();

		String pageId = fullPageAdIntent.getPageId();
		String promoSlotCode = promoSlotParser.parse(pageId);

		if (canNotBeDisplayed(context, promoSlotCode))
			return fullPageAdStrategyFactory.newNullStrategy();

		if (isFullPageAdForCategory(promoSlotCode)) {
			return fullPageAdStrategyFactory.newCategoryFullPageAdsStrategy();
		}

		return fullPageAdStrategyFactory.newDefaultPageStrategy(promoSlotCode);
	}

	private boolean isNotValid(FullPageAdIntent fullPageAdIntent) {
		return fullPageAdIntent.isActionNotIn("com.syrivel.android.intent.GO_TO", "com.syrivel.android.intent.GO_TO_HOME")
				|| fullPageAdIntent.getBoolean(FullPageAdIntentContants.FROM_AD_INTENT_EXTRA_PARAMETER, false);
	}

	private boolean isFullPageAdForCategory(String promoSlotCode) {
		// The comparison ignores case, so any capitalisation of the fixed category code selects
		// the category strategy.
		return promoSlotCode.equalsIgnoreCase("fullPageAdCategoryPromoSlotId");
	}

	private boolean isExhibitorPage(Context context, FullPageAdIntent fullPageAdIntent) {
		String pageKey = fullPageAdIntent.getPageId();
		return "exhibitordetail".equals(pageKey);
	}

	// The promo slot's display frequency is the percentage of times the ad is shown.
	private boolean canNotBeDisplayed(Context context, String promoSlotCode) {
		int fullPageAdDisplayPercentage = findFullPageAdDisplayPercentage(context, promoSlotCode);
		// nextInt(100) returns a value from 0 to 99. With a frequency of 30, draws 0 to 29 show
		// the ad, which is about 30%. A frequency of 0 never shows it, and 100 or more always
		// does.
		return new Random().nextInt(100) >= fullPageAdDisplayPercentage;
	}

	public int findFullPageAdDisplayPercentage(Context context, String promoSlotCode) {
		SQLiteQuery query = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_get_promoslot_displayfrequency_from_code);

		return query.addStringParam(":code", promoSlotCode).applyTemplate(new SQLiteQuery.SqliteTemplate<Integer>() {

			@Override
			public Integer execute(Cursor cursor) throws Exception {
				// If no row matches the code, the frequency stays 0, so canNotBeDisplayed always
				// returns true for that slot.
				int displayFrequency = 0;
				if (cursor.moveToFirst()) {
					displayFrequency = cursor.getInt(0);
				}
				cursor.close();

				return displayFrequency;
			}
		}, 0);
	}

}
