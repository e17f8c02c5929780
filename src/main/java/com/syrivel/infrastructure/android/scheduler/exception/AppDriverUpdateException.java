/*
 * Common unchecked parent for the two app-driver update failures. It extends TaskRuntimeException
 * and forwards each constructor's arguments unchanged.
 */
package com.syrivel.infrastructure.android.scheduler.exception;

public class AppDriverUpdateException extends TaskRuntimeException {
    public AppDriverUpdateException() {
        super();
    }

    public AppDriverUpdateException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AppDriverUpdateException(String detailMessage) {
        super(detailMessage);
    }

    public AppDriverUpdateException(Throwable throwable) {
        super(throwable);
    }
}
