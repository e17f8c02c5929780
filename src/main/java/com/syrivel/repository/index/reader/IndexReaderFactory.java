/*
 * Builds index readers that share one separator.
 */
package com.syrivel.repository.index.reader;

import com.syrivel.repository.http.WebServiceWrapper;
import com.syrivel.repository.index.IndexStream;

public class IndexReaderFactory {

    private final String separator;

    public IndexReaderFactory(String separator) {
        this.separator = separator;
    }

    /**
     * Parses lines from the file at the given path, using the shared separator.
     */
    public IndexReader newFileIndexReader(String indexFileAbsolutePath) {
        return new IndexStreamReader(separator, new IndexFileStream(indexFileAbsolutePath));
    }

    /**
     * Parses lines from any given stream in the same way as a file.
     */
    public IndexReader newFileIndexReader(IndexStream indexStream) {
        return new IndexStreamReader(separator, indexStream);
    }

    /**
     * Leaves parsing to the web service, so the separator is not used.
     */
    public IndexReader newRemoteIndexReader(WebServiceWrapper webServiceWrapper) {
        return new RemoteIndexReader(webServiceWrapper);
    }
}
