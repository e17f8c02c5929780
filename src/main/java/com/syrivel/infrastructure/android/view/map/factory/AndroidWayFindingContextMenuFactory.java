/*
 * Creates the way-finding context menu. It passes the owning view, event bus and view event
 * factory supplied at construction. Each call builds a new menu with its own new
 * ContextMenuFactory.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import android.view.View;

import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.factory.WayFindingContextMenuCommandFactory;
import com.syrivel.domain.map.factory.WayFindingContextMenuFactory;
import com.syrivel.domain.menu.ContextMenu;
import com.syrivel.infrastructure.android.view.map.contextmenu.WayFindingContextMenu;

public class AndroidWayFindingContextMenuFactory implements WayFindingContextMenuFactory {

    private View owner;

    private EventBus eventBus;

    private ViewEventFactory viewFactory;

    public AndroidWayFindingContextMenuFactory(View owner,
                                               EventBus eventBus,
                                               ViewEventFactory viewFactory) {

        this.owner = owner;
        this.eventBus = eventBus;
        this.viewFactory = viewFactory;
    }

    @Override
    public ContextMenu<WayFindingContextMenuCommandFactory> createWayFindingContextMenu() {

        // The argument order differs from the booth and exhibitor menus: here the
        // ContextMenuFactory comes last rather than first.
        return new WayFindingContextMenu(viewFactory, eventBus, owner, new ContextMenuFactory());
    }
}
