/*
 * Callback that takes one value of type T and returns nothing.
 */
package com.syrivel.common;

public interface Closure<T> {
	
	void execute(T value);

}
