/*
 * Interval timer whose start time is stored in shared preferences under a given key, so it
 * persists across process restarts. restart stores the current time, isElapsed compares the time
 * passed since then with the expected minimum, and purge removes the stored value.
 */
package com.syrivel.atouch.infrastructure.android.timer;

import android.content.Context;

import com.syrivel.android.common.timer.IntervalTimer;
import com.syrivel.android.core.settings.SharedPreferencesService;

public class SharedPreferenceStoredTimer implements IntervalTimer {

    private Context context;
    private String sharePrefKey;
    private long expectedTimerMinMillisecond;

    public SharedPreferenceStoredTimer(Context context, String sharePrefKey, long expectedTimerMinMillisecond) {
        this.context = context;
        this.sharePrefKey = sharePrefKey;
        this.expectedTimerMinMillisecond = expectedTimerMinMillisecond;
    }

    @Override
    public boolean isElapsed() {
        // With no stored value the start is 0, so the difference is the full epoch time and the
        // timer counts as elapsed for any realistic minimum.
        long startTimeInSharedMilis = SharedPreferencesService.getLong(context, sharePrefKey, 0L);
        long currentTime = System.currentTimeMillis();

        long diff = currentTime - startTimeInSharedMilis;

        // Strictly greater: with a 60000 ms minimum, exactly 60000 ms after restart is not yet
        // elapsed, while 60001 ms is.
        if (diff > expectedTimerMinMillisecond) {
            return true;
        }

        return false;
    }

    @Override
    public void restart() {
        long currentTime = System.currentTimeMillis();
        SharedPreferencesService.storePreference(context, sharePrefKey, currentTime);
    }

    @Override
    public void purge() {
        SharedPreferencesService.removePreference(context, sharePrefKey);
    }
}
