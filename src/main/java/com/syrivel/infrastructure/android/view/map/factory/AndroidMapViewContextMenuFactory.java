/*
 * Creates the booth-click and exhibitor-selection context menus for the map. Each menu gets the
 * owning view, event bus and view event factory held since construction. Every call builds a new
 * menu with its own new ContextMenuFactory, so no menu or builder factory is shared between calls.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import android.view.View;

import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.factory.MapViewBoothContextMenuCommandFactory;
import com.syrivel.domain.map.factory.MapViewContextMenuFactory;
import com.syrivel.domain.map.factory.MapViewExhibitorContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenu;
import com.syrivel.infrastructure.android.view.map.contextmenu.BoothContextMenu;
import com.syrivel.infrastructure.android.view.map.contextmenu.ExhibitorSelectionContextMenu;

public class AndroidMapViewContextMenuFactory implements MapViewContextMenuFactory {

    /**
     * Handed to each menu as its owner view.
     */
    private View owner;

    private EventBus eventBus;

    private ViewEventFactory viewFactory;


    public AndroidMapViewContextMenuFactory(View owner,
                                            EventBus eventBus,
                                            ViewEventFactory viewFactory) {

        this.owner = owner;
        this.eventBus = eventBus;
        this.viewFactory = viewFactory;
    }

    @Override
    public ContextMenu<MapViewBoothContextMenuCommandFactory> createOnBoothClickContextMenu() {

        // Argument order is builder factory, view event factory, event bus, owner; the exhibitor
        // menu below uses the same order.
        return new BoothContextMenu(new ContextMenuFactory(), viewFactory, eventBus, owner);
    }

    @Override
    public ContextMenu<MapViewExhibitorContextMenuCommandFactory> createExhibitorContextMenu() {

        return new ExhibitorSelectionContextMenu(new ContextMenuFactory(), viewFactory, eventBus, owner);
    }
}
