/*
 * Unchecked exception that ListAdapterFactoryRegister throws when no factory exists under a lookup
 * key.
 */
package com.syrivel.atouch.infrastructure.view.datalist;

public class CannotFindDataListAdapterFactoryException extends RuntimeException
{
	CannotFindDataListAdapterFactoryException(String dataList)
	{
		super("Cannot find ListAdapterFactory for [" + dataList + "]");
	}
}
