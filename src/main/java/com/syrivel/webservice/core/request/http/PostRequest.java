/*
 * Sends a body stream by POST when execute runs, with a content type taken from the caller or from
 * a form-encoded default.
 */
package com.syrivel.webservice.core.request.http;

import com.syrivel.webservice.api.http.HttpPostService;
import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.response.ResponseResolver;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;
import java.io.InputStream;

public class PostRequest implements WebServiceRequest {


    private String url;
    /**
     * Kept unless the five-argument constructor replaces it.
     */
    private String contentType = "application/x-www-form-urlencoded";
    private InputStream body;
    private final HttpPostService service;
    private final ResponseResolver builder;

    public PostRequest (final String url,  final InputStream body,
                        final HttpPostService service,  final ResponseResolver builder) {
        this.url = url;
        this.body = body;
        this.service = service;
        this.builder = builder;
    }

    public PostRequest (final String url, final InputStream body, final String contentType,
                        final HttpPostService service,  final ResponseResolver responseResolver) {
       // The delegating call must come first in Java, so the default is set and then overwritten
       // on the next line; a null passed in also overwrites it.
       this(url ,body, service, responseResolver);
       this.contentType = contentType;
    }
    @Override
    public WebServiceResponse execute() throws IOException {
        return this.service.post(url,  contentType, body, builder );
    }

}
