/*
 * Validates an OAuth token with the token validity check service and reports the outcome to a
 * WebRequestListener. Without network it fails at once; otherwise the call is asynchronous. Each
 * attempt calls exactly one listener method: onInitialisationFail for no network, a call failure
 * or an empty body; onLoginFailedResponse when the credential state is not authenticated; and
 * onSuccessResponse otherwise.
 */
package com.syrivel.android.login.authentication;

import android.content.Context;

import com.google.gson.Gson;
import com.syrivel.android.common.net.NetworkHelper;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.login.domain.Login;
import com.syrivel.android.login.domain.WebRequestListener;
import com.syrivel.atouch.infrastructure.android.service.OAuthCredential;
import com.syrivel.atouch.infrastructure.oauth.OAuthServices;
import com.syrivel.atouch.infrastructure.oauth.TokenValidityCheckServiceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OAuthRequestLogin implements Login {

    private String token;
    private String providerId;

    public OAuthRequestLogin(String token, String providerId) {
        this.token = token;
        this.providerId = providerId;
    }

    @Override
    public void startLogin(Context context, final WebRequestListener listener) {
        if (canPerformLogin(context)) {
            Call<TokenValidityCheckServiceResponse> request = OAuthServices.tokenValidityCheckService(context)
                    .check(token, providerId, context.getString(R.string.show_code));
            request.enqueue(new Callback<TokenValidityCheckServiceResponse>() {

                @Override
                public void onResponse(Call<TokenValidityCheckServiceResponse> call, Response<TokenValidityCheckServiceResponse> response) {

                    // Gson renders a null body as the text "null", so the explicit body null
                    // check, not the string test, is what catches a missing body. On success, this
                    // JSON copy of the body is passed to the listener along with the token,
                    // provider id and credential state.
                    String responseStr = new Gson().toJson(response.body());
                    if (response.body() == null || StringUtils.isNullOrEmpty(responseStr)) {
                        listener.onInitialisationFail();
                    } else {
                        if (OAuthCredential.isAuthenticated(response.body().credentialState)) {
                            listener.onSuccessResponse(responseStr, token, providerId, response.body().credentialState);
                        } else {
                            listener.onLoginFailedResponse();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TokenValidityCheckServiceResponse> call, Throwable t) {
                    listener.onInitialisationFail();
                }
            });
        } else {
            listener.onInitialisationFail();
        }
    }

    /**
     * Only network availability is checked, so a login is attempted whenever a connection is
     * reported.
     */
    public boolean canPerformLogin(Context appContext) {
        return NetworkHelper.isNetworkAvailable(appContext);
    }

}
