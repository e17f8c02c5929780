/*
 * Makes GET requests that all use the single service given here; each request gets its own URL and
 * resolver.
 */
package com.syrivel.webservice.core.request.http;

import com.syrivel.webservice.api.http.HttpGetService;
import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.response.ResponseResolver;

public class GetRequestFactory {

    private HttpGetService getService;
    public GetRequestFactory(HttpGetService getService) {
        this.getService = getService;
    }


    public WebServiceRequest createRequest (String url, ResponseResolver resolver){
        return new GetRequest(url, this.getService, resolver);
    }

}
