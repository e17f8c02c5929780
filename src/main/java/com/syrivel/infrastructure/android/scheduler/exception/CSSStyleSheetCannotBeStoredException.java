/*
 * A storage shortfall hit while saving a style sheet, which must be built with its cause.
 */
package com.syrivel.infrastructure.android.scheduler.exception;

public class CSSStyleSheetCannotBeStoredException extends ApplicationMemoryExceededException {
    private static final long serialVersionUID = 1L;

    public CSSStyleSheetCannotBeStoredException(Throwable e) {
        super(e);
    }

}
