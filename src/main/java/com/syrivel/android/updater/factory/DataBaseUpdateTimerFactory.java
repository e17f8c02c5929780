package com.syrivel.android.updater.factory;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.common.timer.IntervalTimer;
import com.syrivel.atouch.infrastructure.android.timer.TimerFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

/**
 * DataBaseUpdateTimerFactory.<br/>
 * This factory is used to initialize timer for database updates.
 */
public class DataBaseUpdateTimerFactory {

    /**
     * Shared-preference key for the database timer. It is distinct from the other factories' keys,
     * so each timer keeps its own stored state.
     */
    private static final String UPDATE_TIMER_PREF_KEY = "com.syrivel.updater.infrastructure.interceptor.UpdaterIntentDecorator.DATA_BASE_UPDATE_TIMER_PREF_KEY";

    /**
     * Returns an update timer for data base.
     *
     * @param context
     * @return
     */
    public static IntervalTimer createUpdaterTimer(Context context) {
        // The cooldown_default resource is passed to the sql_db_sync query as its default value.
        int defaultValue = context.getResources().getInteger(R.integer.cooldown_default);
        // The long result is narrowed to int before it becomes the timer interval.
        return TimerFactory.createSharedPrefTimer(context, UPDATE_TIMER_PREF_KEY, (int) SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_db_sync).execForLong(defaultValue));
    }

}
