/*
 * Gson fills these string fields from the auto-login register reply.
 */
package com.syrivel.atouch.infrastructure.oauth;

public class AutoLoginResponse {

  public String success;
  public String message;
  public String userId;
  public String endFlowUrl;
}
