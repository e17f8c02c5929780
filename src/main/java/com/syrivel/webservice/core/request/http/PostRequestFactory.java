/*
 * Makes POST requests around one shared service; there are two overloads, one using the
 * form-encoded default and one setting the content type.
 */
package com.syrivel.webservice.core.request.http;

import com.syrivel.webservice.api.http.HttpPostService;
import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.response.ResponseResolver;

import java.io.InputStream;

public class PostRequestFactory {

    private HttpPostService postService;

    public PostRequestFactory(HttpPostService postService) {
        this.postService = postService;
    }


    public WebServiceRequest createRequest(final String url, InputStream body, ResponseResolver resolver) {

        return new PostRequest(url, body,this.postService, resolver);
    }

    /**
     * Note the content type comes before the body here, while the constructor takes the body
     * first.
     */
    public WebServiceRequest createRequest(final  String url, String contentType, InputStream body, ResponseResolver resolver) {
        return new PostRequest(url, body, contentType, this.postService, resolver);
    }
}
