/*
 * Shows a cancelable progress dialog while it makes sure the shared location named in its
 * launching intent is available, then hands over to the wrapped next intent. It first looks the
 * location up in the local store, and if that fails it downloads it with an async task. Success on
 * either path processes the DecoratedIntent extra and closes. A failed download shows a toast and
 * closes, and cancelling the dialog closes at once.
 */
package com.syrivel.android.peoplefinder.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.syrivel.android.peoplefinder.R;
import com.syrivel.android.peoplefinder.dataprovider.UserDataReader;
import com.syrivel.android.peoplefinder.task.DownloadResultStrategy;
import com.syrivel.android.peoplefinder.task.FetchUserDataAsyncTask;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.domain.entity.userdata.SharedLocationData;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.view.Toaster;

/**
 * Activity is responsible for fetching People Finder data
 * and forwarding the next intent to the activity to start
 */
public class FetchPeopleFinderDataActivity extends Activity implements DialogInterface.OnCancelListener {

    /**
     * Intent extra key for the shared-location id that onCreate reads.
     */
    public static final String SHARE_LOCATION_ID_INTENT_KEY = "SHARE_LOCATION_ID";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayProcessDialog();

        Intent intent = getIntent();

        String sharedLocationID = intent.getStringExtra(SHARE_LOCATION_ID_INTENT_KEY);

        // The id may be absent. The reader turns it into an int, so a missing or non-numeric id
        // looks up 0.
        new UserDataReader(this).onLoadSharedLocation(sharedLocationID,
                createOnLoadSharedLocationResultStrategy(sharedLocationID));
    }

    private void displayProcessDialog() {
        progressDialog = ProgressDialogUtil.create(this, getString(R.string.sharelocation_lookup_dialog_title),
                getString(R.string.sharelocation_lookup_dialog_content));
        progressDialog.setCancelable(true);
        // Cancelling, for example with Back, goes through onCancel to finish.
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
    }

    private UserDataProvider.ResultStrategy<SharedLocationData> createOnLoadSharedLocationResultStrategy(final String sharedLocationID) {
        return new UserDataProvider.ResultStrategy<SharedLocationData>() {
            @Override
            public void onSuccess(SharedLocationData data) {
                // The loaded data itself is not used; only a successful lookup matters.
                processNextIntent();
            }

            @Override
            public void onFail() {
                // A failed local lookup falls back to downloading the same id.
                fetchUserData(sharedLocationID, createDownloadResultStrategy());
            }
        };
    }

    private void fetchUserData(String sharedLocationID, DownloadResultStrategy downloadResultStrategy) {
        new FetchUserDataAsyncTask(FetchPeopleFinderDataActivity.this, downloadResultStrategy).execute(sharedLocationID);
    }

    private DownloadResultStrategy createDownloadResultStrategy() {
        return new DownloadResultStrategy() {
            @Override
            public void onDownloadFinished(boolean success) {
                if (success) {
                    processNextIntent();
                } else {
                    Toaster.newFailedMessage(FetchPeopleFinderDataActivity.this, R.string.cannot_display_sharedLocation).show();
                    finish();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void processNextIntent() {
        // The launching intent must carry a DecoratedIntent under this key, and it is processed
        // before this activity closes.
        DecoratedIntent decoratedIntent = getIntent().getParcelableExtra("DECORATE_INTENT_KEY");
        decoratedIntent.processIntent(this);
        finish();
    }

    @Override
    public void finish() {
        // Each exit in this class calls finish, so the dialog is released through
        // ProgressDialogUtil.delete before closing. The field takes whatever delete returns.
        progressDialog = ProgressDialogUtil.delete(progressDialog);
        super.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }
}
