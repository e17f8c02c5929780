/*
 * Downloads a photo from a URL on a background thread into a download folder, then on the UI
 * thread copies it into a release folder and reports the outcome. doInBackground gets the stream
 * from the web service and writes it to a file named by the MD5 hash of the URL, inside the
 * shared-location subfolder of the download folder. onPostExecute rebuilds that same path from the
 * same URL, so both steps must agree on the hashing and folder naming. The result strategy then
 * receives false if either the download or the move failed, and true otherwise.
 */
package com.syrivel.android.peoplefinder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.peoplefinder.R;
import com.syrivel.android.peoplefinder.service.FetchUserDataWebService;
import com.syrivel.android.peoplefinder.service.ShareServiceFactory;
import com.syrivel.common.io.IOUtils;
import com.syrivel.common.util.HashUtil;
import com.syrivel.common.util.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadPhotoAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private DownloadResultStrategy resultStrategy;
    /**
     * Serves both as the download source and, once hashed, as the file name in both phases.
     */
    private String photoURL;

    public DownloadPhotoAsyncTask(Context context, DownloadResultStrategy resultStrategy, String photoURL) {
        this.context = context;
        this.resultStrategy = resultStrategy;
        this.photoURL = photoURL;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        FetchUserDataWebService service = ShareServiceFactory.newFetchUserDataWebService(context);
        // Both streams start as null so the finally block can close whichever ones were opened
        // before a failure.
        InputStream source = null;
        OutputStream dest = null;
        Boolean requestResult;
        try {
            source = service.getPhoto(photoURL);
            String downloadFolderPath = FileUtil.concatFileName(FileUtils.getDownloadFolderPath(context), context.getString(R.string.shared_location_folder_name));
            // Hashing gives each URL one fixed file name, so downloading the same URL again
            // overwrites the earlier file.
            String filename = HashUtil.hashMD5(photoURL);
            // The folder must exist before the FileOutputStream is opened, or opening the file
            // throws.
            createFolder(downloadFolderPath);
            dest = new FileOutputStream(FileUtil.concatFileName(downloadFolderPath, filename));
            IOUtils.copy(source, dest);
            dest.flush();
            requestResult = true;
        } catch (Exception e) {
            Logger.getLogger().w(getClass(), "Unable to download file " + photoURL + ": ", e);
            requestResult = false;
        } finally {
            IOUtils.closeQuietly(source);
            IOUtils.closeQuietly(dest);
        }
        return requestResult;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            // Move the downloaded photo from the download folder to the release folder
            FileInputStream dataISFromTempFolder = null;
            FileOutputStream dataOSFromReleaseFolder = null;
            try {
                String filename = HashUtil.hashMD5(photoURL);
                // This path must match the one built in doInBackground, or the FileInputStream
                // below cannot find the file.
                String downloadedFilePath = FileUtil.concatFileName(FileUtil.concatFileName(FileUtils.getDownloadFolderPath(context), context.getString(R.string.shared_location_folder_name)), filename);
                dataISFromTempFolder = new FileInputStream(downloadedFilePath);
                String releaseFolderPath = FileUtil.concatFileName(FileUtils.getReleaseRootPath(context), context.getString(R.string.shared_location_folder_name));
                createFolder(releaseFolderPath);
                dataOSFromReleaseFolder = new FileOutputStream(FileUtil.concatFileName(releaseFolderPath, filename));
                IOUtils.copy(dataISFromTempFolder, dataOSFromReleaseFolder);
                // The input is closed before its file is deleted, so the file is not held open;
                // closeQuietly in finally closes it again.
                dataISFromTempFolder.close();
                dataOSFromReleaseFolder.flush();
                // The temporary copy is removed only after the copy succeeds; the boolean returned
                // by delete is ignored.
                deleteFile(downloadedFilePath);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure during the move turns the result into false, and the file downloaded
                // earlier stays in the download folder.
                success = false;
            } finally {
                IOUtils.closeQuietly(dataISFromTempFolder);
                IOUtils.closeQuietly(dataOSFromReleaseFolder);
            }
        }
        // Reached for both outcomes, so the caller always hears back once onPostExecute runs.
        resultStrategy.onDownloadFinished(success);
    }

    private void deleteFile(String filePath) {
        File fileToDelete = new File(filePath);
        fileToDelete.delete();
    }

    /**
     * mkdirs also creates missing parent folders; its return value is ignored, so a folder that
     * could not be created only shows up later, when the file is opened.
     */
    private void createFolder(String folderPath) {
        File tmpFolder = new File(folderPath);
        if (!tmpFolder.exists())
            tmpFolder.mkdirs();
    }

}
