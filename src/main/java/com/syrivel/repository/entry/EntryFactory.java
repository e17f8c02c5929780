/*
 * Builds a repository entry from a stored name and its hash.
 */
package com.syrivel.repository.entry;

public interface EntryFactory {

    RepositoryEntry newEntry(String name, String hash);

}
