/*
 * Turns the outcome of a call into a response object: one method for each case that
 * ResponseResolver tells apart.
 */
package com.syrivel.webservice.core.response;

import java.io.OutputStream;

public interface ResponseFactory {

    WebServiceResponse createAuthenticationFailedResponse(final String url);

    WebServiceResponse createSuccessfulResponse(final String url, final OutputStream stream);

    WebServiceResponse createFailedRequestResponse(final String url);

    WebServiceResponse createNoContentResponse(final String url);

}
