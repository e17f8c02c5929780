/*
 * Holds the start and destination of the current way-finding selection and shows them in the
 * way-finding bar. A selection event stores both positions, swaps the search bar for the
 * way-finding bar and fills in their names. Clearing, or a way-finding-not-found event, empties
 * the view and fields, resets the saved data through SaveFindingComponent, pushes the cleared
 * events and brings the search bar back.
 */
package com.syrivel.domain.map.presenter;

import android.content.Context;

import com.syrivel.common.event.EventBus;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.event.OnWayFindingNotFound;
import com.syrivel.domain.map.event.OnWayFindingSelectedEvent;
import com.syrivel.domain.map.listener.WayFindingNotFoundListener;
import com.syrivel.domain.map.listener.WayFindingSelectedListener;
import com.syrivel.domain.map.view.BarView;
import com.syrivel.domain.map.view.WayFindingBarView;
import com.syrivel.infrastructure.android.view.map.component.SaveFindingComponent;

public class WayFindingBarPresenter implements WayFindingSelectedListener, WayFindingNotFoundListener {

    private Context context;
    private EventFactory eventFactory;
    private EventBus eventBus;
    private WayFindingBarView view;
    private BarView barView;
    /**
     * Null until the first selection and again after each clear, so both getters can return null.
     */
    private MapPosition destination;
    private MapPosition start;

    public WayFindingBarPresenter(Context context, EventFactory eventFactory, EventBus eventBus, WayFindingBarView view, BarView barView) {
        this.context = context;
        this.eventFactory = eventFactory;
        this.eventBus = eventBus;
        this.view = view;
        this.barView = barView;
    }

    public void onClearWayFinding() {
        // The way-finding-cleared event goes out first, then local state and saved data are reset,
        // and the booth-selection-cleared event follows before the bars are swapped.
        eventBus.push(eventFactory.newWayFindingClearedEvent());
        view.setWayFindingOrigin("");
        view.setWayFindingDestination("");
        start = null;
        destination = null;

        SaveFindingComponent.resetData(context);

        eventBus.push(eventFactory.newOnBoothSelectionClearedEvent());
        barView.displaySearchBar();
        barView.hideWayFindingBar();
    }

    public void openWayFindingView() {
        view.openWayFindingView();
    }

    @Override
    public void listenTo(EventBus bus) {
        bus.register(OnWayFindingSelectedEvent.class, this);
        bus.register(OnWayFindingNotFound.class, this);
    }

    @Override
    public void onWayFindingSelected(MapPosition start, MapPosition destination, SharedLocation location, boolean isWayFinding) {
        this.start = start;
        this.destination = destination;
        barView.displayWayFindingBar();
        barView.hideSearchBar();
        // Start and destination are dereferenced here, so a selection event must carry both
        // positions.
        view.setWayFindingOrigin(start.getPositionName());
        view.setWayFindingDestination(destination.getPositionName());
    }

    @Override
    public void onWayFindingNotFound() {
        // A route that cannot be found is handled exactly like the user clearing way-finding.
        onClearWayFinding();
    }

    public MapPosition getDestination() {
        return destination;
    }

    public MapPosition getStart() {
        return start;
    }

}
