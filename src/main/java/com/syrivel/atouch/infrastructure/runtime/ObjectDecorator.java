/*
 * Single-method contract that returns a decorated replacement for the given object.
 */
package com.syrivel.atouch.infrastructure.runtime;

public interface ObjectDecorator<T> {

	T decorate(T objectToDecorate);
}
