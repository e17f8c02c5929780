/*
 * Logs in by posting URL-encoded credentials to a configured endpoint and reports the outcome to a
 * WebRequestListener. startLogin checks the network first and calls onInitialisationFail at once
 * if it is unavailable; otherwise a WebRequestThread builds and executes an AsyncTask that does
 * the post. The task's result callback sorts the reply into one of three listener calls.
 */
package com.syrivel.android.login.infrastructure;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.common.net.NetworkHelper;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.login.domain.Login;
import com.syrivel.android.login.domain.WebRequestListener;

import java.net.URLEncoder;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of the login interface using web requests.
 */
class WebRequestLogin implements Login {

    /**
     * Credentials are held in plain form and only URL-encoded at request time.
     */
    private String username;
    private String password;

    /**
     * Constructor.
     *
     * @param username the username
     * @param password the password
     */
    WebRequestLogin(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public void startLogin(Context context, final WebRequestListener listener) {
        // Without a network no thread is started, and the listener hears the failure synchronously
        // on the caller's thread.
        if (canPerformLogin(context)) {
            WebRequestThread thread = new WebRequestThread(context, listener);
            thread.start();
        } else {
            listener.onInitialisationFail();
        }
    }

    /**
     * Check if network is available.
     *
     * @param context application context.
     * @return true if the network is available.
     */
    public boolean canPerformLogin(Context context) {
        return NetworkHelper.isNetworkAvailable(context);
    }

    /**
     * Post an login web request.
     *
     * @param context           application context.
     * @param webRequestListener to retrieve results.
     */
    private void processWebRequest(Context context, WebRequestListener webRequestListener) {
        AsyncTask<Void, Void, String> webRequest = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                try {
                    // Both string resources are read from the context here; the encoded username
                    // and password fill the parameter template, and 5000 is passed as HttpUtil's
                    // limit.
                    Response responseHttp = HttpUtil.post(context.getString(R.string.login_url),
                            context.getString(R.string.login_url_params,
                                    URLEncoder.encode(username, "UTF-8"),
                                    URLEncoder.encode(password, "UTF-8")),
                            5000);

                    // A length of -1 (unknown) still passes this check, so only an explicitly
                    // empty body is skipped; any non-success status leaves response null.
                    if (responseHttp.isSuccessful() && responseHttp.body().contentLength() != 0) {
                        response = responseHttp.body().string();
                    }
                } catch (Exception e) {
                    // Any exception, including encoding or network errors, becomes null so
                    // onPostExecute treats it like an empty reply.
                    response = null;
                }

                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                // Null or empty means the request itself failed, reported as onInitialisationFail
                // rather than a rejected login.
                if (StringUtils.isNullOrEmpty(response)) {
                    webRequestListener.onInitialisationFail();
                } else {
                    // A body that parses but lacks a true authenticated flag counts as a rejected
                    // login.
                    if (!isAuthenticated(response)) {
                        webRequestListener.onLoginFailedResponse();
                    } else {
                        webRequestListener.onSuccessResponse(response, null, null, null);
                    }
                }
            }
        };
        webRequest.execute();
    }

    private boolean isAuthenticated(String response) {
        boolean result = false;
        try {
            JSONObject json = new JSONObject(response);
            // Missing key or malformed JSON throws JSONException and leaves result false.
            result = json.getBoolean("authenticated");
        } catch (JSONException e) {
            Log.e(getClass().getName(), e.getMessage());
        }
        return result;
    }

    private class WebRequestThread extends Thread {
        private Context context;
        private WebRequestListener webRequestListener;

        private WebRequestThread(Context context, WebRequestListener webRequestListener) {
            this.context = context;
            this.webRequestListener = webRequestListener;
        }

        @Override
        public void run() {
            processWebRequest(context, webRequestListener);
            // Drops the thread's reference once the task has been handed off; the AsyncTask keeps
            // its own captured context until it completes.
            context = null;
        }
    }

}
