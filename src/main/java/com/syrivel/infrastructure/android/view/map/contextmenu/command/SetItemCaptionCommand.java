/*
 * Sets the title of an item already in a context menu, found by its menu id, from a string
 * resource id.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu.command;

import android.view.ContextMenu;

import com.syrivel.domain.menu.ContextMenuCommand;

public class SetItemCaptionCommand implements ContextMenuCommand {
    private int captionStringID;
    private int menuId;

    public SetItemCaptionCommand(int id, int menuId) {
        this.captionStringID = id;
        this.menuId = menuId;
    }

    public void execute(ContextMenu contextMenu) {
        // The item must already exist, for example from the inflated layout, because findItem's
        // result is used without a check.
        contextMenu.findItem(menuId).setTitle(captionStringID);
    }
}
