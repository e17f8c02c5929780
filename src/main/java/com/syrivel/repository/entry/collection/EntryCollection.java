/*
 * Chainable collection of repository entries. Filters return new collections, other mutators
 * return a collection, contains answers membership, and as converts the whole collection through a
 * factory.
 */
package com.syrivel.repository.entry.collection;

import com.syrivel.common.Closure;
import com.syrivel.repository.Storage;
import com.syrivel.repository.entry.RepositoryEntry;

import java.io.IOException;

public interface EntryCollection {

    EntryCollection add(RepositoryEntry entry);

    <T> T as(EntryCollectionFactory<T> converter);

    EntryCollection find(EntryPredicate predicate);

    EntryCollection namedLike(String... wildcards);

    EntryCollection notIn(EntryCollection collection);

    EntryCollection iterate(Closure<RepositoryEntry> closure);

    boolean contains(RepositoryEntry entry);

    EntryCollection addAll(EntryCollection collection);

    EntryCollection delete();

    EntryCollection pushTo(Storage storage) throws IOException;
}
