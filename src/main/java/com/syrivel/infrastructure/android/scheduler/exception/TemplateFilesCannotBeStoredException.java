/*
 * A storage shortfall hit while saving template files, which must be built with its cause.
 */
package com.syrivel.infrastructure.android.scheduler.exception;

public class TemplateFilesCannotBeStoredException extends ApplicationMemoryExceededException {
    private static final long serialVersionUID = 1L;

    public TemplateFilesCannotBeStoredException(Throwable e) {
        super(e);
    }

}
