/*
 * Chooses a row's strategy from the "type" attribute of its XML node.
 */
package com.syrivel.infrastructure.android.view.list.strategy;

import android.content.Context;

import com.syrivel.infrastructure.plist.XMLNode;

public class TypeViewStrategyResolver {
	public static ITypeViewStrategy resolve(Context context, XMLNode node) {
		ITypeViewStrategy strategy = ITypeViewStrategy.NULL;
		ListViewItemType type = getType(node);
		switch (type) {
		case TEXT:
			strategy = new TextTypeStrategy(context);
			break;
		case IMAGE:
			strategy = new ImageTypeStrategy(context);
			break;
		}
		return strategy;
	}

	private static ListViewItemType getType(XMLNode template) {
		// Only "image" maps to IMAGE and any other value maps to TEXT, so the switch in resolve
		// always replaces the NULL default.
		return template.getAttribute("type").equals("image") ? ListViewItemType.IMAGE : ListViewItemType.TEXT;
	}

	private static enum ListViewItemType {
		TEXT, IMAGE
	}
}
