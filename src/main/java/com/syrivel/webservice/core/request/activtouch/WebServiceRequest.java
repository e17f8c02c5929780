package com.syrivel.webservice.core.request.activtouch;

import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;

/**
 * A request ready to be sent to the web services.
 */
public interface WebServiceRequest {

    /**
     * Sends the request.
     *
     * @return the response built by the request's response resolver.
     * @throws IOException if the request could not be sent or its response read.
     */
    WebServiceResponse execute() throws IOException;
}
