/*
 * Fetches a user's shared-location data for an ID on a background thread, saves it through
 * UserDataReader, and downloads the sharer's photo if the saved JSON names one. The ID passed to
 * execute is kept in a field during doInBackground so onPostExecute can save the data under it.
 * When a photo URL exists, the caller's DownloadResultStrategy is handed on to
 * DownloadPhotoAsyncTask. Otherwise it receives the outcome directly: false for an empty fetch or
 * a failed save, and true when the save succeeds with no photo.
 */
package com.syrivel.android.peoplefinder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.syrivel.android.common.json.JSONUtils;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.peoplefinder.dataprovider.UserDataReader;
import com.syrivel.android.peoplefinder.service.FetchUserDataWebService;
import com.syrivel.android.peoplefinder.service.ShareServiceFactory;
import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;

public class FetchUserDataAsyncTask extends AsyncTask<String, Void, String> {

    private Context context;
    /**
     * Written in doInBackground and read in onPostExecute, so it stays null until the task has
     * run.
     */
    private String userSharedLocationID;
    private DownloadResultStrategy resultStrategy;

    public FetchUserDataAsyncTask(Context context, DownloadResultStrategy resultStrategy) {
        this.context = context;
        this.resultStrategy = resultStrategy;
    }

    @Override
    protected String doInBackground(String... params) {
        FetchUserDataWebService service = ShareServiceFactory.newFetchUserDataWebService(context);
        // Only the first argument is used, and execute must be given at least one, or params[0]
        // throws.
        userSharedLocationID = params[0];
        return service.fetchUserData(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null or empty response counts as a failure, and nothing is saved.
        if (StringUtils.isNotNullAndNotEmpty(result)) {
            saveUserData(userSharedLocationID, result, context);
        } else {
            resultStrategy.onDownloadFinished(false);
        }
    }

    private void saveUserData(String userSharedLocationID, String result, Context context) {
        UserDataReader userDataProvider = new UserDataReader(context);
        userDataProvider.onSaveSharedLocation(userSharedLocationID, result, createOnSaveUserDataResultStrategy(context));
    }

    private UserDataProvider.ResultStrategy<SharedLocationData> createOnSaveUserDataResultStrategy(final Context context) {
        return new UserDataProvider.ResultStrategy<SharedLocationData>() {

            @Override
            public void onSuccess(SharedLocationData sharedLocationData) {
                // The photo URL is read from the saved data's JSON rather than from the raw
                // response.
                String photoURL = JSONUtils.getFieldFromJSON(sharedLocationData.getUserDataJSON(), "sharer_photo_url");
                // The photo task reports to the same strategy, so the caller gets its single
                // result only after the photo has also been moved.
                if (StringUtils.isNotNullAndNotEmpty(photoURL))
                    new DownloadPhotoAsyncTask(context, resultStrategy, photoURL).execute();
                else {
                    resultStrategy.onDownloadFinished(true);
                }
            }

            @Override
            public void onFail() {
                resultStrategy.onDownloadFinished(false);
            }

        };
    }


}
