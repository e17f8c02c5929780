/*
 * Builds an upload POST request whose file name goes into the URL and whose body is a stream the
 * caller supplies. fileName writes straight through to the URL builder. fileContent only stores
 * the stream until the base class asks for body().
 */
package com.syrivel.webservice.core.request.activtouch.builder;

import com.syrivel.webservice.core.request.activtouch.url.FileUploadRequestUrlBuilder;
import com.syrivel.webservice.core.request.http.PostRequestFactory;
import com.syrivel.webservice.core.response.ResponseResolver;

import java.io.InputStream;

public class FileUploadRequestBuilder extends AbstractPostRequestBuilder<FileUploadRequestBuilder> {

    private final FileUploadRequestUrlBuilder urlBuilder;
    private InputStream fileContent;

    public FileUploadRequestBuilder(FileUploadRequestUrlBuilder urlBuilder, PostRequestFactory requestFactory, ResponseResolver responseResolver) {
        super(urlBuilder, requestFactory, responseResolver);
        // Kept here with its upload type so that fileName can reach the URL builder's fileName
        // setter.
        this.urlBuilder = urlBuilder;
    }

    public FileUploadRequestBuilder fileName(String fileName) {
        urlBuilder.fileName(fileName);
        return this;
    }

    public FileUploadRequestBuilder fileContent(InputStream fileContent) {
        this.fileContent = fileContent;
        return this;
    }

    @Override
    protected InputStream body() {
        // Null if fileContent was never called.
        return fileContent;
    }
}
