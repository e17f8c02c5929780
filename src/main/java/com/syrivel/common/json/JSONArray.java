/*
 * Wraps a list produced by parsing JSON and exposes it as a typed, read-only iterable. Each
 * element is cast to T only as it is iterated, and the cast is unchecked, so a wrong T shows up as
 * a ClassCastException where the caller uses the element, not here.
 */
package com.syrivel.common.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JSONArray<T> implements Iterable<T> {

    private final List parsedArray;

    JSONArray(List parsedArray) {
        this.parsedArray = parsedArray;
    }

    public JSONArray<T> filter(Filter<T> filter) {

        List filteredList = new ArrayList();

        // filter walks this array's own iterator, so the original order is kept; the result wraps
        // a new list and the source list is left untouched.
        for (T next : this) {
            if (filter.accept(next)) {
                filteredList.add(next);
            }
        }

        return new JSONArray(filteredList);
    }

    public Iterator<T> iterator() {

        return new Iterator<T>() {
            Iterator iterator = parsedArray.iterator();

            public boolean hasNext() {
                return iterator.hasNext();
            }

            public T next() {
                return (T) iterator.next();
            }

            public void remove() {
                throw new RuntimeException("Operation not supported.");
            }
        };
    }

    public interface Filter<T> {
        boolean accept(T element);
    }

}
