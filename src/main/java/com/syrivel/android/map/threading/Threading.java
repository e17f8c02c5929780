/*
 * Splits dataSize items into numberOfThreads contiguous slices, runs each slice on its own thread
 * and waits for all of them to finish.
 */
package com.syrivel.android.map.threading;

import android.util.Log;

public class Threading {

    public static void syncThreads(int numberOfThreads, ParallelRunnableFactory runnableFactory, int dataSize) {

        Thread[] threads = new Thread[numberOfThreads];

        // Integer division leaves the remainder to the last slice. For example, 10 items over 3
        // threads give the slices 0-3, 3-6 and 6-10.
        int numberOfDataForEachThread = dataSize / numberOfThreads;
        for (int indexThread = 0; indexThread < numberOfThreads; indexThread++) {

            Runnable runnable = runnableFactory.newRunnable(indexThread * numberOfDataForEachThread, indexThread == numberOfThreads - 1 ? dataSize : (indexThread + 1) * numberOfDataForEachThread);
            threads[indexThread] = new Thread(runnable);

            threads[indexThread].start();
        }

        for (int indexThread = 0; indexThread < numberOfThreads; indexThread++) {
            try {
                threads[indexThread].join();
            } catch (InterruptedException e) {
                // An interrupted join is only logged, and the loop goes on to the next thread.
                Log.e(Threading.class.getName(), e.getMessage(), e);
            }
        }
    }
}
