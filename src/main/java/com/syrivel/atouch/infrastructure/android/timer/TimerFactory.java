/*
 * Creates interval timers: one backed by shared preferences, and a null timer that always reports
 * elapsed and ignores restart and purge.
 */
package com.syrivel.atouch.infrastructure.android.timer;

import android.content.Context;

import com.syrivel.android.common.timer.IntervalTimer;

public class TimerFactory {

    /**
     * The int millisecond minimum is widened to long, so no value above about 24.8 days can be
     * passed here.
     */
    public static IntervalTimer createSharedPrefTimer(Context context, String sharePrefKey, int expectedTimerMinMillisecond) {
        return new SharedPreferenceStoredTimer(context, sharePrefKey, expectedTimerMinMillisecond);
    }

    public static IntervalTimer createNullTimer() {
        return new IntervalTimer() {
            @Override
            public boolean isElapsed() {
                return true;
            }

            @Override
            public void restart() {
            }

            @Override
            public void purge() {
            }
        };
    }
}
