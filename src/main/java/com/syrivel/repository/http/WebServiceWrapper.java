/*
 * Defines the web service calls for repository content: uploading a stream under a path,
 * downloading a file into a storage writer, and filling an index.
 */
package com.syrivel.repository.http;

import com.syrivel.repository.index.RepositoryIndex;
import com.syrivel.repository.writer.StorageWriter;

import java.io.IOException;
import java.io.InputStream;

public interface WebServiceWrapper {

    public void uploadFile(String path, InputStream content) throws IOException;

    public void downloadFile(String path, String hash, StorageWriter storageWriter) throws IOException;

    public void downloadIndex(RepositoryIndex repositoryIndex) throws IOException;

}
