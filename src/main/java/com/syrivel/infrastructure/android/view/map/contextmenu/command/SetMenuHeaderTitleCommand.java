/*
 * Sets the header title of a context menu from a caption string, whether the menu is a plain
 * context menu or a submenu.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu.command;

import android.view.ContextMenu;
import android.view.SubMenu;

import com.syrivel.domain.menu.ContextMenuCommand;

public class SetMenuHeaderTitleCommand implements ContextMenuCommand {
    private String caption;

    public SetMenuHeaderTitleCommand(String caption) {
        this.caption = caption;
    }

    @Override
    public void execute(ContextMenu contextMenu) {
        // A menu that also implements SubMenu gets its header set through the SubMenu interface;
        // any other menu uses ContextMenu's own setter.
        if(contextMenu instanceof SubMenu)
            ((SubMenu)contextMenu).setHeaderTitle(caption);
        else
            contextMenu.setHeaderTitle(caption);
    }
}
