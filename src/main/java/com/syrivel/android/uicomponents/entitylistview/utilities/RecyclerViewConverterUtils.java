/*
 * Turns the SQL configured in an XML list description into entity objects for a list view. The
 * stored node's sql child is read first. Shared tokens such as the logged-in user and the edition
 * UTC offset are then substituted. Near-me position tokens are filled in when a refresh is
 * requested, filter clauses are spliced into the :wheres placeholder, and a LIMIT/OFFSET is
 * appended before the query runs against the show database. Each result row is handed to the
 * entity class's Cursor constructor through reflection, and the header mode read from a group's
 * type attribute is kept on the instance for isHeaderOnlyFirstLetter.
 */
package com.syrivel.android.uicomponents.entitylistview.utilities;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.uicomponents.entitylistview.filter.ListFilter;
import com.syrivel.android.uicomponents.entitylistview.items.AbstractEntity;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.hereandnow.HereAndNowQueryUtil;
import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.plist.XMLNode;
import com.syrivel.suggestion.NearMeRangeResolver;
import com.syrivel.suggestion.map.MapConverter;
import com.syrivel.suggestion.map.MapConvertionRatio;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecyclerViewConverterUtils {
    private static final String DEFAULT_HEADER_TYPE = "alpha";
    /**
     * Rows per page; page n reads rows from n*50, e.g. page 2 uses LIMIT 50 OFFSET 100.
     */
    public static final int PAGE_SIZE = 50;
    public static final String SHOW_UTC_OFFSET_TOKEN = ":editionUTCOffset";
    private static final String USER_TOKEN = ":user";
    /**
     * Header mode taken from the group's type attribute; it starts as "alpha", which
     * isHeaderOnlyFirstLetter reports as first-letter headers.
     */
    private String typeOfHeader;
    private Context context;
    /**
     * List description whose sql child both load methods read again on every call.
     */
    private XMLNode node;
    private String lastBadQuery;

    @SuppressWarnings("unused")
    public RecyclerViewConverterUtils(Context context, XMLNode node) {
        this.typeOfHeader = DEFAULT_HEADER_TYPE;
        this.lastBadQuery = "";
        this.context = context;
        this.node = node;
    }

    /**
     * Builds the full query from a list node, stores the group type as header mode and merges the
     * group's sort fields into the ORDER BY. Sort fields already named in the existing ORDER BY,
     * compared case-insensitively, are skipped. Example: "... ORDER BY name" with sorts name and
     * city gains ", " because name is present, then name is skipped and city is appended, giving
     * "... ORDER BY name, city".
     */
    @SuppressWarnings("unused")
    private String getQueryFromXmlNode(XMLNode xmlNode) {
        String sqlQuery = getSQLRequest(xmlNode);
        sqlQuery = getQuery(sqlQuery);
        XMLNode c = getGroup(xmlNode);
        String ret = getTypeOfHeader(c.getAttribute("type"));
        this.setTypeOfHeader(ret);
        List<XMLNode> sortedList = c.getChildNodesByTag("sort");
        String orderBy = "order by ";
        // The lowercased copy is used only to find the last "order by", so its index still points
        // into the original query; the text after it is split on spaces into column tokens.
        String orderByStatement = sqlQuery.toLowerCase();
        int orderByBeginIndex = orderByStatement.lastIndexOf(orderBy);
        String[] orderByColumns = StringUtils.split(sqlQuery.substring(orderByBeginIndex + orderBy.length()), " ");
        if (!sortedList.isEmpty()) {
            if (isQueryHasWords(sqlQuery, "order by")) {
                if (isOrdersAlreadyImplemented(orderByColumns, sortedList)) {
                    orderBy = ", ";
                    sqlQuery = sqlQuery + orderBy;
                }
            } else {
                orderBy = " ORDER BY ";
                sqlQuery = sqlQuery + orderBy;
            }
        }

        for(XMLNode sort : sortedList) {
            if(this.isOrderNotAlreadyImplemented(sort, orderByColumns)) {
                sqlQuery = sqlQuery + sort.getAttribute("field");
                // No separator is appended after the last sort node in the list.
                if(sortedList.indexOf(sort) == sortedList.size() - 1) {
                    break;
                }

                orderBy = ", ";
                sqlQuery = sqlQuery + orderBy;
            }
        }

        return sqlQuery;
    }

    /**
     * True when the sort node's field equals none of the existing ORDER BY tokens, ignoring case.
     */
    private boolean isOrderNotAlreadyImplemented(XMLNode sort, String[] orderByColumns) {
        String[] columns = orderByColumns;
        int count = orderByColumns.length;

        for(int index = 0; index < count; ++index) {
            String orderInActuality = columns[index];
            if(sort.getAttribute("field").toLowerCase().equals(orderInActuality.toLowerCase())) {
                return false;
            }
        }

        return true;
    }

    /**
     * True as soon as any existing ORDER BY token equals any sort field, ignoring case; this
     * decides whether appended fields get a leading comma.
     */
    private boolean isOrdersAlreadyImplemented(String[] orderByColumns, List<XMLNode> sortedList) {
        String[] columns = orderByColumns;
        int count = orderByColumns.length;

        for(int index = 0; index < count; ++index) {
            String orderInActuality = columns[index];
            Iterator iterator = sortedList.iterator();

            while(iterator.hasNext()) {
                XMLNode sort = (XMLNode)iterator.next();
                if(sort.getAttribute("field").toLowerCase().equals(orderInActuality.toLowerCase())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The word is compiled as a regular expression and matched against the lowercased query, so it
     * has to be passed in lower case to match.
     */
    private boolean isQueryHasWords(String sqlQuery, String wordToCheck) {
        String word = "(" + wordToCheck + ")";
        final Pattern pattern = Pattern.compile(word);
        final Matcher matcher = pattern.matcher(sqlQuery.toLowerCase());
        return matcher.find();
    }

    public String getFirstWordOfValue(String value) {
        String[] values = StringUtils.split(value, " ");
        return values[0];
    }

    private String getSQLRequest(XMLNode xmlNode) {
        return xmlNode.getUniqueChildNodesByTag("sql").getContent();
    }

    private XMLNode getGroup(XMLNode xmlNode) {
        return xmlNode.getUniqueChildNodesByTag("groups").getUniqueChildNodesByTag("group");
    }

    /**
     * Adds an "alias.id AS _id," column, the column name Android cursor adapters require. The
     * pattern finds the word before ".id" or before ".x AS id"; e.g. "SELECT e.id, e.name FROM e"
     * becomes "SELECT e.id AS _id,e.id, e.name FROM e". Without a match, " id," is renamed in
     * place instead.
     */
    private String addSpecificClauseNeededByCursorAdapter(String sqlQuery) {
        String entityId = StringUtils.resolveMatchedCaseInsensitiveString(sqlQuery, "(?<=(\\s|,))[0-9a-zA-Z_-]*(?=(\\.id|\\..* AS id))");
        int beginIndex = StringUtils.resolveFirstIndexOfCaseInsensitiveMatchedString(sqlQuery, "(?<=(\\s|,))[0-9a-zA-Z_-]*(?=(\\.id|\\..* AS id))");
        String extractedId = entityId + ".id AS _id,";
        return beginIndex == -1?sqlQuery.replace(" id,", " id AS _id,"):(sqlQuery.substring(0, beginIndex) + extractedId + sqlQuery.substring(beginIndex, sqlQuery.length()));
    }

    private String getQuery(String sql) {
        return replaceCommonToken(this.context, sql);
    }

    /**
     * Here-and-now tokens are replaced first, then :user and :editionUTCOffset become quoted
     * values, so the SQL compares them as string literals.
     */
    private static String replaceCommonToken(Context context, String sql) {
        return HereAndNowQueryUtil.replaceHereAndNowTokens(context, sql).replaceAll(":user", StringUtil.surroundWithQuotes(LoginService.getLoggedUserId(context))).replaceAll(":editionUTCOffset", StringUtil.surroundWithQuotes(ShowService.resolveShowUTCOffset(context)));
    }

    private void setTypeOfHeader(String typeOfHeader) {
        this.typeOfHeader = typeOfHeader;
    }

    private String getTypeOfHeader(String typeOfHeader) {
        return typeOfHeader;
    }

    /**
     * True unless a group type other than "alpha" was stored by getQueryFromXmlNode.
     */
    public boolean isHeaderOnlyFirstLetter() {
        return this.typeOfHeader.equals(DEFAULT_HEADER_TYPE);
    }

    /**
     * Fills the near-me placeholders: :range from NearMeRangeResolver, :near with the comma-joined
     * geozone ids stored under SUGGESTION_CLOSE_GEOZONE_IDS, and :start_x/:start_y with the saved
     * map position converted by its floor plan's plist-to-database ratio.
     */
    private String modifyQueryWithNearMeParams(String sqlQuery) {
        GeolocationPosition geolocationPosition = MapPositionPersistentStorage.load(this.context);
        MapConvertionRatio mapConversionRatio = (new MapConverter(this.context)).resolvePListToDatabaseConversionRatio(geolocationPosition.getFloorplan());
        SherpaPreferences preferences = SherpaPreferences.open(this.context);
        String[] nearGeozoneIds = preferences.getStringArray("SUGGESTION_CLOSE_GEOZONE_IDS");
        return sqlQuery.replaceAll(":range", Long.toString((new NearMeRangeResolver()).resolve(this.context))).replace(":near", StringUtil.joinWithComma(nearGeozoneIds)).replaceAll(":start_x", Float.toString(mapConversionRatio.convertX(geolocationPosition.getX()))).replaceAll(":start_y", Float.toString(mapConversionRatio.convertY(geolocationPosition.getY())));
    }

    /**
     * Runs the configured query and returns one entity per row. T must declare a constructor
     * taking a Cursor; any failure, such as a missing constructor or an SQL error, is logged and
     * yields an empty list.
     */
    public <T extends AbstractEntity> ArrayList<T> loadDataRows(Class<T> stringClass, boolean refresh, int pageNumber, List<ListFilter> filters) {
        String sqlQuery = this.getSQLRequest(this.node);
        sqlQuery = this.getQuery(sqlQuery);
        if(refresh) {
            // Near-me tokens are resolved only on refresh, so a query that contains them needs
            // refresh set to get real values.
            sqlQuery = this.modifyQueryWithNearMeParams(sqlQuery);
        }

        sqlQuery = this.filterQueryCategories(sqlQuery, filters);
        Object rowsToLoad = new ArrayList();
        if(this.hasUnknownParameters(sqlQuery)) {
            return (ArrayList)rowsToLoad;
        } else {
            // Page 0 or below loads every row with no LIMIT; only pages 1 and up are paged.
            if(pageNumber > 0) {
                sqlQuery = this.paginateQuery(sqlQuery, pageNumber);
            }

            try {
                final Constructor constructor = stringClass.getDeclaredConstructor(new Class[]{Cursor.class});
                SQLiteQuery query = SQLiteQueryFactory.buildShowDataQuery(this.context, sqlQuery);
                // Each cursor position is passed to the entity constructor, so entities read their
                // columns during construction.
                rowsToLoad = new ArrayList(query.list(new SQLiteQuery.SqliteTemplate() {
                    public Object execute(Cursor cursor) throws Exception {
                        return (AbstractEntity)constructor.newInstance(new Object[]{cursor});
                    }
                }));
            } catch (Exception exception) {
                Log.d("loadDataRows", exception.getMessage());
            }

            return (ArrayList<T>) rowsToLoad;
        }
    }

    /**
     * Same steps as loadDataRows but fetches a single row; pageNumber is a row offset here, not a
     * page, and any failure returns null.
     */
    public <T extends AbstractEntity> T loadOneRow(Class<T> stringClass, boolean refresh, int pageNumber, List<ListFilter> filters) {
        String sqlQuery = this.getSQLRequest(this.node);
        sqlQuery = this.getQuery(sqlQuery);
        if(refresh) {
            sqlQuery = this.modifyQueryWithNearMeParams(sqlQuery);
        }

        sqlQuery = this.filterQueryCategories(sqlQuery, filters);
        if(this.hasUnknownParameters(sqlQuery)) {
            return (T) null;
        } else {
            // Always limited to one row, even for pageNumber 0; e.g. pageNumber 3 reads the fourth
            // row.
            sqlQuery = this.limitOneRow(sqlQuery, pageNumber);

            try {
                final Constructor constructor = stringClass.getDeclaredConstructor(new Class[]{Cursor.class});
                SQLiteQuery query = SQLiteQueryFactory.buildShowDataQuery(this.context, sqlQuery);
                return (T) query.applyTemplate(new SQLiteQuery.SqliteTemplate<T>() {
                    public T execute(Cursor cursor) throws Exception {
                        return (T) constructor.newInstance(new Object[]{cursor});
                    }
                }, null);
            } catch (Exception exception) {
                Log.d("loadDataRows", exception.getMessage());
                return (T) null;
            }
        }
    }

    private String paginateQuery(String sqlQuery, int pageNumber) {
        return sqlQuery + "\nLIMIT " + PAGE_SIZE + " OFFSET " + pageNumber * PAGE_SIZE;
    }

    /**
     * Concatenates every filter's query() with no separator into :wheres, so each fragment
     * supplies its own spacing and connectors; :joins is always removed. Null filters leave
     * :wheres empty.
     */
    private String filterQueryCategories(String sqlQuery, List<ListFilter> filters) {
        String filterQuery = "";
        if(filters != null) {
            Iterator iterator = filters.iterator();

            while(iterator.hasNext()) {
                ListFilter filter = (ListFilter)iterator.next();
                filterQuery = filterQuery + filter.query();
            }
        }

        return sqlQuery.replace(":joins", "").replace(":wheres", filterQuery);
    }

    private String limitOneRow(String sqlQuery, int pageNumber) {
        return sqlQuery + "\nLIMIT " + 1 + " OFFSET " + pageNumber;
    }

    /**
     * Logs the milliseconds elapsed since time under the given method name.
     */
    private void stop(long time, String method) {
        long time2 = System.currentTimeMillis();
        Log.d("RecyclerViewQuery", method + " " + (time2 - time));
    }

    /**
     * Logs the final query at debug level and returns false, so loading goes on.
     */
    private boolean hasUnknownParameters(String query) {
        Log.d(this.getClass().getSimpleName(), query);
        return false;
    }
}
