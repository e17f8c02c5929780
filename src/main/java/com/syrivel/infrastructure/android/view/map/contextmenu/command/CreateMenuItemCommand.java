/*
 * Adds a new item with a text caption to a context menu and routes that item's clicks to a domain
 * click handler.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu.command;

import android.view.ContextMenu;
import android.view.MenuItem;

import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;

public class CreateMenuItemCommand implements ContextMenuCommand {
    private String caption;
    private ContextMenuItemClickHandler handler;

    public CreateMenuItemCommand(String caption, ContextMenuItemClickHandler handler) {
        this.caption = caption;
        this.handler = handler;
    }

    public void execute(ContextMenu contextMenu) {
        contextMenu.add(caption).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                handler.onItemClick();
                // Returning true marks the click as consumed, so Android does not pass it on to
                // further handling such as the activity's item-selected callback.
                return true;
            }
        });
    }
}
