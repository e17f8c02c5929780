/*
 * Factory for crash reporters; its NULL instance always returns CrashReporter.NULL, whose methods
 * do nothing.
 */
package com.syrivel.atouch.domain.crashreport;

public interface CrashReporterFactory {
    CrashReporterFactory NULL = new CrashReporterFactory() {
        @Override
        public CrashReporter createCrashReporter() {
            return CrashReporter.NULL;
        }
    };

    CrashReporter createCrashReporter();
}
