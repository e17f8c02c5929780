/*
 * Hands out request builders that show a binary publication through the file-post HTTP service.
 * The constructor wraps the given HTTP service in one FilePostRequestFactory, and every builder
 * this factory creates shares that instance.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.api.http.FilePostHttpService;
import com.syrivel.webservice.core.request.activtouch.url.RequestUrlBuilderFactory;
import com.syrivel.webservice.core.request.activtouch.url.ShowBinaryPublicationRequestUrlBuilder;
import com.syrivel.webservice.core.request.http.FilePostRequestFactory;
import com.syrivel.webservice.core.response.activtouch.WebServiceResponseResolver;

public class FilePostRequestBuilderFactory {

    private final FilePostRequestFactory requestFactory;
    private final RequestUrlBuilderFactory requestUrlBuilderFactory;

    public FilePostRequestBuilderFactory(FilePostHttpService filePostHttpService, RequestUrlBuilderFactory requestUrlBuilderFactory) {
        this.requestFactory = new FilePostRequestFactory(filePostHttpService);
        this.requestUrlBuilderFactory = requestUrlBuilderFactory;
    }

    public ShowBinaryPublicationRequestBuilder createApplicationBinaryPublicationRequestBuilder() {
        ShowBinaryPublicationRequestUrlBuilder urlBuilder = requestUrlBuilderFactory.buildShowBinaryPublicationRequestBuilder();
        // A new resolver on each call, so builders made here never share one; only the request
        // factory is common to all of them.
        WebServiceResponseResolver responseResolver = new WebServiceResponseResolver();
        return new ShowBinaryPublicationRequestBuilder(urlBuilder, requestFactory, responseResolver);
    }
}
