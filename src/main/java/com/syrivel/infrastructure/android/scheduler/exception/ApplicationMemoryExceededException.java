/*
 * Unchecked signal that storage ran short. The no-argument form sets a fixed message, and the
 * other form keeps a cause.
 */
package com.syrivel.infrastructure.android.scheduler.exception;

public class ApplicationMemoryExceededException extends RuntimeException {

    public ApplicationMemoryExceededException() {
        super("Application requires more space.");
    }

    public ApplicationMemoryExceededException(Throwable throwable) {
        super(throwable);
    }
}
