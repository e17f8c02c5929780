package com.syrivel.infrastructure.android.memory;

import java.util.Stack;

/**
 * Use this class to create a typed object pool.
 */
public class Pool<T> {
    /**
     * Last in, first out: acquire returns the most recently released object first.
     */
    private final Stack<T> freeObjects;
    private final int maxSize;
    private final IPoolObjectFactory<T> factory;

    public Pool(IPoolObjectFactory<T> factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;
        this.freeObjects = new Stack<T>();
    }

    /**
     * You might need to pass parameters in case there are no objects available
     * inside the pool.
     * 
     * @param params
     *            : passed to the factory when a new object has to be created
     * @return a pooled object, or a newly created one if the pool is empty
     */
    public T acquire(Object... params) {
        // params are used only when a new object must be created; a pooled object is returned as
        // it was released.
        if (freeObjects.isEmpty()) {
            return factory.createObject(params);
        } else {
            return freeObjects.pop();
        }
    }

    public void release(T object) {
        // Once maxSize objects are held, further released objects are dropped. A maxSize of zero
        // or less means nothing is ever kept. Release each object only once, since the stack does
        // not check for duplicates.
        if (freeObjects.size() < maxSize) {
            freeObjects.add(object);
        }
    }
}
