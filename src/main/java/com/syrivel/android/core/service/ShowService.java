/*
 * Reads show-wide data from the show database and resources: the first date, the list of days, the
 * edition parameters, the supported locales and the show UTC offset. Queries run through
 * SQLiteQueryFactory with a template that maps the cursor, and each call passes a second value to
 * applyTemplate alongside the template. The UTC offset is cached in shared preferences together
 * with the locale database revision it was read at. It is read again from the database only when
 * that revision moves forward.
 */
package com.syrivel.android.core.service;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SharedPreferencesService;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.core.settings.ShowParameters;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.atouch.infrastructure.android.locale.LocaleUtils;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShowService {
	/**
	 * Preference keys: one holds the revision at which the offset was last read, the other holds
	 * the cached offset itself.
	 */
	private static final String LAST_UTC_OFFSET_DB_REVISION = "lastUTCOffsetDBRevision";
	private static final String DEFAULT_UTCOFFSET = "localtime";
	private static final String SHOW_UTC_OFFSET_PREFERENCE = "showutcoffset";
	private static final String DAY_COLUMN = "day";
    private static final String DB_AUTO_LOGIN = "loginprovider";

	public static Date resolveShowFirstDate(Context ctx) {
		return SQLiteQueryFactory.buildShowDataQuery(ctx, R.string.sql_req_select_show_first_date).applyTemplate(new SQLiteQuery.SqliteTemplate<Date>() {
			@Override
			public Date execute(Cursor cursor) throws Exception {
				// A null parse result is replaced by the current date, so this template never
				// returns null.
				Date showStart = SQLiteQueryUtils.parseDate(cursor.getString(0));
				if (showStart == null) {
					showStart = new Date();
				}
				return showStart;
			}
		}, new Date());
	}

	public static Date[] getShowDays(Context ctx) {
		return SQLiteQueryFactory.buildShowDataQueryWithNoParameter(ctx, R.string.sql_req_get_days).applyTemplate(new SQLiteQuery.SqliteTemplate<Date[]>() {
			@Override
			public Date[] execute(Cursor cursor) throws Exception {
				List<Date> dates = new ArrayList<Date>();

				// The do-while maps the row the cursor is on before advancing and stops when
				// moveToNext returns false; each day string is parsed with parseEditionConfigDate.
				do {
					String dateInput = cursor.getString(cursor.getColumnIndex(DAY_COLUMN));

					dates.add(SQLiteQueryUtils.parseEditionConfigDate(dateInput));
				} while (cursor.moveToNext());

				return dates.toArray(new Date[] {});
			}
		}, new Date[] {});
	}

	public static boolean isLocaleSupportedByShow(Context ctx, Locale locale) {
		// Matching is exact string equality against the show_languages_locales array, so the
		// locale's string form must be written the same way there.
		String localeAsString = LocaleUtils.localeToString(locale);
		for (String supportedLocale : getShowSupportedLocales(ctx)) {
			if (supportedLocale.equals(localeAsString)) {
				return true;
			}
		}
		return false;
	}

	private static String[] getShowSupportedLocales(Context ctx) {
		return ctx.getResources().getStringArray(R.array.show_languages_locales);
	}

	public static Locale findShowLocaleFromLanguage(Context ctx, String deviceLanguage) {
		String[] supportedLocales = getShowSupportedLocales(ctx);

		// The first entry whose language part equals deviceLanguage wins, so array order decides
		// between locales that share a language. Otherwise the first array entry is returned, so
		// the array must not be empty.
		for (String supportedLocale : supportedLocales) {
			if (LocaleUtils.extractLanguageFromLocale(supportedLocale).equals(deviceLanguage)) {
				return LocaleUtils.localeFromString(supportedLocale);
			}
		}

		// return default show locale
		return LocaleUtils.localeFromString(supportedLocales[0]);
	}

	public static ShowParameters resolveShowParameters(Context ctx) {
		// The preference URLs are read before the query and held in final locals so the anonymous
		// template can capture them.
		final String dataPushUrl = SherpaPreferences.getRessourceUrl(ctx);
		final String userDataPushUrl = SherpaPreferences.getUserDataPushUrl(ctx);

		return SQLiteQueryFactory.buildShowDataQuery(ctx, R.string.sql_req_select_edition).applyTemplate(new SQLiteQuery.SqliteTemplate<ShowParameters>() {
			@Override
			public ShowParameters execute(Cursor cursor) throws Exception {
				if (cursor.moveToFirst()) {
                    // Login provider and edition id come from the first row; with no row the
                    // EMPTY_EDITION constant is returned.
                    String loginProvider = cursor.getString(cursor.getColumnIndex(DB_AUTO_LOGIN));
					String editionId = cursor.getString(cursor.getColumnIndex("id"));
					return new ShowParameters(loginProvider, editionId, userDataPushUrl, dataPushUrl);
				}
				return ShowParameters.EMPTY_EDITION;
			}
		}, ShowParameters.EMPTY_EDITION);
	}

	public static String resolveShowUTCOffset(Context ctx) {
		// The cached offset is reused only when it is non-empty and the locale revision has not
		// moved past the stored one.
		String showOffset = SharedPreferencesService.getString(ctx, SHOW_UTC_OFFSET_PREFERENCE);
		//return if showOffset is already calculate and the database didn't change
		if (showOffset.length() > 0 && !isNewDatabaseVersion(ctx)) {
			return showOffset;
		}

		// Get last revision after show change
		DatabaseService.resolveLastDatabaseRevision(ctx);
		// The revision for the current locale is stored before the offset is queried, so the next
		// call compares against it. The offset query is then given DEFAULT_UTCOFFSET ("localtime")
		// for execForString.
		String languageIsoCode = LocaleService.getUserCurrentLocaleAsString(ctx);
		// Set last revision in preference
		SharedPreferencesService.storePreference(ctx, LAST_UTC_OFFSET_DB_REVISION, SherpaPreferences.open(ctx).resolveLastLocaleRevision(languageIsoCode));

		// Get utc offset from database file
		showOffset = SQLiteQueryFactory.buildShowDataQueryWithNoParameter(ctx, R.string.sql_req_show_utc_offset).execForString(DEFAULT_UTCOFFSET);

		// Set utc offset in preference
		SharedPreferencesService.storePreference(ctx, SHOW_UTC_OFFSET_PREFERENCE, showOffset);

		// The fresh offset is also cached under showutcoffset, so later calls return it until the
		// revision increases.
		return showOffset;
	}

	/**
	 * return true if last local database is newer than before
	 */
	private static boolean isNewDatabaseVersion(Context ctx) {
		// For example, a stored revision of 5 with a current revision of 7 gives true and forces a
		// re-read; equal revisions give false.
		String languageIsoCode = LocaleService.getUserCurrentLocaleAsString(ctx);
		int dbRevision = SherpaPreferences.open(ctx).resolveLastLocaleRevision(languageIsoCode);
		int lastUTCOffsetDBRevision = SharedPreferencesService.getInt(ctx, LAST_UTC_OFFSET_DB_REVISION);
		return dbRevision > lastUTCOffsetDBRevision;
	}
}
