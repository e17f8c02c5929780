/*
 * Contract for an HTTP GET to a URL, run with a ResponseResolver and returning a
 * WebServiceResponse or throwing IOException.
 */
package com.syrivel.webservice.api.http;

import com.syrivel.webservice.core.response.ResponseResolver;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;

public interface HttpGetService {

    WebServiceResponse get(String url,
                           ResponseResolver responseResolver) throws IOException;

}
