/*
 * Holds content type strings for HTTP posts; interface fields are implicitly public static final.
 */
package com.syrivel.webservice.api.http;

public interface HttpContentType {

    String APPLICATION_FORM_URLENCODED = "application/x-www-form-urlencoded";

}
