/*
 * Accumulates elements; add returns an Accumulator so calls can be chained, and total gives the
 * result.
 */
package com.syrivel.atouch.domain.reactive.lambda;

public interface Accumulator<T> {

    Accumulator<T> add(T element);

    T total();
}
