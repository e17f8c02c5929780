/*
 * Successful file-download response that passes the raw body stream unchanged to a ResponseWriter;
 * it holds no resources, so close does nothing.
 */
package com.syrivel.webservice.core.response.file;

import com.syrivel.webservice.core.response.ResponseWriter;
import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.IOException;
import java.io.InputStream;

public class FileDownloadResponse implements WebServiceResponse {

    private final ResponseWriter writer;

    public FileDownloadResponse(ResponseWriter writer) {
        this.writer = writer;
    }

    @Override
    public void writeContent(InputStream stream) throws IOException {
        writer.write(stream);
    }

    @Override
    public void close() {
    }

}
