/*
 * Drives the search bar view: opening search and the way-finding view are passed straight to it.
 * Clearing the text also pushes a booth-selection-cleared event so the rest of the map drops its
 * selection. When a search location is selected, the search bar replaces the way-finding bar and
 * shows the position's name with a clear button.
 */
package com.syrivel.domain.map.presenter;

import com.syrivel.common.event.Event;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.event.EventFactory;
import com.syrivel.domain.map.event.OnBoothSelectionClearedEvent;
import com.syrivel.domain.map.event.OnSearchLocationSelectedEvent;
import com.syrivel.domain.map.listener.SearchLocationSelectedListener;
import com.syrivel.domain.map.view.BarView;
import com.syrivel.domain.map.view.SearchBarView;

public class SearchBarPresenter implements SearchLocationSelectedListener {

    private EventFactory eventFactory;
    private EventBus eventBus;
    private SearchBarView searchBarView;
    private BarView barView;

    public SearchBarPresenter(EventFactory eventFactory, EventBus eventBus, SearchBarView searchBarView, BarView barView) {
        this.eventFactory = eventFactory;
        this.eventBus = eventBus;
        this.searchBarView = searchBarView;
        this.barView = barView;
    }

    public void onSearchClicked() {
        searchBarView.openSearch();
    }

    /**
     * The view is reset before the event is pushed, so the bar is already empty when other
     * listeners react.
     */
    public void onClearTextClicked() {
        searchBarView.setText("");
        searchBarView.setClearButtonInvisible();
        Event event = eventFactory.newOnBoothSelectionClearedEvent();
        eventBus.push(event);
    }


    public void onWayFindingClicked() {
        searchBarView.displayWayFindingView();
    }

    @Override
    public <T extends EventBus> void listenTo(T bus) {
        bus.register(OnSearchLocationSelectedEvent.class, this);
        bus.register(OnBoothSelectionClearedEvent.class, this);
    }

    @Override
    public void onSearchLocationSelected(MapPosition position, SharedLocation location, boolean isWayFinding) {
        // A plain search selection first pushes a way-finding-cleared event, so any way-finding
        // still active is dropped; way-finding selections keep it.
        if (!isWayFinding) {
            Event event = eventFactory.newWayFindingClearedEvent();
            eventBus.push(event);
        }

        // Only one bar is shown at a time: the search bar comes up and the way-finding bar is
        // hidden.
        barView.displaySearchBar();
        barView.hideWayFindingBar();
        searchBarView.setText(position.getPositionName());
        searchBarView.setClearButtonVisible();
    }

    @Override
    public void onSearchLocationCleared() {
        // Same view reset as a clear click, but with no event pushed.
        searchBarView.setText("");
        searchBarView.setClearButtonInvisible();
    }
}
