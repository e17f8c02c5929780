/*
 * Response factory whose successful response writes the backend body straight to the given stream
 * through BackendJSonResponse2, ignoring the server timestamp argument; everything else is
 * inherited from AbstractResponseFactory.
 */
package com.syrivel.atouch.infrastructure.webservice;

import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

import java.io.OutputStream;

public class BackendServiceResponseFactory2 extends AbstractResponseFactory {

    @Override
    public WebServiceResponse createSuccessfulResponse(
           String activTouchServerTimestamp,
           OutputStream outputStream)
    {

        return new BackendJSonResponse2(outputStream);
    }

}
