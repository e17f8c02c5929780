/*
 * Maps repository paths to versions. The entries can be changed, walked one by one, turned into
 * entry objects, or filled in from some source through load.
 */
package com.syrivel.repository.index;

import com.syrivel.repository.entry.EntryFactory;
import com.syrivel.repository.entry.collection.EntryCollection;

public interface RepositoryIndex {

    void put(String path, String version);
    void delete(String path);
    EntryCollection asEntries(EntryFactory entryFactory);
    void each(Iterator iterator);
    RepositoryIndex load();

    /**
     * Callback that each runs once for every path and version pair.
     */
    interface Iterator {
        void iterate(String path, String version);
    }
}
