/*
 * Builds a GET request that downloads a file. file, checksum, locale and the uncompressed flag
 * each pass straight to the URL builder the base class also holds. Whatever has been set when
 * build is called shapes the URL, and the response goes to the resolver or to the stream given to
 * destinationStream.
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.FileDownloadRequestUrlBuilder;
import com.syrivel.webservice.core.request.http.GetRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

public class FileDownloadRequestBuilder extends AbstractGetRequestBuilder<FileDownloadRequestBuilder> {

    /**
     * This is the same object as the base class's URL builder, typed concretely so its setters can
     * be called.
     */
    private final FileDownloadRequestUrlBuilder urlBuilder;

    public FileDownloadRequestBuilder(FileDownloadRequestUrlBuilder urlBuilder, GetRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        this.urlBuilder = urlBuilder;
    }

    public FileDownloadRequestBuilder file(String file) {
        urlBuilder.file(file);
        return this;
    }

    public FileDownloadRequestBuilder checksum(String checksum) {
        urlBuilder.checksum(checksum);
        return this;
    }

    public FileDownloadRequestBuilder locale(String locale) {
        urlBuilder.locale(locale);
        return this;
    }

    public FileDownloadRequestBuilder uncompressed(boolean uncompressed) {
        urlBuilder.uncompressed(uncompressed);
        return this;
    }
}
