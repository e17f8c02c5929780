/*
 * Turns a floating action button into the map's location control, driven by a
 * LocationServicesMonitor. start must be called first; until it runs, the auto-follow and
 * event-bus methods do nothing because the monitor is still null. Each state the monitor reports
 * sets the icon and tint and updates the MapSurfaceView. Each position fix is passed on to the map
 * together with the current auto-follow flag. When the location feature is not included, the
 * button is hidden instead.
 */
package com.syrivel.android.map;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.syrivel.android.R;
import com.syrivel.android.map.renderer.MapSurfaceView;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;

public class LocationServicesButton extends FloatingActionButton {

    /**
     * One alpha sweep (1.0 to 0.5) takes 500 ms, and the REVERSE repeat sweeps back. One full
     * flash therefore takes 1000 ms, so the 5000 ms interval gives about five flashes before
     * clearAnimation stops them.
     */
    private static final int ONE_FLASH_DURATION_MS = 500;
    private static final int ICON_FLASHING_INTERVAL_MS = 5000;

    private LocationServicesMonitor locationServicesMonitor;
    private Animation animation;

    public LocationServicesButton(Context context) {
        super(context);
    }

    public LocationServicesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationServicesButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true unless the button ends up GONE. It always returns false when the location
     * feature is not included.
     */
    public boolean start(final MapSurfaceView mapSurfaceView) {
        if (PermissionManager.checkFeatureIncluded(getContext(), PermissionManager.IncludedFeatures.LOCATION)) {
            animation = new AlphaAnimation(1.0f, 0.5f);
            animation.setDuration(ONE_FLASH_DURATION_MS);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);

            // The listener reads the monitor field only when clicked, which happens after the
            // assignment below.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    locationServicesMonitor.enableLocationServicesOrAutoFollow();
                }
            });

            // The monitor's constructor can report LOCATION_LOST or LOCATION_DISABLED before this
            // field is assigned. Those branches do not read the field. LOCATION_ON, which does
            // read it, is never reported from the constructor, because the monitor starts in that
            // state and reports only changes.
            locationServicesMonitor = new LocationServicesMonitor(getContext(), new LocationServicesMonitor.OnLocationServicesMonitorListener() {
                @Override
                public void onLocationStateChanged(LocationServicesMonitor.LocationState locationState) {
                    switch (locationState) {
                        case LOCATION_ON:
                            setImageResource(R.drawable.ic_location_on);
                            // With auto-follow on, the button uses the highlight tint and any
                            // flashing stops. With it off, the button is grey and the map is told
                            // to stop following.
                            if (locationServicesMonitor.isAutoFollow()) {
                                int mapLocationColor = ContextCompat.getColor(getContext(), R.color.map_navigation_autofollow);
                                LocationServicesButton.this.setColorFilter(mapLocationColor);
                                LocationServicesButton.this.clearAnimation();
                            } else {
                                int mapLocationColor = ContextCompat.getColor(getContext(), R.color.grey_ton10);
                                LocationServicesButton.this.setColorFilter(mapLocationColor);
                                mapSurfaceView.stopAutoFollow();
                            }
                            break;

                        case LOCATION_LOST:
                            mapSurfaceView.setLocationLost();
                            setImageResource(R.drawable.ic_location_searching);
                            int mapLocationColor = ContextCompat.getColor(getContext(), R.color.grey_ton10);
                            LocationServicesButton.this.setColorFilter(mapLocationColor);
                            // Flashes the searching icon for a limited time instead of forever.
                            animateLocationRequest();
                            break;

                        case LOCATION_DISABLED:
                            mapSurfaceView.setLocationLost();
                            clearAnimation();
                            setImageResource(R.drawable.ic_location_disabled);
                            mapLocationColor = ContextCompat.getColor(getContext(), R.color.map_navigation_disabled);
                            LocationServicesButton.this.setColorFilter(mapLocationColor);
                            break;
                    }
                }

                @Override
                public void onLocationChanged(GeolocationPosition geolocationPosition) {
                    mapSurfaceView.setLocation(geolocationPosition, locationServicesMonitor.isAutoFollow());
                }
            });
        } else {
            setVisibility(View.GONE);
        }

        return getVisibility() != View.GONE;
    }

    /**
     * Has no effect before start or when the feature is not included. The monitor also ignores the
     * change unless its state is LOCATION_ON.
     */
    public void disableAutoFollow() {
        if (locationServicesMonitor != null) {
            locationServicesMonitor.setAutoFollow(false);
        }
    }

    public void enableAutoFollow() {
        if (locationServicesMonitor != null) {
            locationServicesMonitor.setAutoFollow(true);
        }
    }

    /**
     * Location updates and state changes reach the monitor only while it is registered on the
     * event bus.
     */
    public void registerOnEventBus(boolean register) {
        if (locationServicesMonitor != null) {
            locationServicesMonitor.registerOnEventBus(register);
        }
    }

    private void animateLocationRequest() {
        startAnimation(animation);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
            }
        }, ICON_FLASHING_INTERVAL_MS);
    }
}
