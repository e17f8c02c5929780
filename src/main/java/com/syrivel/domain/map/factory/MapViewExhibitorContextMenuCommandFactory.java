/*
 * Builds one exhibitor menu command that pairs a caption String with a ContextMenuItemClickHandler
 * for that item.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;

public interface MapViewExhibitorContextMenuCommandFactory extends ContextMenuCommandFactory
{
    ContextMenuCommand createExhibitorMenuItemCommand (String caption, ContextMenuItemClickHandler clickHandler);
}
