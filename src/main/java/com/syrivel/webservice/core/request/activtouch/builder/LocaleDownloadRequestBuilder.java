/*
 * Gives the locale download call its own GET request builder type, adding no setters beyond those
 * inherited from AbstractGetRequestBuilder.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.LocaleDownloadUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class LocaleDownloadRequestBuilder extends AbstractGetRequestBuilder<LocaleDownloadRequestBuilder> {

    /**
     * Public, unlike the active-show listing builder's constructor, and narrowed to a
     * LocaleDownloadUrlBuilder.
     */
    public LocaleDownloadRequestBuilder(LocaleDownloadUrlBuilder urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
    }
}
