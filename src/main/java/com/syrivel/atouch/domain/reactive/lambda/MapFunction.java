/*
 * Single-method function that converts one element of type T into a value of type U.
 */
package com.syrivel.atouch.domain.reactive.lambda;

public interface MapFunction<T, U> {

    U map(T element);
}
