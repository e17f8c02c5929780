/*
 * Reveals an item already in a context menu, found by its id, and routes that item's clicks to a
 * domain click handler.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu.command;

import android.view.ContextMenu;
import android.view.MenuItem;

import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;

public class SetMenuItemClickHandlerCommand implements ContextMenuCommand {
    private ContextMenuItemClickHandler handler;
    private int menuItemID;

    public SetMenuItemClickHandlerCommand(ContextMenuItemClickHandler handler, int menuItemID) {
        this.handler = handler;
        this.menuItemID = menuItemID;
    }

    public void execute(ContextMenu contextMenu) {
        final MenuItem menuItem = contextMenu.findItem(menuItemID);
        // If no item has the given id, the command does nothing, so an id missing from the
        // inflated layout is skipped quietly.
        if(menuItem != null){
            // Makes the item show even if the menu resource hides it by default.
            menuItem.setVisible(true);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    handler.onItemClick();
                    // True consumes the click so no other handler receives it.
                    return true;
                }
            });
        }
    }
}
