/*
 * Unchecked exception for web service failures. Two constructors put the URL and the HTTP response
 * code into a fixed message, optionally with a cause. The third takes any message.
 */
package com.syrivel.webservice.api.exception;

public class WebServiceException extends RuntimeException {

    public WebServiceException(String url, int responseCode) {
        super("ERROR : cannot reach url. Status [" + responseCode + "], url : [" + url + "]");
    }

    public WebServiceException(String url, int responseCode, Throwable cause) {
        super("ERROR : cannot reach url. Status [" + responseCode + "], url : [" + url + "]", cause);
    }

    public WebServiceException(final String message) {
        super(message);
    }
}
