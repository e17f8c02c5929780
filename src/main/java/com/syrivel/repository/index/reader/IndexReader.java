/*
 * Fills a given index with entries from some source.
 */
package com.syrivel.repository.index.reader;

import com.syrivel.repository.index.RepositoryIndex;

public interface IndexReader {
    public void read(RepositoryIndex index);
}
