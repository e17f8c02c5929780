/*
 * Item that can match name wildcards, copy its content into a writer and delete itself.
 */
package com.syrivel.repository.entry;

import com.syrivel.repository.writer.StorageWriter;

import java.io.IOException;

public interface RepositoryEntry {

    boolean nameMatchesWith(String[] wildcards);

    void writeTo(StorageWriter writer) throws IOException;

    void delete();

}
