/*
 * Retrofit GET to the check path, resolved against the base URL, sending token, login provider id
 * and edition code as query parameters.
 */
package com.syrivel.atouch.infrastructure.oauth;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TokenValidityCheckService {
  @GET("check") Call<TokenValidityCheckServiceResponse> check(@Query("token") String token,
      @Query("login_provider_id") String loginProviderId, @Query("edition_code") String editionCode);
}
