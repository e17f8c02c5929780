/*
 * Supplies DefaultResponse for successful calls. Since this class is concrete and ResponseFactory
 * has four methods, the other three come from AbstractResponseFactory.
 */
package com.syrivel.webservice.core.response.activtouch;

import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

import java.io.OutputStream;

public class WebServiceResponseFactory extends AbstractResponseFactory    {


    WebServiceResponseFactory  () {
        super();
    }

    @Override
    public WebServiceResponse createSuccessfulResponse(final String url, final OutputStream stream) {
        // The stream set on the resolver ends up here as the copy target.
        return new DefaultResponse(url, stream);
    }

}
