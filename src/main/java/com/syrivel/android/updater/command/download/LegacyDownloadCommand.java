package com.syrivel.android.updater.command.download;

import android.content.Context;

import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.common.timer.IntervalTimer;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.updater.factory.FileUpdateTimerFactory;
import com.syrivel.infrastructure.android.service.download.DownloadFile;
import com.syrivel.infrastructure.android.service.download.DownloadFileBuilder;
import com.syrivel.infrastructure.android.service.download.GenericDownloadProcess;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * This command will download all files of the download list. The number of downloads that can be
 * running simultaneously is set by {@link LegacyDownloadCommand#THREAD_NUMBER} variable. after this command run all
 * files updates will be downloaded and ready to apply.
 */
public class LegacyDownloadCommand
    extends DownloadCommand
{

    /** Number of download process that can run simultaneously. */
    private static final int THREAD_NUMBER = 20;

    /** {@link ExecutorService} that will handles all download processes. */
    private static ExecutorService executor;

    /**
     * Static and replaced on every run, so all instances share the pool and client created by the
     * latest run.
     */
    private static OkHttpClient httpClient;

    private Context context;

    public LegacyDownloadCommand(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean canRun()
    {
        IntervalTimer timer = FileUpdateTimerFactory.createUpdaterTimer(this.context);

        if (!timer.isElapsed())
        {
            return false;
        }

        timer.restart();

        return true;
    }

    @Override
    public void run()
    {
        setupConnection();

        List<DownloadFile> downloadList = DownloadFileBuilder.buildDownloadList(this.context);

        File downloadFolderPath = new File(FileUtils.getDownloadFolderPath(this.context));

        // If the folder cannot be created, nothing is submitted, but the pool is still shut down
        // below.
        if (downloadFolderPath.exists() || downloadFolderPath.mkdirs())
        {
            for (DownloadFile downloadFile : downloadList)
            {
                // Entries without a URL are skipped.
                if (downloadFile.downloadUrl != null)
                {
                    executor.submit(new GenericDownloadProcess(httpClient, downloadFile));
                }
            }
        }

        executor.shutdown();

        try
        {
            // Waits at most 10 minutes and ignores the result, so run can return while downloads
            // are still in progress; the pool accepts no new tasks either way.
            executor.awaitTermination(10, TimeUnit.MINUTES);
        }
        catch (InterruptedException exception)
        {
            throw new RuntimeException(exception);
        }

    }

    /** Sets up the download thread pool and the HTTP client. */
    private void setupConnection()
    {
        // A new pool is needed on each run because the previous one was shut down at the end of
        // its run and would reject submissions.
        executor = Executors.newFixedThreadPool(THREAD_NUMBER);
        httpClient = HttpUtil.newHttpClient();
    }
}
