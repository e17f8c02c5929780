/*
 * Holds one storage writer and wraps it again on each configuration call. Later wrappers sit
 * outside earlier ones. After indexWith then decorateWith, a write passes through the decorator's
 * writer first, then the index hashing, then the base writer.
 */
package com.syrivel.repository.writer;

import com.syrivel.repository.index.RepositoryIndex;

import java.io.IOException;
import java.io.InputStream;

public class WriterAggregate implements RepositoryWriter {

    private StorageWriter storageWriter;

    public WriterAggregate(StorageWriter storageWriter) {
        this.storageWriter = storageWriter;
    }

    @Override
    public RepositoryWriter indexWith(RepositoryIndex index) {
        // Changes this object in place and returns it, so calling indexWith twice records each
        // write twice.
        this.storageWriter = new IndexedWriterDecorator(index, storageWriter);
        return this;
    }

    @Override
    public RepositoryWriter decorateWith(StorageWriterDecorator decorator) {
        this.storageWriter = decorator.decorate(storageWriter);
        return this;
    }

    public void write(String path, InputStream inputStream) throws IOException {
        this.storageWriter.write(path, inputStream);
    }
}
