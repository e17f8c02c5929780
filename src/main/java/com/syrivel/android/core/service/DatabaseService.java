/*
 * Manages the locale-specific show database: creating and deleting it, running a stream of
 * revision SQL statements inside one SQLiteTransaction, reading the last synced revision, and
 * deciding whether the database is loaded. The file name for the current user locale comes from
 * getCurrentLocalizedDatabase, which databaseIsLoaded uses to find the file before querying it.
 */
package com.syrivel.android.core.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.core.db.SQLiteTransaction;
import com.syrivel.android.core.db.dataprovider.DataProviderFactory;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.database.api.revision.DatabaseRevisionsStreamReader;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.io.IOException;

public class DatabaseService {

	public static void createShowLocalizedDatabase(Context ctx) throws Exception {
		// Only IOException is wrapped in a RuntimeException; other failures propagate through the
		// throws clause.
		try {
			DataProviderFactory.getShowDatabase(ctx).createDataBase(ctx);
		} catch (IOException e) {
			throw new RuntimeException("Error creating database", e);
		}
	}

	public static void deleteDatabase(Context ctx) {
		ctx.deleteDatabase(DataProviderFactory.getShowDatabase(ctx).getDatabaseName());
	}

	public static void executeQueriesInTransaction(Context ctx, final DatabaseRevisionsStreamReader reader) {
		new SQLiteTransaction(ctx).execute(new SQLiteTransaction.SQLiteTransactionQueryExecutor() {
			@SuppressWarnings("ConstantConditions")
			@Override
			public void exec(SQLiteDatabase db) throws Exception {
				// Reads until read returns null or an empty string, so an empty entry ends the
				// batch and any statements after it are not run.
				while (true) {
					String query = reader.read();
					if (TextUtils.isEmpty(query)) {
						break;
					}
					try {
						db.execSQL(query);
					} catch (Exception e) {
						// The failing statement is logged and rethrown, so the exception leaves
						// exec and reaches SQLiteTransaction instead of being swallowed.
						Log.e(DatabaseService.class.getName(), "ERROR executing SQL query [" + query + "]", e);
						throw e;
					}
				}
			}
		});
	}

	public static int resolveLastDatabaseRevision(Context ctx) {
		try {
			// Any failure, such as a missing table or database, yields revision 0; the long result
			// is cast to int.
			long showRevision = SQLiteQueryFactory.buildShowDataQueryWithNoParameter(ctx, R.string.sql_req_select_last_rev_sync).execForLong();

			return (int) showRevision;
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean databaseNotLoaded(Context context) {
		return !databaseIsLoaded(context);
	}

	public static boolean databaseIsLoaded(Context context) {
		// The file check runs first and && short-circuits, so the revision query runs only when
		// the file exists; the query must return exactly 1.
		return FileUtil.fileExist(context.getDatabasePath(getCurrentLocalizedDatabase(context)).getAbsolutePath())
				&& (int) SQLiteQueryFactory.buildShowDataQueryWithNoParameter(context, R.string.sql_req_check_synced_revision_exist)
				.execForLong() == 1;
	}

	public static String getCurrentLocalizedDatabase(Context context) {
		String currentLocaleStr = LocaleService.getUserCurrentLocaleAsString(context);
		// For example, a database_name of "show" with locale string "fr_FR" gives
		// "show.fr_FR.sqlite".
		return context.getString(R.string.database_name) + "." + currentLocaleStr + ".sqlite";
	}
}
