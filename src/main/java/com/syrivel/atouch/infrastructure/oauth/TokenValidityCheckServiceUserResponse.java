/*
 * Gson target for the user object nested in the check reply.
 */
package com.syrivel.atouch.infrastructure.oauth;

public class TokenValidityCheckServiceUserResponse {
  public String id;
  public String firstName;
  public String lastName;
  public String nickname;
  public String backingType;
}
