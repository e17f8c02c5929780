/*
 * Builds the entry factories for file, remote and index-aware file repositories.
 */
package com.syrivel.repository.entry;

import com.syrivel.repository.http.WebServiceWrapper;
import com.syrivel.repository.index.RepositoryIndex;

public class RepositoryEntryAbstractFactory {
    
    public EntryFactory newFileEntryFactory(String rootFolder) {
        return new FileEntryFactory(rootFolder);
    }
    
    public EntryFactory newRemoteEntryFactory(WebServiceWrapper wrapper) {
        return new RemoteEntryFactory(wrapper);
    }
    
    /**
     * Layers index-aware deletion over a plain file factory, so each name becomes both a file path
     * and an index key.
     */
    public EntryFactory newIndexedFileEntryFactory(String rootFolder, RepositoryIndex index) {
        return new IndexedEntryFactory(newFileEntryFactory(rootFolder), index);
    }

}
