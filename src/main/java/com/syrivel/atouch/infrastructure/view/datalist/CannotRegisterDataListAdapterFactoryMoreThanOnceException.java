/*
 * Unchecked exception that ListAdapterFactoryRegister.register throws when a second factory claims
 * an occupied key.
 */
package com.syrivel.atouch.infrastructure.view.datalist;

public class CannotRegisterDataListAdapterFactoryMoreThanOnceException extends RuntimeException
{
	/**
	 * The dataType argument receives the combined "type:subLayoutRef" key, not the bare type, and
	 * the message names both factories.
	 */
	CannotRegisterDataListAdapterFactoryMoreThanOnceException(String dataType, ListAdapterFactory previouslyRegistered, ListAdapterFactory registered)
	{
		super("[" + previouslyRegistered + "] and [" + registered +
					"] try to register for the same datatype [" +
					dataType + "]");
	}
}
