/*
 * Drives which panels and floating buttons of a FloorPlanActivity are visible by keeping a back
 * stack of screen states. enterState, enterRootState and leaveState change the stack and then
 * reapply the top state through setState, which toggles views, resets route selections and updates
 * the map surface. A separate concurrent state tracks the search selector overlay on its own,
 * outside the stack. tryExit uses both for back handling: it dismisses the overlay first, then
 * pops one stack level, and reports true only when there is nothing left to unwind.
 */
package com.syrivel.android.map;

import android.view.View;

import com.syrivel.android.map.panels.RouteSelector;

import java.util.Stack;

public class ActivityStateMachine
{
    public enum ConcurrentDisplayState
    {
        NONE,
        SEARCH_SELECTOR
    }

    public enum State
    {
        DEFAULT,
        LOCATION_LIST,
        INFO_PANEL,
        NAVIGATION
    }

    private final FloorPlanActivity activity;
    /**
     * Holds only non-DEFAULT states, with the current one on top; an empty stack means DEFAULT.
     */
    private final Stack<State> states = new Stack<>();
    private ConcurrentDisplayState concurrentDisplayState = ConcurrentDisplayState.NONE;

    public ActivityStateMachine(FloorPlanActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Records the overlay state so that tryExit knows to dismiss the search selector before
     * popping the state stack.
     */
    void setConcurrentState(ConcurrentDisplayState state)
    {
        switch (state)
        {
            case NONE:
                showSearchSelector(false);
                break;

            case SEARCH_SELECTOR:
                showSearchSelector(true);
                break;

            default:
                break;
        }

        concurrentDisplayState = state;
    }

    void leaveConcurrentState()
    {
        setConcurrentState(ConcurrentDisplayState.NONE);
    }

    /**
     * Only the top is compared: with stack [LOCATION_LIST, INFO_PANEL], INFO_PANEL gives true and
     * LOCATION_LIST gives false; an empty stack matches DEFAULT only.
     */
    boolean testState(State state)
    {
        return (states.empty() && state == State.DEFAULT) ||
                (!states.empty() && states.peek() == state);
    }

    /**
     * Drops all history, so going back from the new state returns straight to DEFAULT.
     */
    void enterRootState(State state)
    {
        states.clear();
        enterState(state);
    }

    /**
     * DEFAULT is never pushed, and applying it through setState also empties the stack.
     */
    void enterState(State state)
    {
        if (state != State.DEFAULT)
        {
            states.add(state);
        }
        setState(state);
    }

    /**
     * Does nothing on an empty stack. Leaving NAVIGATION must switch navigation mode off and hide
     * the container here, because showNavigation(false) only hides the navigation panel.
     */
    void leaveState()
    {
        if (!states.empty())
        {
            State previous = states.pop();
            if (previous == State.NAVIGATION)
            {
                activity.mapSurfaceView.enableNavigationMode(false);
                activity.navigationContainer.setVisibility(View.GONE);
            }

            // Example: popping INFO_PANEL from [LOCATION_LIST, INFO_PANEL] reapplies
            // LOCATION_LIST, which again clears the FROM location and resets the route.
            if (states.empty())
            {
                setState(State.DEFAULT);
            }
            else
            {
                setState(states.peek());
            }
        }
    }

    /**
     * Unwinds one level per call, overlay before stack, and asks the map to redraw before
     * returning false.
     */
    boolean tryExit()
    {
        if (states.empty() && concurrentDisplayState == ConcurrentDisplayState.NONE)
        {
            return true;
        }
        else
        {
            if(concurrentDisplayState != ConcurrentDisplayState.NONE)
            {
                leaveConcurrentState();
            }
            else
            {
                leaveState();
            }

            activity.mapSurfaceView.requestRender();
            return false;
        }
    }

    private void setState(State state)
    {
        // The floor and search buttons show only in DEFAULT; the geolocation button shows in
        // DEFAULT and NAVIGATION.
        showFAB(state == State.DEFAULT,
                state == State.DEFAULT || state == State.NAVIGATION,
                state == State.DEFAULT);

        switch (state)
        {
            case DEFAULT:
                // Keeps the empty-stack-means-DEFAULT rule even when DEFAULT is reached through
                // enterState.
                states.clear();

                activity.routeSelector.resetOriginalOrder();
                activity.routeSelector.clearLocation(RouteSelector.LocationSelectorType.TO);
                activity.routeSelector.clearLocation(RouteSelector.LocationSelectorType.FROM);
                activity.mapSurfaceView.clearFromTo();

                showInfoPanel(false);
                showLocationList(false);
                showSearchSelector(false);
                showNavigation(false);
                break;

            case LOCATION_LIST:
                // The TO location is kept and only FROM and the route are cleared, so a chosen
                // destination survives returning to the list.
                activity.routeSelector.resetOriginalOrder();
                activity.routeSelector.clearLocation(RouteSelector.LocationSelectorType.FROM);
                activity.mapSurfaceView.resetRoute();

                showLocationList(true);
                showSearchSelector(false);
                showInfoPanel(false);
                showNavigation(false);
                break;

            case INFO_PANEL:
                showInfoPanel(true);
                showSearchSelector(false);
                showLocationList(false);
                showNavigation(false);
                break;

            case NAVIGATION:
                showNavigation(true);

                showSearchSelector(false);
                showInfoPanel(false);
                showLocationList(false);
                break;

            default:
                break;
        }
    }

    /**
     * Skipped entirely when the list view is null. Showing the list stops geolocation auto-follow
     * and clears the related booths on the map.
     */
    private void showLocationList(boolean display)
    {
        if (activity.floorPlanLocationList != null)
        {
            if (display)
            {
                if (activity.fabGeoloc != null)
                {
                    activity.fabGeoloc.disableAutoFollow();
                }

                activity.mapSurfaceView.setRelatedBooths(null);
                activity.floorPlanLocationList.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.floorPlanLocationList.setVisibility(View.GONE);
            }
        }
    }

    private void showInfoPanel(boolean display)
    {
        // Both views must be present; the options menu is invalidated even when they are not.
        if (activity.routeSelector != null && activity.floorPlanInfoPanel != null)
        {
            if (display)
            {
                if (activity.fabGeoloc != null)
                {
                    activity.fabGeoloc.disableAutoFollow();
                }

                activity.routeSelector.setVisibility(View.VISIBLE);
                activity.floorPlanInfoPanel.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.routeSelector.setVisibility(View.GONE);
                activity.floorPlanInfoPanel.setVisibility(View.GONE);
            }
        }

        // Forcing global menu update
        activity.invalidateOptionsMenu();
    }

    private void showSearchSelector(boolean display)
    {
        if (activity.root != null && activity.searchSelector != null)
        {
            // The root and the search selector swap visibility, so exactly one of them is shown.
            activity.root.setVisibility(display ? View.GONE : View.VISIBLE);
            activity.searchSelector.setVisibility(display ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Showing turns on auto-follow and navigation mode; hiding leaves navigation mode on, since
     * leaveState turns it off.
     */
    private void showNavigation(boolean display)
    {
        if (activity.navigationPanel != null)
        {
            if (display)
            {
                if (activity.fabGeoloc != null)
                {
                    activity.fabGeoloc.enableAutoFollow();
                }

                activity.mapSurfaceView.enableNavigationMode(true);
                activity.navigationPanel.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.navigationPanel.setVisibility(View.GONE);
            }
        }

        // Forcing global menu update
        activity.invalidateOptionsMenu();
    }

    /**
     * Each button is null-checked on its own, so a missing one does not block the others.
     */
    private void showFAB(boolean floors, boolean geoloc, boolean search)
    {
        if(activity.fabFloor != null)
        {
            activity.fabFloor.setVisibility(floors ? View.VISIBLE : View.GONE);
        }

        if(activity.fabGeoloc != null)
        {
            activity.fabGeoloc.setVisibility(geoloc ? View.VISIBLE : View.GONE);
        }

        if(activity.fabSearch != null)
        {
            activity.fabSearch.setVisibility(search ? View.VISIBLE : View.GONE);
        }
    }
}
