/*
 * Sends a file upload later rather than at once: the constructor only stores the URL, the stream
 * map body, the service and the resolver.
 */
package com.syrivel.webservice.core.request.http;

import com.syrivel.common.io.InputStreamMap;
import com.syrivel.webservice.api.http.FilePostHttpService;
import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.response.ResponseResolver;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;

public class FilePostRequest implements WebServiceRequest {


        private String url;
        private InputStreamMap body;
        private final FilePostHttpService service;
        private final ResponseResolver builder;



        public FilePostRequest (String url,  InputStreamMap body,
                                FilePostHttpService service,  ResponseResolver builder) {
            this.url = url;
            this.body = body;
            this.service = service;
            this.builder = builder;
        }


        @Override
        public WebServiceResponse execute() throws IOException{
            // Nothing goes over the wire until this call, and the service's result is returned
            // without change.
            return this.service.post(url, builder, body );
        }

    }
