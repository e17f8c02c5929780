/*
 * Fills an index by asking the web service to download it.
 */
package com.syrivel.repository.index.reader;

import com.syrivel.repository.http.WebServiceWrapper;
import com.syrivel.repository.index.RepositoryIndex;

import java.io.IOException;

class RemoteIndexReader implements IndexReader {

    private final WebServiceWrapper webServiceWrapper;

    RemoteIndexReader(WebServiceWrapper webServiceWrapper) {
        this.webServiceWrapper = webServiceWrapper;
    }

    @Override
    public void read(RepositoryIndex index) {
        try {
            // The wrapper writes entries straight into the given index.
            webServiceWrapper.downloadIndex(index);
        } catch (IOException e) {
            // Wraps the failure unchecked, since IndexReader.read declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
