/*
 * Shared failure handling for the response factories: subclasses supply only
 * createSuccessfulResponse, and the three non-success cases map to FailedResponse variants
 * carrying an HTTP status.
 */
package com.syrivel.webservice.core.response.failure;

import com.syrivel.webservice.core.response.ResponseFactory;
import com.syrivel.webservice.core.response.WebServiceResponse;

public abstract class AbstractResponseFactory implements ResponseFactory {

    @Override
    public WebServiceResponse createFailedRequestResponse(String url) {
        // A generic failed request is reported as status 400.
        return new FailedResponse(url, 400);
    }

    @Override
    public WebServiceResponse createAuthenticationFailedResponse(String url) {
        return new AuthenticationFailedResponse(url);
    }

    @Override
    public WebServiceResponse createNoContentResponse(String url) {
        return new NoContentResponse(url);
    }
    
}
