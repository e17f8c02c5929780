/*
 * Stores, reads and deletes user data rows in a local SQLite table, mapping each entity class onto
 * shared columns (class, group, target, key, integer, date and string payload) through a reflected
 * per-class structure that is built once and cached. Writes go through addRow or updateRow, which
 * pack payload values into arrays and let prepareQueryParams bind them as numbered named
 * parameters before executing. Each public insert, update or delete then calls
 * UserDataService.buildPartialSync. Reads run a prepared query and hand each cursor row to
 * parseResultLineToEntity, which fills only the fields the entity's structure lists as writable.
 * Every inserted row gets a random eight-character key that also serves as the entity id.
 */
package com.syrivel.infrastructure.android.dataprovider;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.service.UserDataService;
import com.syrivel.domain.Constants;
import com.syrivel.domain.entity.userdata.IUserDataEntity;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.entity.userdata.UserDataFactory;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.infrastructure.android.dataprovider.query.UserDataQuery;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.utils.UserDataEntityClassStructure;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Accede aux données utilisateurs.
 *
 */
public class UserDataProvider {
	
	
	//region Constants
	
	public static final String CLASS_COLUMN = "class";
	/**
	 * Column names looked up on result cursors by parseResultLineToEntity; the entity id is always
	 * read from SHERPA_KEY_COLUMN.
	 */
	public static final String USER_DATA_ID_COLUMN = "id";
	public static final String TARGET_TYPE_COLUMN = "target_type";
	public static final String TARGET_ID_COLUMN = "target_id";
	public static final String USER_ID_COLUMN = "user_id";
	public static final String SHERPA_KEY_COLUMN = "sherpa_key";
	public static final String EXT_KEY_COLUMN = "ext_key";
	public static final String GROUP_NAME_COLUMN = "group_name";
	public static final String LAST_SYNC_DT_COLUMN = "last_sync_dt";
	public static final String CREATE_DT_COLUMN = "create_dt";
	public static final String UPDATE_DT_COLUMN = "update_dt";
	public static final String DELETE_DT_COLUMN = "delete_dt";
	public static final String CREATE_ORIGIN_COLUMN = "create_origin";
	public static final String UPDATE_ORIGIN_COLUMN = "update_origin";
	public static final String DELETE_ORIGIN_COLUMN = "delete_origin";
	
	/**
	 * Base payload column names; mapColumnTypeToColumnName appends an index to build the numbered
	 * variants, e.g. "pl_dt" plus 1 gives "pl_dt1".
	 */
	public static final String PL_BOOL_COLUMN = "pl_bool";
	public static final String PL_DT_COLUMN_NAME = "pl_dt";
	public static final String PL_INT_COLUMN = "pl_int";
	
	private static final String PL_INT_COLUMN_NAME = "pl_int";
	private static final String PL_STR_COLUMN_NAME = "pl_str";
	
	/**
	 * Named placeholders used by the SQL resources; the three prefixes gain a 1-based suffix in
	 * prepareQueryParams, so a three-slot string array binds ":pl_str1" to ":pl_str3".
	 */
	private static final String STRING_PARAM_NAME_PREFIX = ":" + "pl_str";
	private static final String CLASS_PARAM_NAME = ":" + "class";
	private static final String TARGETTYPE_PARAM_NAME = ":" + "targettype";
	private static final String TARGETID_PARAM_NAME = ":" + "targetid";
	private static final String GROUP_PARAM_NAME = ":" + "group";
	private static final String INT_PARAM_NAME_PREFIX = ":" + "pl_int";
	private static final String BOOL_PARAM_NAME = ":" + "pl_bool";
	private static final String DATE_PARAM_NAME_PREFIX = ":" + "pl_dt";
	private static final String SHERPA_KEY_PARAM_NAME = ":" + "sherpa_key";
	
	public static final String TAG = "USERDATAENTITY";
	
	// Longueur d'une clef
	private static final int SHERPA_KEY_LENGTH = 8;
	// Caractères utilisés pour la génération des clefs sherpa.
	private static final String SHERPA_KEY_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	
	// Prépare l'accès au générateur de nombres aléatoires
	private static final Random rnd = new Random();
	
	/**
	 * Holds one reflected structure per entity class, filled lazily by getStructure and shared by
	 * every static method; entries are never removed.
	 */
	private static Map<Type,UserDataEntityClassStructure> cachedStructure = new HashMap<Type, UserDataEntityClassStructure>();
	
	//endregion
	
	//region Fonctions utilitaires
	
	public static String getGroupName(Context context, String id) {
		// Binds the key and returns whatever execForString yields for the configured group query.
		return SQLiteQueryFactory.buildGenericQuery(context, R.string.sql_req_get_group)
				.addStringParam(SHERPA_KEY_PARAM_NAME, id)
				.execForString();
	}
	
	/**
	 * Same lookup shape as getGroupName but with a different SQL resource; only the key is bound.
	 */
	public static String getPlstr4(Context context, String id) {
		return SQLiteQueryFactory.buildGenericQuery(context, R.string.sql_get_plstr4)
				.addStringParam(SHERPA_KEY_PARAM_NAME, id)
				.execForString();
	}
	
