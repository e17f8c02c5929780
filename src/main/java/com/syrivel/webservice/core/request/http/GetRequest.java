/*
 * Holds a GET call until it is run: the URL, service and resolver are stored when it is built.
 */
package com.syrivel.webservice.core.request.http;

import com.syrivel.webservice.api.http.HttpGetService;
import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.response.ResponseResolver;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;

public class GetRequest implements WebServiceRequest {


        private String url;
        private final HttpGetService service;
        private final ResponseResolver builder;


        public GetRequest( String url, HttpGetService service,  ResponseResolver builder) {
            this.url = url;
            this.service = service;
            this.builder = builder;
        }


        @Override
        public WebServiceResponse execute() throws IOException {
            // The resolver goes to the service with the URL, so the service's result decides which
            // response type comes back.
            return this.service.get(url, builder);
        }

    }
