/*
 * Produces commands for the locate-me context menu: one sets the header title from text, and the
 * others bind click handlers to the relocate and clear item ids. It keeps no state and returns a
 * new command on each call.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import com.syrivel.android.R;
import com.syrivel.domain.map.factory.LocateMeContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;
import com.syrivel.infrastructure.android.view.map.contextmenu.command.SetMenuHeaderTitleCommand;
import com.syrivel.infrastructure.android.view.map.contextmenu.command.SetMenuItemClickHandlerCommand;

public class LocateMeContextMenuCommandFactoryImpl implements LocateMeContextMenuCommandFactory {


    @Override
    public ContextMenuCommand createSetCaptionCommand(String caption) {

        return new SetMenuHeaderTitleCommand(caption);
    }

    @Override
    public ContextMenuCommand createAttachHandlerToRelocateCommand(ContextMenuItemClickHandler handler) {

        // Binds the handler to the relocate item id.
        return new SetMenuItemClickHandlerCommand(handler, R.id.relocate_menu_item);
    }

    @Override
    public ContextMenuCommand createAttachHandlerToClearCommand(ContextMenuItemClickHandler handler) {

        // Uses clear_menu_item, a different id from the clear item of the way-finding menu.
        return new SetMenuItemClickHandlerCommand(handler, R.id.clear_menu_item);
    }
}
