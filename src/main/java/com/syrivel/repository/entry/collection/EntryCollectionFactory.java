/*
 * Builds a value of any type from an entry collection, as the as method requires.
 */
package com.syrivel.repository.entry.collection;

public interface EntryCollectionFactory<T> {

    T create(EntryCollection collection);

}
