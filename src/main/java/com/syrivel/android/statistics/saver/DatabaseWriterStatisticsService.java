/*
 * Background job that turns one queued intent into a statistics event and stores it in the
 * statistics database. The launcher fills the intent under the key constants here.
 * buildEventFromIntent copies those values, stamps the current time in seconds, and adds device,
 * app, session and user values from preferences. onHandleWork pushes the built event through a
 * database event provider, writing one event per job.
 */
package com.syrivel.android.statistics.saver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.syrivel.android.statistics.StatisticEvent;
import com.syrivel.android.statistics.provider.DatabaseStatisticEventProvider;
import com.syrivel.android.statistics.provider.StatisticsDataProvider;
import com.syrivel.android.statistics.provider.StatisticsDataProviderFactory;
import com.syrivel.android.statistics.provider.StatisticsPreferences;

public class DatabaseWriterStatisticsService extends JobIntentService {

    /**
     * Intent extra keys shared with the launcher; both sides must use the same strings or these
     * event fields arrive as null.
     */
    public static final  String PARAM_STAT_ACTION            = "stat_action";
    public static final  String PARAM_STAT_ACTION_PARAM_1    = "stat_action_parameter_1";
    public static final  String PARAM_STAT_ACTION_PARAM_2    = "stat_action_parameter_2";
    public static final  String PARAM_STAT_ACTION_FROM       = "stat_action_from";
    private static final String STAT_LOG                     = "STAT_LOG";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent is skipped, so nothing is written for it.
        if (intent != null) {
            // store events in the db
            StatisticsDataProvider statDatabase = StatisticsDataProviderFactory.getStatDatabase(getApplicationContext());
            // The backend sender reads through this same provider type, which is how stored events
            // reach the upload.
            DatabaseStatisticEventProvider provider = new DatabaseStatisticEventProvider(getApplicationContext(), statDatabase);
            // The event is built when the job runs, so its time and preference values reflect
            // handling time, not the moment send() was called.
            StatisticEvent statEvent = buildEventFromIntent(getApplicationContext(), intent);
            provider.pushEvent(statEvent);
        }
    }

    /**
     * Missing extras become null fields, because getStringExtra returns null for absent keys.
     */
    public static StatisticEvent buildEventFromIntent(Context context, Intent intent) {
        StatisticsPreferences params = new StatisticsPreferences(context);
        StatisticEvent event = new StatisticEvent();

        event.setAction(intent.getStringExtra(PARAM_STAT_ACTION));
        event.setActionParameter1(intent.getStringExtra(PARAM_STAT_ACTION_PARAM_1));
        event.setActionParameter2(intent.getStringExtra(PARAM_STAT_ACTION_PARAM_2));
        event.setActionFrom(intent.getStringExtra(PARAM_STAT_ACTION_FROM));

        // event time in seconds
        event.setEventTime(String.valueOf(System.currentTimeMillis() / 1000));

        event.setInternetAccessType(params.getInternetAccessType());
        event.setApplicationVersion(params.getApplicationVersionName());
        event.setApplicationVersionNumber(params.getApplicationVersionCode());
        event.setLocale(params.getUserLocale());
        event.setSessionId(params.getSessionId());
        event.setDeviceOsVersion(params.getDeviceOs());
        event.setUserId(params.getUserId());
        return event;
    }

    /**
     * Formats every event field on its own line between separator rows and writes them as one
     * debug log entry under the STAT_LOG tag.
     */
    private static void logAllParameterStat(StatisticEvent event) {
        StringBuilder buffer = new StringBuilder();

        buffer.append("___________________________________________________ \n");
        buffer.append(" action = ").append(event.getAction()).append("\n");
        buffer.append(" action_from = ").append(event.getActionFrom()).append("\n");
        buffer.append(" action_parameter1 = ").append(event.getActionParameter1()).append("\n");
        buffer.append(" action_parameter2 = ").append(event.getActionParameter2()).append("\n");
        buffer.append(" application_version = ").append(event.getApplicationVersion()).append("\n");
        buffer.append(" application_version_number = ").append(event.getApplicationVersionNumber()).append("\n");
        buffer.append(" creation_time = ").append(event.getEventTime()).append("\n");
        // The device family line is fixed text, not read from the event.
        buffer.append(" device_family = ").append(" Android (hardcoded) ").append("\n");
        buffer.append(" device_os_version = ").append(event.getDeviceOsVersion()).append("\n");
        buffer.append(" internet_access_type = ").append(event.getInternetAccessType()).append("\n");
        buffer.append(" locale = ").append(event.getLocale()).append("\n");
        buffer.append(" session_id = ").append(event.getSessionId()).append("\n");
        buffer.append(" user_id = ").append(event.getUserId()).append("\n");
        buffer.append("___________________________________________________ \n");

        Log.d(STAT_LOG, buffer.toString());
    }
}
