/*
 * Wraps an ArrayList. each and select build a new SimpleCollection, while add and remove change
 * this instance and return it for chaining. asList hands out a copy.
 */
package com.syrivel.android.common.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleCollection<T> implements Collection<T>
{
	private List<T> entries;

	public SimpleCollection()
	{
		entries = new ArrayList<T>();
	}

	@Override
	public Collection<T> each(CollectionIterator<T> iterator)
	{
		SimpleCollection<T> result = new SimpleCollection<T>();
		for (T entry : entries)
		{
			// The result keeps the source's size and order, and an entry mapped to null is added
			// as null.
			result.add(iterator.iterate(entry));
		}
		return result;
	}

	@Override
	public Collection<T> select(Predicate<T> predicate)
	{
		SimpleCollection<T> result = new SimpleCollection<T>();
		for (T entry : entries)
		{
			if (predicate.appliesTo(entry))
			{
				result.add(entry);
			}
		}
		return result;
	}

	@Override
	public boolean isEmpty()
	{
		return entries.isEmpty();
	}

	@Override
	public Collection<T> add(T obj)
	{
		entries.add(obj);
		return this;
	}

	@Override
	public Iterator<T> iterator()
	{
		return entries.iterator();
	}

	@Override
	public Collection<T> remove(T obj)
	{
		// Removes only the first entry equal to obj, and leaves the list unchanged when there is
		// none.
		entries.remove(obj);
		return this;
	}

	@Override
	public List<T> asList()
	{
		return new ArrayList<T>(entries);
	}

	@Override
	public Collection<T> removeAll(Predicate<T> predicate)
	{
		return null;
	}
}
