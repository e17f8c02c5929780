/*
 * Turns clicks on booth geozones into context menus for the exhibitors in that booth.
 * onGeozoneClicked keeps only geozones of type "Booth" and passes the foreign id to
 * createBoothContextMenu, which gets the booth's exhibitors through the map service's provider
 * factory. A single exhibitor opens its own menu at once. Otherwise a chooser menu lists the
 * exhibitor names, and clicking one builds that exhibitor's menu. Each menu is set up by running
 * commands from the command factory the menu itself creates, before show is called. Clicks only
 * arrive after listenTo has registered the component.
 */
package com.syrivel.infrastructure.android.view.map.component;

import com.syrivel.common.event.EventBus;
import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;
import com.syrivel.domain.entity.Geozone;
import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.builder.MapDialogBuilder;
import com.syrivel.domain.map.event.OnGeozoneClickedEvent;
import com.syrivel.domain.map.factory.MapViewBoothContextMenuCommandFactory;
import com.syrivel.domain.map.factory.MapViewContextMenuFactory;
import com.syrivel.domain.map.factory.MapViewExhibitorContextMenuCommandFactory;
import com.syrivel.domain.map.listener.GeozoneClickedListener;
import com.syrivel.domain.map.navigation.VisitableLocationRenderer;
import com.syrivel.domain.map.provider.VisitableBoothDataProvider;
import com.syrivel.domain.map.service.MapUIService;
import com.syrivel.domain.menu.ContextMenu;
import com.syrivel.domain.menu.ContextMenuItemClickHandler;

import java.util.List;

public class RouteModeContextMenuComponent implements GeozoneClickedListener
{
    /**
     * All four collaborators are set once in the constructor and never reassigned;
     * contextMenuFactory is also passed explicitly into createContextMenuForExhibitor.
     */
    private MapUIService mapService;
    private MapDialogBuilder dialogBuilder;
    private VisitableLocationRenderer locationDrawer;
    private MapViewContextMenuFactory contextMenuFactory;

    public RouteModeContextMenuComponent(MapUIService mapService, MapDialogBuilder dialogBuilder,
                                          VisitableLocationRenderer locationDrawer, MapViewContextMenuFactory contextMenuFactory)
    {
        this.mapService = mapService;
        this.dialogBuilder = dialogBuilder;
        this.locationDrawer = locationDrawer;
        this.contextMenuFactory = contextMenuFactory;
    }

    /**
     * geozoneId is the booth's foreign id, and the exhibitor list for that booth decides which of
     * two menus is shown.
     */
    public void createBoothContextMenu(String geozoneId)
    {
        final List<Exhibitor> exhibitors = mapService.getProviderFactory().createExhibitorDataProvider().getExhibitorsInBoothID(geozoneId);

        // Exactly one exhibitor skips the chooser and opens the detailed menu; any other count
        // falls to the else branch, so an empty list shows a chooser with no items.
        if (exhibitors.size() == 1)
        {
            createContextMenuForExhibitor(exhibitors.get(0), contextMenuFactory).show();
        } else
        {
            final ContextMenu<MapViewExhibitorContextMenuCommandFactory> exhibitorsInBoothContextMenu = contextMenuFactory.createExhibitorContextMenu();
            final MapViewExhibitorContextMenuCommandFactory cmdFactory = exhibitorsInBoothContextMenu.createContextMenuCommandFactory();

            for (final Exhibitor exhibitor : exhibitors)
            {
                // Each handler captures its own final exhibitor, so the per-exhibitor menu is
                // built only when that item is clicked, not for every exhibitor up front.
                ContextMenuItemClickHandler exhibitorClickHandler = new ContextMenuItemClickHandler()
                {
                    @Override
                    public void onItemClick()
                    {
                        ContextMenu<MapViewBoothContextMenuCommandFactory> exhibitorContextMenu = createContextMenuForExhibitor(exhibitor, contextMenuFactory);
                        exhibitorContextMenu.show();
                    }
                };

                // Items are added in the order the provider returned the exhibitors, and that is
                // the order the chooser shows.
                exhibitorsInBoothContextMenu.executeCommand(cmdFactory.createExhibitorMenuItemCommand(exhibitor.getName(), exhibitorClickHandler));
            }
            exhibitorsInBoothContextMenu.show();
        }
    }

    /**
     * Returns a configured menu that is not yet shown, so callers must call show. Every setting is
     * applied as a command from the factory this menu created, through executeCommand on the same
     * menu.
     */
    private ContextMenu createContextMenuForExhibitor(final Exhibitor exhibitor, final MapViewContextMenuFactory contextMenuFactory)
    {
        final ContextMenu<MapViewBoothContextMenuCommandFactory> exhibitorContextMenu =
            contextMenuFactory.createOnBoothClickContextMenu();

        MapViewBoothContextMenuCommandFactory cmdFactory = exhibitorContextMenu.createContextMenuCommandFactory();

        //// Set caption to exhibitor name
        exhibitorContextMenu.executeCommand(cmdFactory.newSetCaptionCmd(exhibitor.getName()));

        //// Set visited caption if booth is visited
        VisitableBoothDataProvider visitableBoothProvider = mapService.getProviderFactory().createVisitableBoothProvider();

        // The visited-caption command runs only when the booth is shortlisted, a record exists for
        // it and that record is visited; in every other case the caption is left as the factory
        // built it.
        if (visitableBoothProvider.isBoothShortlisted(exhibitor.getBoothForeignID()))
        {
            final VisitableBooth booth = visitableBoothProvider.getVisitableBoothByForeignID(exhibitor.getBoothForeignID());

            if (booth != null && booth.isVisited())
            {
                exhibitorContextMenu.executeCommand(cmdFactory.newSetVisitedCaptionToUnvisited());
            }
        }

        //// Create Visited button
        exhibitorContextMenu.executeCommand(
            cmdFactory.newAttachHandlerToSetAsVisitedButtonCmd(new ContextMenuItemClickHandler()
            {
                @Override
                public void onItemClick()
                {
                }
            }));

        //// Create Details button
        exhibitorContextMenu.executeCommand(
                cmdFactory.newAttachHandlerToViewDetailButtonCmd(new ContextMenuItemClickHandler()
                {
                    @Override
                    public void onItemClick()
                    {
                        // The details dialog is keyed by the exhibitor id, converted with
                        // Integer.valueOf.
                        dialogBuilder.createViewExhibitorDialog(Integer.valueOf(exhibitor.getId())).show();
                    }
                }));

        return exhibitorContextMenu;
    }

    private void inverseBoothVisitedState(Exhibitor exhibitor)
    {
        VisitableBoothDataProvider boothDataProvider = mapService.getProviderFactory().createVisitableBoothProvider();
        VisitableBooth booth = boothDataProvider.getVisitableBoothByForeignID(exhibitor.getBoothForeignID());

        if (booth.isVisited())
        {
            boothDataProvider.markBoothAsUnvisited(exhibitor.getBoothForeignID());
        } else
        {
            boothDataProvider.markBoothAsVisited(exhibitor.getBoothForeignID());
        }
        booth.setVisited(!booth.isVisited());
    }

    /**
     * The match on "Booth" is exact and case-sensitive; a null type or any other type is ignored
     * without a menu.
     */
    @Override
    public void onGeozoneClicked( Geozone data )
    {
        if(data.getType() != null && data.getType().equals("Booth"))
             createBoothContextMenu(data.getForeignID());
    }

    /**
     * Without this registration the bus never calls onGeozoneClicked.
     */
    @Override
    public void listenTo( EventBus eventBus )
    {
        eventBus.register(OnGeozoneClickedEvent.class, this );
    }
}
