/*
 * Builds a GET request that downloads the file index. The only setting is locale, which goes into
 * the URL builder shared with the base class. Setting it before build lets it reach the URL that
 * the base class passes to the request factory.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.IndexDownloadRequestUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class FileIndexDownloadRequestBuilder extends AbstractGetRequestBuilder<FileIndexDownloadRequestBuilder> {

    /**
     * This is the base class's URL builder, held with its concrete type for locale.
     */
    private final IndexDownloadRequestUrlBuilder urlBuilder;

    public FileIndexDownloadRequestBuilder(IndexDownloadRequestUrlBuilder urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }

    public FileIndexDownloadRequestBuilder locale(String locale) {
        urlBuilder.locale(locale);
        return this;
    }
}