	/**
	 * Builds the structure the first time a class is seen and returns the cached one afterwards,
	 * so reflection runs once per class.
	 */
	private static UserDataEntityClassStructure getStructure(IUserDataEntity entity) {
		if (!cachedStructure.containsKey(entity.getClass()))
			cachedStructure.put(entity.getClass(), UserDataEntityClassStructure.createFrom(entity.getClass()));
		return cachedStructure.get(entity.getClass());
	}
	
	private static String generateSherpaKey() {
		// The alphabet has 62 characters and the key has 8 positions, so there are 62^8 possible
		// keys; each character is drawn independently through nextInt over the alphabet length.
		StringBuilder key = new StringBuilder(SHERPA_KEY_LENGTH);
		for (int i = 0; i != SHERPA_KEY_LENGTH; ++i) {
			key.append(SHERPA_KEY_CHARS.charAt(rnd.nextInt(SHERPA_KEY_CHARS.length())));
		}
		return key.toString();
	}
	
	//endregion Fonctions utilitaires
	
	/* Add a new row in user data table */
	private static String addRow(Context c,
	                             String userDataClass, String group, final String targetType, final Integer targetId,
	                             Integer paramInt1, Integer paramInt2, Boolean paramBool,
	                             Date paramDt1, Date paramDt2,
	                             String paramStr1, String paramStr2, String paramStr3) {
		// Packs the fixed payload into arrays of two integers, two dates and three strings, which
		// prepareQueryParams binds as ":pl_int1"-":pl_int2", ":pl_dt1"-":pl_dt2" and
		// ":pl_str1"-":pl_str3".
		Integer plInt[] = new Integer[2];
		plInt[0] = paramInt1;
		plInt[1] = paramInt2;
		
		Date plDate[] = new Date[2];
		plDate[0] = paramDt1;
		plDate[1] = paramDt2;
		
		String plStr[] = new String[3];
		plStr[0] = paramStr1;
		plStr[1] = paramStr2;
		plStr[2] = paramStr3;
		
		return addRow(c, userDataClass, group, targetType, targetId, paramBool, plInt, plDate, plStr);
	}

	/* Add a new row in user data table */
	private static String addRow(Context c,
								 String userDataClass,
								 String group,
								 final String targetType,
								 final Integer targetId,
								 Boolean paramBool,
								 Integer[] plInt,
								 Date[] plDate,
								 String[] plStr) {
		
		// The key is generated before binding because it is both a bound parameter and the return
		// value; callers receive it as the new entity id.
		final String sherpaKey = generateSherpaKey();
		
		SQLiteQuery q = prepareQueryParams(SQLiteQueryFactory.buildShowDataQuery(c,R.string.sql_req_insert_user_data),
				userDataClass, targetType, targetId, paramBool, plInt, plDate, plStr, sherpaKey);
		
		// The group is bound only on insert; prepareQueryParams does not bind it, and updateRow
		// takes no group argument.
		q.addStringParam(GROUP_PARAM_NAME, group);
		
		q.exec();
		// The returned key is the generated one, not a value read back from the table.
		return sherpaKey;
	}
	
	//region Update
	
	/* Update a row in user data table */
	private static void updateRow(Context c,
	                              final String userDataClass,
	                              final String targetType, final Integer targetId,
	                              Integer paramInt1, Integer paramInt2, Boolean paramBool,
	                              Date paramDt1, Date paramDt2,
	                              String paramStr1, String paramStr2, String paramStr3,
	                              final String sherpaKey) {
		
		// Same packing as the insert overload; the array sizes decide how many placeholders the
		// update SQL receives.
		Integer plInt[] = new Integer[2];
		plInt[0] = paramInt1;
		plInt[1] = paramInt2;
		
		Date plDate[] = new Date[2];
		plDate[0] = paramDt1;
		plDate[1] = paramDt2;
		
		String plStr[] = new String[3];
		plStr[0] = paramStr1;
		plStr[1] = paramStr2;
		plStr[2] = paramStr3;
		
		updateRow(c, userDataClass, targetType, targetId, paramBool, plInt, plDate, plStr, sherpaKey);
	}

	/* Update a row in user data table */
	private static void updateRow(Context c,
								  final String userDataClass,
								  final String targetType,
								  final Integer targetId,
								  Boolean paramBool,
								  Integer[] plInt,
								  Date[] plDate,
								  String[] plStr,
								  final String sherpaKey) {

		// The row to change is selected by the key bound as ":sherpa_key"; target and payload
		// values go through addNullableParam, so null arguments are accepted.
		SQLiteQuery q = prepareQueryParams(SQLiteQueryFactory.buildShowDataQuery(c,R.string.sql_req_update_user_data),
				userDataClass, targetType, targetId, paramBool, plInt, plDate, plStr, sherpaKey);

		q.exec();
	}

