/*
 * Factory whose successful responses all delegate to one shared ResponseWriter; the url and output
 * stream passed in are ignored, and failure handling comes from AbstractResponseFactory.
 */
package com.syrivel.webservice.core.response.file;

import com.syrivel.webservice.core.response.ResponseWriter;
import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.failure.AbstractResponseFactory;

import java.io.OutputStream;

public class FileDownloadResponseFactory extends AbstractResponseFactory {

    private final ResponseWriter writer;

    public FileDownloadResponseFactory(ResponseWriter writer) {
        this.writer = writer;
    }

    @Override
    public WebServiceResponse createSuccessfulResponse(String url, OutputStream responseStream) {
        return new FileDownloadResponse(writer);
    }

}
