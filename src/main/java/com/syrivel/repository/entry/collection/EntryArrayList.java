/*
 * Keeps entries in insertion order in an ArrayList and implements the collection operations over
 * it. Filtering goes through find and returns a new list. The methods add, addAll, iterate, delete
 * and pushTo act on this list and return it.
 */
package com.syrivel.repository.entry.collection;

import com.syrivel.common.Closure;
import com.syrivel.repository.Storage;
import com.syrivel.repository.entry.RepositoryEntry;

import java.io.IOException;
import java.util.ArrayList;

public class EntryArrayList implements EntryCollection {

    private final ArrayList<RepositoryEntry> entries = new ArrayList();

    @Override
    public EntryCollection add(RepositoryEntry entry) {
        entries.add(entry);
        return this;
    }

    @Override
    public <T> T as(EntryCollectionFactory<T> factory) {
        return factory.create(this);
    }

    @Override
    public EntryCollection find(EntryPredicate predicate) {
        EntryArrayList list = new EntryArrayList();
        for (RepositoryEntry entry : entries) {
            if (predicate.appliesTo(entry)) {
                list.add(entry);
            }
        }
        return list;
    }

    @Override
    public EntryCollection namedLike(String... wildcards) {
        // Keeps the entries whose nameMatchesWith accepts the wildcards, so each entry decides its
        // own match.
        return find(new HasName(wildcards));
    }

    @Override
    public EntryCollection notIn(EntryCollection collection) {
        // Set difference decided by the other collection's contains. For example, [a, b, c] notIn
        // [b] yields [a, c].
        return find(new InvertedPredicate(new IsInCollection(collection)));
    }

    @Override
    public EntryCollection iterate(Closure<RepositoryEntry> closure) {
        for (RepositoryEntry entry : entries) {
            closure.execute(entry);
        }
        return this;
    }

    @Override
    public boolean contains(RepositoryEntry entry) {
        // Relies on equals, so an entry and a decorator around it count as the same element.
        return entries.contains(entry);
    }

    @Override
    public EntryCollection addAll(EntryCollection collection) {
        collection.iterate(new Closure<RepositoryEntry>() {
            @Override
            public void execute(RepositoryEntry entry) {
                // Goes through add, so duplicates are kept because nothing checks contains first.
                EntryArrayList.this.add(entry);
            }
        });
        return this;
    }

    @Override
    public EntryCollection delete() {
        // Deletes each entry in list order, and each entry's own delete decides the effect; a
        // remote entry, for example, stays.
        for (RepositoryEntry entry : entries) {
            entry.delete();
        }
        return this;
    }

    @Override
    public EntryCollection pushTo(Storage storage) throws IOException {
        for (RepositoryEntry entry : entries) {
            // Pushes in list order. An IOException stops the loop at that entry, so the entries
            // after it are not pushed.
            storage.push(entry);
        }
        return this;
    }

    /**
     * Returns the backing list itself, so changes made through it change this collection.
     */
    public ArrayList<RepositoryEntry> getEntries() {
        return entries;
    }

}
