/*
 * Saves a whole index somewhere.
 */
package com.syrivel.repository.index.writer;

import com.syrivel.repository.index.RepositoryIndex;

public interface IndexWriter {

    void write(RepositoryIndex index);

    /**
     * A writer that does nothing, used by indexes whose changes should not be saved.
     */
    public static final IndexWriter NULL = new IndexWriter() {
        @Override
        public void write(RepositoryIndex index) {
        }
    };
}
