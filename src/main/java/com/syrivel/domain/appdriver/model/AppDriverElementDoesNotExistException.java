/*
 * Unchecked exception for a requested app driver element that does not exist, so callers need no
 * throws clause; its four constructors pass their arguments straight to RuntimeException.
 */
package com.syrivel.domain.appdriver.model;

/**
 * If the requested element does not exist.
 */
public class AppDriverElementDoesNotExistException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	public AppDriverElementDoesNotExistException() {
		super();
	}

	public AppDriverElementDoesNotExistException(String message, Throwable cause) {
		super(message, cause);
	}

	public AppDriverElementDoesNotExistException(String detailMessage) {
		super(detailMessage);
	}

	public AppDriverElementDoesNotExistException(Throwable cause) {
		super(cause);
	}
}
