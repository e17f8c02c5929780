/*
 * Gson maps the prompt text, labels and URL here, matching the field names as written.
 */
package com.syrivel.atouch.infrastructure.oauth;

class LoginSuccessUrlPrompt {
  public String message;
  public String yes_label;
  public String no_lagel;
  public String yes_url;
}
