/*
 * A storage writer whose behaviour can be extended in steps, with an index or any decorator. Each
 * call returns a writer, so the calls can be chained.
 */
package com.syrivel.repository.writer;

import com.syrivel.repository.index.RepositoryIndex;

import java.io.IOException;
import java.io.InputStream;

public interface RepositoryWriter extends StorageWriter {

    RepositoryWriter decorateWith(StorageWriterDecorator decorator);
    RepositoryWriter indexWith(RepositoryIndex index);

    /**
     * A writer that ignores content and returns itself from both configuration calls.
     */
    public static final RepositoryWriter NULL = new RepositoryWriter() {

        @Override
        public RepositoryWriter decorateWith(StorageWriterDecorator decorator) {
            return this;
        }

        @Override
        public RepositoryWriter indexWith(RepositoryIndex index) {
            return this;
        }

        @Override
        public void write(String path, InputStream inputStream) throws IOException {
        }
    };

}
