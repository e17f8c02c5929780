/*
 * Drives the on-screen panel during navigation to a booth: it shows the destination and booth
 * names, updates a distance counter from position updates, and decides when the user has arrived.
 * show must run first, since it stores the target booth, the entity and the separate
 * reached-destination view that later calls read. Position updates go through
 * updateDistanceToDestination, which measures the distance to the nearest booth point and reveals
 * the reached view after several close readings. Leaving navigation tells the listener whether the
 * destination counts as visited, either through the reached view's done button or through
 * showExitNavigationPrompt.
 */
package com.syrivel.android.map.panels;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.syrivel.android.R;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.android.map.renderer.providers.UnitTypeProvider;
import com.syrivel.android.uicomponents.searchView.listview.SearchEntity;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;

public class NavigationPanel extends FrameLayout {

    /**
     * Arrival needs more close readings than this, so the fourth reading under the distance limit
     * marks arrival.
     */
    private static final int REACHED_DESTINATION_EVENT_COUNT = 3;
    /**
     * Distance limit in meters, compared against the distance truncated to whole meters, so 2.9 m
     * counts as close and 3.4 m does not.
     */
    private static final int MIN_DISTANCE_TO_DESTINATION_IN_METERS = 3;

    private SearchEntity entity;
    private TextView destinationTitle;
    private TextView boothTitle;

    private TextView counter;
    private View counterContainer;

    private View reachedDestinationView;

    private OnNavigationPanelListener listener;
    private FloorElement destinationBooth;
    private String boothId;
    private String destination;

    /**
     * Counts close readings toward arrival; it is reset only when arrival is declared, not when a
     * reading is farther away, so the close readings need not be consecutive.
     */
    private int reachedDestinationCounter;
    private boolean reachedDestination;
    /**
     * True while the exit prompt is open; arrival detection is paused during that time.
     */
    private boolean displayAlertDialog;

    public NavigationPanel(Context context) {
        this(context, null);
    }

    public NavigationPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.floor_plan_navigation_panel, this);

        destinationTitle = findViewById(R.id.go_now_destination_title);

        boothTitle = findViewById(R.id.go_now_Booth_title);

        counter = findViewById(R.id.go_now_destination_counter);
        counterContainer = findViewById(R.id.go_now_destination_counter_container);
    }

    public void setListener(OnNavigationPanelListener listener) {
        this.listener = listener;
    }

    /**
     * The fields must be stored before initReachedDestinationViews, which reads the destination
     * and the entity. The entity must be non-null because its booth id is read here. Each call
     * clears the arrival flag, so the panel can be reused for a new route.
     */
    public void show(final FloorElement booth, SearchEntity entity, String boothName, String destination, View reachedDestinationView) {
        this.destinationBooth = booth;
        this.entity = entity;
        this.boothId = entity.getBoothId();
        this.destination = destination;
        this.reachedDestinationView = reachedDestinationView;

        initReachedDestinationViews();

        destinationTitle.setText(destination);
        boothTitle.setText(boothName);
    }

    private void initReachedDestinationViews() {
        reachedDestination = false;

        TextView title = reachedDestinationView.findViewById(R.id.reached_destination_title_tv);
        title.setText(destination);

        setDestinationImageLogo();

        Button done = reachedDestinationView.findViewById(R.id.reached_destination_done_btn);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationPanel.this.doneClick();
            }
        });
    }

    private void setDestinationImageLogo() {
        ImageView logoImageView = reachedDestinationView.findViewById(R.id.reached_destination_logo_iv);

        String logoPath = entity.getLogoPath();
        // With no logo the image is cleared, so a logo from an earlier destination does not remain
        // in the reused view.
        if (!TextUtils.isEmpty(logoPath)) {
            final String resourceUrl = ShowService.resolveShowParameters(getContext()).getResourceUrl();
            // The logo path is appended directly to the show's resource URL, and Glide is given
            // this view so the request follows its host's lifecycle.
            String sourcePath = resourceUrl + logoPath;
            Glide.with(NavigationPanel.this).load(sourcePath).into(logoImageView);
        } else {
            logoImageView.setImageDrawable(null);
        }
    }

    /**
     * Exiting through done always reports the destination as visited, then hides the reached view.
     */
    private void doneClick() {
        listener.onExitNavigation(true);
        reachedDestinationView.setVisibility(GONE);
    }

    public void showExitNavigationPrompt() {
        // Once arrival has been detected, leaving needs no prompt and counts as visited.
        if (reachedDestination) {
            doneClick();
        } else {
            // The prompt offers two exits: one reports the destination as not visited and the
            // other as visited, and each closes the dialog after notifying the listener.
            View view = inflate(getContext(), R.layout.alert_exit_navigation_mode, null);
            final View yes = view.findViewById(R.id.alert_exit_navigation_mode_yes);
            final View yesVisited = view.findViewById(R.id.alert_exit_navigation_mode_yes_visited);
            final AlertDialog alertDialog = DialogBuilderFactory.newAlertDialogBuilder(getContext())
                    .setView(view)
                    .setCancelable(true).create();

            yes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onExitNavigation(false);
                    alertDialog.dismiss();
                }
            });
            yesVisited.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onExitNavigation(true);
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

            // Set right after showing and cleared by the dismiss listener, which covers both
            // button exits and cancellation, so arrival detection resumes once the prompt is gone.
            displayAlertDialog = true;
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    displayAlertDialog = false;
                }
            });
        }
    }

    public void updateDistanceToDestination(GeolocationPosition gPos) {
        // With a fake geo configuration the counter text is not updated and arrival is never
        // detected.
        if (!destinationBooth.getFloorPlan().isFakeGeoConfiguration()) {
            int meters = (int) getDistanceToDestination(gPos);
            counter.setText(UnitTypeProvider.getDistanceInUserUnitsAsString(getContext(), meters));

            if (meters < MIN_DISTANCE_TO_DESTINATION_IN_METERS && !reachedDestination && !displayAlertDialog) {
                reachedDestinationCounter++;
                // Trace: readings of 2, 1, 2 and 0 m raise the counter to 1, 2, 3 and 4; the
                // fourth exceeds 3, so arrival is declared, the reached view appears and the
                // counter returns to 0.
                if (reachedDestinationCounter > REACHED_DESTINATION_EVENT_COUNT) {
                    reachedDestination = true;
                    reachedDestinationView.setVisibility(VISIBLE);
                    reachedDestinationCounter = 0;
                }
            }
        }
    }

    /**
     * Returns the smallest great-circle distance in meters from the user to any point of the
     * destination booth, e.g. 2.0 for points 5.0 m and 2.0 m away; the result stays 0 when the
     * booth has no points.
     */
    private double getDistanceToDestination(GeolocationPosition geolocationPosition) {
        // The position's x and y are converted to latitude and longitude by the floor plan's
        // converter before any distance is measured.
        LatLng userPos = destinationBooth.getFloorPlan().getConverter().fromWeirdUnits(geolocationPosition.getX(), geolocationPosition.getY());
        double length = 0;
        for (LatLng pointToDest : this.destinationBooth.getPoints()) {
            double len = SphericalUtil.computeDistanceBetween(userPos, pointToDest);
            if (len < length || length == 0) {
                length = len;
            }
        }
        return length;
    }

    public interface OnNavigationPanelListener {
        void onExitNavigation(boolean visited);
    }

}
