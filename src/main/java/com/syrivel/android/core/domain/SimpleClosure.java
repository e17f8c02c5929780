/*
 * Generic one-argument callback that returns nothing, used to pass behaviour as a value.
 */
package com.syrivel.android.core.domain;

public interface SimpleClosure<T> {
    void execute(T context);
}
