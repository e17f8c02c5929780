/*
 * Copies assets bundled in the APK into the device's release folder at startup. stageAsset first
 * makes sure the release root exists. When the release folder was empty, it copies banner files
 * and records their checksums. Then, only if the localized root folder is absent, it creates that
 * folder and calls copyAssetsToDevice. That method compares the current local hashed index with
 * the APK index through inherited AssetsHashedIndexUpdater methods, writes the filtered entries
 * through an AssetStreamWriter and updates the local index. stageAsset catches every Throwable and
 * logs it, so run never throws.
 */
package com.syrivel.android.updater.task;

import android.content.Context;
import android.util.Log;

import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.updater.AssetsHashedIndexUpdater;
import com.syrivel.android.updater.asset.AssetEntry;
import com.syrivel.android.updater.asset.AssetStreamWriter;
import com.syrivel.atouch.infrastructure.android.task.StartupTask;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.infrastructure.android.service.download.AssetFile;
import com.syrivel.infrastructure.android.service.download.DownloadFileBuilder;
import com.syrivel.repository.index.HashedIndex;
import com.syrivel.repository.writer.FileWriter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * StageAssetStartupTask.<br/>
 * This service copy all asset stored on apk on device in specific directory handled by application service.<br/>
 * This task is executed on startup thread.
 */
public class StageAssetStartupTask extends AssetsHashedIndexUpdater implements StartupTask {

    /**
     * {@inheritDoc}
     */
    @Override
    public void run(Context context) {
        stageAsset(context);
    }

    private void stageAsset(Context context) {
        try {
            // isEmpty is read before the mkdirs below, so a folder that had to be created still
            // counts as empty and gets the banner copy.
            boolean isEmpty = FileUtils.isReleaseFolderEmpty(context);
            String rootFolderPath = FileUtils.getReleaseRootPath(context);
            File releaseFolder = new File(rootFolderPath);

            // If the path already exists as an empty directory, mkdirs changes nothing; the call
            // only has an effect when the path is missing.
            if (!releaseFolder.exists() || !releaseFolder.isDirectory() || releaseFolder.list().length == 0) {
                releaseFolder.mkdirs();
            }

            if (isEmpty) {
                List<AssetFile> banners = DownloadFileBuilder.getBannersFilesToUpdateFromAssets(context);
                for (int i = 0; i < banners.size(); i++) {
                    AssetFile assetFile = banners.get(i);
                    // Each banner is copied and checksummed in its own try, so one failing file is
                    // logged and the loop moves on to the next.
                    try {
                        FileUtils.copyFileFromAssetsToReleaseFolder(context, assetFile.assetPath, assetFile.fileName);
                        FileUtils.updateFileChecksum(context, assetFile.fileName);
                    }catch (Exception ex) {
                        Log.e(getClass().getName(), "Unable to stage file " + assetFile);
                    }
                }
            }

            //Copy assets to device
            File localizedRootFolder = new File(FileUtils.getLocalizedReleaseRootPath(context));
            // The existence of the localized folder marks that assets were already staged. Once
            // the folder exists, later runs skip copyAssetsToDevice entirely.
            if (!localizedRootFolder.exists()){
                localizedRootFolder.mkdirs();
                try {
                    copyAssetsToDevice(context);
                } catch (RuntimeException e) {
                    // Deleting the folder removes that marker, so the next startup tries the whole
                    // copy again. The rethrown exception reaches the outer catch, which logs it.
                    FileUtil.delete(localizedRootFolder.getPath());
                    throw e;
                }
            }
        }
        catch (Throwable e){
            Log.e(getClass().getName() , "Unable to stage asset" , e);
        }
    }

    private void copyAssetsToDevice(Context context) {
       try{
           HashedIndex currentIndex = getCurrentLocalIndex(context);
           HashedIndex apkIndex = getApkIndex(context);
           // The returned map drives both the writes below and the index update; its keys are the
           // names used in the failure log.
           HashMap<String ,String> copyIndex = filterFilesToCopy(context ,currentIndex ,apkIndex);

           AssetStreamWriter streamWriter = new AssetStreamWriter(context ,new FileWriter(FileUtils.getReleaseRootPath(context)));
           for(Map.Entry<String ,String> assetEntry : copyIndex.entrySet()){
               AssetEntry entry = new AssetEntry(context ,assetEntry.getKey() ,assetEntry.getValue());
               // Each entry is written in its own try, so one write failure is logged and the loop
               // continues.
               try {
                   entry.writeTo(streamWriter);
               }catch (Exception e){
                   Log.e(getClass().getName() ,"Unable to stage asset file " + assetEntry.getKey());
               }
           }

           updateLocalIndex(context ,apkIndex ,copyIndex);
       }catch (Exception e){
           // Exceptions from the index steps are wrapped in a RuntimeException so that the catch
           // in stageAsset deletes the localized folder.
           throw new RuntimeException(e);
       }
    }
}
