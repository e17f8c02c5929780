package com.syrivel.infrastructure.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Each slot's object is created once on first use, then reused for every position in that slot and
 * never released.
 */
public class ViewPool<T> {
	
	public interface ViewFactory<T> 
	{
		T create();
	}


	private int poolSize;
	private Map<Integer, T> elements;
	private ViewFactory<T> factory;

	public ViewPool(ViewFactory<T> factory, int poolSize)
	{
		this.poolSize = poolSize;
		this.elements = new HashMap<Integer, T>();
		this.factory = factory;
	}
	
	/**
	 * Retrieve the view relative to a given position. 
	 * If this view has not been created for the current pool slot, build a new object.
	 */
	public T acquire(int position)
	{
		// With poolSize 5, positions 2, 7 and 12 share one instance. poolSize 0 throws
		// ArithmeticException, and a negative position gives a negative slot.
		int localIndex = position % poolSize;
		if (!elements.containsKey(localIndex))
			elements.put(localIndex, factory.create()); 
		
		return elements.get(localIndex);
	}
}
