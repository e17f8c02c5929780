/*
 * Combines a writer, an entry factory and an index into one repository. Push hands an entry to the
 * writer, and find rebuilds entries from the index through the entry factory. The writer-changing
 * methods return a new aggregate that shares the same factory and index, and they leave this
 * instance unchanged.
 */
package com.syrivel.repository;

import com.syrivel.repository.entry.EntryFactory;
import com.syrivel.repository.entry.RepositoryEntry;
import com.syrivel.repository.entry.collection.EntryCollection;
import com.syrivel.repository.index.RepositoryIndex;
import com.syrivel.repository.writer.RepositoryWriter;
import com.syrivel.repository.writer.StorageWriterDecorator;

import java.io.IOException;

class RepositoryAggregate implements Repository {

    private final RepositoryWriter writer;
    private final EntryFactory entryFactory;
    private final RepositoryIndex index;

    RepositoryAggregate(RepositoryWriter writer, EntryFactory entryFactory, RepositoryIndex index) {
        this.writer = writer;
        this.entryFactory = entryFactory;
        this.index = index;
    }

    @Override
    public RepositoryAggregate decorateWriterWith(StorageWriterDecorator decorator) {
        return new RepositoryAggregate(writer.decorateWith(decorator), entryFactory, index);
    }

    @Override
    public RepositoryAggregate indexWriter() {
        // Wraps the writer using this repository's own index instance rather than a separate one.
        return new RepositoryAggregate(writer.indexWith(index), entryFactory, index);
    }

    @Override
    public EntryCollection find() {
        // Loads the index anew on each call, so the result reflects the index as it is at call
        // time.
        return index.load().asEntries(entryFactory);
    }

    @Override
    public Storage push(RepositoryEntry entry) throws IOException {
        // The entry streams its own content into the writer, and this same repository is returned.
        entry.writeTo(writer);
        return this;
    }

}
