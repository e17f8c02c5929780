/*
 * Turns booth context-menu actions into ContextMenuCommand objects tied to the menu item ids of
 * the booth menu. Four methods bind a given click handler to one item id: route to, view
 * exhibitor, set as visited and clear selection. One changes the caption of the set-as-visited
 * item, and one sets the menu header title. Each call only builds a new command holding its
 * handler or text and the id; nothing is applied to a menu here, and the factory keeps no state.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import com.syrivel.android.R;
import com.syrivel.domain.map.factory.MapViewBoothContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;
import com.syrivel.infrastructure.android.view.map.contextmenu.command.SetItemCaptionCommand;
import com.syrivel.infrastructure.android.view.map.contextmenu.command.SetMenuHeaderTitleCommand;
import com.syrivel.infrastructure.android.view.map.contextmenu.command.SetMenuItemClickHandlerCommand;

public class AndroidMapViewBoothContextMenuCommandFactory implements MapViewBoothContextMenuCommandFactory {


    @Override
    public ContextMenuCommand newSetVisitedCaptionToUnvisited() {

        // Targets the set-as-visited item id but gives it the unvisited caption, so the existing
        // entry shows the other label rather than a new item being added.
        return new SetItemCaptionCommand(
                R.string.map_mark_as_unvisited_menu_item,
                R.id.map_set_as_visited_menu_item
        );
    }


    @Override
    public ContextMenuCommand newAttachHandlerToRouteToButtonCmd(ContextMenuItemClickHandler handler) {

        return new SetMenuItemClickHandlerCommand(handler, R.id.map_route_to_menu_item);
    }

    @Override
    public ContextMenuCommand newAttachHandlerToViewDetailButtonCmd(ContextMenuItemClickHandler handler) {

        return new SetMenuItemClickHandlerCommand(handler, R.id.map_view_exhibitor_menu_item);
    }

    @Override
    public ContextMenuCommand newAttachHandlerToSetAsVisitedButtonCmd(ContextMenuItemClickHandler handler) {

        return new SetMenuItemClickHandlerCommand(handler, R.id.map_set_as_visited_menu_item);
    }

    @Override
    public ContextMenuCommand newSetCaptionCmd(String title) {

        // The header title is free text from the caller, not a string resource id like the item
        // caption above.
        return new SetMenuHeaderTitleCommand(title);
    }

    @Override
    public ContextMenuCommand newAttachHandlerToClearSelectionCmd(ContextMenuItemClickHandler handler) {

        return new SetMenuItemClickHandlerCommand(handler, R.id.map_clear_selection_menu_item);
    }
}
