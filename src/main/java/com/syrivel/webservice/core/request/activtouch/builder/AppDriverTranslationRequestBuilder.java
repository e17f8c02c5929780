/*
 * Builds a POST request that sends translation content to the web services. The locale goes into
 * the URL builder shared with the base class. The body is the stream given to appdriverContent,
 * which replaces the base class's UTF-8 text body. The base class's build combines the URL, this
 * stream and the response resolver.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.AppDriverTranslationRequestUrlBuilder;
import com.syrivel.webservice.core.request.http.PostRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

import java.io.InputStream;

public class AppDriverTranslationRequestBuilder extends AbstractPostRequestBuilder<AppDriverTranslationRequestBuilder> {

    /**
     * This is the same object the base class holds, kept with its concrete type so locale can be
     * set on it.
     */
    private final AppDriverTranslationRequestUrlBuilder urlBuilder;
    private InputStream appdriverContent;

    public AppDriverTranslationRequestBuilder(AppDriverTranslationRequestUrlBuilder urlBuilder, PostRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }

    public AppDriverTranslationRequestBuilder locale(String locale) {
        urlBuilder.locale(locale);
        return this;
    }

    public AppDriverTranslationRequestBuilder appdriverContent(InputStream appdriverContent) {
        this.appdriverContent = appdriverContent;
        return this;
    }

    @Override
    protected InputStream body() {
        return appdriverContent;
    }
}
