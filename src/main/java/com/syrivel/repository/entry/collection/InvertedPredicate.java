/*
 * Negates another predicate, so an entry is accepted exactly when the wrapped predicate rejects
 * it. notIn relies on this to exclude members.
 */
package com.syrivel.repository.entry.collection;

import com.syrivel.repository.entry.RepositoryEntry;

class InvertedPredicate implements EntryPredicate {

    private final EntryPredicate decoratedPredicate;

    InvertedPredicate(EntryPredicate decoratedPredicate) {
        this.decoratedPredicate = decoratedPredicate;
    }

    @Override
    public boolean appliesTo(RepositoryEntry entry) {
        return !decoratedPredicate.appliesTo(entry);
    }

}
