/*
 * Maps a key combining data type and sub-layout reference to exactly one ListAdapterFactory. A
 * second registration under the same key fails, and a lookup with no match throws instead of
 * returning null.
 */
package com.syrivel.atouch.infrastructure.view.datalist;

import java.util.HashMap;

public class ListAdapterFactoryRegister
{
	private final HashMap<String, ListAdapterFactory> factories = new HashMap<String, ListAdapterFactory>();

	public ListAdapterFactoryRegister register(ListAdapterFactory factory, String dataType, String subLayoutRef)
	{
		// Plain concatenation turns a null part into "null"; for example, "agenda" with a null
		// sub-layout gives the key "agenda:null".
		String key = dataType + ":" + subLayoutRef;
		if (factories.containsKey(key))
		{
			ListAdapterFactory previouslyRegistered = factories.get(key);
			throw new CannotRegisterDataListAdapterFactoryMoreThanOnceException(key, previouslyRegistered, factory);
		}

		factories.put(key, factory);

		// Returning the register allows several register calls to be chained.
		return this;
	}

	public ListAdapterFactory resolveDataListAdapter(DataListViewAttribute attributes)
	{
		// Uses DataTypeEnum's toString, so a dataType string passed to register must equal that
		// text for the keys to match.
		String key = attributes.getDataType() + ":" + attributes.getSubLayoutRef();
		ListAdapterFactory factory = factories.get(key);
		if (factory == null)
		{
			throw new CannotFindDataListAdapterFactoryException(key);
		}
		return factory;
	}
}
