/*
 * Declares an iterable collection whose mapping and filtering methods take callbacks and return a
 * Collection, so calls can be chained.
 */
package com.syrivel.android.common.collection;

import java.util.List;

public interface Collection<T> extends Iterable<T>
{
	public interface CollectionIterator<T>
	{
		/**
		 * Maps one entry to the value that each() puts in its result.
		 */
		public T iterate(T entry);
	}

	public Collection<T> each(CollectionIterator<T> iterator);

	public Collection<T> select(Predicate<T> predicate);

	public Collection<T> removeAll(Predicate<T> predicate);

	public boolean isEmpty();

	public Collection<T> add(T obj);

	public Collection<T> remove(T obj);

	public List<T> asList();
}
