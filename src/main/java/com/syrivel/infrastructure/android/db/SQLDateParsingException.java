/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException, so callers need not declare it in throws clauses.
 */
package com.syrivel.infrastructure.android.db;

public class SQLDateParsingException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SQLDateParsingException() {
		super();
	}

	public SQLDateParsingException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public SQLDateParsingException(String detailMessage) {
		super(detailMessage);
	}

	public SQLDateParsingException(Throwable throwable) {
		super(throwable);
	}
}
