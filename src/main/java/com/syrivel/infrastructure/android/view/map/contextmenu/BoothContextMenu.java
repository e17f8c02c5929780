/*
 * Context menu for a booth on the map, inflated from the booth menu resource and filled from the
 * queued commands.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu;

import android.view.View;

import com.syrivel.android.R;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.factory.MapViewBoothContextMenuCommandFactory;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;
import com.syrivel.infrastructure.android.view.map.factory.AndroidMapViewBoothContextMenuCommandFactory;
import com.syrivel.infrastructure.android.view.map.factory.ContextMenuFactory;
import com.syrivel.infrastructure.android.view.map.factory.ViewEventFactory;

public class BoothContextMenu extends AndroidContextMenu<MapViewBoothContextMenuCommandFactory> {
    private ContextMenuFactory factory;

    public BoothContextMenu(ContextMenuFactory factory, ViewEventFactory eventFactory, EventBus eventBus, View owner) {
        super(eventFactory, eventBus, owner);
        this.factory = factory;
    }

    /**
     * Returns a new command factory on every call; unlike the exhibitor-selection and way-finding
     * menus, no instance is kept.
     */
    @Override
    public AndroidMapViewBoothContextMenuCommandFactory createContextMenuCommandFactory() {
        return new AndroidMapViewBoothContextMenuCommandFactory();
    }

    /**
     * Called from show, so the builder receives every command queued up to that point, in queue
     * order, paired with the booth menu layout.
     */
    @Override
    public ContextMenuBuilder createBuilder() {
        return factory.createContextMenuBuilderWithCommand(buildCommandQueue(),R.menu.context_menu_map_booth);
    }
}
