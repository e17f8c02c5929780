/*
 * Unchecked signal that the application has expired, carrying no message or cause.
 */
package com.syrivel.infrastructure.android.scheduler.exception;

public class ApplicationHasExpiredException extends TaskRuntimeException {
}
