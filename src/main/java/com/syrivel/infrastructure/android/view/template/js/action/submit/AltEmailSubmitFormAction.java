/*
 * Saves an alternate email address entered in a web form. execute checks login, network and a
 * non-empty altemail field, then builds the base URL and a form path carrying the login token as
 * jwt, and runs SubmitFormTask to post them behind a progress dialog. subscriptionCompleted reads
 * the JSON reply: an empty reply shows an error toast, a reply not marked authenticated asks for
 * login, and a savestatus of success shows a confirmation and broadcasts a return to the home
 * page. The three toasts are rebuilt on each execute and kept in fields for the task's later use.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.common.net.NetworkHelper;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;
import com.syrivel.infrastructure.android.view.template.js.action.JSAction;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Response;

import org.json.JSONException;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

class AltEmailSubmitFormAction implements JSAction {

    private static final String ALTEMAIL_PARAM = "altemail";
    private static final String AUTHENTICATED_STATUS = "authenticated";
    private static final String SAVE_STATUS = "savestatus";
    private static final String EMAIL_STORED = "success";


    /**
     * Set by execute and read by the task constructor and subscriptionCompleted, so execute must
     * store it before the task is created.
     */
    private Context context;

    @SuppressLint("ShowToast")
    private Toast authenticationRequired;
    @SuppressLint("ShowToast")
    private Toast successfulMessage;
    @SuppressLint("ShowToast")
    private Toast errorMessage;

    /**
     * Posts params[0] (base URL) and params[1] (path with query) off the UI thread and hands the
     * body text, or null, to subscriptionCompleted on the UI thread.
     */
    private class SubmitFormTask extends AsyncTask<String, Void, String> {

        private ProgressDialog dialog;

        /**
         * The dialog is built here, on the thread that creates the task, and only shown in
         * onPreExecute.
         */
        SubmitFormTask() {
            this.dialog = ProgressDialogUtil.create(context, Constants.EMPTY_STRING,
                    context.getString(R.string.webview_data_loading));
            this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        @Override
        protected void onPreExecute() {
            this.dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;

            // Any exception, including a network failure, leaves result null, which later shows
            // the error toast.
            try {
                Response response = HttpUtil.post(params[0], params[1], 5 * 1000);

                if (response.isSuccessful()) {
                    // A body of length 0 leaves result null and is treated like a failed request;
                    // an unknown length is reported as -1 and the body is still read.
                    if (response.body().contentLength() != 0) {
                        result = response.body().string();
                    }
                }
            } catch (Exception e) {
                // Ignored.
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String value) {
            // The dialog is closed before the outcome is handled, so it does not stay on screen
            // over the result toast.
            this.dialog = ProgressDialogUtil.delete(this.dialog);
            subscriptionCompleted(value);
        }
    }


    private void subscriptionCompleted(String rawJSONResponse) {
        if (StringUtils.isNullOrEmpty(rawJSONResponse)) {
            errorMessage.show();
        } else {
            try {
                JSONObject json = (JSONObject) JSONValue.parse(rawJSONResponse);
                String authentication = (String) json.get(AUTHENTICATED_STATUS);
                // Authentication must be the string "true" in any letter case; a JSON boolean true
                // fails the String cast and lands in the catch below instead.
                if (StringUtils.isNullOrEmpty(authentication) || !Boolean.TRUE.toString().equalsIgnoreCase(authentication)) {
                    authenticationRequired.show();
                } else {
                    String isSuccess = (String) json.get(SAVE_STATUS);
                    // A savestatus other than "success" shows no toast at all.
                    if (StringUtils.isNotNullAndNotEmpty(isSuccess) && isSuccess.equalsIgnoreCase(EMAIL_STORED)) {
                        successfulMessage.show();
                        redirectToHomePage(context);
                    }
                }
            } catch (Exception e) {
                // Malformed text makes parse return something that is not a usable object, which
                // fails above and is only logged, with no toast.
                Logger.getLogger().w(AltEmailSubmitFormAction.class, "Unable to validate json response ", e);
            }
        }
    }

    @Override
    public void execute(Context context, org.json.JSONObject json, JavascriptCallback callback) throws JSONException {
        this.context = context;
        SubmitForm submitForm = new SubmitForm(json);

        // Toasts must exist before validation, since validatesConditions may show
        // authenticationRequired.
        createToastMessages(context);

        if (validatesConditions(context, submitForm)) {
            String[] url = composeUrl(context, submitForm);
            // composeUrl returns an empty array when there is no token, and then nothing is sent.
            if(url.length > 0) {
                new SubmitFormTask().execute(url);
            }
        }
    }


    /**
     * Checks login, then network, then the altemail field, showing a toast for the first that
     * fails; a missing field reads as "" and the value is URL-decoded before the emptiness test.
     */
    private boolean validatesConditions(Context context, SubmitForm submitForm) {
        if (!LoginService.isUserLogged(context)) {
            authenticationRequired.show();
            return false;
        } else if (!NetworkHelper.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network_available, Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtils.isNullOrEmpty(URLDecoder.decode(submitForm.getAttribute(ALTEMAIL_PARAM)))) {
            Toast.makeText(context, R.string.html_form_invalid_email, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Returns {base_url, path}. The jwt parameter has no '?', so getPostURL adds one after the
     * form action, and normalizeURL then drops everything up to the path. Form action
     * "#postForm:/json-services/save-alt-email/" with token "t" gives
     * "/json-services/save-alt-email/?jwt=t&altemail=...". normalizeURL ignores the constant's own
     * url, so calling it on SURVEY works for this form.
     */
    private String[] composeUrl(Context context, SubmitForm submitForm) {
        String token = LoginService.getToken(context);
        if (token.length() == 0) { return new String[0]; }

        try {
            String subfix = new StringBuilder().append("jwt=").append(URLEncoder.encode(token, "UTF-8")).toString();
            return new String[]{ context.getString(R.string.base_url), SubmitFormActionType.SURVEY.normalizeURL(submitForm.getPostURL(subfix)) };

        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    private void createToastMessages(Context context) {
        authenticationRequired = Toast.makeText(context, R.string.html_form_requires_authentication,
                                                Toast.LENGTH_SHORT);
        successfulMessage = Toast.makeText(context, R.string.html_form_add_alternate_email,
                                           Toast.LENGTH_SHORT);
        errorMessage = Toast.makeText(context, R.string.html_form_sent_failed,
                                      Toast.LENGTH_SHORT);
    }

    /**
     * Sends the intent as a broadcast, so it only takes effect where a receiver for it is
     * registered.
     */
    private void redirectToHomePage(Context context) {
        Intent intent = NavigationIntentFactory.buildGoToHomePageIntent(context);
        context.sendBroadcast(intent);
    }
}
