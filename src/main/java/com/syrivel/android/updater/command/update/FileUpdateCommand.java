/*
 * Promotes downloaded files into the release directory and then clears caches that may hold the
 * old content. run replaces the localized and JS template release folders when new ones exist in
 * their download location, moves the download folder's content into the release root, and
 * refreshes stored checksums of png and jpg files. It then clears the JS template web view cache
 * and Glide's memory and disk caches. isPending reports whether the download folder has any
 * entries.
 */
package com.syrivel.android.updater.command.update;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class FileUpdateCommand
    extends UpdateCommand
{

    @Override
    public void run(Context applicationContext, boolean executeAllCommands) throws Throwable
    {
        updateFiles(applicationContext);
    }

    @Override
    public boolean isPending(Context applicationContext)
    {
        return hasPendingUpdates(applicationContext);
    }

    public static boolean hasPendingUpdates(Context applicationContext)
    {
        File downloadFolder = new File(FileUtils.getDownloadFolderPath(applicationContext));
        // listFiles returns null when the folder is missing or cannot be listed, so the null check
        // makes those cases count as no pending updates.
        return downloadFolder.listFiles() != null && downloadFolder.listFiles().length > 0;
    }

    private void updateFiles(Context applicationContext) throws Throwable
    {
        // These deletions run before stageFiles so the old release folders are removed before the
        // downloaded content is moved into the release root.
        deleteCurrentLocalizedRootPathIfNewIsAvailable(applicationContext);
        deleteCurrentJsTemplatePathIfNewIsAvailable(applicationContext);
        stageFiles(applicationContext);
        // Caches are cleared only after the move, so anything reloaded afterwards comes from the
        // new files.
        BaseWebView.cleanJSTemplateWebViewCache(applicationContext);
        clearImageLoaderCaches(applicationContext);
    }

    /**
     * Delete the localized release directory if a new one is in the download folder.
     * 
     * @param applicationContext
     *            The application context.
     */
    private void deleteCurrentLocalizedRootPathIfNewIsAvailable(Context applicationContext)
    {
        File downloadedLocalizedFilesRootPathFolder = new File(FileUtils.getLocalizedDownloadRootPath(applicationContext));
        if (downloadedLocalizedFilesRootPathFolder.exists())
        {
            // Without a new localized download the current release folder is left intact.
            FileUtils.forceDelete(FileUtils.getLocalizedReleaseRootPath(applicationContext));
        }
    }

    /**
     * Delete the JS Template release directory if a new one is in the download folder.
     * 
     * @param applicationContext
     *            The application context.
     */
    private void deleteCurrentJsTemplatePathIfNewIsAvailable(Context applicationContext)
    {
        File downloadedLocalizedFilesRootPathFolder = new File(FileUtils.getJsTemplateDownloadRootPath(applicationContext));

        if (downloadedLocalizedFilesRootPathFolder.exists())
        {
            FileUtils.forceDelete(FileUtils.getJsTemplateReleaseRootPath(applicationContext));
        }
    }

    /** clear image loader caches */
    private void clearImageLoaderCaches(final Context context)
    {
        clearGlideCaches(context);
    }

    /** clear glide cache */
    private void clearGlideCaches(final Context context)
    {
        // Glide requires clearMemory on the main thread, hence the post to the UI handler.
        ATouchApplication.runOnUiHandler(new Runnable()
        {
            @Override
            public void run()
            {
                Glide.get(context).clearMemory();
            }
        });
        // Glide requires clearDiskCache off the main thread; updateFiles returns without waiting
        // for this thread to finish.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * Move updated or new files to the release root directory.
     * 
     * @param applicationContext
     *            The application context.
     * @throws Throwable
     *             if the files could not be moved.
     */
    private void stageFiles(Context applicationContext) throws Throwable
    {
        FileUtil.moveDirectoryContent(FileUtils.getDownloadFolderPath(applicationContext),
                                      FileUtils.getReleaseRootPath(applicationContext));
        // Runs after the move so the scan of the release root includes the newly moved images.
        updateImagesCheckSum(applicationContext);
    }

    @Deprecated
    private void updateImagesCheckSum(Context applicationContext)
    {
        Collection<File> imageFiles = FileUtil.findFileByExtensions(FileUtils.getReleaseRootPath(applicationContext),
                                                                    "png",
                                                                    "jpg");

        ArrayList<String> fileNames = new ArrayList<String>();
        for (File imageFile : imageFiles)
        {
            // Only bare names are collected, so images with the same name in different folders
            // appear more than once in the list.
            fileNames.add(imageFile.getName());
        }

        FileUtils.updateFilesChecksum(applicationContext, fileNames);
    }

}
