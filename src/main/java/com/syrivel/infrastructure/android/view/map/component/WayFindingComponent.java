/*
 * Finds routes between two map positions when way finding is selected, and announces the result on
 * the event bus. onWayFindingSelected forwards to createWayFinding, which runs a path query
 * through the map service. If the query fails, a notification is shown and a not-found event is
 * pushed. If it succeeds, the path is stored in the service's persistent storage under a fixed
 * key, its floors are recorded through SaveFindingComponent, and a created event carrying
 * fromRestore is pushed. onWayFindingCleared drops the stored path and the field. These events
 * only arrive after listenTo has run.
 */
package com.syrivel.infrastructure.android.view.map.component;

import android.content.Context;

import com.syrivel.common.event.Event;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.builder.MapNotificationBuilder;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.event.OnLoadStateEvent;
import com.syrivel.domain.map.event.OnSaveStateEvent;
import com.syrivel.domain.map.event.OnWayFindingClearedEvent;
import com.syrivel.domain.map.event.OnWayFindingSelectedEvent;
import com.syrivel.domain.map.listener.SaveRestoreStateListener;
import com.syrivel.domain.map.listener.WayFindingListener;
import com.syrivel.domain.map.listener.WayFindingSelectedListener;
import com.syrivel.domain.map.route.PathCollection;
import com.syrivel.domain.map.route.PathQueryResult;
import com.syrivel.domain.map.service.MapUIService;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.IObjectBundle;
import com.syrivel.infrastructure.android.activity.map.ResultCodeType;

public class WayFindingComponent implements WayFindingSelectedListener, WayFindingListener, SaveRestoreStateListener
{
    private MapUIService services;
    private EventFactory eventFactory;
    private EventBus eventBus;
    private Context context;
    private MapNotificationBuilder notificationBuilder;

    /**
     * The key under which the resolved path is kept in persistent storage; createWayFinding writes
     * it and onWayFindingCleared removes it.
     */
    private static final String CURRENT_WAY_FINDING_KEY = "current.wayfinding.key";
    /**
     * The last resolved path, kept in step with the storage entry and set to null when the route
     * is cleared.
     */
    private PathCollection currentWayFinding;

    public WayFindingComponent(Context context, MapUIService services, MapNotificationBuilder notificationBuilder, EventFactory eventFactory, EventBus eventBus  )
    {
        this.context = context;
        this.services = services;
        this.eventFactory = eventFactory;
        this.eventBus = eventBus;
        this.notificationBuilder = notificationBuilder;
    }

    @Override
    public void listenTo( EventBus eventBus )
    {
        eventBus.register(OnWayFindingClearedEvent.class, this);
        eventBus.register(OnWayFindingSelectedEvent.class, this);
        eventBus.register(OnSaveStateEvent.class, this);
        eventBus.register(OnLoadStateEvent.class, this);
    }


    /**
     * fromRestore is passed unchanged into the created event, so listeners can tell a replayed
     * route from a new one.
     */
    public void createWayFinding(MapPosition source, MapPosition destination, SharedLocation sharedLocation, boolean fromRestore)
    {
        PathQueryResult findWayResult = services.createNewWayFindingQuery(source, destination).execute();

        if (!findWayResult.isResolved())
        {
            notificationBuilder.createWayFindingNotFoundNotification().show();
            Event wayFindingNotFoundEvent = eventFactory.newOnWayFindingNotFound();
            eventBus.push( wayFindingNotFoundEvent );
        }
        else
        {
            // The path is stored and its floors recorded before the created event is pushed, so
            // listeners reacting to that event already find both in place.
            IBundle selection = services.getPersistentStorage();
            this.currentWayFinding = findWayResult.getResultPath();
            selection.putSerializable( CURRENT_WAY_FINDING_KEY, currentWayFinding );

            SaveFindingComponent.hasType(context);
            updateWayFindingFloor(findWayResult);

            Event wayFindingSelected = eventFactory.newOnWayFindingCreated(findWayResult.getResultPath(), sharedLocation, fromRestore);

            eventBus.push( wayFindingSelected );
        }
    }


    /**
     * Resets first so only this route's floors are marked. For example, nodes on floors A, B, A
     * leave A and B set to true and nothing else.
     */
    private void updateWayFindingFloor(PathQueryResult wayFindingResult)
    {
        SaveFindingComponent.resetWayFindingFloor(context, ResultCodeType.WAY_FINDING_TYPE);

        // Walks the linked nodes from the head until next returns null; a null head leaves the
        // floors file empty after the reset.
        for(PathCollection.PathNode pathNode = wayFindingResult.getResultPath().getHead(); pathNode != null; pathNode = pathNode.next() )
        {
            String floorplanName = pathNode.getData().getFloorplanName();
            SaveFindingComponent.saveWayFindingFloor(context, floorplanName, ResultCodeType.WAY_FINDING_TYPE);
        }
    }


    @Override
    public void onWayFindingSelected( MapPosition source, MapPosition destination, SharedLocation sharedLocation, boolean fromRestore )
    {
        this.createWayFinding(source, destination, sharedLocation, fromRestore);
    }

    @Override
    public void onWayFindingCleared()
    {
        // Only the stored path is dropped here; floor marks and the saved selection in
        // SharedPreferences are left unchanged.
        IBundle selection = services.getPersistentStorage();
        selection.remove( CURRENT_WAY_FINDING_KEY );
        this.currentWayFinding = null;
    }

    @Override
    public void onSave( IBundle bundle )
    {
    }

    @Override
    public void onLoad( Context context, IBundle bundle )
    {
    }

    @Override
    public void onExpensiveObjectRestored( IObjectBundle bundle )
    {
    }

    @Override
    public void onExpensiveObjectSaved( IObjectBundle bundle )
    {
    }

    @Override
    public void onWayFindingCreated( PathCollection pathCollection, SharedLocation sharedLocation, boolean fromRestore )
    {
    }
}
