/*
 * Minimal contract: find lists the entries, and push stores one entry and returns a Storage.
 */
package com.syrivel.repository;

import com.syrivel.repository.entry.RepositoryEntry;
import com.syrivel.repository.entry.collection.EntryCollection;

import java.io.IOException;

public interface Storage {
    
    EntryCollection find();
    
    Storage push(RepositoryEntry entry) throws IOException;

}
