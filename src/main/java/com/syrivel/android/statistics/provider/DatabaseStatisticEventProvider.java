/*
 * Reads, writes and deletes statistic event rows in a SQLite database, using SQL text loaded once
 * from string resources in the constructor. Each operation builds a SQLiteQuery from the shared
 * context and DataProvider through SQLiteQueryFactory and binds named parameters. It then either
 * executes the query or maps the cursor rows into StatisticEvent objects. The column order of the
 * select statements must match the indexes read in buildEvent, and the insert statement must use
 * the placeholders bound in pushEvent.
 */
package com.syrivel.android.statistics.provider;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.core.db.dataprovider.DataProvider;
import com.syrivel.android.statistics.R;
import com.syrivel.android.statistics.StatisticEvent;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.List;

public class DatabaseStatisticEventProvider {

    public static final int MIN_SAFE_COUNT = 20;
    public static final int DIVIDER = 10;

    /**
     * Passing this value to getEvents, which tests for the literal -1, selects every row instead
     * of a limited number.
     */
    public static final int ALL_RECORDS = -1;

    private final String sqlSelectAllEvents;
    private final String sqlSelectCountEvents;
    private final String sqlPushStats;
    private final String sqlDeleteAllStats;
    private final String sqlDeleteCountStats;

    private final Context context;
    private final DataProvider dataProvider;

    public DatabaseStatisticEventProvider(Context context, DataProvider dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;

        // Resolved once per instance. The limited-select and rowid-delete statements are later
        // given a ":count" parameter.
        sqlSelectAllEvents = context.getString(R.string.sql_req_select_events);
        sqlSelectCountEvents = context.getString(R.string.sql_req_select_events_limit);

        sqlPushStats = context.getString(R.string.sql_req_insert_stat_event);
        sqlDeleteAllStats = context.getString(R.string.sql_req_stat_remove_events);
        sqlDeleteCountStats = context.getString(R.string.sql_req_stat_remove_events_rowid);
    }

    public List<StatisticEvent> getEvents(int count) {

        // Only -1 picks the unlimited statement. Any other value, including 0 or other negatives,
        // uses the limited one with :count bound, so getEvents(50) binds :count = 50.
        SQLiteQuery query = SQLiteQueryFactory.buildSQLQuery(context, dataProvider,
            -1 == count ? sqlSelectAllEvents : sqlSelectCountEvents);

        if (-1 != count) {
            query.addParam(":count", count);
        }

        return query.applyTemplate(new SQLiteQuery.SqliteTemplate<List<StatisticEvent>>() {
            public List<StatisticEvent> execute(Cursor cursor) throws Exception {

                List<StatisticEvent> statisticEvents = new ArrayList<>();
                // The do-while reads the row under the cursor before advancing, so it relies on
                // the cursor already being on the first row when execute runs.
                do {
                    StatisticEvent statisticEvent = buildEvent(cursor);
                    statisticEvents.add(statisticEvent);
                } while (cursor.moveToNext());
                return statisticEvents;
            }
        }, new ArrayList<StatisticEvent>());
    }

    /**
     * Maps columns by position, 0 through 11, in the order action, parameter 1, parameter 2,
     * origin, OS version, app version, version number, time, access type, locale, session id, user
     * id.
     */
    private StatisticEvent buildEvent(Cursor cursor) {
        StatisticEvent event = new StatisticEvent();
        event.setAction(cursor.getString(0));
        event.setActionParameter1(cursor.getString(1));
        event.setActionParameter2(cursor.getString(2));
        event.setActionFrom(cursor.getString(3));
        event.setDeviceOsVersion(cursor.getString(4));
        event.setApplicationVersion(cursor.getString(5));
        event.setApplicationVersionNumber(cursor.getString(6));
        event.setEventTime(cursor.getString(7));
        event.setInternetAccessType(cursor.getString(8));
        event.setLocale(cursor.getString(9));
        event.setSessionId(cursor.getString(10));
        event.setUserId(cursor.getString(11));
        return event;
    }


    /**
     * Binds all twelve event fields to their named placeholders. For example, actionFrom is bound
     * as :origin, and buildEvent reads it back from column 3.
     */
    public void pushEvent(StatisticEvent event) {
        SQLiteQueryFactory.buildSQLQuery(context, dataProvider, sqlPushStats)
            .addStringParam(":action", event.getAction())
            .addStringParam(":parameter_1", event.getActionParameter1())
            .addStringParam(":parameter_2", event.getActionParameter2())
            .addStringParam(":origin", event.getActionFrom())
            .addStringParam(":device_os_version", event.getDeviceOsVersion())
            .addStringParam(":app_version", event.getApplicationVersion())
            .addStringParam(":app_number", event.getApplicationVersionNumber())
            .addStringParam(":event_time", event.getEventTime())
            .addStringParam(":internet_access_type", event.getInternetAccessType())
            .addStringParam(":locale", event.getLocale())
            .addStringParam(":session_id", event.getSessionId())
            .addStringParam(":user_id", event.getUserId())
            .exec();
    }

    /**
     * Runs the full delete statement with no parameters bound.
     */
    public void eraseAll() {
        SQLiteQueryFactory
            .buildSQLQuery(context, dataProvider, sqlDeleteAllStats)
            .exec();
    }

    /**
     * Binds :count into the rowid-based delete statement. Unlike getEvents, there is no -1 case
     * here, so ALL_RECORDS would be bound as a plain value.
     */
    public void erase(int count) {

        SQLiteQuery query = SQLiteQueryFactory
            .buildSQLQuery(context, dataProvider, sqlDeleteCountStats);

        query.addParam(":count", count);
        query.exec();
    }
}
