/*
 * Binds the map screen's search bar and way-finding bar to a SearchBarPresenter and a
 * WayFindingBarPresenter, acting as the view for both. The constructor builds both presenters and
 * plugs them into the event bus. buildView must then be called to show the search bar and attach
 * click listeners that forward taps to the presenters. The interface methods change text and
 * visibility or open LocationSearchActivity and WayFindingActivity; results come back to the
 * hosting activity under request codes taken from ResultCodeType ordinals.
 */
package com.syrivel.infrastructure.android.view.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.geolocalization.GeolocationConstants;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.coordinate.MapPositionPersistentStorage;
import com.syrivel.domain.map.presenter.SearchBarPresenter;
import com.syrivel.domain.map.presenter.WayFindingBarPresenter;
import com.syrivel.domain.map.view.BarView;
import com.syrivel.domain.map.view.SearchBarView;
import com.syrivel.domain.map.view.WayFindingBarView;
import com.syrivel.infrastructure.android.activity.map.LocationSearchActivity;
import com.syrivel.infrastructure.android.activity.map.ResultCodeType;
import com.syrivel.infrastructure.android.activity.map.WayFindingActivity;
import com.syrivel.infrastructure.android.view.map.component.SaveFindingComponent;
import com.syrivel.infrastructure.android.view.map.factory.ViewEventFactory;

public class MapSearchComponent implements SearchBarView, WayFindingBarView, BarView {

    private View view;
    private SearchBarPresenter searchBarPresenter;
    private WayFindingBarPresenter wayFindingBarPresenter;
    private EventBus eventBus;
    private ViewEventFactory viewFactory;

    public MapSearchComponent(View view, ViewEventFactory viewEventFactory, EventBus eventBus) {
        this.view = view;
        this.eventBus = eventBus;
        viewFactory = viewEventFactory;
        initPresenter();
    }

    private void initPresenter() {
        // This component is passed twice, once as its bar view type and once as BarView. Plugging
        // each presenter into the bus is what lets it receive bus events.
        searchBarPresenter = new SearchBarPresenter(viewFactory, eventBus, this, this);
        wayFindingBarPresenter = new WayFindingBarPresenter(view.getContext(), viewFactory, eventBus, this, this);
        eventBus.plug(searchBarPresenter);
        eventBus.plug(wayFindingBarPresenter);
    }

    /**
     * Until this runs, no click listener is attached to any bar control.
     */
    public void buildView() {
        buildSearchBar();
    }

