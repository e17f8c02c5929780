/*
 * Sends the given map position as a shared location on a background thread, then shows a toast
 * with the outcome. The first execute argument is passed with the context to ShareServiceFactory
 * to build the request. Success is read back from that request after share returns. onPostExecute
 * then shows an info toast or a failure toast.
 */
package com.syrivel.android.peoplefinder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.syrivel.android.peoplefinder.R;
import com.syrivel.android.peoplefinder.service.ShareLocationRequest;
import com.syrivel.android.peoplefinder.service.ShareServiceFactory;
import com.syrivel.atouch.domain.geolocalization.peoplefinder.SharedLocationUtils;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.infrastructure.android.view.Toaster;

public class ShareLocationAsyncTask extends AsyncTask<String, Void, Boolean> {

    private Context context;
    private MapPosition position;

    public ShareLocationAsyncTask(Context context, MapPosition position) {
        this.context = context;
        this.position = position;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        ShareLocationRequest shareRequest = ShareServiceFactory.newShareLocationRequest(context, params[0]);
        SharedLocationUtils.newFactory().newSharedLocation(position).share(context, shareRequest);
        // The outcome comes from the request object, because share itself returns nothing that is
        // checked here.
        return shareRequest.hasBeenSuccessfullySend();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            Toaster.newInfoToast(context, R.string.sharelocation_success_message).show();
        } else {
            Toaster.newFailedMessage(context, R.string.sharelocation_error_message).show();
        }
    }
}
