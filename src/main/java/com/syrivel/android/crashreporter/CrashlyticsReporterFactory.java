/*
 * Gives the domain layer a new Crashlytics-backed reporter on each call, keeping the
 * package-private class behind the factory interface.
 */
package com.syrivel.android.crashreporter;

import com.syrivel.atouch.domain.crashreport.CrashReporter;
import com.syrivel.atouch.domain.crashreport.CrashReporterFactory;

public class CrashlyticsReporterFactory implements CrashReporterFactory {

    @Override
    public CrashReporter createCrashReporter() {
        return new CrashlyticsReporter();
    }
}
