/*
 * Unchecked base for task failures, extended by the expiry and app-driver update exceptions. Its
 * four constructors forward a message, a cause, both, or neither.
 */
package com.syrivel.infrastructure.android.scheduler.exception;

public class TaskRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TaskRuntimeException() {
        super();
    }

    public TaskRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TaskRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public TaskRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
