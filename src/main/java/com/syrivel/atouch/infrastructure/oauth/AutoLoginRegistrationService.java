/*
 * Retrofit interface whose one call form-encodes the edition code, login provider id and login
 * into a POST and maps the reply to AutoLoginResponse.
 */
package com.syrivel.atouch.infrastructure.oauth;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AutoLoginRegistrationService {
  @POST("oauth-provider/sherpa-ajax/do-register-and-login") @FormUrlEncoded Call<AutoLoginResponse> autoLoginRegister(
      @Field("edition_code") String editionCode, @Field("login_provider_id") String loginProviderId,
      @Field("login") String login);
}
