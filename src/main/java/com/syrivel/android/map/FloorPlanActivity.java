/*
 * Runs an interactive floor plan screen. onCreate wires the map surface, search selector, route
 * selector, info panel, location list and navigation panel to each other through listener
 * callbacks. The activity state machine tracks which panel is showing. The back key, the toolbar
 * up arrow and closing the search all pass through its tryExit before the activity finishes. A
 * booth tapped on the map, a search result and a location list pick all end the same way: the
 * map's destination element is set, the route selector's TO slot is filled and the info panel is
 * shown.
 */
package com.syrivel.android.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.floorplan.route.RouteMaker;
import com.syrivel.android.map.panels.FloorPlanInfoPanel;
import com.syrivel.android.map.panels.FloorPlanLocationList;
import com.syrivel.android.map.panels.FloorPlanLocationListAdapter;
import com.syrivel.android.map.panels.NavigationPanel;
import com.syrivel.android.map.panels.RouteSelector;
import com.syrivel.android.map.renderer.MapSurfaceView;
import com.syrivel.android.uicomponents.searchView.SearchSelector;
import com.syrivel.android.uicomponents.searchView.listview.AbstractSearchSelectorAdapter;
import com.syrivel.android.uicomponents.searchView.listview.SearchEntity;
import com.syrivel.android.uicomponents.searchView.listview.SearchSelectorResultsAdapter;
import com.syrivel.atouch.domain.geolocalization.GeolocationConstants;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.entity.SharedLocation;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.infrastructure.android.dataprovider.BoothDataProvider;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.util.HashMap;

public class FloorPlanActivity extends AppCompatActivity {

    private static final int ENABLE_GEOLOC_DEV_MODE_DEFAULT_LONG_PRESS_DURATION_SECONDS = 5;

    /**
     * Root of the inflated layout, used to look up the fade panel.
     */
    protected View root;
    /**
     * Overlay shown while a floor plan loads; visible from onCreate until onFinishChangeFloorPlan
     * hides it, and shown again by onBeginChangeFloorPlan.
     */
    private View fadePanel;
    private Toolbar toolbar;

    /**
     * Null once the button has been removed because start failed; every shown use checks for null
     * first.
     */
    protected LocationServicesButton fabGeoloc;
    /**
     * Null when the plan has a single floor and the button has been removed.
     */
    protected FloatingActionButton fabFloor;
    protected View fabSearch;
    /**
     * Assigned only by setListButtonAction.
     */
    protected View fabFav;

    protected FloorPlanLocationList floorPlanLocationList;
    protected SearchSelector searchSelector;
    protected RouteSelector routeSelector;
    protected FloorPlanInfoPanel floorPlanInfoPanel;
    protected NavigationPanel navigationPanel;
    protected MapSurfaceView mapSurfaceView;

    /**
     * The container stays hidden until Go now is pressed in the info panel.
     */
    protected View navigationContainer, exitButton;

    /**
     * Handed to the navigation panel each time navigation is shown.
     */
    private View reachedDestinationView;

    /**
     * Assigned after every init method has run; the listeners those methods install read it only
     * when they fire.
     */
    private ActivityStateMachine stateMachine;
    /**
     * Which route slot the open search fills: NONE for a free search from the search button, FROM
     * or TO when opened from the route selector. openSearch sets it and a search result click
     * reads it.
     */
    private RouteSelector.LocationSelectorType locationSelectorType;

