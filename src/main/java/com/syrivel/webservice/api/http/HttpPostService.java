/*
 * Contract for an HTTP POST whose body is read from the given InputStream and labelled with
 * contentType, for example HttpContentType.APPLICATION_FORM_URLENCODED, with a ResponseResolver
 * supplied as well.
 */
package com.syrivel.webservice.api.http;

import com.syrivel.webservice.core.response.ResponseResolver;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;
import java.io.InputStream;

public interface HttpPostService {

    WebServiceResponse post(String url,
                            String contentType,
                            InputStream inputStream,
                            ResponseResolver responseResolver) throws IOException;

}
