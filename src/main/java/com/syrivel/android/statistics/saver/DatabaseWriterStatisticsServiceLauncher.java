/*
 * Statistic that, on send, hands one event to two background paths: an enqueued job that writes it
 * to the local statistics database, and a scheduled job that later uploads stored events. The
 * constructor keeps at most two event parameters and replaces missing or empty ones with the
 * shared empty string. The upload job uses one fixed ID and is scheduled only when none is
 * pending, so many sends share one upload.
 */
package com.syrivel.android.statistics.saver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.syrivel.android.core.db.dataprovider.DataProviderFactory;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.statistics.R;
import com.syrivel.android.statistics.sender.BackendSenderStatisticsService;
import com.syrivel.atouch.infrastructure.android.statistic.Statistic;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

public class DatabaseWriterStatisticsServiceLauncher implements Statistic {

    private final Context context;
    private final String  event;
    private final String  param1;
    private final String  param2;
    private final String  eventFrom;

    /**
     * The writer ID tags the work for JobIntentService; the sender ID is what startBackendJob
     * looks for among pending jobs.
     */
    private static final int DATA_BASE_STATS_WRITER_SERVICE_ID = 210695;
    private static final int BACKEND_SENDER_STATISTICS_SERVICE_ID = 280476;

    public DatabaseWriterStatisticsServiceLauncher(Context context, String event, String eventFrom, String... eventParameters) {
        this.context = context;
        this.event = event;
        this.eventFrom = eventFrom;
        // Example: parameters ("home") give param1 "home" and an empty param2; a null or empty
        // first value also becomes empty, and values beyond the second are dropped.
        param1 = (eventParameters.length > 0 && StringUtils.isNotNullAndNotEmpty(eventParameters[0])) ? eventParameters[0] : Constants.EMPTY_STRING;
        param2 = (eventParameters.length > 1 && StringUtils.isNotNullAndNotEmpty(eventParameters[1])) ? eventParameters[1] : Constants.EMPTY_STRING;
    }

    @Override
    public void send() {
        startLocalWriterJob();
        startBackendJob();
    }

    private void startLocalWriterJob() {
        // store stats in the SQLite DB
        Intent intent = new Intent(context, DatabaseWriterStatisticsService.class);
        intent.putExtra(DatabaseWriterStatisticsService.PARAM_STAT_ACTION, event);
        intent.putExtra(DatabaseWriterStatisticsService.PARAM_STAT_ACTION_FROM, eventFrom);
        intent.putExtra(DatabaseWriterStatisticsService.PARAM_STAT_ACTION_PARAM_1, param1);
        intent.putExtra(DatabaseWriterStatisticsService.PARAM_STAT_ACTION_PARAM_2, param2);

        // enqueueWork hands the write to a background job, so send() returns before the event is
        // stored.
        JobIntentService.enqueueWork(context, DatabaseWriterStatisticsService.class, DATA_BASE_STATS_WRITER_SERVICE_ID, intent);
    }

    private void startBackendJob() {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // check if the job is already pending (don't re-postpone...)
        boolean isJobAlreadyInQueue = false;
        // Finding a pending upload leaves it at its original time, instead of replacing it and
        // pushing it later on each new event.
        for (JobInfo job : jobScheduler.getAllPendingJobs()) {
            if (job.getId() == BACKEND_SENDER_STATISTICS_SERVICE_ID) {
                isJobAlreadyInQueue = true;
                break;
            }
        }
        if (!isJobAlreadyInQueue) {
            // No upload is scheduled until the show database exists, since the cooldown query runs
            // against it.
            if (DataProviderFactory.getShowDatabase(context).dbExists()) {

                // default cooldown from resources
                int cooldownInMilliSeconds = context.getResources().getInteger(R.integer.cooldown_default);

                // cooldown from the show database, falling back to the default
                long coolDownInMinutes = SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_stats_upload).execForLong(cooldownInMilliSeconds);
                // The cooldown value is used as both minimum latency and override deadline, which
                // JobScheduler reads as milliseconds, so the job runs at about that delay.
                ComponentName component = new ComponentName(context, BackendSenderStatisticsService.class);

                // schedule the new job ID
                jobScheduler.schedule(new JobInfo.Builder(BACKEND_SENDER_STATISTICS_SERVICE_ID, component).setMinimumLatency(coolDownInMinutes).setOverrideDeadline(coolDownInMinutes)
                        .build());
            }
        }
    }
}
