/*
 * Creates file-backed or web-service-backed repository writers, each one not yet decorated.
 */
package com.syrivel.repository.writer;

import com.syrivel.repository.http.WebServiceWrapper;

public class RepositoryWriterFactory {

    public RepositoryWriter newFileWriter(String rootFolderAbsolutePath) {
        return new WriterAggregate(new FileWriter(rootFolderAbsolutePath));
    }

    public RepositoryWriter newRemoteWriter(WebServiceWrapper webServiceWrapper) {
        return new WriterAggregate(new RemoteWriter(webServiceWrapper));
    }
}
