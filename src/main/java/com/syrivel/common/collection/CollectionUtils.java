package com.syrivel.common.collection;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionUtils {

	/**
	 * Return a new collection holding every element
	 * of the given iterable
	 * 
	 * @param iterable
	 */
	public static <E> Collection<E> makeCollection(final Iterable<E> iterable) {
		// The ArrayList keeps iteration order and duplicates. An empty iterable gives an empty
		// collection.
		Collection<E> list = new ArrayList<E>();
		for (E item : iterable) {
			list.add(item);
		}
		return list;
	}
}
