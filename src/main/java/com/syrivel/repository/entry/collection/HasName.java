/*
 * Predicate that accepts an entry when its name matches the given wildcards, leaving the match to
 * the entry itself.
 */
package com.syrivel.repository.entry.collection;

import com.syrivel.repository.entry.RepositoryEntry;

class HasName implements EntryPredicate {

    private final String[] wildcards;

    HasName(String... wildcards) {
        this.wildcards = wildcards;
    }

    @Override
    public boolean appliesTo(RepositoryEntry entry) {
        return entry.nameMatchesWith(wildcards);
    }

}
