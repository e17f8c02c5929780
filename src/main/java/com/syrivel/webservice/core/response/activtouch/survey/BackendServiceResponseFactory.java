/*
 * Response factory for backend survey calls: successes become a BackendJSonResponse writing into
 * the caller's stream, while failure cases use the inherited AbstractResponseFactory responses.
 */
package com.syrivel.webservice.core.response.activtouch.survey;

import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

import java.io.OutputStream;

public class BackendServiceResponseFactory extends AbstractResponseFactory {

    @Override
    public WebServiceResponse createSuccessfulResponse(String url, OutputStream responseStream) {
        return new BackendJSonResponse(responseStream);
    }

}
