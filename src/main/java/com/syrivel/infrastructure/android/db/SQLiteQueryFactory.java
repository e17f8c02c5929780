package com.syrivel.infrastructure.android.db;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.core.db.dataprovider.DataProvider;
import com.syrivel.android.core.db.dataprovider.DataProviderFactory;
import com.syrivel.android.core.db.dataprovider.IDataProvider;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.core.service.user.authentication.LoginService;

/**
 * Entry points for SQLiteQuery. Except where noted, queries target the show database from
 * DataProviderFactory.
 */
public class SQLiteQueryFactory {

	/**
	 * Construit une requète sur la base opérationnelle des données de l'application
	 * @deprecated : préférer les versions avec dataprovider en paramètre
	 */
	@Deprecated
	public static SQLiteQuery buildUserDataQuery(Context context, int requestId) {
		// Delegates to the show database with :user and :editionUTCOffset bound.
		return buildShowDataQuery(context, requestId);
	}

	
	/**
	 * Construit une requète sur la base opérationnelle des données de l'application
	 * @deprecated : préférer les versions avec dataprovider en paramètre
	 */
	@Deprecated
	public static SQLiteQuery buildUserDataQuery(Context context, String request) {
		return buildShowDataQuery(context, request);
	}
	
	/**
	 * Uses the given provider and binds no placeholders.
	 */
	public static SQLiteQuery buildSQLQuery(Context context, DataProvider dataProvider, String request){
		return new SQLiteQuery(context, dataProvider, request);
	}
	
	/**
	 * Construit une requète sur la base données spécifique à la salon.
	 */
	public static SQLiteQuery buildShowDataQuery(Context context, int requestId) {
		String stringRequest = context.getString(requestId);
		return buildShowDataQuery(context, stringRequest);
	}

	/**
	 * Construit une requète sur la base données spécifique à la salon.
	 */
	public static SQLiteQuery buildShowDataQuery(Context context, String request) {
		// The logged user id and the show UTC offset are bound as quoted strings to :user and
		// :editionUTCOffset.
		IDataProvider dataProvider = DataProviderFactory.getShowDatabase(context);
		
		String userId = LoginService.getLoggedUserId(context);
		String offset = ShowService.resolveShowUTCOffset(context);

		return new SQLiteQuery(context, dataProvider, request).addStringParam(":user", userId)
				.addStringParam(":editionUTCOffset", offset);
	}

	/**
	 * Construit une requète sur la base données spécifique à la salon.
	 */
	public static SQLiteQuery buildShowDataQuery(Context context,
			IDataProvider showDataProvider, String userId, String offset,
			String request) {

		// Same bindings as above, but the caller supplies provider, user id and offset instead of
		// resolving them from context.
		return new SQLiteQuery(context, showDataProvider, request)
				.addStringParam(":user", userId)
				.addStringParam(":editionUTCOffset", offset);
	}

	/**
	 * Construit une requète sur la base données spécifique à la salon, sans
	 * renseigner de paramètre (ni :user, ni :editionUTCOffset).
	 */
	public static SQLiteQuery buildShowDataQueryWithNoParameter(Context context, int requestId) {
		// Placeholders stay in the request text unchanged unless the caller adds them.
		DataProvider dataProvider = DataProviderFactory.getShowDatabase(context);
		String stringRequest = context.getString(requestId);

		return new SQLiteQuery(context, dataProvider, stringRequest);
	}

	/**
	 * Behaves like buildShowDataQueryWithNoParameter: show database, nothing bound.
	 */
	public static SQLiteQuery buildGenericQuery(final Context context, final int requestId) {
		final String stringRequest = context.getString(requestId);
		final DataProvider dataProvider = DataProviderFactory.getShowDatabase(context);

		return new SQLiteQuery(context, dataProvider, stringRequest);

	}

	public static Cursor buildShowDataCursor(Context context, String request) {
		IDataProvider dataProvider = DataProviderFactory.getShowDatabase(context);
		// The caller owns the returned cursor and must close it.
		return dataProvider.rawQuery(request);
	}

	public static Cursor buildShowDataCursor(Context context, String request, String[] selectionArgs) {
		IDataProvider dataProvider = DataProviderFactory.getShowDatabase(context);
		return dataProvider.rawQuery(request, selectionArgs);
	}

	/**
	 * params go to the data provider alongside the request and are not substituted by SQLiteQuery.
	 */
	public static void execSql(final Context context, final int requestId, final Object... params) {
		IDataProvider dataProvider = DataProviderFactory.getShowDatabase(context);
		final String request = context.getString(requestId);
		dataProvider.execSQL(context, request, params);
	}
}
