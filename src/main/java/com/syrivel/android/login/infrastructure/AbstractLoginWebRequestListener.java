/*
 * Handles the outcome of an asynchronous login request and then completes the login through a full
 * user data sync. A successful response is parsed and written by the login result writer, and the
 * token, provider id and credential state are stored before the user is marked as logged. A full
 * sync then starts, and the listener waits for the sync-finished event on the event bus. The
 * outcome of that event either completes the login or takes the technical-failure path. The
 * `finished` flag and the dialog field are shared between the sync callback and the delayed
 * runnable that may open the progress dialog.
 */
package com.syrivel.android.login.infrastructure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.login.domain.WebRequestListener;
import com.syrivel.atouch.domain.login.LoginDataProvider;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.domain.login.LoginResultWriter;
import com.syrivel.atouch.domain.login.LoginResultWriterFactory;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnUserDataSyncFinishedEvent;
import com.syrivel.atouch.infrastructure.android.service.UserDataService;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.activity.GenericPopupMessageDialogActivity;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.Toaster;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of the web request listener that is called during the asynchronous login process.
 */
public abstract class AbstractLoginWebRequestListener implements WebRequestListener {

    /**
     * Constant used for the statistic call.
     */
    public static final String LOGIN_STAT_FROM = "LoginModule";

    protected final Context context;
    protected final LoginDataProvider dataProvider;
    protected final boolean silent;
    private final LoginResultWriter loginResultWriter;
    private final LoginListener loginListener;
    /**
     * Created only by the delayed runnable in createProgressDialog, so it can still be null when
     * the login completes or fails; it is reassigned from the result of ProgressDialogUtil.delete.
     */
    private ProgressDialog dialog;
    /**
     * Set when the sync result arrives; the delayed progress runnable checks it so that no dialog
     * opens after the sync has already finished.
     */
    private boolean finished;
    /**
     * Kept so that showDialog can read the provider extra data from the response after the
     * one-second delay.
     */
    private String successResponse;

    /**
     * Anonymous subscriber registered in startSyncUserData; it handles a single sync-finished
     * event and then stops listening.
     */
    private Object eventReceiver = new Object() {
        @Subscribe
        public void onReceive(OnUserDataSyncFinishedEvent event) {
            // Unregisters before handling the event, so a later sync-finished event cannot run
            // finishSyncUserData a second time.
            BaseEventBus.unregister(this);
            finishSyncUserData(event.isSuccess());
        }
    };

    /**
     * Constructor.
     *
     * @param dataProvider        data provider.
     * @param loginListener       listener notified when the login succeeds
     * @param silent              true to show no progress dialog and no failure message
     * @param context             the application context
     */
    public AbstractLoginWebRequestListener(LoginDataProvider dataProvider, LoginListener loginListener, boolean silent,
                                           Context context) {
        this.context = context;
        this.dataProvider = dataProvider;
        loginResultWriter = new LoginResultWriterFactory().newLoginResultWriter();
        this.loginListener = loginListener;
        this.silent = silent;
    }

    @Override
    public void onSuccessResponse(String response, String token, String providerId, String credentialState) {
        // The token, provider id and credential state are stored, and the user is marked as
        // logged, only after the response has parsed and been written. A JSONException at either
        // step leads to onInitialisationFail, so no sync is started and the user is marked as not
        // logged.
        try {
            this.successResponse = response;
            JSONObject json = new JSONObject(response);
            loginResultWriter.write(context, json);
            dataProvider.storeToken(token);
            dataProvider.storeProviderId(providerId);
            dataProvider.storeCredentialState(credentialState);
            dataProvider.markAsLogged();
            startSyncUserData();
        } catch (JSONException e) {
            onInitialisationFail();
        }
    }

    @Override
    public void onLoginFailedResponse() {
        onFail(R.string.login_message_bad_credential);
    }

    @Override
    public void onInitialisationFail() {
        onFail(R.string.login_message_technical_error);
    }

    /**
     * The receiver is registered before the sync is built, so a finish event posted as soon as the
     * sync ends still finds it.
     */
    private void startSyncUserData() {
        if (!silent) {
            createProgressDialog();
        }
        BaseEventBus.register(eventReceiver);
        UserDataService.buildFullSync(context, "AbstractLoginWebRequestListener.startSyncUserData");
    }

    /**
     * Marks the flow finished before anything else, so a pending progress runnable sees it and
     * does not show a dialog.
     */
    private void finishSyncUserData(final boolean success) {
        finished = true;
        if (success) {
            completeLogin();
            StatisticSender.send(context, EventStatType.LOGIN_SUCCESS_ACTION, LOGIN_STAT_FROM);
        } else {
            onInitialisationFail();
            StatisticSender.send(context, EventStatType.LOGIN_FAILURE_ACTION, LOGIN_STAT_FROM);
        }
    }

    /**
     * The progress dialog is removed first, then the subclass hook runs, then the login listener
     * is told. The popup built from the response is posted to run 1000 ms later.
     */
    private void completeLogin() {
        deleteProgressDialog();
        onLoginSuccessful();
        loginListener.onSuccess();
        new Handler().postDelayed(
                () -> showDialog(),
                1000
        );
    }

    protected abstract void onLoginSuccessful();

    /**
     * Starts the popup only when the stored response is non-empty and contains providerExtraData.
     * Missing prompt fields fall back to the defaults in ResponseData. FLAG_ACTIVITY_NEW_TASK is
     * needed because the context may not be an Activity.
     */
    private void showDialog() {
                    if (StringUtils.isNotEmpty(successResponse)) {
                try {
                    ResponseData loginData = ResponseData.newLoginData(context, successResponse);
                    if (loginData.hasExtraData()) {
                        Intent okLaunchIntent = new Intent(context, GenericPopupMessageDialogActivity.class);
                        okLaunchIntent.putExtra("smart_action_name", loginData.getUrl());
                        okLaunchIntent.putExtra("message", loginData.getSuccessMessage());
                        okLaunchIntent.putExtra("button_yes", loginData.getOkButtonLabel());
                        okLaunchIntent.putExtra("button_no", loginData.getCancelButtonLabel());
                        okLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(okLaunchIntent);
                    }

                } catch (JSONException e) {
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage(), e);
                }
        }
    }

    /**
     * Shared by both failure callbacks and by a failed sync: it removes the dialog and marks the
     * user as not logged. The failure toast is shown only when the listener is not silent.
     */
    private void onFail(@StringRes int messageId) {
        deleteProgressDialog();
        dataProvider.markAsNotLogged();
        if (!silent) {
            Toaster.newFailedMessage(context, messageId).show();
        }
    }

    private void createProgressDialog() {
        // The resource value is in seconds and is multiplied to milliseconds, so a value of 2
        // delays the dialog by 2000 ms.
        int LOGIN_PROGRESS_MESSAGE_DELAY = context.getResources().getInteger(R.integer.login_progress_message_delay) * 1000;
        ATouchApplication.runOnUiHandlerDelayed(new Runnable() {
            @Override
            public void run() {
                ATouchApplication application = ATouchApplication.asAtouchApp(context);
                Activity activity = application.getCurrentActivity();
                // A ProgressDialog needs an Activity window, so the dialog is created only when a
                // current activity exists and the sync has not finished yet.
                if (!finished && activity != null) {
                    dialog = ProgressDialogUtil.create(activity, Constants.EMPTY_STRING, context.getString(R.string.login_progress_message));
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.show();
                }
            }
        }, LOGIN_PROGRESS_MESSAGE_DELAY);
    }

    private void deleteProgressDialog() {
        dialog = ProgressDialogUtil.delete(dialog);
    }
}
