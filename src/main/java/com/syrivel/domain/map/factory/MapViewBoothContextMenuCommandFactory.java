/*
 * Builds ContextMenuCommand values for the menu shown on a booth click. Two change a caption: one
 * switches the visited caption to unvisited, the other takes a String. The other four each attach
 * a ContextMenuItemClickHandler to the clear-selection, route-to, view-detail or set-as-visited
 * button.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;

public interface MapViewBoothContextMenuCommandFactory extends ContextMenuCommandFactory
{
    ContextMenuCommand newSetVisitedCaptionToUnvisited ();

    ContextMenuCommand newSetCaptionCmd (String reset);

    ContextMenuCommand newAttachHandlerToClearSelectionCmd (ContextMenuItemClickHandler clearSelected);

    ContextMenuCommand newAttachHandlerToRouteToButtonCmd (ContextMenuItemClickHandler routeToBooth);

    ContextMenuCommand newAttachHandlerToViewDetailButtonCmd (ContextMenuItemClickHandler clearSelected);

    ContextMenuCommand newAttachHandlerToSetAsVisitedButtonCmd (ContextMenuItemClickHandler clearSelected);
}
