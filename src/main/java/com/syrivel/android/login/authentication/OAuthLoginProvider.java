/*
 * Drives the OAuth sign-in, refresh and logout flows. It calls the token validity check service,
 * then fetches the returned auth URL once with OkHttp. Depending on the reply it either broadcasts
 * the scheme redirect or opens OAuthInternalWebViewActivity. The listener and the silent flag are
 * static, so every instance shares them; login and refresh clear them and store the new listener
 * before starting. endOAuthFlow is the later entry point that receives the token, hands it to
 * OAuthRequestLogin and passes the shared listener and silent flag on to OAuthLoginListener.
 * Failures in login reach the listener as onError, while refresh failures are reported as success.
 */
package com.syrivel.android.login.authentication;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.login.infrastructure.AuthenticationBroadcastReceiver;
import com.syrivel.atouch.domain.login.LoginDataProvider;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.oauth.AutoLoginResponse;
import com.syrivel.atouch.infrastructure.oauth.OAuthServices;
import com.syrivel.atouch.infrastructure.oauth.TokenValidityCheckServiceResponse;
import com.syrivel.infrastructure.android.activity.GenericPopupMessageDialogActivity;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.preferences.Installation;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.utils.LoginUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.lang.ArrayUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OAuthLoginProvider implements LoginProvider {

    /**
     * Status the fetch of the auth URL must return, together with a Location in the app scheme,
     * for the redirect to be sent as a broadcast instead of opening the web view.
     */
    public static final int HTTP_REDIRECT = 303;
    private final Context context;
    private final LoginDataProvider dataProvider;
    /**
     * Static, so it is shared with whichever instance later handles endOAuthFlow; null means no
     * flow is waiting for a result.
     */
    private static LoginListener loginListener;
    /**
     * Set to true only after a successful auto-login registration and passed to OAuthLoginListener
     * by endOAuthFlow; cleanState resets it to false.
     */
    private static boolean silent;

    public OAuthLoginProvider(LoginDataProvider dataProvider, Context context) {

        this.context = context;
        this.dataProvider = dataProvider;
    }

    @Override
    public void login(LoginListener loginListener) {
        StatisticSender.send(context, EventStatType.LOGIN_ATTEMPT_ACTION, "LoginModule");
        // Clearing first drops any listener still held from an earlier unfinished flow, so that
        // listener is never called for this attempt.
        cleanState();
        OAuthLoginProvider.loginListener = loginListener;
        processLogin();
    }

    @Override
    public void refresh(LoginListener loginListener) {
        StatisticSender.send(context, EventStatType.LOGIN_ATTEMPT_ACTION, "LoginModule");
        cleanState();
        OAuthLoginProvider.loginListener = loginListener;
        refreshOAuthFlow();
    }

    @Override
    public void logout() {
        StatisticSender.send(context, EventStatType.LOGOUT_SUCCESS_ACTION, "LoginModule");
        cleanState();
        cleanLoginData();
    }

    private void cleanLoginData() {
        // Cookie removal is asynchronous and its callback only logs the result; dataProvider.reset
        // runs without waiting for it.
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Log.d(this.getClass().getSimpleName(), "CookieManager.removeAllCookies = " + value);
            }
        });

        dataProvider.reset();
    }

    private void cleanState() {
        loginListener = null;
        silent = false;
    }

    @Override
    public boolean isLogged() {
        return dataProvider.isLogged();
    }

    @Override
    public boolean canAccess(String[] authorisedTypes) {
        // Matches by equality against the array; a null authorisedTypes array yields false, and a
        // user with no stored type matches only a null entry.
        String userBackingType = dataProvider.readExtra("user_backing_type");
        return ArrayUtils.contains(authorisedTypes, userBackingType);
    }

    private void processLogin() {

        // Registered before any activity starts so the finish broadcast cannot be missed. When
        // either finish action arrives and the user is still not logged in, the waiting listener
        // gets onError and the shared state is cleared; a logged-in user is left untouched.
        AuthenticationBroadcastReceiver authenticationReceiver = new AuthenticationBroadcastReceiver(() -> {
            if (!dataProvider.isLogged()) {
                if (loginListener != null) {
                    loginListener.onError();
                }
                cleanState();
            }
        });
        authenticationReceiver.register(context, "com.syrivel.activtouch.AuthenticationActivityFinish");
        authenticationReceiver.register(context, "com.syrivel.activtouch.OAuthInternalWebViewActivityFinish");

        // With exactly one configured provider, e.g. id 7, the flow starts directly with "7"; with
        // none or several, the provider selector page opens so the user can pick one.
        int providerId = loadDefaultProvider();
        if (providerId != -1) {
            startOAuthFlow(String.valueOf(providerId));

        } else {
            Intent intent = new Intent(context, OAuthPageFragmentActivity.class);
            intent.putExtra("PAGE_KEY", context.getString(R.string.oauth_login_provider_selector));
            intent.putExtra("com.syrivel.intent.STICKY", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Returns -1 unless login_provider_config holds exactly one row, in which case that row's id
     * column is returned. Query errors are logged and also yield -1, and the cursor is closed in
     * every case.
     */
    protected int loadDefaultProvider() {
        Cursor cursor = null;
        int providerId = -1;

        try {

            String query = "select * from login_provider_config";
            String[] params = new String[]{};
            cursor = SQLiteQueryFactory.buildShowDataCursor(context, query, params);
            if ((cursor.moveToFirst()) && (cursor.getCount() == 1)) {
                providerId = cursor.getInt(cursor.getColumnIndex("id"));
            }
        } catch (Exception e) {
            Log.d(getClass().getName(), e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return providerId;
    }

    @Override
    public void doAutoLoginRegister(String endFlowUrl) {
        // Registers this installation for auto-login with the show code and the given end URL. The
        // endFlowUrl that gets broadcast is the one from the response, not the argument.
        Call<AutoLoginResponse> request = OAuthServices.autoLoginRegistrationService(context)
                .autoLoginRegister(context.getString(R.string.show_code), endFlowUrl, Installation.id(context));
        request.enqueue(new Callback<AutoLoginResponse>() {

            @Override
            public void onResponse(Call<AutoLoginResponse> call, Response<AutoLoginResponse> response) {
                // A missing body or an unsuccessful result ends the flow by clearing shared state
                // without notifying the listener.
                if (response.body() == null) {
                    cleanState();
                    return;
                }
                Boolean success = Boolean.valueOf(response.body().success);
                String endFlowUrl = response.body().endFlowUrl;
                if (success) {
                    // Set before the broadcast so the flag is already in place whenever
                    // endOAuthFlow later reads it.
                    silent = true;
                    Intent intent = NavigationIntentFactory.newSmartActionIntent(endFlowUrl, context);
                    context.sendBroadcast(intent);
                } else {
                    cleanState();
                }
            }

            @Override
            public void onFailure(Call<AutoLoginResponse> call, Throwable t) {
                cleanState();
                Log.d(getClass().getSimpleName(), t.getMessage(), t);
            }
        });
    }

    @Override
    public void startOAuthFlow(String providerId) {
        String token = "";
        Call<TokenValidityCheckServiceResponse> request = OAuthServices.tokenValidityCheckService(context)
                .check(token, providerId, context.getString(R.string.show_code));
        // Two asynchronous hops: the check service returns authUrl, then that URL is fetched once
        // to see where it redirects.
        request.enqueue(new Callback<TokenValidityCheckServiceResponse>() {

            @Override
            public void onResponse(Call<TokenValidityCheckServiceResponse> call, Response<TokenValidityCheckServiceResponse> response) {

                // Any exception here, including a null body or an unusable URL, goes to
                // handleError just like a network failure.
                try {
                    final String url = response.body().authUrl;

                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();

                    client.newCall(request).enqueue(new okhttp3.Callback() {

                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            handleError();
                            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                            try {
                                int status = response.code();
                                String location = "";
                                if (!response.headers("Location").isEmpty()) {
                                    location = response.headers("Location").get(0);
                                }

                                // Only a 303 whose Location starts with the app scheme is
                                // broadcast as a smart action. Any other status, or a reply with
                                // no Location header, opens the auth URL in the internal web view
                                // instead.
                                if (status == HTTP_REDIRECT && location.startsWith(context.getString(com.syrivel.android.R.string.scheme_name))) {
                                    Intent intent = NavigationIntentFactory.newSmartActionIntent(location, context);
                                    context.sendBroadcast(intent);
                                } else {
                                    Intent intent = new Intent(context, OAuthInternalWebViewActivity.class);
                                    intent.putExtra("targetParameterValue", url);
                                    intent.putExtra("VERIFY_USER", false);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                handleError();
                                Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                            }
                        }
                    });
                } catch (Exception e) {
                    handleError();
                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Call<TokenValidityCheckServiceResponse> call, Throwable t) {
                handleError();
                Log.e(this.getClass().getSimpleName(), t.getMessage(), t);
            }
        });
    }

    /**
     * Shared failure path: notifies and then clears the listener. After one second it shows a
     * network error popup, posted to the main looper so this can be called from OkHttp's
     * background callback thread.
     */
    private void handleError() {
        if (loginListener != null) {
            loginListener.onError();
        }
        cleanState();
        new Handler(Looper.getMainLooper()).postDelayed(this::showDialog, 1000);
    }

    private void showDialog() {
        Intent intent = new Intent(context, GenericPopupMessageDialogActivity.class);
        intent.putExtra("title", context.getString(R.string.oauth_error_network_title));
        intent.putExtra("message", context.getString(R.string.oauth_error_network_message));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Re-checks the stored token and provider id, read from a new LoginDataProvider rather than
     * the constructor's. A missing body, a network failure or a finish broadcast all end in
     * onRefreshCanceled.
     */
    public void refreshOAuthFlow() {
        final LoginDataProvider loginDataProvider = LoginService.createLoginDataProvider(context);
        Call<TokenValidityCheckServiceResponse> request = OAuthServices.tokenValidityCheckService(context)
                .check(loginDataProvider.readToken(),
                loginDataProvider.readProviderId(), context.getString(R.string.show_code));
        request.enqueue(new Callback<TokenValidityCheckServiceResponse>() {

            @Override
            public void onResponse(Call<TokenValidityCheckServiceResponse> call, Response<TokenValidityCheckServiceResponse> response) {

                if (response.body() == null) {
                    onRefreshCanceled(loginDataProvider);
                    return;
                }
                String url = response.body().authUrl;

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();

                client.newCall(request).enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        onRefreshCanceled(loginDataProvider);
                        Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        int status = response.code();
                        String location = "";

                        if (!response.headers("Location").isEmpty()) {
                            location = response.headers("Location").get(0);
                        }

                        // Each branch registers a receiver for the finish action of the activity
                        // it is about to trigger before triggering it, so the refresh is reported
                        // once that activity ends.
                        if (status == HTTP_REDIRECT && location.startsWith(context.getString(com.syrivel.android.R.string.scheme_name))) {
                            new AuthenticationBroadcastReceiver(() -> onRefreshCanceled(loginDataProvider))
                                    .register(context, "com.syrivel.activtouch.AuthenticationActivityFinish");
                            // Sent as an ACTION_VIEW broadcast with the Location as its data,
                            // whereas startOAuthFlow builds a smart action intent.
                            Intent broadcastedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                            context.sendBroadcast(broadcastedIntent);
                        } else {
                            new AuthenticationBroadcastReceiver(() -> onRefreshCanceled(loginDataProvider))
                                    .register(context, "com.syrivel.activtouch.OAuthInternalWebViewActivityFinish");

                            Intent intent = new Intent(context, OAuthInternalWebViewActivity.class);
                            intent.putExtra("targetParameterValue", url);
                            intent.putExtra("VERIFY_USER", false);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }


                    }
                });
            }

            @Override
            public void onFailure(Call<TokenValidityCheckServiceResponse> call, Throwable t) {
                onRefreshCanceled(loginDataProvider);
                Log.e(this.getClass().getSimpleName(), t.getMessage(), t);
            }
        });
    }

    /**
     * Marks the stored credential state valid and reports success even though no new token was
     * obtained. onSuccess must run before cleanState, which nulls the listener.
     */
    private void onRefreshCanceled(LoginDataProvider loginDataProvider) {
        loginDataProvider.storeCredentialState("VALID_CREDENTIAL");
        loginListener.onSuccess();
        cleanState();
    }

    @Override
    public void endOAuthFlow(String tokenValue, String providerId) {

        // When no flow has stored a listener, the no-op LoginListener.NULL is used so
        // OAuthLoginListener always receives a non-null one.
        if (loginListener == null) {
            loginListener = LoginListener.NULL;
        }
        LoginDataProvider loginDataProvider = LoginService.createLoginDataProvider(context);
        // A non-empty token is validated by OAuthRequestLogin, and the result goes to
        // OAuthLoginListener along with the current silent flag.
        if (tokenValue != null && !tokenValue.isEmpty()) {
            OAuthRequestLogin oAuthRequestLogin = new OAuthRequestLogin(tokenValue, providerId);
            oAuthRequestLogin.startLogin(context, new OAuthLoginListener(loginDataProvider, loginListener, silent, context));
        } else {
            // Without a token, data and cookies are wiped only if no token is already stored; the
            // login event is posted either way.
            if (loginDataProvider.readToken().isEmpty()) {
                cleanLoginData();
            }
            LoginUtils.postLoginEvent();
        }
    }

}
