package com.syrivel.domain.map.presenter;

import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.builder.MapDialogBuilder;
import com.syrivel.domain.map.factory.MapViewBoothContextMenuCommandFactory;
import com.syrivel.domain.map.factory.MapViewContextMenuFactory;
import com.syrivel.domain.map.factory.MapViewExhibitorContextMenuCommandFactory;
import com.syrivel.domain.map.model.RouteModeUIModel;
import com.syrivel.domain.map.navigation.VisitableLocationRenderer;
import com.syrivel.domain.map.provider.VisitableBoothDataProvider;
import com.syrivel.domain.map.service.MapUIService;
import com.syrivel.domain.menu.ContextMenu;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;

import java.util.List;

/**
 * Responsible for Routes Context Menu
 *
 */
public class RouteModeContextMenuPresenter {

    private MapUIService mapService;
    private MapDialogBuilder dialogBuilder;
    private RouteModeUIModel model;
    private VisitableLocationRenderer locationDrawer;
    private MapViewContextMenuFactory contextMenuFactory;

    public RouteModeContextMenuPresenter(MapUIService mapService,
                                         MapDialogBuilder dialogBuilder,
                                         RouteModeUIModel model,
                                         VisitableLocationRenderer locationDrawer,
                                         MapViewContextMenuFactory contextMenuFactory) {
        this.mapService = mapService;
        this.dialogBuilder = dialogBuilder;
        this.model = model;
        this.locationDrawer = locationDrawer;
        this.contextMenuFactory = contextMenuFactory;
    }

    /**
     * Depending on how many exhibitors within the BoothID, the menu will fan out another menu (if multiple) or one menu (if single)
     *
     * @param boothForeignID foreign ID of the clicked booth
     */
    public void createBoothContextMenu(String boothForeignID) {
        // Exhibitors sharing this booth ID decide the menu shape: exactly one opens its booth menu
        // directly, and any other count opens a list.
        List<Exhibitor> exhibitorsInBoothID = mapService.getProviderFactory().createExhibitorDataProvider().getExhibitorsInBoothID(boothForeignID);
        if (exhibitorsInBoothID.size() == 1) {
            createContextMenuForExhibitor(exhibitorsInBoothID.get(0), contextMenuFactory).show();
        } else {
            // Zero or several exhibitors land here. Each exhibitor becomes one list item that
            // opens that exhibitor's own booth menu.
            ContextMenu<MapViewExhibitorContextMenuCommandFactory> menu = contextMenuFactory.createExhibitorContextMenu();
            MapViewExhibitorContextMenuCommandFactory exhibitorCommandFactory = menu.createContextMenuCommandFactory();
            // The loop variable is final so each click handler keeps its own exhibitor rather than
            // the last one in the list.
            for (final Exhibitor exhibitor : exhibitorsInBoothID) {
                ContextMenuItemClickHandler clickHandler = new ContextMenuItemClickHandler() {
                    @Override
                    public void onItemClick() {
                        createContextMenuForExhibitor(exhibitor, contextMenuFactory).show();
                    }
                };
                menu.executeCommand(exhibitorCommandFactory.createExhibitorMenuItemCommand(exhibitor.getName(), clickHandler));
            }
            menu.show();
        }
    }

    /**
     * Builds a context menu's command for a single exhibitor. There are cases where a booth has multiple exhibitor, which will lead to many generated menus.
     *
     * @param exhibitor the exhibitor the menu is built for
     * @param contextMenuFactory factory used to create the menu
     * @return the built context menu
     */
    private ContextMenu createContextMenuForExhibitor(final Exhibitor exhibitor, MapViewContextMenuFactory contextMenuFactory) {
        // Every exhibitor menu gets a caption and a view-detail button. The visited toggle is
        // added only for shortlisted booths.
        ContextMenu<MapViewBoothContextMenuCommandFactory> menu = contextMenuFactory.createOnBoothClickContextMenu();
        MapViewBoothContextMenuCommandFactory boothCommandFactory = menu.createContextMenuCommandFactory();
        //set the caption to be the exhibitor's name
        menu.executeCommand(boothCommandFactory.newSetCaptionCmd(exhibitor.getName()));

        VisitableBoothDataProvider provider = mapService.getProviderFactory().createVisitableBoothProvider();
        // Only shortlisted booths get the visited toggle, because only they are tracked as
        // visitable.
        if (provider.isBoothShortlisted(exhibitor.getBoothForeignID())) {
            VisitableBooth visitableBoothByForeignID = provider.getVisitableBoothByForeignID(exhibitor.getBoothForeignID());
            // A shortlisted booth may have no visitable record, so null is checked. An already
            // visited booth switches the button caption so it offers unmarking instead.
            if (visitableBoothByForeignID != null && visitableBoothByForeignID.isVisited()) {
                menu.executeCommand(boothCommandFactory.newSetVisitedCaptionToUnvisited());
            }

            menu.executeCommand(boothCommandFactory.newAttachHandlerToSetAsVisitedButtonCmd(new ContextMenuItemClickHandler() {
                @Override
                public void onItemClick() {
                    // The state is toggled before the redraw so the current route location is
                    // drawn with the new visited state.
                    inverseBoothVisitedState(exhibitor);
                    //redraw the current location of the route
                    model.getCurrentRoute().getRouteCursor().getCurrentLocation().draw(locationDrawer, model.getCurrentRoute());
                }
            }));
        }
        menu.executeCommand(boothCommandFactory.newAttachHandlerToViewDetailButtonCmd(new ContextMenuItemClickHandler() {
            @Override
            public void onItemClick() {
                // The exhibitor ID is parsed with Integer.valueOf, which throws
                // NumberFormatException if the ID is not numeric.
                dialogBuilder.createViewExhibitorDialog(Integer.valueOf(exhibitor.getId())).show();
            }
        }));

        return menu;
    }

    /**
     * Inverse the booth's visited state. The new state is stored through the provider first, then set on the booth itself.
     *
     * @param exhibitor the exhibitor whose booth is toggled
     */
    private void inverseBoothVisitedState(Exhibitor exhibitor) {
        VisitableBoothDataProvider provider = mapService.getProviderFactory().createVisitableBoothProvider();

        // The route's own booth object is preferred, so the route model sees the change. The
        // provider's booth is used only when the route does not hold this booth.
        VisitableBooth routeBoothByForeignID = model.getRouteBoothByForeignID(exhibitor.getBoothForeignID());
        if (routeBoothByForeignID == null) {
            routeBoothByForeignID = provider.getVisitableBoothByForeignID(exhibitor.getBoothForeignID());
        }

        // The provider write is chosen from the old state, and the object's flag is flipped
        // afterwards. Swapping these steps would store the opposite state in the provider.
        if (routeBoothByForeignID.isVisited()) {
            provider.markBoothAsUnvisited(exhibitor.getBoothForeignID());
        } else {
            provider.markBoothAsVisited(exhibitor.getBoothForeignID());
        }
        routeBoothByForeignID.setVisited(!routeBoothByForeignID.isVisited());
    }

}
