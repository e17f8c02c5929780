/*
 * Context menu shown in way-finding mode, following the same pattern as the exhibitor-selection
 * menu. One command factory is created and kept, a caption from string resources is queued as the
 * first command in the constructor, and show pairs the queue with the way-finding menu resource.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu;

import android.view.View;

import com.syrivel.android.R;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.factory.WayFindingContextMenuCommandFactory;
import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;
import com.syrivel.infrastructure.android.view.map.factory.AndroidWayFindingContextMenuCommandFactory;
import com.syrivel.infrastructure.android.view.map.factory.ContextMenuFactory;
import com.syrivel.infrastructure.android.view.map.factory.ViewEventFactory;

public class WayFindingContextMenu extends AndroidContextMenu<WayFindingContextMenuCommandFactory> {
    private ContextMenuFactory factory;
    private AndroidWayFindingContextMenuCommandFactory androidWayFindingContextMenuCommandFactory;

    /**
     * Takes the context menu factory as its last argument, unlike the sibling menus, where it
     * comes first.
     */
    public WayFindingContextMenu(ViewEventFactory eventFactory, EventBus eventBus, View owner, ContextMenuFactory contextMenuFactory) {
        super(eventFactory, eventBus, owner);
        this.factory = contextMenuFactory;
        // Assigned before injectMenuCaption runs, because that method builds its command with this
        // factory.
        androidWayFindingContextMenuCommandFactory = new AndroidWayFindingContextMenuCommandFactory();
        injectMenuCaption(owner);

    }

    @Override
    public ContextMenuBuilder createBuilder() {
        return factory.createContextMenuBuilderWithCommand(buildCommandQueue(), R.menu.context_menu_wayfinding);
    }

    private void injectMenuCaption(View owner) {
        String caption = owner.getResources().getString(R.string.map_wayfinding_context_menu_caption);
        ContextMenuCommand setCaptionCommand = androidWayFindingContextMenuCommandFactory.createSetCaptionCommand(caption);
        executeCommand(setCaptionCommand);
    }

    /**
     * Returns the kept factory, so commands built through it and the caption command come from one
     * factory instance.
     */
    @Override
    public WayFindingContextMenuCommandFactory createContextMenuCommandFactory() {
        return androidWayFindingContextMenuCommandFactory;
    }
}
