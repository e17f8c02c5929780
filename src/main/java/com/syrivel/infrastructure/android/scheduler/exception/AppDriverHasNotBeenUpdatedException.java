/*
 * Marks an app-driver update that has not been made. It is unchecked through
 * AppDriverUpdateException and TaskRuntimeException, and each constructor passes its arguments
 * unchanged to the parent.
 */
package com.syrivel.infrastructure.android.scheduler.exception;

public class AppDriverHasNotBeenUpdatedException extends AppDriverUpdateException {
    private static final long serialVersionUID = 1L;

    public AppDriverHasNotBeenUpdatedException() {
        super();
    }

    public AppDriverHasNotBeenUpdatedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AppDriverHasNotBeenUpdatedException(String detailMessage) {
        super(detailMessage);
    }

    public AppDriverHasNotBeenUpdatedException(Throwable throwable) {
        super(throwable);
    }

}
