/*
 * Adapts the domain CrashReporter interface to Crashlytics. startCrashReport has to run first so
 * that Fabric has the Crashlytics kit registered before sendExceptionCrashReport logs a caught
 * throwable.
 */
package com.syrivel.android.crashreporter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.syrivel.atouch.domain.crashreport.CrashReporter;

import io.fabric.sdk.android.Fabric;

class CrashlyticsReporter implements CrashReporter {

    @Override
    public void startCrashReport(Context context) {
        Fabric.with(context, new Crashlytics());
    }

    @Override
    public void sendExceptionCrashReport(Context context, Throwable exception) {
        Crashlytics.logException(exception);
    }
}
