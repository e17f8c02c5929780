package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.WebServiceRequest;
import com.syrivel.webservice.core.request.activtouch.url.AbstractUrlBuilder;
import com.syrivel.webservice.core.request.http.PostRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Base of the builders of POST requests: the URL comes from the URL builder, the body is {@link #contentToPost}
 * (or the stream a subclass gives in {@link #body()}), the response goes to the resolver.
 *
 * @param <T> the type of the concrete builder.
 */
public abstract class AbstractPostRequestBuilder<T> {

    private final AbstractUrlBuilder<?> urlBuilder;
    private final PostRequestFactory requestFactory;
    private final ResponseResolver responseResolver;

    /**
     * The text posted as the request body.
     */
    protected String contentToPost = "";

    AbstractPostRequestBuilder(AbstractUrlBuilder<?> urlBuilder, PostRequestFactory requestFactory, ResponseResolver responseResolver) {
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
     * @return the request body.
     */
    protected InputStream body() {
        // The body is encoded as UTF-8. With contentToPost left empty, the body is empty. A new
        // stream is created on each call.
        return new ByteArrayInputStream(contentToPost.getBytes(Charset.forName("UTF-8")));
    }

    public WebServiceRequest build() {
        // The URL and the body are both taken at this call, so every setter must run before it.
        return requestFactory.createRequest(urlBuilder.buildUrl(), body(), responseResolver);
    }
}
