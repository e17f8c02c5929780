/*
 * Unchecked database failure, so callers need not declare it; the constructors mirror
 * RuntimeException's message and cause forms.
 */
package com.syrivel.database.api.exception;

public class DatabaseException extends RuntimeException
{
	public DatabaseException()
	{
	}

	public DatabaseException(String detailMessage)
	{
		super(detailMessage);
	}

	public DatabaseException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public DatabaseException(Throwable throwable)
	{
		super(throwable);
	}
}
