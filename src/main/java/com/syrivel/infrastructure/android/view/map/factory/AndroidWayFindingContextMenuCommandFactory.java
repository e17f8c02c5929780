/*
 * Produces the commands that configure the way-finding context menu. Three bind a click handler to
 * the create-new-route, update-route and clear-route item ids, and one sets the header title from
 * text. Each call returns a new command, and the factory keeps no state.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import com.syrivel.android.R;
import com.syrivel.domain.map.factory.WayFindingContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;
import com.syrivel.infrastructure.android.view.map.contextmenu.command.SetMenuHeaderTitleCommand;
import com.syrivel.infrastructure.android.view.map.contextmenu.command.SetMenuItemClickHandlerCommand;

public class AndroidWayFindingContextMenuCommandFactory implements WayFindingContextMenuCommandFactory {


    @Override
    public ContextMenuCommand createAttachHandlerToCreateNewRouteCommand(ContextMenuItemClickHandler handler) {

        return new SetMenuItemClickHandlerCommand(handler, R.id.create_new_route_menu_item);
    }

    @Override
    public ContextMenuCommand createAttachHandlerToUpdateRouteCommand(ContextMenuItemClickHandler handler) {

        // The update and clear ids are named with a context_menu suffix, unlike
        // create_new_route_menu_item; use them as they stand, since they are the ids the resources
        // define.
        return new SetMenuItemClickHandlerCommand(handler, R.id.update_route_context_menu);
    }

    @Override
    public ContextMenuCommand createAttachHandlerToClearCommand(ContextMenuItemClickHandler handler) {

        return new SetMenuItemClickHandlerCommand(handler, R.id.clear_route_context_menu);
    }

    public ContextMenuCommand createSetCaptionCommand(String caption) {

        // The caption becomes the header title as given.
        return new SetMenuHeaderTitleCommand(caption);
    }
}
