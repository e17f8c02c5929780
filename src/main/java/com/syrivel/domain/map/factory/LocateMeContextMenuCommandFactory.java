/*
 * Builds the ContextMenuCommand values for the locate-me menu. One sets a caption, and the other
 * two attach a ContextMenuItemClickHandler to the clear or relocate item, each as a command
 * object.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;

public interface LocateMeContextMenuCommandFactory extends ContextMenuCommandFactory
{
    ContextMenuCommand createAttachHandlerToClearCommand (ContextMenuItemClickHandler contextMenuItemClickHandler);

    ContextMenuCommand createSetCaptionCommand (String caption);

    ContextMenuCommand createAttachHandlerToRelocateCommand (ContextMenuItemClickHandler contextMenuItemClickHandler);
}
