/*
 * Reports the end of a user session once the app has stayed out of the foreground for two seconds.
 * onActivityResumed and onActivityPaused keep a count of resumed activities. When the count
 * reaches zero, a delayed task is posted on a Handler tied to the constructing thread's Looper,
 * and any resume before the delay cancels it.
 */
package com.syrivel.android.statistics.provider;

import android.os.Handler;
import android.os.Looper;

public class StatisticsActiveSessionTimeProvider {

    private final Handler endSessionHandler;

    private static final int MINIMUM_APP_INTERRUPTION_TIME_ALLOWED_MS = 2 * 1000; // 2 seconds

    private boolean wasAppInBackground = false;
    private int resumedActivitiesCount = 0;

    private final OnUserSessionEnd endSessionCallback;
    private final Runnable endSessionTask;

    public StatisticsActiveSessionTimeProvider(OnUserSessionEnd endSessionCallback) {
        this.endSessionCallback = endSessionCallback;
        // Looper.myLooper() must return a Looper, so the object has to be built on a thread that
        // has one, such as the main thread.
        endSessionHandler = new Handler(Looper.myLooper());

        endSessionTask = new Runnable() {
            public void run() {

                // Shifts the time back by the delay. If the last pause happened at T ms, the task
                // fires near T+2000 and reports roughly T.
                long sessionEndTimeStamp = System.currentTimeMillis() - MINIMUM_APP_INTERRUPTION_TIME_ALLOWED_MS;
                endSessionCallback.onSessionEnd(sessionEndTimeStamp);
            }
        };
    }


    public interface OnUserSessionEnd {

        public void onSessionEnd(long sessionEndTimeStamp);
    }


    private void cancelSendStats() {

        // A null token removes every pending callback and message on this handler, which here is
        // only endSessionTask.
        endSessionHandler.removeCallbacksAndMessages(null);
    }

    private void sendStatsIfAppStaysInBackgroundForLongTime() {
        cancelSendStats();
        endSessionHandler.postDelayed(endSessionTask, MINIMUM_APP_INTERRUPTION_TIME_ALLOWED_MS);
    }


    public void onActivityResumed() {

        cancelSendStats();

        if (wasAppInBackground) {    // app goes in foreground again

            wasAppInBackground = false;
        }

        // Caps the counter so repeated resumes cannot overflow it.
        if (resumedActivitiesCount < Integer.MAX_VALUE) {

            resumedActivitiesCount++;
        }
    }

    public void onActivityPaused() {

        // Floors the count at zero, so a pause without a matching resume cannot drive it negative.
        if (resumedActivitiesCount > 0) {

            resumedActivitiesCount--;
        }

        // This also matches when the count was already zero, and in that case the delayed task is
        // posted again.
        if (resumedActivitiesCount == 0) { // all activities are paused; application is in background

            wasAppInBackground = true;
            sendStatsIfAppStaysInBackgroundForLongTime();
        }
    }
}
