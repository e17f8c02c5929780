/*
 * FailedResponse fixed to status 401, used when authentication fails.
 */
package com.syrivel.webservice.core.response.failure;

public class AuthenticationFailedResponse extends FailedResponse {

    AuthenticationFailedResponse(String url) {
        super(url, 401);
    }

}
