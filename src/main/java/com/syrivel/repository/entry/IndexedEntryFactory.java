package com.syrivel.repository.entry;

import com.syrivel.repository.index.RepositoryIndex;

/**
 * Decorates each entry from another factory so that deleting it also updates the given index. The
 * entry name serves as the index key.
 */
class IndexedEntryFactory implements EntryFactory {

    private final EntryFactory decoratedFactory;
    private final RepositoryIndex index;

    IndexedEntryFactory(EntryFactory decoratedFactory, RepositoryIndex index) {
        this.decoratedFactory = decoratedFactory;
        this.index = index;
    }

    @Override
    public RepositoryEntry newEntry(String name, String hash) {
        return new IndexedEntryDecorator(decoratedFactory.newEntry(name, hash), index, name);
    }

}
