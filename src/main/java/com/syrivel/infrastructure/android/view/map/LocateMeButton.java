/*
 * A map button that switches the map between following the user's position and free browsing, and
 * shows that mode through its icon, colour and a blinking animation. A short tap runs
 * performClick, which either opens LocationPermissionActivity when a location service is off or
 * starts tracking. A press held past a configurable number of seconds toggles geolocation
 * developer mode instead. Otto bus events for floor changes, location updates, location loss and
 * map drags move the shared LOCATE_ME_STATE. startTracking and stopTracking post
 * OnLocateMeStatusChangedEvent so other listeners learn whether the marker is followed.
 */
package com.syrivel.infrastructure.android.view.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnFloorChangedEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocateMeStatusChangedEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationChanged;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocationLost;
import com.syrivel.atouch.infrastructure.android.application.event.OnMapDraggedEvent;
import com.syrivel.domain.map.presenter.MapViewBrowsingModePresenter;
import com.syrivel.infrastructure.android.activity.permission.LocationPermissionActivity;
import com.syrivel.infrastructure.android.activity.permission.PermissionManager;
import com.syrivel.infrastructure.android.view.utils.FragmentUtils;
import com.squareup.otto.Subscribe;

@SuppressLint("AppCompatCustomView")
public class LocateMeButton extends ImageButton {

    /**
     * Modes of the locate-me control; setTrackingIconActive reads the current one to decide
     * whether the active icon may be shown.
     */
    public enum LocateMeButtonState {
        TRACKING, STOP_TRACKING, GEO_LOCATION_OFF, LOCATION_LOST
    }

    // Private constant
    private static final int ENABLE_GEOLOC_DEV_MODE_DEFAULT_LONG_PRESS_DURATION_SECONDS = 5;
    /**
     * Sent with the LocationPermissionActivity launch and checked in the result callback, so only
     * that result can trigger a retry.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 200;

    /**
     * Static, so every LocateMeButton instance shares one mode; it starts as TRACKING and is
     * overwritten by performClick and the bus handlers.
     */
    public static LocateMeButtonState LOCATE_ME_STATE = LocateMeButtonState.TRACKING;

    private PermissionManager permissionManager = null;

    /**
     * Holds the System.currentTimeMillis() value taken on the last ACTION_DOWN. Starting at
     * Long.MAX_VALUE makes the elapsed time negative if an ACTION_UP arrives with no prior press,
     * so that release counts as a tap.
     */
    private long longPressDuration = Long.MAX_VALUE;

    private final Context context;

    /**
     * Set true by startTracking and false by stopTracking; OnLocateMeStatusChangedEvent carries
     * this value.
     */
    private boolean followMapMarker = true;

    private boolean followMapMarkerPaused = false;

    private boolean waitForGeolocatedCoordinates = true;

    private String floorplanNameToFollowMarker = "";

    private String floorplanName = "";

    /**
     * Copy of LOCATE_ME_STATE taken before a floor change or location loss is applied, and after
     * each location update.
     */
    private LocateMeButtonState locateMeButtonStateBeforeLocationLostORChangeFloorPlan = LOCATE_ME_STATE;

