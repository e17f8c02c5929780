/*
 * Builds indexes that hold their entries in a HashedIndex, inside an IndexDecorator that adds a
 * reader and a writer. The reader and writer use the same separator, so lines the file writer
 * saves can be parsed again by the stream reader. Only file indexes save changes, and they save to
 * the same file they read from. Read-only and remote indexes get the no-op writer, so their
 * changes stay in memory. None of these methods load entries, so the caller must call load() on
 * the result first.
 */
package com.syrivel.repository.index;

import com.syrivel.repository.http.WebServiceWrapper;
import com.syrivel.repository.index.reader.IndexReader;
import com.syrivel.repository.index.reader.IndexReaderFactory;
import com.syrivel.repository.index.writer.IndexWriter;
import com.syrivel.repository.index.writer.IndexWriterFactory;

public class RepositoryIndexFactory {

    /**
     * Goes between path and hash on each line of the index. String.split reads it as a regex, and
     * a colon has no special meaning there.
     */
    public static final String SEPARATOR = ":";

    private final IndexReaderFactory readerFactory;
    private final IndexWriterFactory writerFactory;

    public RepositoryIndexFactory() {
        this.readerFactory = new IndexReaderFactory(SEPARATOR);
        this.writerFactory = new IndexWriterFactory(SEPARATOR);
    }

    /**
     * Reads from and writes to one file, so each put or delete rewrites that file in full.
     */
    public RepositoryIndex newFileIndex(String indexFileAbsolutePath) {
        IndexReader reader = readerFactory.newFileIndexReader(indexFileAbsolutePath);
        IndexWriter writer = writerFactory.newFileIndexWriter(indexFileAbsolutePath);

        HashedIndex innerIndex = new HashedIndex();
        return new IndexDecorator(innerIndex, writer, reader);
    }

    /**
     * Reads from the given stream, while changes are kept only in memory.
     */
    public RepositoryIndex newReadOnlyIndex(IndexStream indexStream) {
        IndexReader reader = readerFactory.newFileIndexReader(indexStream);
        IndexWriter writer = IndexWriter.NULL;

        HashedIndex innerIndex = new HashedIndex();
        return new IndexDecorator(innerIndex, writer, reader);
    }

    /**
     * Fills the index from the web service when load is called, and never uploads changes.
     */
    public RepositoryIndex newRemoteIndex(WebServiceWrapper webServiceWrapper) {
        HashedIndex innerIndex = new HashedIndex();
        IndexReader reader = readerFactory.newRemoteIndexReader(webServiceWrapper);
        IndexWriter writer = IndexWriter.NULL;
        return new IndexDecorator(innerIndex, writer, reader);
    }
}