	/* Bind the query parameters */
	private static SQLiteQuery prepareQueryParams(
			SQLiteQuery q,
			String userDataClass,
			final String targetType,
			Integer targetId,
			Boolean paramBool,
			Integer[] plInt,
			Date[] plDate,
			String[] plStr,
			final String sherpaKey
	) {
		// Class and key are bound with addStringParam while target type, target id and bool use
		// addNullableParam; the loops then bind one parameter per array slot.
		q.addStringParam(CLASS_PARAM_NAME, userDataClass)
				.addNullableParam(TARGETTYPE_PARAM_NAME, targetType)
				.addNullableParam(TARGETID_PARAM_NAME, targetId)
				.addStringParam(SHERPA_KEY_PARAM_NAME, sherpaKey)
				.addNullableParam(BOOL_PARAM_NAME, paramBool);

		// Slot i is named with i + 1, e.g. i = 0 gives ":pl_int1"; the array length alone decides
		// how many integer placeholders are bound.
		for (int i = 0; i < plInt.length; i++) {
			q.addNullableParam(INT_PARAM_NAME_PREFIX + Integer.valueOf(i + 1).toString(), plInt[i]);
		}

		for (int i = 0; i < plDate.length; i++) {
			q.addNullableParam(DATE_PARAM_NAME_PREFIX + Integer.valueOf(i + 1).toString(), plDate[i]);
		}

		for (int i = 0; i < plStr.length; i++) {
			q.addNullableParam(STRING_PARAM_NAME_PREFIX + Integer.valueOf(i + 1).toString(), plStr[i]);
		}

		return q;
	}
	
	/* Bind the query parameters */
	private static SQLiteQuery prepareQueryParams(
			SQLiteQuery q, String userDataClass, final String targetType, Integer targetId, Boolean paramBool,
			Long[] plInt, Date[] plDate, String[] plStr, final String sherpaKey
	) {
		// Same binding as the Integer overload, but with a Long integer payload;
		// buildInsertUserDataQuery reaches this overload.
		q.addStringParam(CLASS_PARAM_NAME, userDataClass)
				.addNullableParam(TARGETTYPE_PARAM_NAME, targetType).addNullableParam(TARGETID_PARAM_NAME, targetId)
				.addStringParam(SHERPA_KEY_PARAM_NAME, sherpaKey).addNullableParam(BOOL_PARAM_NAME, paramBool);

		for (int i = 0; i < plInt.length; i++) {
			q.addNullableParam(INT_PARAM_NAME_PREFIX + Integer.valueOf(i + 1).toString(), plInt[i]);
		}

		for (int i = 0; i < plDate.length; i++) {
			q.addNullableParam(DATE_PARAM_NAME_PREFIX + Integer.valueOf(i + 1).toString(), plDate[i]);
		}

		for (int i = 0; i < plStr.length; i++) {
			q.addNullableParam(STRING_PARAM_NAME_PREFIX + Integer.valueOf(i + 1).toString(), plStr[i]);
		}
		return q;
	}
	
	//endregion
	
	//region Insert / Update entité
	
	/* Insert a new userdata */
	public static String insert(Context c, IUserDataEntity v) {
		// TARGET_TYPE is read as Object and converted with toString, so any field type works; a
		// null value stays null.
		UserDataEntityClassStructure structure = getStructure(v);
		Object targetType = structure.getFieldValue(DataField.ColumnType.TARGET_TYPE, v);
		
		// Each getFieldValue result is cast to its column's Java type; a field of another type
		// throws ClassCastException here, before anything is written.
		String key = addRow(
				c,
				v.getClassType(),
				v.getGroupType(),
				targetType != null ? targetType.toString() : null,
				(Integer) structure.getFieldValue(DataField.ColumnType.TARGET_ID, v) ,
				(Integer) structure.getFieldValue(DataField.ColumnType.PARAM_INT, v),
				(Integer) structure.getFieldValue(DataField.ColumnType.PARAM_INT2, v),
				(Boolean) structure.getFieldValue(DataField.ColumnType.PARAM_BOOL, v),
				(Date) structure.getFieldValue(DataField.ColumnType.PARAM_DATE_1, v),
				(Date) structure.getFieldValue(DataField.ColumnType.PARAM_DATE_2, v),
				(String) structure.getFieldValue(DataField.ColumnType.PARAM_STRING_1, v),
				(String) structure.getFieldValue(DataField.ColumnType.PARAM_STRING_2, v),
				(String) structure.getFieldValue(DataField.ColumnType.PARAM_STRING_3, v)
		);

		/* Mise à jour de la synchro */
		UserDataService.buildPartialSync(c, "UserDataProvider.insert");

		return key;
	}
	
