/*
 * Builds the way-finding menu commands, each attaching a ContextMenuItemClickHandler to the
 * update-route, create-new-route or clear item. Unlike the locate-me factory, it has no caption
 * command.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;

public interface WayFindingContextMenuCommandFactory extends ContextMenuCommandFactory
{
    ContextMenuCommand createAttachHandlerToUpdateRouteCommand (ContextMenuItemClickHandler eventHandler);

    ContextMenuCommand createAttachHandlerToCreateNewRouteCommand (ContextMenuItemClickHandler eventHandler);

    ContextMenuCommand createAttachHandlerToClearCommand (ContextMenuItemClickHandler eventHandler);
}
