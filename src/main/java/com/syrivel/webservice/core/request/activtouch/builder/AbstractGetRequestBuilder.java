package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.request.activtouch.url.AbstractUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

import java.io.OutputStream;

/**
 * Base of the builders of GET requests: the URL comes from the URL builder, the response goes to the resolver.
 *
 * @param <T> the type of the concrete builder.
 */
public abstract class AbstractGetRequestBuilder<T> {

    private final AbstractUrlBuilder<?> urlBuilder;
    private final GetRequestFactory requestFactory;
    private final ResponseResolver responseResolver;

    AbstractGetRequestBuilder(AbstractUrlBuilder<?> urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        this.urlBuilder = urlBuilder;
        this.requestFactory = requestFactory;
        this.responseResolver = responseResolver;
    }

    @SuppressWarnings("unchecked")
    public T destinationStream(OutputStream destinationStream) {
        responseResolver.responseStream(destinationStream);
        return (T) this;
    }

    /**
     * The URL is built at this call, so URL parameters must be set before it. Each call creates a
     * new request sharing the same resolver.
     */
    public WebServiceRequest build() {
        return requestFactory.createRequest(urlBuilder.buildUrl(), responseResolver);
    }
}
