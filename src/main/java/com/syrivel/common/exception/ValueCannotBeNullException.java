/*
 * Unchecked exception whose message names the null value, then adds the detail on a new line.
 */
package com.syrivel.common.exception;

public class ValueCannotBeNullException extends RuntimeException {
	
	public ValueCannotBeNullException(final String nullValueName, final String message) {
		super("ERROR " + nullValueName + " cannot be null.\n" + message);
	}
	
}
