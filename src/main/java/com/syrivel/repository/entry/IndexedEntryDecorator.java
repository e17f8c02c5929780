/*
 * Wraps an entry so that deleting it also removes its key from a repository index. Every other
 * call, including equals and hashCode, goes straight to the wrapped entry.
 */
package com.syrivel.repository.entry;

import com.syrivel.repository.index.RepositoryIndex;
import com.syrivel.repository.writer.StorageWriter;

import java.io.IOException;

class IndexedEntryDecorator implements RepositoryEntry {

    private final RepositoryEntry decoratedEntry;
    private final RepositoryIndex index;
    private final String key;

    IndexedEntryDecorator(RepositoryEntry decoratedEntry, RepositoryIndex index, String key) {
        this.decoratedEntry = decoratedEntry;
        this.index = index;
        this.key = key;
    }

    @Override
    public boolean nameMatchesWith(String[] wildcards) {
        return decoratedEntry.nameMatchesWith(wildcards);
    }

    @Override
    public void writeTo(StorageWriter writer) throws IOException {
        decoratedEntry.writeTo(writer);
    }

    @Override
    public void delete() {
        // Removes the index record before the wrapped entry is deleted.
        index.delete(key);
        decoratedEntry.delete();
    }

    @Override
    public int hashCode() {
        return decoratedEntry.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // When o is also a decorator, AbstractEntry.equals defers to o, which unwraps it, so the
        // comparison still ends on the two wrapped entries.
        return decoratedEntry.equals(o);
    }

}
