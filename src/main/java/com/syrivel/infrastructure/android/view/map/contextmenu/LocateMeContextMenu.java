/*
 * Context menu for the locate-me action: when shown, it pairs the queued commands with the
 * locate-me menu resource, and its constructor queues no commands.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu;

import android.view.View;

import com.syrivel.android.R;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.factory.LocateMeContextMenuCommandFactory;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;
import com.syrivel.infrastructure.android.view.map.factory.ContextMenuFactory;
import com.syrivel.infrastructure.android.view.map.factory.LocateMeContextMenuCommandFactoryImpl;
import com.syrivel.infrastructure.android.view.map.factory.ViewEventFactory;

public class LocateMeContextMenu extends AndroidContextMenu<LocateMeContextMenuCommandFactory> {
    private ContextMenuFactory factory;

    public LocateMeContextMenu(ContextMenuFactory factory, ViewEventFactory viewEventFactory, EventBus eventBus, View owner) {
        super(viewEventFactory,eventBus, owner);
        this.factory = factory;
    }

    /**
     * Builds a new command factory on each call, so commands from separate calls come from
     * separate factories; all of them still land in the same queue.
     */
    @Override
    public LocateMeContextMenuCommandFactory createContextMenuCommandFactory() {
        return new LocateMeContextMenuCommandFactoryImpl();
    }

    /**
     * Invoked by show in the base class, once per show request.
     */
    @Override
    public ContextMenuBuilder createBuilder() {
        ContextMenuBuilder contextMenuBuilder = factory.
                createContextMenuBuilderWithCommand(buildCommandQueue(), R.menu.locate_me_context_menu);
        return contextMenuBuilder;
    }
}
