/*
 * Callbacks fired by the view factory after an item is built and before each child joins its
 * group.
 */
package com.syrivel.domain.appdriver;

import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;

public interface IViewFactoryListener<T>
{
	void onViewCreated(IView<T> view, XMLNode xmlNode);

	void onChildNodeAddedToGroup(IViewGroup<T> subView, XMLNode childNode);
}
