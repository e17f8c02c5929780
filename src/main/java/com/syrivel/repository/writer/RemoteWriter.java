/*
 * Sends written files to the web service.
 */
package com.syrivel.repository.writer;

import com.syrivel.repository.http.WebServiceWrapper;

import java.io.IOException;
import java.io.InputStream;

class RemoteWriter implements StorageWriter {

    private final WebServiceWrapper webServiceWrapper;

    RemoteWriter(WebServiceWrapper webServiceWrapper) {
        this.webServiceWrapper = webServiceWrapper;
    }

    @Override
    public void write(final String path, final InputStream inputStream) throws IOException {
        // Gives the caller's stream to the wrapper unchanged.
        webServiceWrapper.uploadFile(path, inputStream);
    }
}
