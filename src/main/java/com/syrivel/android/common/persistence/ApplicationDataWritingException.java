/*
 * An unchecked exception for a string or boolean setting that could not be stored, with the key
 * and value in its message.
 */
package com.syrivel.android.common.persistence;

public class ApplicationDataWritingException extends RuntimeException
{
	public ApplicationDataWritingException(String key, String value)
	{
		super("Data could not be stored [ key : " + key + " ; value : " + value + "]");
	}

	public ApplicationDataWritingException(String key, boolean value)
	{
		super("Data could not be stored [ key : " + key + " ; value : " + value + "]");
	}
}
