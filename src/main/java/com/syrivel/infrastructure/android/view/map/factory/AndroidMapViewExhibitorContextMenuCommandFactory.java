/*
 * Produces commands for the exhibitor-selection menu. One adds a new menu item from a caption and
 * click handler; the other sets the menu header title. Unlike the booth factory, items are created
 * from caller text rather than bound to existing resource item ids.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import com.syrivel.domain.map.factory.MapViewExhibitorContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;
import com.syrivel.infrastructure.android.view.map.contextmenu.command.CreateMenuItemCommand;
import com.syrivel.infrastructure.android.view.map.contextmenu.command.SetMenuHeaderTitleCommand;

public class AndroidMapViewExhibitorContextMenuCommandFactory implements MapViewExhibitorContextMenuCommandFactory {

    @Override
    public ContextMenuCommand createExhibitorMenuItemCommand(String caption, ContextMenuItemClickHandler clickHandler) {

        return new CreateMenuItemCommand(caption, clickHandler);
    }

    /**
     * The caption text becomes the menu header title.
     */
    public ContextMenuCommand createSetCaptionCommand(String caption) {

        return new SetMenuHeaderTitleCommand(caption);
    }
}
