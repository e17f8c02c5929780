/*
 * Contract for a factory that takes a ListAdapterFactoryRegister in register, returning a
 * ListAdapterFactory, and builds an Android ListAdapter from a data type string and a
 * DataListViewAttribute.
 */
package com.syrivel.atouch.infrastructure.view.datalist;

import android.content.Context;
import android.widget.ListAdapter;

public interface ListAdapterFactory
{
	public ListAdapterFactory register(ListAdapterFactoryRegister factoryRegister);
	
	public ListAdapter newListAdapter(Context context, String dataType, DataListViewAttribute attributes);

}
