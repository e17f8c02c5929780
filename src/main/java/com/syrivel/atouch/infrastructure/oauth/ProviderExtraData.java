/*
 * Gson holder for the login-success prompt carried in a token check reply.
 */
package com.syrivel.atouch.infrastructure.oauth;

public class ProviderExtraData {

  public LoginSuccessUrlPrompt loginSuccessUrlPrompt;
}