    /**
     * Cached by getIntentParser; stays null when the intent carries no extras.
     */
    private FloorPlanActivityIntentParser intentParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.floor_plan_activity);

        root = findViewById(R.id.floor_plan_activity_root);

        fadePanel = root.findViewById(R.id.floor_plan_fade_panel);
        // Covers the map until the first floor finishes loading and onFinishChangeFloorPlan hides
        // it.
        fadePanel.setVisibility(View.VISIBLE);

        // initFloorSelectorButton and initAutoFollowButton read mapSurfaceView, so they must run
        // after initMapSurface; initInfoPanel also sets up the navigation panel.
        initToolbar();
        initSearchSelector();
        initInfoPanel();
        initLocationList();
        initMapSurface();
        initFloorSelectorButton();
        initSearchButton();
        initAutoFollowButton();

        final FloorPlanActivityIntentParser intentParser = getIntentParser();
        // Loads the floor named by the intent, or passes an empty id when there are no extras.
        mapSurfaceView.updateFloorGeometry(intentParser == null ? "" : intentParser.getFloorId());

        stateMachine = new ActivityStateMachine(this);
        if(intentParser != null) {
            // A booth id in the intent opens that booth's location list. A stored I_AM_HERE
            // position can then fill the route's starting point.
            if(intentParser.hasBoothId()) {
                final FloorElement floorElement = mapSurfaceView.getFloorPlanProvider().getBoothById(intentParser.getBoothId());
                openBooth(floorElement.getBoothId(), floorElement.getShortLabel());

                {
                    //if user position was requested
                    if(MapPositionPersistentStorage.getType(this) == GeolocationConstants.PositionType.I_AM_HERE) {
                        final GeolocationPosition userPosition = MapPositionPersistentStorage.load(this);
                        // The FROM slot and the map origin are set only when the stored position
                        // has a non-empty foreign id.
                        if (!TextUtils.isEmpty(userPosition.getForeignID())) {
                            routeSelector.setLocation(RouteSelector.LocationSelectorType.FROM, userPosition.getPositionName(), userPosition.getPositionName(), userPosition.getForeignID());
                            mapSurfaceView.setElementFrom(userPosition.getForeignID());
                        }
                        // The stored position is cleared once it has been read, whether or not it
                        // was applied, so a later start does not reuse it.
                        MapPositionPersistentStorage.clear(this);
                    }
                }

            }
            // Checked independently of the booth id, so a shared location can follow an opened
            // booth and replace the shown state.
            if (intentParser.hasSharedLocation()) {
                showSharedPosition(intentParser.getSharedLocation());
            }
        }
    }

    /**
     * Shows a shared location as the destination after resetting the state machine to an
     * INFO_PANEL root. The booth found under the shared position may be null; the TO slot then
     * gets a null booth id and the info panel a null element.
     */
    private void showSharedPosition(SharedLocation sharedLocation) {
        stateMachine.enterRootState(ActivityStateMachine.State.INFO_PANEL);

        FloorElement boothFloorElement = mapSurfaceView.getFloorPlanProvider().getBoothFromMapPosition(sharedLocation.getPosition());

        mapSurfaceView.setElementTo(sharedLocation);

        routeSelector.setLocation(
                RouteSelector.LocationSelectorType.TO,
                sharedLocation.getFullName(), sharedLocation.getFullName(),
                boothFloorElement == null ? null : boothFloorElement.getBoothId());

        floorPlanInfoPanel.show(sharedLocation, boothFloorElement);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // The up arrow is wired only when an action bar exists. It routes to onBackPressed so the
        // state machine can close panels first.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void initFloorSelectorButton() {
        fabFloor = (FloatingActionButton) findViewById(R.id.floor_plan_activity_fab_select_floor);

        // On a single-floor plan the button is removed from its parent and the field is nulled.
        if (mapSurfaceView.getFloorPlanProvider().hasManyFloors()) {
            fabFloor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current floor id and the map's floor selector listener; the
                    // selector instance is not stored.
                    new FloorPlanSelector(FloorPlanActivity.this, mapSurfaceView.getFloorId(), mapSurfaceView.getFloorPlanSelectorListener());
                }
            });
        } else {
            ((ViewManager) fabFloor.getParent()).removeView(fabFloor);
            fabFloor = null;
        }
    }

    private void initSearchButton() {
        fabSearch = findViewById(R.id.floor_plan_activity_fab_search);
        // Opens the search with type NONE and an empty query, so a picked result becomes the
        // destination rather than filling a route slot.
        fabSearch.setOnClickListener(view -> openSearch(RouteSelector.LocationSelectorType.NONE, ""));
    }

    private void initAutoFollowButton() {
        fabGeoloc = (LocationServicesButton) findViewById(R.id.floor_plan_activity_fab_geolocation);

        // When start returns false the button is removed and the field is nulled. Registration
        // here is paired with unregistration in onDestroy.
        if (fabGeoloc.start(mapSurfaceView)) {
            fabGeoloc.registerOnEventBus(true);
        } else {
            ((ViewManager) fabGeoloc.getParent()).removeView(fabGeoloc);
            fabGeoloc = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (fabGeoloc != null) {
            fabGeoloc.registerOnEventBus(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mapSurfaceView != null) {
            mapSurfaceView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mapSurfaceView != null) {
            mapSurfaceView.onResume();
            mapSurfaceView.updateBoothUserData();
            // After returning to the screen, booth user data is reloaded on the map and then
            // redrawn in the info panel.
            floorPlanInfoPanel.showUserData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false hides the options menu while the info panel or navigation state is
        // active.
        return canShowOptionsMenu();
    }

    private boolean canShowOptionsMenu() {
        return !stateMachine.testState(ActivityStateMachine.State.INFO_PANEL) && !stateMachine.testState(ActivityStateMachine.State.NAVIGATION);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    private void initMapSurface() {
        mapSurfaceView = (MapSurfaceView) findViewById(R.id.floor_plan_activity_map_surface);
        mapSurfaceView.setListener(new MapSurfaceView.OnMapSurfaceViewListener() {
            @Override
            public void onBoothSelected(FloorElement floorElement, boolean clickable) {
                // A tapped booth goes through the same path as an intent booth id; the clickable
                // flag is not used.
                openBooth(floorElement.getBoothId(), floorElement.getShortLabel());
            }

            @Override
            public void onUserMapScroll() {
                // Any manual scroll turns off auto-follow, so the camera no longer tracks the
                // user.
                if (fabGeoloc != null) {
                    fabGeoloc.disableAutoFollow();
                }
            }

            @Override
            public void onBeginChangeFloorPlan() {
                fadePanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishChangeFloorPlan() {
                // The title is updated from the new floor id before the overlay is hidden.
                setTitle(FloorPlanSelector.getFloorPlanTitleById(getApplicationContext(), mapSurfaceView.getFloorId()));
                fadePanel.setVisibility(View.GONE);
            }

            @Override
            public void onRouteChanged(RouteMaker routeMaker) {
                floorPlanInfoPanel.updateRouteInfo(routeMaker);
            }

            @Override
            public void onDistanceToDestinationChanged(GeolocationPosition geolocationPosition) {

            }
        });
    }

    /**
     * Clears related booth highlights first; the list's results come back through
     * onBoothDataLoaded.
     */
    private void openBooth(String boothID, String shortLabel) {
        mapSurfaceView.setRelatedBooths(null);
        floorPlanLocationList.show(boothID, shortLabel);
    }

    @Override
    public void onBackPressed() {
        // Falls through to the default back handling only when tryExit returns true; otherwise the
        // press ends here.
        if(stateMachine.tryExit()) {
            super.onBackPressed();
        }
    }

    private void initNavigationPanel() {
        reachedDestinationView = findViewById(R.id.reached_destination_root);

        navigationPanel = (NavigationPanel) findViewById(R.id.go_now);
        navigationPanel.setListener(new NavigationPanel.OnNavigationPanelListener() {
            @Override
            public void onExitNavigation(boolean reachedDestination) {
                // Pops the NAVIGATION state pushed in onGoNowClicked before the container is
                // hidden.
                stateMachine.leaveState();

                navigationContainer.setVisibility(View.GONE);
                // On arrival the info panel is told and the map origin is cleared, so a new route
                // needs a fresh starting point.
                if (reachedDestination) {
                    floorPlanInfoPanel.reachedToDestination();
                    mapSurfaceView.clearElementFrom();
                }
            }
        });

        navigationContainer = findViewById(R.id.floor_plan_activity_navigation_container);
        navigationContainer.setVisibility(View.GONE);

        exitButton = findViewById(R.id.floor_plan_activity_exit_navigation);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a confirmation prompt; the actual exit comes back through
                // onExitNavigation.
                navigationPanel.showExitNavigationPrompt();
            }
        });
    }

    private void initSearchSelector() {
        searchSelector = (SearchSelector) findViewById(R.id.search_selector_activity_SearchSelector);
        searchSelector.setListener(new SearchSelector.OnSearchSelectorListener() {
            @Override
            public void onSearchSelectorClose() {
                // Closing the search is treated as a back press, so the state machine decides what
                // closes.
                onBackPressed();
            }

            @Override
            public String getCurrentFloorId() {
                return mapSurfaceView.getFloorId();
            }
        });

        SearchSelectorResultsAdapter searchSelectorResultsAdapter = new SearchSelectorResultsAdapter(this,
                new AbstractSearchSelectorAdapter.OnSearchViewAdapterListener() {
                    @Override
                    public void onSearchItemClick(SearchEntity searchEntity) {
                        // Drops the SEARCH_SELECTOR concurrent state set by openSearch before the
                        // result is applied.
                        stateMachine.leaveConcurrentState();

                        searchSelector.updateSearchHistory(searchEntity.getName());

                        // The search entity carries a database booth id. The map works with the
                        // booth's foreign id, which is null when no booth matches.
                        final String floorBoothID = getFloorBoothIdByDatabaseId(searchEntity.getBoothId());

                        // With type NONE the result becomes the destination. INFO_PANEL is entered
                        // only when it is not already active, so it is not stacked twice.
                        if (locationSelectorType == RouteSelector.LocationSelectorType.NONE) {
                            //open from selector state
                            if(!stateMachine.testState(ActivityStateMachine.State.INFO_PANEL)) {
                                stateMachine.enterState(ActivityStateMachine.State.INFO_PANEL);
                            }

                            mapSurfaceView.setElementTo(floorBoothID);
                            routeSelector.setLocation(RouteSelector.LocationSelectorType.TO, searchEntity.getName(), searchEntity.getId(), searchEntity.getBoothId());
                            floorPlanInfoPanel.show(searchEntity);

                            // Sends the geo zone point OID of the booth, found on the booth's
                            // floor plan lattice, as a string with the click statistic.
                            final String oid = String.valueOf(mapSurfaceView.getFloorPlanProvider().getBoothById(floorBoothID).getFloorPlan().getLatticePointProvider().getGeoZonePointOID(floorBoothID));
                            StatisticSender.send(getApplicationContext(), EventStatType.DO_BOOTH_SEARCH_CLICKED, "Map", oid);
                        } else if (routeSelector.setLocation(locationSelectorType, searchEntity.getName(), searchEntity.getId(), searchEntity.getBoothId())) {
                            if(!stateMachine.testState(ActivityStateMachine.State.INFO_PANEL)) {
                                stateMachine.enterState(ActivityStateMachine.State.INFO_PANEL);
                            }

                            // Only a TO pick refreshes the info panel; a FROM pick just marks the
                            // map origin.
                            if (locationSelectorType == RouteSelector.LocationSelectorType.TO) {
                                floorPlanInfoPanel.show(searchEntity);
                            }

                            // NONE needs no case here because it is handled in the first branch.
                            switch (locationSelectorType) {
                                case FROM:
                                    mapSurfaceView.setElementFrom(floorBoothID);
                                    break;
                                case TO:
                                    mapSurfaceView.setElementTo(floorBoothID);
                                    break;
                            }
                        }
                    }
                });
        searchSelector.setAdapters(null, searchSelectorResultsAdapter);
    }

    private void initInfoPanel() {
        routeSelector = (RouteSelector) findViewById(R.id.route_selector);
        routeSelector.setListener(new RouteSelector.OnRouteSelectorListener() {
            @Override
            public void onRouteSelectorClicked(RouteSelector.LocationSelectorType locationType, String query) {
                // Tapping a route slot opens the search for that slot, seeded with the given query
                // text.
                openSearch(locationType, query);
            }

            @Override
            public void onLocationsSwapped(boolean fromFirst) {
                mapSurfaceView.swapFromTo(fromFirst);
            }
        });

        floorPlanInfoPanel = (FloorPlanInfoPanel) findViewById(R.id.floor_plan_activity_info_panel);
        floorPlanInfoPanel.setListener(new FloorPlanInfoPanel.OnFloorPlanInfoPanelListener() {
            @Override
            public void onPanelShown(String panelId) {

            }

            @Override
            public void onRelatedBoothSelected(String databaseBoothID, String shortLabel) {

                // Related booth ids from the panel are database ids, so they are converted before
                // the booth is opened.
                final String floorBoothID = getFloorBoothIdByDatabaseId(databaseBoothID);
                openBooth(floorBoothID, shortLabel);
            }

            @Override
            public void onRelatedBoothListChanged(HashMap<String, String> relatedBoothsList) {
                // openBooth passes null here to clear these highlights.
                mapSurfaceView.setRelatedBooths(relatedBoothsList);
            }

            @Override
            public void onGoNowClicked(SearchEntity to, String fromName, String fromID) {
                // Entering NAVIGATION makes back presses and the options menu respect the running
                // navigation. The panel receives the map's current destination booth.
                stateMachine.enterState(ActivityStateMachine.State.NAVIGATION);

                navigationPanel.show(mapSurfaceView.getDestinationBooth(), to, fromName, fromID, reachedDestinationView);
                navigationContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUpdateBoothUserData() {
                mapSurfaceView.updateBoothUserData();
            }
        });

        // Set up here because onGoNowClicked and onExitNavigation use the navigation panel and its
        // container.
        initNavigationPanel();
    }

    /**
     * The button is looked up again on each call. An empty or null action hides it; otherwise a
     * click broadcasts the smart action intent built from the action.
     */
    public void setListButtonAction(String action) {
        fabFav = findViewById(R.id.floor_plan_activity_fab_fav);
        if (TextUtils.isEmpty(action)) {
            fabFav.setVisibility(View.GONE);
        } else {
            fabFav.setVisibility(View.VISIBLE);
            fabFav.setOnClickListener(view -> sendBroadcast(NavigationIntentFactory.newSmartActionIntent(action, this)));
        }
    }

    private void initLocationList() {
        floorPlanLocationList = (FloorPlanLocationList) findViewById(R.id.floor_plan_activity_location_list);

        FloorPlanLocationListAdapter locationListAdapter = new FloorPlanLocationListAdapter(this,
                new AbstractSearchSelectorAdapter.OnSearchViewAdapterListener() {
                    @Override
                    public void onSearchItemClick(SearchEntity searchEntity) {
                        // Unlike onBoothDataLoaded, this pushes INFO_PANEL instead of replacing
                        // the root, and it leaves the map element unchanged.
                        stateMachine.enterState(ActivityStateMachine.State.INFO_PANEL);

                        routeSelector.setLocation(RouteSelector.LocationSelectorType.TO, searchEntity.getName(), searchEntity.getId(), searchEntity.getBoothId());
                        floorPlanInfoPanel.show(searchEntity);
                    }
                });
        floorPlanLocationList.setAdapter(locationListAdapter);
        floorPlanLocationList.setListener(new FloorPlanLocationList.OnFloorPlanLocationListListener() {
            @Override
            public void onBoothDataLoaded(int listSize, SearchEntity floorBooth, String floorBoothID) {
                // No results resets to DEFAULT and shows a toast. One result skips the list and
                // goes straight to the info panel with that booth. Two or more show the list as
                // the root state with the booth marked on the map.
                switch (listSize) {
                    case 0:
                        stateMachine.enterRootState(ActivityStateMachine.State.DEFAULT);
                        Toast.makeText(FloorPlanActivity.this, R.string.no_item_found, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        stateMachine.enterRootState(ActivityStateMachine.State.INFO_PANEL);

                        mapSurfaceView.setElementTo(floorBoothID);
                        routeSelector.setLocation(RouteSelector.LocationSelectorType.TO, floorBooth.getName(), floorBooth.getId(), floorBooth.getBoothId());
                        floorPlanInfoPanel.show(floorBooth);
                        String oid = String.valueOf(mapSurfaceView.getFloorPlanProvider().getBoothById(floorBoothID).getFloorPlan().getLatticePointProvider().getGeoZonePointOID(floorBoothID));
                        // The same OID lookup as a search click, but recorded as a SET_LOCATION
                        // event.
                        StatisticSender.send(FloorPlanActivity.this, EventStatType.SET_LOCATION, "Map", oid);
                        break;
                    default:
                        stateMachine.enterRootState(ActivityStateMachine.State.LOCATION_LIST);

                        mapSurfaceView.setElementTo(floorBoothID);
                        break;
                }
            }
        });
    }

    private void openSearch(RouteSelector.LocationSelectorType locationType, String query) {
        // The concurrent state is set before the search opens. locationSelectorType is stored so
        // the result click knows which slot to fill.
        stateMachine.setConcurrentState(ActivityStateMachine.ConcurrentDisplayState.SEARCH_SELECTOR);
        this.locationSelectorType = locationType;
        searchSelector.openSearch();
        searchSelector.setQueryText(query);
    }

    /**
     * Creates a new provider per call and returns the booth's foreign id, or null when no booth
     * has that database id.
     */
    @Nullable
    public String getFloorBoothIdByDatabaseId(String databaseId) {
        final BoothDataProvider boothDataProvider = new BoothDataProvider(this);
        final Booth booth = boothDataProvider.getBoothByID(databaseId);
        return booth == null ? null : booth.getForeignID();
    }

    protected FloorPlanActivityIntentParser getIntentParser() {
        // Built lazily; while the intent has no extras this returns null and is retried on the
        // next call.
        if(intentParser == null && getIntent().getExtras() != null) {
            intentParser = new FloorPlanActivityIntentParser(this, getIntent().getExtras());
        }

        return intentParser;
    }
}
