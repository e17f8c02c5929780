/*
 * Builds the worker task that handles one slice of data, from start to end.
 */
package com.syrivel.android.map.threading;

public interface ParallelRunnableFactory {

    Runnable newRunnable(int start, int end);
}
