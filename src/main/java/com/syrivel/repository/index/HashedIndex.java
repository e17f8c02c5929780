/*
 * Keeps an in-memory index that maps each path to one hash. A put on an existing path replaces its
 * hash, and a delete removes it. Both asEntries and each walk the same map, so they see the same
 * entries. load does no reading, because the entries live only in memory.
 */
package com.syrivel.repository.index;

import com.syrivel.repository.entry.EntryFactory;
import com.syrivel.repository.entry.collection.EntryArrayList;
import com.syrivel.repository.entry.collection.EntryCollection;

import java.util.HashMap;
import java.util.Map;

public class HashedIndex implements RepositoryIndex {

    /**
     * Holds one hash per path; the order of entries is unspecified, because HashMap keeps no
     * order.
     */
    private final HashMap<String, String> hashByFileName = new HashMap<String, String>();

    @Override
    public void put(String path, String hash) {
        hashByFileName.put(path, hash);
    }

    @Override
    public void delete(String path) {
        hashByFileName.remove(path);
    }

    @Override
    public EntryCollection asEntries(EntryFactory entryFactory) {
        EntryArrayList entries = new EntryArrayList();
        for (Map.Entry<String, String> entry : hashByFileName.entrySet()) {
            entries.add(entryFactory.newEntry(entry.getKey(), entry.getValue()));
        }
        return entries;
    }

    @Override
    public void each(Iterator iterator) {
        for (Map.Entry<String, String> entry : hashByFileName.entrySet()) {
            iterator.iterate(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns the live map rather than a copy, so a change made through it alters the index
     * directly.
     */
    public HashMap<String, String> getHashByFileName() {
        return hashByFileName;
    }

    @Override
    public RepositoryIndex load() {
        return this;
    }
}
