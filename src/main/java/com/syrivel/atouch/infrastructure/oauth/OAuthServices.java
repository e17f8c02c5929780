/*
 * Builds Retrofit clients for the token check and auto-login endpoints and runs a blocking token
 * check. Both factories set up an OkHttp client with 10-second connect, write and read timeouts
 * and a Gson converter, and take their base URLs from string resources. getCredentialState reads
 * the stored token and provider id, calls the check endpoint, and writes the returned credential
 * state back through the same LoginDataProvider.
 */
package com.syrivel.atouch.infrastructure.oauth;

import android.content.Context;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.login.LoginDataProvider;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OAuthServices {

  /**
   * Creates a new OkHttp client and Retrofit instance on every call; Retrofit requires the base
   * URL resource to end with a slash.
   */
  public static TokenValidityCheckService tokenValidityCheckService(Context context) {
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
        .writeTimeout(10L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(context.getString(R.string.oauth_token_validation_url))
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build();

    return retrofit.create(TokenValidityCheckService.class);
  }

  public static AutoLoginRegistrationService autoLoginRegistrationService(Context context) {
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
        .writeTimeout(10L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(context.getString(R.string.oauth_register_url))
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build();

    return retrofit.create(AutoLoginRegistrationService.class);
  }

  /**
   * Runs synchronously: execute() blocks the calling thread until a reply arrives or a timeout
   * expires, so Android callers must not invoke this on the main thread.
   */
  public static String getCredentialState(Context context) {
    LoginDataProvider loginDataProvider = LoginService.createLoginDataProvider(context);
    Call<TokenValidityCheckServiceResponse> call = tokenValidityCheckService(context).check(
        loginDataProvider.readToken(), loginDataProvider.readProviderId(), context.getString(R.string.show_code));
    try {
      Response<TokenValidityCheckServiceResponse> response = call.execute();
      // Only a 2xx reply stores and returns the state; any other status falls through to null and
      // leaves the stored value untouched.
      if (response.isSuccessful()) {
        TokenValidityCheckServiceResponse body = response.body();
        String credentialState = body.credentialState;
        loginDataProvider.storeCredentialState(credentialState);
        return credentialState;
      }
    } catch (IOException e) {
      // Network and timeout failures are logged at debug level and also end in null.
      Log.d(OAuthServices.class.getSimpleName(), e.getLocalizedMessage(), e);
    }

    return null;
  }
}
