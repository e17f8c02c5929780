/*
 * Creates the locate-me context menu, typed so its commands come from
 * LocateMeContextMenuCommandFactory.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.domain.menu.ContextMenu;
import com.syrivel.domain.menu.ContextMenuFactory;

public interface LocateMeContextMenuFactory extends ContextMenuFactory
{
    ContextMenu<LocateMeContextMenuCommandFactory> createToggleMoreClickContextMenu ();
}