	/* Update a specific user data entity */
	public static void update(Context c, IUserDataEntity v) {
		// The row is located by v.getId(), so the entity needs an id from insert or from a read;
		// the group is not written on update.
		UserDataEntityClassStructure structure = getStructure(v);
		Object targetType = structure.getFieldValue(DataField.ColumnType.TARGET_TYPE, v);
		
		updateRow(
				c,
				v.getClassType(),
				targetType == null? null : targetType.toString(),
				(Integer) structure.getFieldValue(DataField.ColumnType.TARGET_ID, v),
				(Integer) structure.getFieldValue(DataField.ColumnType.PARAM_INT, v),
				(Integer) structure.getFieldValue(DataField.ColumnType.PARAM_INT2, v),
				(Boolean) structure.getFieldValue(DataField.ColumnType.PARAM_BOOL, v),
				(Date) structure.getFieldValue(DataField.ColumnType.PARAM_DATE_1, v),
				(Date) structure.getFieldValue(DataField.ColumnType.PARAM_DATE_2, v),
				(String) structure.getFieldValue(DataField.ColumnType.PARAM_STRING_1, v),
				(String) structure.getFieldValue(DataField.ColumnType.PARAM_STRING_2, v),
				(String) structure.getFieldValue(DataField.ColumnType.PARAM_STRING_3, v),
				v.getId()
		);

		/* Mise à jour de la synchro */
		UserDataService.buildPartialSync(c, "UserDataProvider.update");
	}

	public static void delete(Context c, IUserDataEntity v) {
		// Delegates to the key-based delete using the entity's id.
		delete(c, v.getId());
	}

	/* Delete a specific user data entity */
	public static void delete(Context c, String key) {
		// Removes the row whose key matches, then triggers the partial sync.
		SQLiteQueryFactory.buildShowDataQuery(c,R.string.sql_req_delete_user_data)
				.addStringParam(SHERPA_KEY_PARAM_NAME, key).exec();

		/* Mise à jour de la synchro */
		UserDataService.buildPartialSync(c, "UserDataProvider.delete(id)");
	}
	
	/* Delete the user data entities of a target */
	public static void delete(Context c, Integer targetId, String targetType, String className, String group) {
		// Target id goes through addParam rather than addNullableParam, and all four values
		// together select the rows; every matching row is removed.
		SQLiteQueryFactory.buildShowDataQuery(c, R.string.sql_req_delete_user_data_by_target)
				.addParam(TARGETID_PARAM_NAME, targetId)
				.addStringParam(TARGETTYPE_PARAM_NAME, targetType)
				.addStringParam(CLASS_PARAM_NAME, className)
				.addStringParam(GROUP_PARAM_NAME, group)
				.exec();

		/* Mise à jour de la synchro */
		UserDataService.buildPartialSync(c, "UserDataProvider.delete(target)");
	}
	
	/**
	 * Construit la requête insert pour le module userdata.
	 */
	public static String buildInsertUserDataQuery (
			Context c,
			String groupName,
			String className,
			final String targetType,
			final Integer targetId,
			boolean paramBool,
			Long[] paramInt,
			Date[] paramDt,
			String[] paramStr) {
		
		// A fresh key is generated on each call but not returned, so the caller cannot learn the
		// key of the row this query would insert.
		String sherpaKey = generateSherpaKey();
		
		// Uses the Long[] overload; paramBool is a primitive, so the bound bool is never null.
		SQLiteQuery query = prepareQueryParams(SQLiteQueryFactory.buildShowDataQuery(c, R.string.sql_req_insert_user_data),
				className, targetType, targetId, paramBool, paramInt, paramDt, paramStr, sherpaKey);

		query.addStringParam(GROUP_PARAM_NAME, groupName);

		// The query is not executed here; the string from filterParameters is returned for the
		// caller to run.
		return query.filterParameters();
	}
	
	//endregion
	
	//region Get
	
	/**
	 * Mapper les types de colonnes sur les noms
	 */
	private static String mapColumnTypeToColumnName(final DataField.ColumnType columnType) {
		// This initial value is returned for any column type outside the three payload ranges.
		String columnName = Constants.EMPTY_STRING;
		int index = columnType.ordinal();
		
		int parameterCount;
		
		// Relies on the enum keeping each group contiguous and ordered, from PARAM_INT through
		// PARAM_INT10; a constant placed inside a range would shift every computed suffix.
		if (index >= DataField.ColumnType.PARAM_INT.ordinal()
				&& index <= DataField.ColumnType.PARAM_INT10.ordinal()) {
			// The first integer column has no suffix, unlike the date and string groups, which
			// start at 1.
			if (columnType == DataField.ColumnType.PARAM_INT) {
				columnName = PL_INT_COLUMN_NAME;
			} else {
				// For PARAM_INT2 placed right after PARAM_INT, the offset is 1, parameterCount is
				// 2 and the name becomes "pl_int2".
				parameterCount = index - DataField.ColumnType.PARAM_INT.ordinal() + 1;
				columnName = PL_INT_COLUMN_NAME + parameterCount;
			}
		} else if (index >= DataField.ColumnType.PARAM_DATE_1.ordinal()
				&& index <= DataField.ColumnType.PARAM_DATE_10.ordinal()) {
			// PARAM_DATE_1 has offset 0, giving "pl_dt1"; PARAM_DATE_10 gives "pl_dt10".
			parameterCount = index - DataField.ColumnType.PARAM_DATE_1.ordinal() + 1;
			columnName = PL_DT_COLUMN_NAME + parameterCount;
		} else if (index >= DataField.ColumnType.PARAM_STRING_1.ordinal()
				&& index <= DataField.ColumnType.PARAM_STRING_10.ordinal()) {
			parameterCount = index - DataField.ColumnType.PARAM_STRING_1.ordinal() + 1;
			columnName = PL_STR_COLUMN_NAME + parameterCount;
		}
		
		return columnName;
	}
	
