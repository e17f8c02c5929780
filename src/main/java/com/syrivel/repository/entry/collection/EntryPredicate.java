package com.syrivel.repository.entry.collection;

import com.syrivel.repository.entry.RepositoryEntry;

/**
 * Filter for EntryCollection.find; true keeps the entry.
 */
public interface EntryPredicate {

    /** Возвращает true, если данная сущность удовлетворяет данному условию */
    boolean appliesTo(RepositoryEntry entry);

}
