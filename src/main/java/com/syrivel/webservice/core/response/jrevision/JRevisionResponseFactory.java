/*
 * Factory producing a JRevisionResponse bound to the request url and the caller's output stream
 * for each successful revision request.
 */
package com.syrivel.webservice.core.response.jrevision;

import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

import java.io.OutputStream;

public class JRevisionResponseFactory extends AbstractResponseFactory {

    @Override
    public WebServiceResponse createSuccessfulResponse(String url, OutputStream responseStream) {
        return new JRevisionResponse(url, responseStream);
    }

}
