package com.syrivel.infrastructure.android.memory;

/**
 * Implement this inside the pool as a factory.
 */
public interface IPoolObjectFactory<T> {
    /**
     * Receives the arguments given to Pool.acquire, and is called only when the pool holds no free
     * object.
     */
    T createObject(Object... params);
}
