package com.syrivel.android.updater.command.download;

import android.content.Context;

import com.syrivel.android.clientcomponents.http.AndroidHttpClient;
import com.syrivel.android.common.timer.IntervalTimer;
import com.syrivel.android.updater.factory.DataBaseUpdateTimerFactory;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.infrastructure.database.DeviceSQLDatabase;
import com.syrivel.webservice.api.ActivTouchWebServicesFacade;
import com.syrivel.webservice.api.configuration.WebServiceConfiguration;
import com.syrivel.webservice.api.service.DownloadDatabaseUpdateService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 *
 * This command downloads the database update into a staging file. After this command is run, the
 * improvements of the database will be downloaded and ready to commit.
 */
public class DatabaseDownloadCommand
    extends DownloadCommand
{

    /** Name of the database updates staging file. */
    private static final String UPDATES_SQL_FILE_NAME = "updates.%s.sql";

    /** Application {@link Context}. */
    private Context context;

    /**
     * Constructor
     * 
     * @param context
     *            Application {@link Context}.
     */
    public DatabaseDownloadCommand(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean canRun()
    {
        IntervalTimer timer = DataBaseUpdateTimerFactory.createUpdaterTimer(this.context);

        if (!timer.isElapsed())
        {
            return false;
        }

        // Restarted before run, so a failed download still waits a full interval unless execute is
        // forced.
        timer.restart();

        return true;
    }

    @Override
    public void run()
    {
        try
        {
            // Delete old database update files.
            File updatesSQLFile = getDatabaseRevisionFile(this.context);
            // Removes an earlier staging file for this revision, so a failure before the stream is
            // opened leaves no file, which DatabaseUpdateCommand.isPending would report as a
            // pending update.
            updatesSQLFile.delete();

            downloadDatabaseUpdate();

            // An empty download means there is nothing to apply, so the file is removed and no
            // pending update is reported.
            if (updatesSQLFile.length() == 0)
            {
                updatesSQLFile.delete();
            }

        }
        catch (IOException ioException)
        {
            // Only IOException is wrapped; runtime exceptions pass through unchanged.
            throw new RuntimeException(ioException);
        }
    }

    /**
     * Gets the database update staging file.
     * 
     * @param context
     *            Application {@link Context}.
     * @return the database update staging file.
     */
    public static File getDatabaseRevisionFile(Context context)
    {
        String filename = resolveSQLRevisionFileName(context);
        // The name depends on the current revision id, e.g. revision "42" gives files
        // dir/updates.42.sql, so once the database moves to another revision this path no longer
        // finds the old file.
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + filename);
        return file;
    }

    /**
     * Resolves the database update staging file name.
     * 
     * @param context
     *            Application {@link Context}.
     * @return the database update staging file name.
     */
    private static String resolveSQLRevisionFileName(Context context)
    {
        String currentRevisionId = resolveCurrentDatabaseRevisionId(context);
        return String.format(UPDATES_SQL_FILE_NAME, currentRevisionId);
    }

    /**
     * Gets current database revision id.
     * 
     * @param context
     *            Application {@link Context}.
     * @return current database revision id.
     */
    private static String resolveCurrentDatabaseRevisionId(Context context)
    {
        DeviceSQLDatabase deviceSQLDatabase = new DeviceSQLDatabase(context);
        return deviceSQLDatabase.resolveRevisionId();
    }

    /**
     * Downloads the database update.
     * 
     * @throws IOException
     *             if an IO exception occurred during the database update download.
     * @see LocaleService#getUserCurrentLocaleAsString(Context)
     */
    private void downloadDatabaseUpdate() throws IOException
    {
        // Reads the same database as getDatabaseRevisionFile, so the revision sent to the service
        // matches the one in the staging file name.
        String currentRevisionId = resolveCurrentDatabaseRevisionId(this.context);
        FileOutputStream updatesSQLFileStream = openDatabaseUpdateFileStream();
        String locale = LocaleService.getUserCurrentLocaleAsString(this.context);
        DownloadDatabaseUpdateService downloadDatabaseUpdateService = buildDatabaseUpdateService();
        downloadDatabaseUpdateService.downloadDatabaseUpdate(updatesSQLFileStream, locale, currentRevisionId);
        IOUtils.closeQuietly(updatesSQLFileStream);
    }

    /**
     * Opens database update staging file output stream.
     * 
     * @return the database update staging file output stream.
     * @throws FileNotFoundException
     *             if database update staging file could not be open in write mode.
     */
    private FileOutputStream openDatabaseUpdateFileStream() throws FileNotFoundException
    {
        return new FileOutputStream(getDatabaseRevisionFile(this.context));
    }

    /**
     * Builds {@link DownloadDatabaseUpdateService}.
     * 
     * @return Built {@link DownloadDatabaseUpdateService}.
     * @throws IOException
     *             if the build cannot find configuration file.
     */
    private DownloadDatabaseUpdateService buildDatabaseUpdateService() throws IOException
    {
        ActivTouchWebServicesFacade facade = new ActivTouchWebServicesFacade();
        WebServiceConfiguration webServiceConfiguration = facade.createWebServiceConfiguration();
        // The same configuration is used by both the request factory and the HTTP client.
        DownloadDatabaseUpdateService downloadDatabaseUpdateService = facade.createWebRequestServiceFactory(webServiceConfiguration)
                                                                            .createDownloadDatabaseUpdateService(new AndroidHttpClient(webServiceConfiguration));
        return downloadDatabaseUpdateService;
    }

}
