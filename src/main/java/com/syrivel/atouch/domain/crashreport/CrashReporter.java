package com.syrivel.atouch.domain.crashreport;

import android.content.Context;

public interface CrashReporter {

    /**
     * No-op reporter to use in place of null, so callers need no null checks. Both methods do
     * nothing.
     */
    CrashReporter NULL = new CrashReporter() {

        @Override
        public void sendExceptionCrashReport(Context context, Throwable exception) {
        }

        @Override
        public void startCrashReport(Context context) {
        }
    };

    /**
     * Starts the crash detection service for crash report.
     * This method should be called from the root component, usually
     * the launch activity.
     *
     * @param context
     */
    void startCrashReport(Context context);

    /**
     * A method for catch exception not catch by the automatic crash report.<br/>
     * It can be useful, for example, in case of background tasks.
     *
     * @param context the application context (not activity !)
     * @param exception the caught exception in application code
     *
     */
    void sendExceptionCrashReport(Context context, Throwable exception);

}
