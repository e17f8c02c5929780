/*
 * Turns one entry collection into a specific EntryCollection subtype.
 */
package com.syrivel.repository.entry.collection;

public interface EntryCollectionConverter<T extends EntryCollection> {

    T convert(EntryCollection collection);

}