	//region Parser
	
	/**
	 * Parser une ligne de résulat en entité.
	 */
	protected static void parseResultLineToEntity(Cursor pCursor, IUserDataEntity pUserDataEntity) {
		
		UserDataEntityClassStructure structure = getStructure(pUserDataEntity);
		
		// The id is set first, from the key column, whichever fields the structure lists.
		pUserDataEntity.setId(pCursor.getString(pCursor.getColumnIndex(UserDataProvider.SHERPA_KEY_COLUMN)));
		// Only writable fields are visited; any other field keeps its existing value.
		Iterable<DataField.ColumnType> fields = structure.getWritableFields();
		for (DataField.ColumnType column : fields) {
			// The try sits inside the loop so a date that fails to parse skips only that field;
			// the rest of the row is still read.
			try {
				switch (column) {
					case PARAM_USER_DATA_ID:
						structure.setFieldValue(column, pUserDataEntity, pCursor.getInt(pCursor.getColumnIndex(UserDataProvider.USER_DATA_ID_COLUMN)));
						break;
					case PARAM_BOOL:
						// The stored integer is compared to 1; any other value yields false.
						structure.setFieldValue(column, pUserDataEntity, pCursor.getInt(pCursor.getColumnIndex(UserDataProvider.PL_BOOL_COLUMN)) == 1);
						break;
					case PARAM_INT:
					case PARAM_INT2:
					case PARAM_INT3:
					case PARAM_INT4:
					case PARAM_INT5:
					case PARAM_INT6:
					case PARAM_INT7:
					case PARAM_INT8:
					case PARAM_INT9:
					case PARAM_INT10:
						int columnIndex = pCursor.getColumnIndex(mapColumnTypeToColumnName(column));
						// NULL integer columns are skipped, leaving the field's previous value
						// instead of writing 0.
						if (!pCursor.isNull(columnIndex)) {
							structure.setFieldValue(column, pUserDataEntity, pCursor.getInt(columnIndex));
						}
						break;
					case PARAM_DATE_1:
					case PARAM_DATE_2:
					case PARAM_DATE_3:
					case PARAM_DATE_4:
					case PARAM_DATE_5:
					case PARAM_DATE_6:
					case PARAM_DATE_7:
					case PARAM_DATE_8:
					case PARAM_DATE_9:
					case PARAM_DATE_10:
						// Dates are stored as text and parsed with the shared SQL date format; a
						// null string leaves the field unchanged.
						String dateString = pCursor.getString(pCursor.getColumnIndex(mapColumnTypeToColumnName(column)));
						if (dateString != null) {
							structure.setFieldValue(column, pUserDataEntity, SimpleDateFormatCache.getSQLDateFormat().parse(dateString));
						}
						break;
					
					case PARAM_STRING_1:
					case PARAM_STRING_2:
					case PARAM_STRING_3:
					case PARAM_STRING_4:
					case PARAM_STRING_5:
					case PARAM_STRING_6:
					case PARAM_STRING_7:
					case PARAM_STRING_8:
					case PARAM_STRING_9:
					case PARAM_STRING_10:
						// Strings pass through StringUtils.unescapeSQL without a null check here,
						// so a NULL column is handled by unescapeSQL.
						structure.setFieldValue(column, pUserDataEntity,
								StringUtils.unescapeSQL(pCursor.getString(pCursor.getColumnIndex(mapColumnTypeToColumnName(column)))));
						break;
					
					case CLASS:
						structure.setFieldValue(column, pUserDataEntity, pCursor.getString(pCursor.getColumnIndex(UserDataProvider.CLASS_COLUMN)));
						break;
					case GROUP_NAME:
						structure.setFieldValue(column, pUserDataEntity, pCursor.getString(pCursor.getColumnIndex(UserDataProvider.GROUP_NAME_COLUMN)));
						break;
					case TARGET_TYPE:
						structure.setFieldValue(column, pUserDataEntity, pCursor.getString(pCursor.getColumnIndex(UserDataProvider.TARGET_TYPE_COLUMN)));
						break;
					case TARGET_ID:
						// Same NULL guard as the payload integers.
						if (!pCursor.isNull(pCursor.getColumnIndex(UserDataProvider.TARGET_ID_COLUMN))) {
							structure.setFieldValue(column, pUserDataEntity,
									pCursor.getInt(pCursor.getColumnIndex(UserDataProvider.TARGET_ID_COLUMN)));
						}
						break;
					case USER_ID:
						structure.setFieldValue(column, pUserDataEntity,
								StringUtils.unescapeSQL(pCursor.getString(pCursor.getColumnIndex(UserDataProvider.USER_ID_COLUMN))));
						break;
					case SHERPA_KEY:
						structure.setFieldValue(column, pUserDataEntity,
								StringUtils.unescapeSQL(pCursor.getString(pCursor.getColumnIndex(UserDataProvider.SHERPA_KEY_COLUMN))));
						break;
					case EXT_KEY:
						structure.setFieldValue(column, pUserDataEntity,
								StringUtils.unescapeSQL(pCursor.getString(pCursor.getColumnIndex(UserDataProvider.EXT_KEY_COLUMN))));
						break;
					case LAST_SYNC_DT:
						// Timestamps are read as long and set only when positive, so 0 or a
						// negative value leaves the field as it was.
						long lastSyncedDate = pCursor.getLong(pCursor.getColumnIndex(UserDataProvider.LAST_SYNC_DT_COLUMN));
						if (lastSyncedDate > 0) {
							structure.setFieldValue(column, pUserDataEntity,lastSyncedDate);
						}
						break;
					case CREATE_DT:
						long createDate = pCursor.getLong(pCursor.getColumnIndex(UserDataProvider.CREATE_DT_COLUMN));
						if (createDate > 0) {
							structure.setFieldValue(column, pUserDataEntity,createDate);
						}
						break;
					case UPDATE_DT:
						long updateDate = pCursor.getLong(pCursor.getColumnIndex(UserDataProvider.UPDATE_DT_COLUMN));
						if (updateDate > 0) {
							structure.setFieldValue(column, pUserDataEntity,updateDate);
						}
						break;
					case DELETE_DT:
						long deleteDate = pCursor.getLong(pCursor.getColumnIndex(UserDataProvider.DELETE_DT_COLUMN));
						if (deleteDate > 0) {
							structure.setFieldValue(column, pUserDataEntity,deleteDate);
						}
						break;
					case CREATE_ORIGIN:
						structure.setFieldValue(column, pUserDataEntity, StringUtils.unescapeSQL(pCursor.getString(pCursor.getColumnIndex(UserDataProvider.CREATE_ORIGIN_COLUMN))));
						break;
					case UPDATE_ORIGIN:
						structure.setFieldValue(column, pUserDataEntity, StringUtils.unescapeSQL(pCursor.getString(pCursor.getColumnIndex(UserDataProvider.UPDATE_ORIGIN_COLUMN))));
						break;
					case DELETE_ORIGIN:
						structure.setFieldValue(column, pUserDataEntity, StringUtils.unescapeSQL(pCursor.getString(pCursor.getColumnIndex(UserDataProvider.DELETE_ORIGIN_COLUMN))));
						break;
				}
			} catch (ParseException ex) {
				// Logged at debug level only; the loop continues with the next field.
				Log.d(TAG, "WARNING : error while parsing parameter from entity.");
			}
		}
	}
	
