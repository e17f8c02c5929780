/*
 * Gson target for the check reply: credential state, user, provider extras, auth URL.
 */
package com.syrivel.atouch.infrastructure.oauth;

public class TokenValidityCheckServiceResponse {

  public String credentialState;
  public TokenValidityCheckServiceUserResponse user;
  public ProviderExtraData providerExtraData;
  public String authUrl;
}
