/*
 * Contract for a timer that reports elapsed, restarts, and can be purged.
 */
package com.syrivel.android.common.timer;

public interface IntervalTimer {

    void purge();

    boolean isElapsed();

    void restart();
}