	//endregion Parseurs
	
	//region Query UserData & Co
	
	/**
	 * Construit une requête {@link UserDataQuery} à partir d'une entité.
	 *
	 * @param groupName custom parameter
	 */
	public static UserDataQuery queryFromEntity(Context c, IUserDataEntity entity, String userId, String groupName) {
		// The query starts from the group name; each later filter narrows it.
		UserDataQuery query = UserDataQuery.newQuery(c, groupName);
		// The user filter is added only for a non-null, non-empty id.
		if (StringUtils.isNotNullAndNotEmpty(userId)) {
			query.filter(DataField.ColumnType.USER_ID, userId);
		}
		
		UserDataEntityClassStructure structure = getStructure(entity);
		
		// Only fields that hold a value become filters: nulls, empty strings and non-positive
		// timestamps are skipped, so an entity with only PARAM_BOOL true and TARGET_ID 5 yields
		// PARAM_BOOL = 1 and TARGET_ID = 5.
		Iterable<DataField.ColumnType> fields = structure.getWritableFields();
		for (DataField.ColumnType column : fields) {
			Object columnValue;
			switch (column) {
				case PARAM_BOOL:
					columnValue = (Boolean) structure.getFieldValue(column, entity);
					if (columnValue != null) {
						// Booleans are filtered as 1 or 0, matching how parseResultLineToEntity
						// reads the stored integer.
						query.filter(column, (boolean) columnValue ? 1 : 0);
					}
					break;
				case PARAM_INT:
				case PARAM_INT2:
				case PARAM_INT3:
				case PARAM_INT4:
				case PARAM_INT5:
				case PARAM_INT6:
				case PARAM_INT7:
				case PARAM_INT8:
				case PARAM_INT9:
				case PARAM_INT10:
				case PARAM_USER_DATA_ID:
				case TARGET_ID:
					// User data id and target id are filtered as integers like the payload
					// integers; the field must hold an Integer or the cast throws.
					columnValue = (Integer) structure.getFieldValue(column, entity);
					if (columnValue != null) {
						query.filter(column, (int) columnValue);
					}
					break;
				case PARAM_DATE_1:
				case PARAM_DATE_2:
				case PARAM_DATE_3:
				case PARAM_DATE_4:
				case PARAM_DATE_5:
				case PARAM_DATE_6:
				case PARAM_DATE_7:
				case PARAM_DATE_8:
				case PARAM_DATE_9:
				case PARAM_DATE_10:
					columnValue = (Date) structure.getFieldValue(column, entity);
					if (columnValue != null) {
						query.filter(column, (Date) columnValue);
					}
					break;
				case CLASS:
				case GROUP_NAME:
				case TARGET_TYPE:
				case USER_ID:
				case SHERPA_KEY:
				case EXT_KEY:
				case CREATE_ORIGIN:
				case UPDATE_ORIGIN:
				case DELETE_ORIGIN:
				case PARAM_STRING_1:
				case PARAM_STRING_2:
				case PARAM_STRING_3:
				case PARAM_STRING_4:
				case PARAM_STRING_5:
				case PARAM_STRING_6:
				case PARAM_STRING_7:
				case PARAM_STRING_8:
				case PARAM_STRING_9:
				case PARAM_STRING_10:
					// CLASS and GROUP_NAME can be filtered here too, on top of the group given to
					// newQuery.
					columnValue = (String) structure.getFieldValue(column, entity);
					if (StringUtils.isNotNullAndNotEmpty((String) columnValue)) {
						query.filter(column, (String) columnValue);
					}
					break;
				case LAST_SYNC_DT:
				case CREATE_DT:
				case UPDATE_DT:
				case DELETE_DT:
					// Timestamps must be stored as Long and are passed as decimal strings, e.g.
					// 1500 becomes "1500".
					columnValue = (Long) structure.getFieldValue(column, entity);
					if (columnValue != null && ((long) columnValue) > 0) {
						query.filter(column, String.valueOf(columnValue));
					}
					break;
			}
		}
		return query;
	}
	
