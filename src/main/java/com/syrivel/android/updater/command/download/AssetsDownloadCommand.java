/*
 * Downloads changed asset files into the staging directory when its update interval has elapsed.
 * canRun asks an interval timer from AssetsUpdateTimerFactory and restarts it when it allows a
 * run. run compares the local and remote hashed indexes, fetches each file the updater selects
 * through one AssetStreamWriter bound to the staging root, and only then records the new index.
 */
package com.syrivel.android.updater.command.download;

import android.content.Context;

import com.syrivel.android.common.timer.IntervalTimer;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.updater.AssetsHashedIndexUpdater;
import com.syrivel.android.updater.asset.AssetStreamWriter;
import com.syrivel.android.updater.factory.AssetsUpdateTimerFactory;
import com.syrivel.repository.index.HashedIndex;
import com.syrivel.repository.writer.FileWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AssetsDownloadCommand
    extends DownloadCommand
{

    /** Application {@link Context}. */
    private Context context;

    /**
     * Constructor.
     * 
     * @param context
     *            Application {@link Context}.
     * @throws IOException
     *             if a file read fail.
     */
    public AssetsDownloadCommand(Context context) throws IOException
    {
        this.context = context;
    }

    @Override
    public boolean canRun()
    {
        IntervalTimer timer = AssetsUpdateTimerFactory.createUpdaterTimer(this.context);

        if (!timer.isElapsed())
        {
            return false;
        }

        // Restarting here means a true answer opens a new interval, so an immediate second call
        // returns false; DownloadCommand.execute with force set skips this check and leaves the
        // timer untouched.
        timer.restart();

        return true;
    }


    @Override
    public void run()
    {
        try
        {
            AssetsHashedIndexUpdater indexUpdater = new AssetsHashedIndexUpdater();

            HashedIndex currentLocalIndex = indexUpdater.getCurrentLocalIndex(this.context);
            HashedIndex remoteIndex = indexUpdater.getRemoteIndex(this.context);

            HashMap<String, String> filesToCopy = indexUpdater.filterFilesToCopy(this.context,
                                                                                 currentLocalIndex,
                                                                                 remoteIndex);

            AssetStreamWriter assetStreamWriter = new AssetStreamWriter(this.context,
                                                                        new FileWriter(FileUtils.getStagingRootPath(this.context)));

            // Each map entry is handed whole to downloadNewFile; an empty map downloads nothing
            // but still reaches updateLocalIndex below.
            for (Map.Entry<String, String> entry : filesToCopy.entrySet())
            {
                indexUpdater.downloadNewFile(this.context, assetStreamWriter, entry);
            }

            // Reached only after every download returned without throwing, so a failed download
            // skips this index update.
            indexUpdater.updateLocalIndex(this.context, remoteIndex, filesToCopy);

        }
        catch (Exception exception)
        {
            // Wrapping lets checked exceptions leave run, which declares none, and reach the
            // caller of execute.
            throw new RuntimeException(exception);
        }
    }
}
