/*
 * Builds file index writers that share one separator.
 */
package com.syrivel.repository.index.writer;

public class IndexWriterFactory {

    private final String separator;

    public IndexWriterFactory(String separator) {
        this.separator = separator;
    }

    public IndexWriter newFileIndexWriter(String indexFileAbsolutePath) {
        return new FileIndexWriter(separator, indexFileAbsolutePath);
    }
}