	//endregion
	
	//region Getters
	
	/* Get a user data entity filled by specified id */
	public static void getEntityBySherpaKey(Context c, String id, IUserDataEntity pUserDataEntity) {

		// Fills the given entity from the row whose key equals id through parseGetResultToEntity.
		SQLiteQuery q = SQLiteQueryFactory.buildShowDataQuery(c, R.string.sql_req_select_user_data_by_id);

		q.addStringParam(SHERPA_KEY_PARAM_NAME, id);
		
		parseGetResultToEntity(q, pUserDataEntity);
	}
	
	/* Get a user data entity filled by specified id */
	public static void getEntityById(Context c, String id, IUserDataEntity pUserDataEntity) {

		SQLiteQuery q = SQLiteQueryFactory.buildShowDataQuery(c, R.string.sql_req_select_user_data_by_id_id);

		// Binds a literal ":id" placeholder rather than the key, with the id passed as a string.
		q.addStringParam(":id", id);

		parseGetResultToEntity(q, pUserDataEntity);
	}


	/**
	 * Prepares the same key query as getEntityBySherpaKey but defers parsing until
	 * UserDataQueryWrapper.execute.
	 */
	public static UserDataQueryWrapper queryBySherpaKey(Context context, String id) {

		SQLiteQuery q = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_user_data_by_id);
		q.addStringParam(SHERPA_KEY_PARAM_NAME, id);
		return new UserDataQueryWrapper(q);
	}

	/**
	 * Holds the prepared query; each execute call creates a fresh entity from the factory and
	 * parses the query result into it.
	 */
	public static class UserDataQueryWrapper {
		private SQLiteQuery query;

		public UserDataQueryWrapper(SQLiteQuery query) {
			this.query = query;
		}

		public  <T extends IUserDataEntity> UserDataQueryResult<T> execute(UserDataFactory<T> factory) {
			T entity = factory.create();
			parseGetResultToEntity(query, entity);
			return new UserDataQueryResult<>(entity);
		}

		public static class UserDataQueryResult<T extends IUserDataEntity> {
			private T entity;
			private UserDataQueryResult(T entity) {
				this.entity = entity;
			}

			public void apply(ResultStrategy<T> strat) {
				// Success depends only on getId() being non-null after parsing; since the id comes
				// from the key column, an entity the factory already gave an id counts as success
				// even if no row was parsed.
				if (entity.getId() != null) {
					strat.onSuccess(entity);
				} else {
					strat.onFail();
				}
			}
		}
	}

	/**
	 * Callback pair chosen by UserDataQueryResult.apply; exactly one of them runs per apply call.
	 */
	public interface ResultStrategy<T extends IUserDataEntity> {
		void onSuccess(T entity);
		void onFail();
	}

	/* Get a user data entity filled by specified target */
	@Deprecated
	public static void getEntityByTarget(Context c, Integer targetId, TargetType targetType, IUserDataEntity pUserDataEntity) {
		// Class and group come from the passed entity, which is then filled from the result;
		// targetType must be non-null since toString is called on it.
		SQLiteQuery q = SQLiteQueryFactory.buildShowDataQuery(c, R.string.sql_req_select_user_data_by_target)
				.addParam(TARGETID_PARAM_NAME, targetId)
				.addStringParam(TARGETTYPE_PARAM_NAME, targetType.toString())
				.addStringParam(CLASS_PARAM_NAME, pUserDataEntity.getClassType())
				.addStringParam(GROUP_PARAM_NAME, pUserDataEntity.getGroupType());

		parseGetResultToEntity(q, pUserDataEntity);
	}
	
	public static void getEntitiesByTarget(Context c, Integer targetId, TargetType targetType, List<IUserDataEntity> entities
			, IUserDataFactory userFactory) {
		// A null filter accepts every row.
		getEntitiesByTarget(c, targetId, targetType, entities,userFactory, null);
	}
	
	/* Get user data entities filled by specified target */
	@Deprecated
	@SuppressWarnings("unchecked")
	public static <T extends IUserDataEntity> void getEntitiesByTarget(Context c, Integer targetId, TargetType targetType, List<T> pUserDataEntities
			, IUserDataFactory userFactory, final IDataFilter filter) {
		
		// This instance only supplies class type and group type for the query parameters; it is
		// not added to the output list.
		IUserDataEntity o = userFactory.create();

		SQLiteQuery q = SQLiteQueryFactory.buildShowDataQuery(c, R.string.sql_req_select_user_data_by_target)
				.addParam(TARGETID_PARAM_NAME, targetId)
				.addStringParam(TARGETTYPE_PARAM_NAME, targetType.toString())
				.addStringParam(CLASS_PARAM_NAME, o.getClassType())
				.addStringParam(GROUP_PARAM_NAME, o.getGroupType());

		parseGetResultsToEntity(q, pUserDataEntities, userFactory, filter);
	}
	
	/* Get user data entities filled by specified query */
	@SuppressWarnings("unchecked")
	public static <T extends IUserDataEntity> void getEntities(Context c, SQLiteQuery query, List<T> pUserDataEntities
			, IUserDataFactory userFactory, final IDataFilter filter) {
		// Rows from the caller's query are appended to the list, which is not cleared first.
		parseGetResultsToEntity(query, pUserDataEntities, userFactory, filter);
	}
	
	/**
	 * Parser le résultat de la requête sous forme de liste d'entité.
	 *
	 * @param query     la requête
	 * @param outputEntites la liste de sortie
	 */
	@SuppressWarnings("unchecked")
	private static <T extends IUserDataEntity> void parseGetResultsToEntity(SQLiteQuery query, final List<T> outputEntites, final IUserDataFactory entityFactory
			, final IDataFilter filter) {
		// The template returns null; results reach the caller only through outputEntites.
		query.applyTemplate(new SQLiteQuery.SqliteTemplate<IUserDataEntity>() {
			@Override
			public IUserDataEntity execute(Cursor pC) throws Exception {
				// The do-while handles the current row before moveToNext, so it expects the cursor
				// to already sit on the first row when execute runs.
				do {
					// The filter's Boolean is unboxed, so it must not return null; rejected rows
					// are skipped without creating an entity.
					if (filter == null || filter.filter(pC)) {
						IUserDataEntity userDataEntity = entityFactory.create();
						parseResultLineToEntity(pC, userDataEntity);
						// Unchecked cast: entityFactory must return instances of T for the
						// caller's list to stay consistent.
						outputEntites.add((T) userDataEntity);
					}
				} while (pC.moveToNext());
				return null;
			}
		},null);
	}
	
	//endregion
	
	/**
	 * Parser le résultat de la requête sous forme d'entité.
	 */
	private static void parseGetResultToEntity(SQLiteQuery query, final IUserDataEntity outputEntity) {
		// Only the current cursor row is parsed; any further rows are ignored.
		query.applyTemplate(new SQLiteQuery.SqliteTemplate<IUserDataEntity>() {
			@Override
			public IUserDataEntity execute(Cursor pC) throws Exception {
				parseResultLineToEntity(pC, outputEntity);
				return outputEntity;
			}
		}, null);
	}


	/**
	 * Vérifie si une donnée utilisateur existe
	 */
	public static boolean containUserData(Context context, Integer targetId,
										  TargetType targetType, IUserDataEntity userDataEntity) {
		// Delegates with the entity's class type and group type; no other entity field is used.
		return containUserData(context, targetId, targetType, userDataEntity.getClassType(), userDataEntity.getGroupType());
	}

	/**
	 * Vérifie si une donnée utilisateur existe
	 */
	public static boolean containUserData(Context context, Integer targetId, TargetType targetType,
										  String className, String groupType) {
		// True when execForLong returns non-zero; targetType must be non-null since toString is
		// called on it.
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_user_data_exist)
				.addParam(TARGETID_PARAM_NAME, targetId)
				.addStringParam(TARGETTYPE_PARAM_NAME, targetType.toString())
				.addStringParam(CLASS_PARAM_NAME, className)
				.addStringParam(GROUP_PARAM_NAME, groupType)
				.execForLong() != 0;
	}

	/**
	 * Resoud la clé userdata à partir du sherpa key
	 * @return l'id de l'entité ou null
	 */
	public static Integer dataIDFromSherpaKey(Context context, String sherpaKey) {
		// Binds the key and returns execForInt's result for the resolve query.
		return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_user_data_resolve_id)
				.addStringParam(SHERPA_KEY_PARAM_NAME, sherpaKey)
				.execForInt();
	}

	/**
	 * Factory pour instancier une entité.
	 */
	public interface IUserDataFactory {
		/**
		 * Called once per accepted row, so returning a shared instance would put one object in the
		 * list several times, holding the last row's values.
		 */
		public IUserDataEntity create();
	}

	public interface IDataFilter {
		/**
		 * Receives the raw cursor row before any parsing; a true result keeps the row.
		 */
		Boolean filter(Cursor pC);
	}
	
}
