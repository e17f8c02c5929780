/*
 * Fluent helper that fills the booth-click context menu step by step and then shows it. Each add
 * or set call turns into a command queued on the menu. The two boolean flags only decide whether
 * the route-to and clear-selection items get queued, so they must be set before the matching add
 * calls. The visited item also reads and writes booth state through a provider from the data
 * provider factory.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu;

import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.factory.MapDataProviderFactory;
import com.syrivel.domain.map.factory.MapViewBoothContextMenuCommandFactory;
import com.syrivel.domain.map.factory.MapViewContextMenuFactory;
import com.syrivel.domain.map.provider.VisitableBoothDataProvider;
import com.syrivel.domain.menu.ContextMenu;
import com.syrivel.domain.menu.ContextMenuCommand;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;

public class BrowsingModeContextMenuAggregate {
    private MapDataProviderFactory providerFactory;
    private final ContextMenu<MapViewBoothContextMenuCommandFactory> contextMenu;
    private final MapViewBoothContextMenuCommandFactory contextMenuCommandFactory;
    /**
     * Read only by addRouteToItem at the moment it is called; false by default.
     */
    private boolean wayFindingEnabled;
    /**
     * Read only by addClearSelectionMenuItem when it is called; false by default.
     */
    private boolean isSelectedBooth;

    public BrowsingModeContextMenuAggregate(MapViewContextMenuFactory factory, MapDataProviderFactory providerFactory) {
        this.providerFactory = providerFactory;
        // The command factory comes from the menu itself, so the commands match that menu's type.
        contextMenu = factory.createOnBoothClickContextMenu();
        contextMenuCommandFactory = contextMenu.createContextMenuCommandFactory();
    }

    public BrowsingModeContextMenuAggregate setCaption(String caption) {
        ContextMenuCommand cmd = contextMenuCommandFactory.newSetCaptionCmd(caption);
        contextMenu.executeCommand(cmd);
        return this;
    }

    public BrowsingModeContextMenuAggregate setIsSelectedBooth(boolean isSelectedBooth) {
        this.isSelectedBooth = isSelectedBooth;
        return this;
    }

    public BrowsingModeContextMenuAggregate setWayFindingEnabled(boolean wayFindingEnabled) {
        this.wayFindingEnabled = wayFindingEnabled;
        return this;
    }

    public BrowsingModeContextMenuAggregate addRouteToItem(ContextMenuItemClickHandler clickHandler) {
        // Example: calling addRouteToItem before setWayFindingEnabled(true) queues nothing,
        // because the flag is still false at that point.
        if (wayFindingEnabled) {
            ContextMenuCommand menuCommand = contextMenuCommandFactory.newAttachHandlerToRouteToButtonCmd(clickHandler);
            contextMenu.executeCommand(menuCommand);
        }
        return this;
    }

    public BrowsingModeContextMenuAggregate addClearSelectionMenuItem(ContextMenuItemClickHandler clickHandler) {
        if (isSelectedBooth) {
            ContextMenuCommand cmd = contextMenuCommandFactory.newAttachHandlerToClearSelectionCmd(clickHandler);
            contextMenu.executeCommand(cmd);
        }
        return this;
    }

    public BrowsingModeContextMenuAggregate addOpenExhibitorItem(ContextMenuItemClickHandler clickHandler) {
        ContextMenuCommand cmd = contextMenuCommandFactory.newAttachHandlerToViewDetailButtonCmd(clickHandler);
        contextMenu.executeCommand(cmd);
        return this;
    }

    /**
     * Adds the visited toggle only for booths on the shortlist; other booths get no command. When
     * the booth is already visited, a caption-change command is queued first so that the item
     * reads as unvisited.
     */
    public BrowsingModeContextMenuAggregate addVisitedMenuItem(Exhibitor boothExhibitor) {
        final VisitableBoothDataProvider provider = providerFactory.createVisitableBoothProvider();
        if (provider.isBoothShortlisted(boothExhibitor.getBoothForeignID())) {
            final VisitableBooth visitableBoothByForeignID = provider.getVisitableBoothByForeignID(boothExhibitor.getBoothForeignID());
            if (visitableBoothByForeignID.isVisited()) {
                ContextMenuCommand cmd = contextMenuCommandFactory.newSetVisitedCaptionToUnvisited();
                contextMenu.executeCommand(cmd);
            }
            ContextMenuCommand cmd = contextMenuCommandFactory.newAttachHandlerToSetAsVisitedButtonCmd(new ContextMenuItemClickHandler() {
                @Override
                public void onItemClick() {
                    // Uses the booth object read while the menu was built, and the toggle decides
                    // by that object's isVisited at click time.
                    inverseBoothVisitedState(visitableBoothByForeignID);
                }
            });
            contextMenu.executeCommand(cmd);
        }
        return this;
    }

    /**
     * Flips the stored visited state by the booth's foreign ID, so visited becomes unvisited and
     * the reverse. A new provider is created on each call.
     */
    private void inverseBoothVisitedState(VisitableBooth visitableBooth) {
        VisitableBoothDataProvider visitableBoothProvider = providerFactory.createVisitableBoothProvider();
        if (visitableBooth.isVisited()) {
            visitableBoothProvider.markBoothAsUnvisited(visitableBooth.getForeignID());
        }else{
            visitableBoothProvider.markBoothAsVisited(visitableBooth.getForeignID());
        }
    }

    public void show() {
        contextMenu.show();
    }
}