    public LocateMeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        floorplanName = "";
        this.context = context;
        // Starts with the idle icon, then enters the blinking wait; both steps create the
        // permission manager lazily on first use.
        setTrackingIconActive(false);
        waitForGeolocatedCoordinates(true);
        // Raw touches are handled so the press can be timed. ACTION_DOWN records the time and
        // returns true to keep receiving the gesture, ACTION_UP decides between tap and long
        // press, and other actions are left unhandled.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        longPressDuration = System.currentTimeMillis();
                        return true;
                    case MotionEvent.ACTION_UP:
                        int geolocationDevModeLongPressDurationSeconds = getPermissionManager().getGeolocationDevModeLongPressDurationSeconds(ENABLE_GEOLOC_DEV_MODE_DEFAULT_LONG_PRESS_DURATION_SECONDS);
                        // Compares elapsed milliseconds with the threshold in seconds times 1000.
                        // With the default of 5, a 6000 ms hold exceeds 5000 and flips developer
                        // mode, while a 300 ms tap falls through to performClick.
                        if (System.currentTimeMillis() - longPressDuration > geolocationDevModeLongPressDurationSeconds * 1000) {
                            getPermissionManager().enableGeolocationDevMode(!PermissionManager.isGeolocationDevMode(context));
                        } else {
                            performClick();
                        }
                        return true;
                }

                return false;
            }
        });
    }

    @Override
    public boolean performClick() {
        // When any location service is off, the click does not track: it records that the prompt
        // was shown today, marks GEO_LOCATION_OFF and opens the permission screen.
        if (getPermissionManager().anyServiceDisabled()) {
            getPermissionManager().confirmDisplayedToday();
            LOCATE_ME_STATE = LocateMeButtonState.GEO_LOCATION_OFF;

            Intent locationPermissionActivity = new Intent(getContext(), LocationPermissionActivity.class);
            // getContext() must be a FragmentActivity for this cast. If the screen returns with
            // this request code and no service is still disabled, performClick runs again and this
            // time reaches the tracking branch.
            FragmentUtils.startActivityForResult((FragmentActivity) getContext(), locationPermissionActivity, LOCATION_PERMISSION_REQUEST_CODE, new FragmentUtils.ActivityResultCallback() {
                @Override
                public void onInit() {
                    //Nothing to do
                }

                @Override
                public void onResult(int requestCode, int resultCode, Intent extra) {
                    if (LOCATION_PERMISSION_REQUEST_CODE == requestCode) {
                        if (getPermissionManager().anyServiceDisabled()) {
                            // Nothing to do
                        } else {
                            performClick();
                        }
                    }
                }
            });

            // Returns without calling super, so click listeners are not notified while the
            // permission screen is shown.
            return false;
        }
        // The state must be TRACKING before startTracking, because setTrackingIconActive(true)
        // only switches to the active icon in that state.
        LOCATE_ME_STATE = LocateMeButtonState.TRACKING;
        startTracking(floorplanName);
        return super.performClick();
    }

    private void startTracking(String floorplanName) {
        this.floorplanNameToFollowMarker = floorplanName;
        followMapMarker = true;
        followMapMarkerPaused = false;
        setTrackingIconActive(true);
        BaseEventBus.post(new OnLocateMeStatusChangedEvent(followMapMarker));
    }

    /**
     * Pauses following, shows the idle icon and posts false, undoing what startTracking set.
     */
    private void stopTracking() {
        followMapMarker = false;
        followMapMarkerPaused = true;
        setTrackingIconActive(false);
        BaseEventBus.post(new OnLocateMeStatusChangedEvent(followMapMarker));
    }

    private void waitForGeolocatedCoordinates(boolean waitForGeolocatedCoordinates) {
        this.waitForGeolocatedCoordinates = waitForGeolocatedCoordinates;
        // The toast and blinking appear only when waiting and location is enabled; otherwise any
        // running blink is cleared.
        if (this.waitForGeolocatedCoordinates && getPermissionManager().isLocationEnabled()) {
            Toast.makeText(context, "System is locating you.", Toast.LENGTH_SHORT).show();
            animateLocationRequest();
        } else {
            clearAnimation();
        }
    }

    private void animateLocationRequest() {
        // Fades from opaque to transparent over 500 ms and reverses forever, so one full blink
        // lasts 1 s until clearAnimation stops it.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        startAnimation(animation);
    }

    /**
     * Otto calls this for each OnFloorChangedEvent while the button is registered on the bus.
     * Moving to any floor other than the geolocated floor plan stops following; staying on it
     * leaves the mode unchanged.
     */
    @Subscribe
    public void onFloorChangedEvent(OnFloorChangedEvent onFloorChangedEvent) {
        floorplanName = onFloorChangedEvent.getFloorName();
        locateMeButtonStateBeforeLocationLostORChangeFloorPlan = LOCATE_ME_STATE;
        if(!onFloorChangedEvent.getFloorName().equals(MapViewBrowsingModePresenter.GEO_LOCATED_FLOOR_PLAN)) {
            LOCATE_ME_STATE = LocateMeButtonState.STOP_TRACKING;
            stopTracking();
        }
    }

    @Subscribe
    public void onLocationChangedEvent(OnLocationChanged onLocationChanged) {
        // The first position fix ends the blinking wait; later fixes skip this.
        if (waitForGeolocatedCoordinates) {
            waitForGeolocatedCoordinates(false);
        }
        // Each fix re-applies the current mode, so TRACKING keeps re-posting true and any other
        // mode re-posts false.
        if (LOCATE_ME_STATE == LocateMeButtonState.TRACKING) {
            startTracking(floorplanName);
        } else {
            stopTracking();
        }
        locateMeButtonStateBeforeLocationLostORChangeFloorPlan = LOCATE_ME_STATE;
    }

    @Subscribe
    public void onLocationLostEvent(OnLocationLost onLocationLostEvent) {
        locateMeButtonStateBeforeLocationLostORChangeFloorPlan = LOCATE_ME_STATE;
        // With location still enabled the loss is treated as temporary: the mode becomes
        // LOCATION_LOST and the blinking wait resumes. Otherwise the mode becomes
        // GEO_LOCATION_OFF. Both paths stop following.
        if (getPermissionManager().isLocationEnabled()) {
            LOCATE_ME_STATE = LocateMeButtonState.LOCATION_LOST;
            waitForGeolocatedCoordinates(true);
        } else {
            LOCATE_ME_STATE = LocateMeButtonState.GEO_LOCATION_OFF;
        }
        stopTracking();
    }

    @Subscribe
    public void onMapDraggedEvent(OnMapDraggedEvent onMapDraggedEvent) {
        // A manual drag ends marker following until the button is tapped again.
        LOCATE_ME_STATE = LocateMeButtonState.STOP_TRACKING;
        stopTracking();
    }

    private void setTrackingIconActive(boolean active) {
        // Outside TRACKING, a call with true leaves the current icon unchanged.
        if (active) {
            if(LOCATE_ME_STATE == LocateMeButtonState.TRACKING) {
                setImageResource(R.drawable.ic_location_on);
                setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
            }
        } else {
            // The inactive look depends on location availability: a grey searching icon when
            // enabled, a dark red disabled icon when not.
            boolean locationAvailable = getPermissionManager().isLocationEnabled();
            setImageResource(locationAvailable ? R.drawable.ic_location_searching : R.drawable.ic_location_disabled);
            setColorFilter(ContextCompat.getColor(getContext(), locationAvailable ? R.color.grey_ton10 : android.R.color.holo_red_dark));
        }
    }

    private PermissionManager getPermissionManager() {
        // Created on the first call and reused afterwards.
        if (permissionManager == null) {
            permissionManager = PermissionManager.newInstance(getContext());
        }
        return permissionManager;
    }
}
