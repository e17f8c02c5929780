/*
 * Marks an app-driver update that cannot be made. As an AppDriverUpdateException, and so a
 * TaskRuntimeException, it is unchecked, and its four constructors pass their arguments straight
 * to the parent.
 */
package com.syrivel.infrastructure.android.scheduler.exception;

public class AppDriverCannotBeUpdatedException extends AppDriverUpdateException {
    private static final long serialVersionUID = 1L;

    public AppDriverCannotBeUpdatedException() {
        super();
    }

    public AppDriverCannotBeUpdatedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AppDriverCannotBeUpdatedException(String detailMessage) {
        super(detailMessage);
    }

    public AppDriverCannotBeUpdatedException(Throwable throwable) {
        super(throwable);
    }

}
