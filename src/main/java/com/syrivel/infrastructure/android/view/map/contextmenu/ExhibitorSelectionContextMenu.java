/*
 * Context menu for picking an exhibitor, built from its own menu resource with a caption taken
 * from string resources. One command factory is created in the constructor and handed out on every
 * createContextMenuCommandFactory call. The caption command is queued during construction, so it
 * is first in the queue.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu;

import android.view.View;

import com.syrivel.android.R;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.factory.MapViewExhibitorContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;
import com.syrivel.infrastructure.android.view.map.factory.AndroidMapViewExhibitorContextMenuCommandFactory;
import com.syrivel.infrastructure.android.view.map.factory.ContextMenuFactory;
import com.syrivel.infrastructure.android.view.map.factory.ViewEventFactory;

public class ExhibitorSelectionContextMenu extends AndroidContextMenu<MapViewExhibitorContextMenuCommandFactory> {
    private ContextMenuFactory factory;
    private AndroidMapViewExhibitorContextMenuCommandFactory androidMapViewExhibitorContextMenuCommandFactory;

    public ExhibitorSelectionContextMenu(ContextMenuFactory factory, ViewEventFactory eventFactory, EventBus eventBus, View owner) {
        super(eventFactory, eventBus, owner);
        this.factory = factory;
        // Must be assigned before injectMenuCaption, which uses it; the base constructor has
        // already created the queue.
        androidMapViewExhibitorContextMenuCommandFactory = new AndroidMapViewExhibitorContextMenuCommandFactory();
        injectMenuCaption(owner);
    }

    private void injectMenuCaption(View owner) {
        // Needs a non-null owner to reach its resources.
        String caption = owner.getResources().getString(R.string.map_select_exhibitor_context_menu_caption);
        ContextMenuCommand setCaptionCommand = androidMapViewExhibitorContextMenuCommandFactory.createSetCaptionCommand(caption);
        executeCommand(setCaptionCommand);
    }

    /**
     * Returns the same instance each time, unlike the booth and locate-me menus.
     */
    @Override
    public AndroidMapViewExhibitorContextMenuCommandFactory createContextMenuCommandFactory() {
        return androidMapViewExhibitorContextMenuCommandFactory;
    }

    @Override
    public ContextMenuBuilder createBuilder() {
        return factory.createContextMenuBuilderWithCommand(buildCommandQueue(),
                R.menu.exhibitor_selection_context_menu_layout);
    }
}
