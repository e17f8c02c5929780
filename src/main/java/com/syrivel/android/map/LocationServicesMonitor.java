package com.syrivel.android.map;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationChanged;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationLost;
import com.syrivel.atouch.infrastructure.android.application.event.OnPermissionStateChangeEvent;
import com.syrivel.infrastructure.android.activity.permission.LocationPermissionActivity;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;
import com.syrivel.infrastructure.android.view.utils.FragmentUtils;
import com.squareup.otto.Subscribe;

/**
 * Tracks whether the location is on, lost or disabled, from the permission manager and bus events.
 * It reports every state change, and auto-follow toggles, to the listener.
 */
public class LocationServicesMonitor {

    @NonNull private final Context context;
    @NonNull private final OnLocationServicesMonitorListener listener;
    private PermissionManager permissionManager = null;
    private boolean autoFollow;
    private boolean autoFollowWasActiveBeforeLocationLost;

    private LocationState locationState; // This is the state of this object. The permission monitor manages its own state and we are relying on its events
    // to take our decisions.

    public enum LocationState {
        LOCATION_ON,
        LOCATION_LOST,
        LOCATION_DISABLED
    }

    public interface OnLocationServicesMonitorListener {
        void onLocationChanged(GeolocationPosition geolocationPosition);
        void onLocationStateChanged(LocationState locationState);
    }


    public LocationServicesMonitor(
            @NonNull Context context,
            @NonNull OnLocationServicesMonitorListener listener) {

        this.context = context;
        this.listener = listener;

        autoFollow = false;
        autoFollowWasActiveBeforeLocationLost = false;
        // Starting from LOCATION_ON makes the check below always report a move to LOST or
        // DISABLED. If no service is disabled and location is not enabled, the state stays ON
        // without a callback.
        locationState = LocationState.LOCATION_ON;

        // Make sure to fetch the location services status on startup.
        checkLocationState();
    }

    /**
     * Bus events arrive only while registered; each register call needs a matching unregister.
     */
    public void registerOnEventBus(boolean register) {
        if (register) {
            BaseEventBus.register(this);
        } else {
            BaseEventBus.unregister(this);
        }
    }

    /*
     * Checks current location services state:
     *   - if any required service (Location Services, Bluetooth) is disabled, state is set to LOCATION_DISABLED
     *   - if Location Services are enabled, state is set to LOCATION_LOST
     */
    private void checkLocationState() {
        // When no service is disabled and location is not enabled, the state is left as it was.
        LocationState oldLocationState = locationState;

        if (getPermissionManager().anyServiceDisabled()) {
            getPermissionManager().confirmDisplayedToday();
            locationState = LocationState.LOCATION_DISABLED;
        } else if (getPermissionManager().isLocationEnabled()) {
            locationState = LocationState.LOCATION_LOST;
        }

        if (locationState != oldLocationState) {
            listener.onLocationStateChanged(locationState);
        }
    }

    @Subscribe
    public void onPermissionStateChangeEvent(OnPermissionStateChangeEvent event) {
        // Only these four states cause a recheck. It is handled as a lost location, so the current
        // auto-follow flag is saved first.
        if (event.getPermissionState().equals("bluetooth_enabled") ||
                event.getPermissionState().equals("bluetooth_disabled") ||
                event.getPermissionState().equals("location_enabled") ||
                event.getPermissionState().equals("location_disabled")  ) {
            onLocationLostEvent(null);
        }
    }

    @Subscribe
    public void onLocationChangedEvent(OnLocationChanged event) {

        // The first fix after LOST or DISABLED sets ON before restoring auto follow, because
        // setAutoFollow acts only in ON.
        if (locationState != LocationState.LOCATION_ON) {
            locationState = LocationState.LOCATION_ON;
            setAutoFollow(autoFollowWasActiveBeforeLocationLost);
        }
        listener.onLocationChanged(event.getPosition());
    }

    @Subscribe
    public void onLocationLostEvent(OnLocationLost event) {
        // autoFollow itself is not cleared, so repeated lost events keep saving the same value.
        autoFollowWasActiveBeforeLocationLost = autoFollow;

        checkLocationState();
    }

    /*
     * Called by the location button: asks for permissions when location services are disabled,
     * otherwise turns auto follow on, or re-notifies the current state if it is already on.
     */
    public void enableLocationServicesOrAutoFollow() {

        if (locationState == LocationState.LOCATION_DISABLED) {
            // Context state needs user attention so let's ask for permissions
            showPermissionDialog();
        } else if (!autoFollow) {
           // While LOCATION_LOST this request is dropped by setAutoFollow, and nothing is
           // reported.
           setAutoFollow(true);
        } else {
            // Re-notifies so the button redraws in its current state.
            listener.onLocationStateChanged(locationState);
        }
    }

    /*
     * Switches auto follow on or off. Only applied while the location is known (LOCATION_ON).
     */
    public void setAutoFollow(boolean autoFollowSwitchState) {
        // In LOST or DISABLED the request is not stored and no callback fires.
        if (locationState == LocationState.LOCATION_ON) {
            // SWITCH Auto Follow on / off
            autoFollow = autoFollowSwitchState;
            listener.onLocationStateChanged(locationState);
        }
    }

    public boolean isAutoFollow() {
        return autoFollow;
    }

    /**
     * context must be a FragmentActivity for the cast below. Nothing happens if no service is
     * disabled anymore.
     */
    private void showPermissionDialog() {

        if( getPermissionManager().anyServiceDisabled()) {
            getPermissionManager().confirmDisplayedToday();

            FragmentUtils.startActivityForResult(
                    (FragmentActivity) context,
                    new Intent(context, LocationPermissionActivity.class),
                    104,
                    new FragmentUtils.ActivityResultCallback() {
                        @Override
                        public void onInit() {
                            // Ignore
                        }

                        @Override
                        public void onResult(int requestCode, int resultCode, Intent data) {
                            // The state is not rechecked here; restoring auto follow takes effect
                            // only if a location fix has already set ON.
                            if (getPermissionManager().anyServiceDisabled()) {
                                // Location services are still disabled.
                                // Nothing changes.
                            } else {
                                // Location services are now enabled: restore auto follow to where it was.
                                setAutoFollow(autoFollowWasActiveBeforeLocationLost);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Created on first use, which is the constructor's state check.
     */
    private PermissionManager getPermissionManager() {
        if (permissionManager == null) {
            permissionManager = PermissionManager.newInstance(context);
        }

        return permissionManager;
    }
}
