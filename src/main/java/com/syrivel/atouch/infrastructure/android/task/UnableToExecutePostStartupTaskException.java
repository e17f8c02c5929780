/*
 * Unchecked exception, with no message, that signals a post-startup task failure.
 */
package com.syrivel.atouch.infrastructure.android.task;

public class UnableToExecutePostStartupTaskException extends RuntimeException {

}