    private void buildSearchBar() {
        //Display search with way finding button
        ((LinearLayout)view.findViewById(R.id.search_layout)).setVisibility(View.VISIBLE);

        // Both this button and the way-finding bar below lead to onWayFindingClicked.
        ImageView wayfindingButton = view.findViewById(R.id.way_finding_button);
        wayfindingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBarPresenter.onWayFindingClicked();
            }
        });

        TextView searchBar = view.findViewById(R.id.search_bar);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBarPresenter.onSearchClicked();
            }
        });

        Button clearButton = view.findViewById(R.id.clear_text_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBarPresenter.onClearTextClicked();
            }
        });

        ImageView clearWayFindingButton = view.findViewById(R.id.clear_way_finding);
        clearWayFindingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wayFindingBarPresenter.onClearWayFinding();
            }
        });

        // Tapping anywhere on the way-finding bar behaves like the way-finding button.
        RelativeLayout wayFindingBar = view.findViewById(R.id.wayfinding_map_bar_layout);
        wayFindingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBarPresenter.onWayFindingClicked();
            }
        });
    }

    @Override
    public void openWayFindingView() {
        // Starts WayFindingActivity with no extras and without waiting for a result, unlike
        // displayWayFindingView.
        Intent geoFlowIntent = new Intent(view.getContext(), WayFindingActivity.class);
        view.getContext().startActivity(geoFlowIntent);
    }

    /**
     * Replaces only this field, which initPresenter reads during construction; the presenters
     * created there are not rebuilt.
     */
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void openSearch() {
        // The context must be an Activity. The LOCATION_SEARCH_TYPE ordinal is the request code
        // the host activity sees when the search returns.
        Intent locationSearchIntent = new Intent(view.getContext(), LocationSearchActivity.class);
        ((Activity) view.getContext()).startActivityForResult(locationSearchIntent, ResultCodeType.LOCATION_SEARCH_TYPE.ordinal());
    }

    @Override
    public void setText(String placeDto) {
        TextView searchBar = view.findViewById(R.id.search_bar);
        searchBar.setText(placeDto);
    }

    @Override
    public void setClearButtonVisible() {
        Button clearText = (Button) view.findViewById(R.id.clear_text_button);
        clearText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setClearButtonInvisible() {
        // INVISIBLE keeps the button's space in the layout, whereas the bar methods below use GONE
        // and free it.
        Button clearText = (Button) view.findViewById(R.id.clear_text_button);
        clearText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideSearchBar() {
        final LinearLayout searchLayout = view.findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void displaySearchBar() {
        final LinearLayout searchLayout = view.findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWayFindingBar() {
        final RelativeLayout wayfindingLayout = view.findViewById(R.id.wayfinding_map_bar_layout);
        wayfindingLayout.setVisibility(View.GONE);
    }

    @Override
    public void displayWayFindingBar() {
        final RelativeLayout wayfindingLayout = view.findViewById(R.id.wayfinding_map_bar_layout);
        wayfindingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWayFindingOrigin(String position) {
        TextView originTextView = view.findViewById(R.id.origin_location);
        originTextView.setText(position);
    }

    @Override
    public void setWayFindingDestination(String position) {
        TextView destinationTextView = view.findViewById(R.id.destination_location);
        destinationTextView.setText(position);
    }

    @Override
    public void displayWayFindingView() {
        Intent wayFindingViewIntent = new Intent(view.getContext(), WayFindingActivity.class);
        // Stays null when there is nothing to prefill; WayFindingActivity then starts with no
        // extras.
        Bundle wayFinding = null;

        // First case: the presenter already holds both ends, so origin and destination names and
        // foreign IDs are all passed.
        if (wayFindingBarPresenter.getStart() != null && wayFindingBarPresenter.getDestination() != null) {
            wayFinding = new Bundle();
            wayFinding.putString("ORIGIN_NAME", wayFindingBarPresenter.getStart().getPositionName());
            wayFinding.putString("ORIGIN_FOREIGN_ID", wayFindingBarPresenter.getStart().getForeignID());
            wayFinding.putString("DESTINATION_NAME", wayFindingBarPresenter.getDestination().getPositionName());
            wayFinding.putString("DESTINATION_FOREIGN_ID", wayFindingBarPresenter.getDestination().getForeignID());
        } else if (SaveFindingComponent.getType(view.getContext()) == ResultCodeType.LOCATION_SEARCH_TYPE.ordinal()) {
            // Second case: the last saved finding came from a location search, so that saved
            // location becomes the destination.
            MapPosition destination = SaveFindingComponent.loadStartLocation(view.getContext(), ResultCodeType.LOCATION_SEARCH_TYPE);
            wayFinding = new Bundle();
            wayFinding.putString("DESTINATION_NAME", destination.getPositionName());
            wayFinding.putString("DESTINATION_FOREIGN_ID", destination.getForeignID());
            GeolocationConstants.PositionType type = MapPositionPersistentStorage.getType(view.getContext());
            // The stored position type sets the origin. I_AM_HERE passes the stored position's
            // name and ID. Any other type except NONE passes only the localized my-position label
            // without an ID, and NONE leaves the origin out.
            if (type == GeolocationConstants.PositionType.I_AM_HERE) {
                GeolocationPosition currentPosition = MapPositionPersistentStorage.load(view.getContext());
                wayFinding.putString("ORIGIN_NAME", currentPosition.getPositionName());
                wayFinding.putString("ORIGIN_FOREIGN_ID", currentPosition.getForeignID());
            } else if (type != GeolocationConstants.PositionType.NONE) {
                wayFinding.putString("ORIGIN_NAME", view.getContext().getString(R.string.map_wayfinding_my_position_button));
            }
        }

        if (wayFinding != null) {
            wayFindingViewIntent.putExtras(wayFinding);
        }

        ((Activity) view.getContext()).startActivityForResult(wayFindingViewIntent, ResultCodeType.WAY_FINDING_TYPE.ordinal());
    }
}
