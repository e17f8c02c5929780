/*
 * A one-method test that select and removeAll use to choose entries.
 */
package com.syrivel.android.common.collection;

public interface Predicate<T>
{
	public boolean appliesTo(T t);
}
