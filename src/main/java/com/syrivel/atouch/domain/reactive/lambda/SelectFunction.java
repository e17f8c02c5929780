/*
 * Single-method predicate that returns true for objects to select.
 */
package com.syrivel.atouch.domain.reactive.lambda;

public interface SelectFunction<T> {

    boolean select(T object);
}
