/*
 * Accepts the entries that the given collection contains, so membership follows that collection's
 * contains and equals.
 */
package com.syrivel.repository.entry.collection;

import com.syrivel.repository.entry.RepositoryEntry;

class IsInCollection implements EntryPredicate {

    private final EntryCollection collection;

    public IsInCollection(EntryCollection collection) {
        this.collection = collection;
    }

    @Override
    public boolean appliesTo(RepositoryEntry entry) {
        return collection.contains(entry);
    }

}
