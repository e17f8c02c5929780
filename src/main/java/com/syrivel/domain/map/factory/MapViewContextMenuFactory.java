/*
 * Creates the exhibitor and booth-click map-view context menus, each typed by the command factory
 * that builds its commands.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.domain.menu.ContextMenu;
import com.syrivel.domain.menu.ContextMenuFactory;

public interface MapViewContextMenuFactory extends ContextMenuFactory
{
    ContextMenu<MapViewExhibitorContextMenuCommandFactory> createExhibitorContextMenu();

    ContextMenu<MapViewBoothContextMenuCommandFactory> createOnBoothClickContextMenu();
}
