/*
 * Creates remote entries that all share one WebServiceWrapper, so each entry downloads through the
 * same service.
 */
package com.syrivel.repository.entry;

import com.syrivel.repository.http.WebServiceWrapper;

class RemoteEntryFactory implements EntryFactory {

    private final WebServiceWrapper webServiceWrapper;

    RemoteEntryFactory(WebServiceWrapper webServiceWrapper) {
        this.webServiceWrapper = webServiceWrapper;
    }

    public RepositoryEntry newEntry(String name, String hash) {
        return new RemoteEntry(name, hash, webServiceWrapper);
    }

}
