/*
 * Applies a staged SQL update file to the device database and reports the outcome as statistics.
 * start wraps the base class start, which times and logs run, with an attempt statistic before it
 * and a success or failure statistic after it. run reads the file named by
 * DatabaseDownloadCommand.getDatabaseRevisionFile, applies it, stores the resulting revision for
 * the current locale, and deletes the file only when the revision changed. isPending reports
 * whether that staging file exists.
 */
package com.syrivel.android.updater.command.update;

import android.content.Context;

import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.updater.command.download.DatabaseDownloadCommand;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.common.io.IOUtils;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.database.DeviceSQLDatabase;

import java.io.File;
import java.io.FileInputStream;

public class DatabaseUpdateCommand
    extends UpdateCommand
{

    /** Update start time. */
    private long startTime;

    @Override
    public void start(Context applicationContext, boolean executeAllCommands) throws Throwable
    {
        try
        {
            // The attempt statistic and start time come before super.start, so the reported
            // duration covers the base class logging as well as run.
            beforeCommandExecute(applicationContext);
            // The base start logs and rethrows its own failures, so on error both that log entry
            // and the failure statistic below are produced.
            super.start(applicationContext, executeAllCommands);
            onSuccessfullyExecuted(applicationContext);
        }
        catch (Throwable error)
        {
            onError(applicationContext, error);
            // Rethrowing the same error keeps the failure visible to the caller after the
            // statistic is sent.
            throw error;
        }
    }

    private void beforeCommandExecute(Context applicationContext)
    {
        sendSyncDataAttemptStat(applicationContext);
        this.startTime = System.currentTimeMillis();
    }

    private void onSuccessfullyExecuted(Context applicationContext)
    {
        sendSynDataSuccessStat(applicationContext, true, this.startTime);
    }

    private void onError(Context applicationContext, Throwable error)
    {
        sendSynDataFailureStat(applicationContext);
    }

    @Override
    public void run(Context applicationContext, boolean executeAllCommands) throws Throwable
    {
        // Declared outside the try so the finally block can reach it; it stays null if opening the
        // file fails.
        FileInputStream downloadedSQLDatabaseUpdateStream = null;
        try
        {
            // Resolved before the revisions are applied, because the file name embeds the current
            // revision id; resolving it afterwards could name a different file.
            File updatesSQLFile = DatabaseDownloadCommand.getDatabaseRevisionFile(applicationContext);
            // A missing staging file throws FileNotFoundException here, which start reports as a
            // failure.
            downloadedSQLDatabaseUpdateStream = new FileInputStream(updatesSQLFile);
            DeviceSQLDatabase deviceSQLDatabase = new DeviceSQLDatabase(applicationContext);
            // Reading the revision before and after applyRevisions is how the method detects
            // whether the file changed anything.
            String resolvedVersionId = deviceSQLDatabase.resolveRevisionId();
            deviceSQLDatabase.applyRevisions(downloadedSQLDatabaseUpdateStream);
            String newVersionId = deviceSQLDatabase.resolveRevisionId();
            String locale = LocaleService.getUserCurrentLocaleAsString(applicationContext);
            // Stored before the unchanged-revision check, so the locale's revision is saved even
            // when the update brings nothing new.
            SherpaPreferences.open(applicationContext).storeLastLocaleRevision(locale, newVersionId);

            if (newVersionId.equals(resolvedVersionId))
            {
                // An unchanged revision is treated as an error: start sends the failure statistic
                // and rethrows, the delete below is skipped, and isPending keeps returning true
                // for the same file.
                throw new NoUpdateFoundException();
            }

            updatesSQLFile.delete();
        }
        finally
        {
            IOUtils.closeQuietly(downloadedSQLDatabaseUpdateStream);
        }
    }

    @Override
    public boolean isPending(Context applicationContext)
    {
        // The name depends on the current revision, so only a file staged for that revision counts
        // as pending.
        File updatesSQLFile = DatabaseDownloadCommand.getDatabaseRevisionFile(applicationContext);
        return updatesSQLFile.exists();
    }

    /**
     * Sends a synchronize data successfully done statistic.
     * 
     * @param applicationContext
     *            Application context.
     * @param isInitialUpdate
     *            Indicates whether this update was an initial update or a live update.
     * @param downloadStartTime
     *            Download start time.
     */
    private void sendSynDataSuccessStat(Context applicationContext,
                                        boolean isInitialUpdate,
                                        long downloadStartTime)
    {
        // onSuccessfullyExecuted always passes true, so the category is always Initial update.
        String category = isInitialUpdate ? "Initial update" : "Live update";
        // Milliseconds since beforeCommandExecute; a start time of 1000 and a current time of 4500
        // send the label 3500.
        long downloadSpentTime = System.currentTimeMillis() - downloadStartTime;
        StatisticSender.send(applicationContext,
                             EventStatType.SYNC_DATA_SUCCESS,
                             category,
                             Long.toString(downloadSpentTime));
    }

    /**
     * Sends a synchronize data failed statistic.
     * 
     * @param applicationContext
     *            Application context.
     */
    private static void sendSynDataFailureStat(Context applicationContext)
    {
        // The failure statistic carries fixed category and label text; the error itself is not
        // included.
        StatisticSender.send(applicationContext,
                             EventStatType.SYNC_DATA_FAILURE,
                             "DownloadService",
                             "Unable to stage database");
    }

    /**
     * Sends a synchronize data is running statistic.
     * 
     * @param applicationContext
     *            Application context.
     */
    private void sendSyncDataAttemptStat(Context applicationContext)
    {
        StatisticSender.send(applicationContext,
                             EventStatType.SYNC_DATA_ATTEMPT,
                             "DownloadService",
                             LocaleService.getUserCurrentLocaleAsString(applicationContext));
    }

    /** Custom exception used to handle when no update is found. */
    public class NoUpdateFoundException
        extends Exception
    {

    }

}
