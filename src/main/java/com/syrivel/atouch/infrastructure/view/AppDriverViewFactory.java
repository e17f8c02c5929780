/*
 * Declares one operation that builds an IView from an XML item node and an Android context.
 */
package com.syrivel.atouch.infrastructure.view;

import android.content.Context;

import com.syrivel.domain.view.IView;
import com.syrivel.infrastructure.plist.XMLNode;

public interface AppDriverViewFactory
{
	IView newItem(Context context, XMLNode itemNode);
}
