/*
 * Job service that uploads stored statistics events to the backend and erases them once the upload
 * succeeds. onStartJob runs the work in an AsyncTask and reports completion from onPostExecute.
 * The task reads a batch, serializes it to JSON and posts it as a data parameter. The static
 * recordsToProcess carries the batch size between runs: it is reset to -1 after success and
 * lowered after a failure.
 */
package com.syrivel.android.statistics.sender;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.Log;

import com.syrivel.android.statistics.StatisticEvent;
import com.syrivel.android.statistics.provider.DatabaseStatisticEventProvider;
import com.syrivel.android.statistics.provider.StatisticsDataProvider;
import com.syrivel.android.statistics.provider.StatisticsDataProviderFactory;
import com.syrivel.android.statistics.provider.StatisticsPreferences;
import com.syrivel.atouch.infrastructure.webservice.WebServiceFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Sends stats to backend
 */
public class BackendSenderStatisticsService extends JobService {

    private static final String PARAM_DATA = "data=";
    /**
     * Shared by every instance and written on the background thread, hence volatile; -1 is the
     * reset value passed to getEvents.
     */
    private static volatile int recordsToProcess = -1;
    private AsyncTask<Void, Void, Void> mTask;

    @SuppressLint("StaticFieldLeak")
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        // run the work off the main thread
        mTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Get stat provider
                StatisticsDataProvider statDatabase = StatisticsDataProviderFactory.getStatDatabase(getApplicationContext());
                DatabaseStatisticEventProvider provider = new DatabaseStatisticEventProvider(getApplicationContext(), statDatabase);
                // make HTTP/WEB CALL
                sendStatsToBackend(provider);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // false means this run is not rescheduled; once it ends, no upload is pending, so
                // a later send can schedule a new one.
                jobFinished(jobParameters, false);
            }
        };

        mTask.execute();

        // true tells the scheduler the work continues after this method returns, until jobFinished
        // is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (mTask != null) {
            mTask.cancel(true);
        }
        // false asks the scheduler not to retry a stopped run.
        return false;
    }

    private void sendStatsToBackend(DatabaseStatisticEventProvider provider) {
        List<StatisticEvent> events = provider.getEvents(recordsToProcess);
        int eventsCount = events.size();

        // An empty batch sends nothing and leaves the batch size unchanged.
        if (eventsCount > 0) {
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();

                JSONStatisticEventSerializer serializer = new JSONStatisticEventSerializer(new StatisticsPreferences(getApplicationContext()));
                serializer.serialize(events, outputStream);

                WebServiceFactory webServiceFactory = new WebServiceFactory(this);
                // The erase below runs only if this call returns without throwing, so a failed
                // upload keeps the events for a later run.
                webServiceFactory.newStatReportService().reportStats(PARAM_DATA + outputStream.toString("UTF-8"));

                // delete sent ones
                provider.erase(eventsCount);
                // re-init the 'number of events to process'
                setRecordsToProcessNextTime(-1);

                Log.d(getClass().getSimpleName(), "Stat events sent: " + Integer.toString(eventsCount));
            } catch (OutOfMemoryError | Exception ex) {
                setRecordsToProcessNextTime(eventsCount);
                Log.d(getClass().getSimpleName(), "Stat events in queue: " + Integer.toString(eventsCount) + ". " + ex.getMessage());

            } finally {
                IOUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Example: a failed batch of 500 gives 500 / 10 = 50 for next time; a failed batch of 150
     * gives 15, which is raised to the floor of 20.
     */
    private void setRecordsToProcessNextTime(int eventsCount) {
        if (eventsCount == -1) {
            // reinit the param
            recordsToProcess = -1;
        }
        else {
            // set the value for the next service call
            recordsToProcess = (eventsCount / 10);
            // never less than 20 records
            recordsToProcess = (recordsToProcess < 20) ? 20 : recordsToProcess;
        }
    }
}
