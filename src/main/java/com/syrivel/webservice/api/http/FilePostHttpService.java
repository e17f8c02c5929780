/*
 * Contract for posting an InputStreamMap of files to a URL, with a ResponseResolver passed
 * alongside; it returns a WebServiceResponse or throws IOException.
 */
package com.syrivel.webservice.api.http;

import com.syrivel.common.io.InputStreamMap;
import com.syrivel.webservice.core.response.ResponseResolver;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;

public interface FilePostHttpService {

    WebServiceResponse post(String url,
                            ResponseResolver responseResolver,
                            InputStreamMap files) throws IOException;

}
