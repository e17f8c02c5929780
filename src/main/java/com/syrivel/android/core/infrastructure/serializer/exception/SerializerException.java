/*
 * Unchecked exception that wraps a checked exception as its cause, so serializer code can rethrow
 * it without declaring it.
 */
package com.syrivel.android.core.infrastructure.serializer.exception;

public class SerializerException extends RuntimeException {
    /**
	 * Serial version ID
	 */
	private static final long serialVersionUID = -154346626572693358L;

	public SerializerException(Exception e) {
    	super(e);
    }
}
