package com.syrivel.android.updater.factory;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.common.timer.IntervalTimer;
import com.syrivel.atouch.infrastructure.android.timer.TimerFactory;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

/**
 * UpdateTimerFactory.<br/>
 * This factory create update timer components instances, used to orchestrate updates calls.
 */
public class UpdateTimerFactory {

    /**
     * This key is separate from the per-kind timer keys, so the combined timer's state does not
     * collide with theirs.
     */
    private static final String UPDATE_TIMER_PREF_KEY = "com.syrivel.updater.infrastructure.interceptor.UpdaterIntentDecorator.UPDATE_TIMER_PREF_KEY";

    /**
     * Returns a Timer for updater components.
     * @param context
     * @return
     */
    public static IntervalTimer createUpdaterTimer(Context context) {
        int defaultValue = context.getResources().getInteger(R.integer.cooldown_default);

        //choose the timer between assets and db, we choose the smaller cool down
        SQLiteQuery sql = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_db_sync);
        // Both queries fall back to the same resource default.
        long locDbCoolDown = sql.execForLong(defaultValue);
        long assetCoolDown = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_managed_file_sync).execForLong(defaultValue);

        // The smaller cool-down wins, so the shared timer comes due no later than either update
        // needs. For example, db 3600 and assets 900 give 900.
        return TimerFactory.createSharedPrefTimer(context ,UPDATE_TIMER_PREF_KEY ,(int)Math.min(locDbCoolDown ,assetCoolDown));
    }
}
