/*
 * Entry served by a web service. Writing downloads the content by name and hash straight into the
 * writer, and delete does nothing.
 */
package com.syrivel.repository.entry;

import com.syrivel.repository.http.WebServiceWrapper;
import com.syrivel.repository.writer.StorageWriter;

import java.io.IOException;

public class RemoteEntry extends AbstractEntry {

    private final WebServiceWrapper webServiceWrapper;

    public RemoteEntry(String name, String hash, WebServiceWrapper webServiceWrapper) {
        super(name, hash);
        this.webServiceWrapper = webServiceWrapper;
    }

    public void writeTo(StorageWriter writer) throws IOException {
        webServiceWrapper.downloadFile(name(), hash(), writer);
    }

    public void delete() {
        // Remote entry удалить нельзя
    }

}
