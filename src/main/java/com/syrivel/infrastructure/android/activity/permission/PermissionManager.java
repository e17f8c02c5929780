/*
 * Checks and changes the device location, Bluetooth and notification status, and decides when the
 * permission page should be shown. Status comes from four observers built in the constructor.
 * Their changes come back through the fire methods, which post a state-change event on the shared
 * bus only when the value differs from the last one kept in static fields, then forward to the
 * caller's PermissionCallbacks or to a no-op default. Display decisions combine these statuses
 * with built-in features, a show date window read from the database, and flags and timestamps in
 * shared preferences.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnPermissionStateChangeEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnResumeEvent;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

public class PermissionManager {

    /**
     * Minute precision; a stored datetime that does not match this pattern parses as the epoch
     * fallback.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Preference keys for the last display time and for the page's one-shot and user-chosen flags.
     */
    private static final String PERMISSION_PAGE_LAST_DISPLAY_DATETIME = "PERMISSION_PAGE_LAST_DISPLAY_DATETIME";
    private static final String PERMISSION_PAGE_APP_FIRST_LAUNCH = "PERMISSION_PAGE_APP_FIRST_LAUNCH";
    private static final String PERMISSION_PAGE_MAP_FIRST_TIME_OPEN = "PERMISSION_PAGE_MAP_FIRST_TIME_OPEN";
    private static final String PERMISSION_PAGE_SHOW_WHEN_APP_STARTS = "PERMISSION_PAGE_SHOW_WHEN_APP_STARTS";

    static final String POLESTAR_GEOLOCATION_ENABLED = "polestar_geolocation_enabled";
    static final String POLESTAR_BEACONS_ENABLED = "polestar_beacons_enabled";
    private static final String POLESTAR_GEOLOCATION_DEV_MODE_LONG_PRESS_DURATION_SECONDS = "polestar_geolocation_dev_mode_long_press_duration_seconds";

    private static final Date DATE_TODAY = new Date();
    /**
     * Fallback for unreadable dates; as the epoch, any real date compares after it and never on
     * the same day as now.
     */
    private static final Date DATE_IN_PAST = new Date(0);

    /**
     * Static, so every instance shares the last posted value; null means nothing has been posted
     * yet, so the first report always posts.
     */
    private static Boolean currentNotificationStatusEnabled;
    private static Boolean currentLocationStatusEnabled;
    private static Boolean currentBluetoothStatusEnabled;

    /**
     * Locale.US keeps the format independent of the device locale.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);

    private final Context context;
    private final LocationStatusObserver locationStatusObserver;
    private final BluetoothStatusObserver bluetoothStatusObserver;
    private final NotificationStatusObserver notificationStatusObserver;
    private final InAppLocationStatusObserver inAppLocationStatusObserver;
    private PermissionCallbacks callback;
    private final SharedPreferencesWrapper prefs;
    /**
     * Static, so only the first instance ever created is registered and receives onResumeEvent.
     */
    private static Bus eventBus;

    private PermissionManager(Context context) {
        this(context, null);
    }

    private PermissionManager(Context context, PermissionCallbacks callback) {
        this.context = context;
        // A null callback becomes a no-op listener so the fire methods can call it without checks.
        this.callback = callback == null ? new DefaultPermissionListener() : callback;

        if (eventBus == null) {
            eventBus = BaseEventBus.getEventBusInstance();
            eventBus.register(this);
        }
        this.prefs = new SharedPreferencesWrapper(context);
        this.locationStatusObserver = new LocationStatusObserver(this, callback);
        this.bluetoothStatusObserver = new BluetoothStatusObserver(this, callback);
        this.notificationStatusObserver = new NotificationStatusObserver(this, callback);
        this.inAppLocationStatusObserver = new InAppLocationStatusObserver(this, callback, prefs);

        // Seeds the static last-known values; the first instance posts all three events, later
        // ones post only values that changed since.
        sendBluetoothStatusChangedEvent(this.bluetoothStatusObserver.enabled());
        sendLocationStatusChangedEvent(this.locationStatusObserver.enabled());
        sendNotificationStatusChangedEvent(this.notificationStatusObserver.enabled());
    }

    public static PermissionManager newInstance(Context context) {
        return new PermissionManager(context);
    }

    public static PermissionManager newInstance(Context context, PermissionCallbacks callback) {
        return new PermissionManager(context, callback);
    }

    Context getContext() {
        return context;
    }

    @Subscribe
    public void onResumeEvent(OnResumeEvent onResumeEvent) {
        // The notification observer is not among those started in resumeObservers, so its status
        // is checked on each resume and reported only when it differs from the last posted value.
        if (currentNotificationStatusEnabled != isNotificationEnabled()) {
            // Update UI status from system settings regarding notification status
            fireNotificationStatusChanged(isNotificationEnabled());
        }
    }

    public static boolean anyLocationFeatureIncluded(Context context) {
        return checkFeatureIncluded(context, IncludedFeatures.LOCATION)
                || checkFeatureIncluded(context, IncludedFeatures.BEACONS);
    }

    public boolean anyServiceDisabled() {
        // Notifications count only when that feature is built in; location and Bluetooth count
        // only inside the show window or in dev mode. Example: live, location feature built in,
        // device location off gives true.
        boolean anyServiceDisabled = checkFeatureIncluded(context, IncludedFeatures.PUSH_NOTIFICATIONS)
                && !isNotificationEnabled();
        if (PermissionManager.this.isShowLive()) {
            anyServiceDisabled |= checkFeatureIncluded(context, IncludedFeatures.LOCATION)
                    && (!this.isLocationEnabled() || bluetoothExists() && !isBluetoothEnabled());
            anyServiceDisabled |= checkFeatureIncluded(context, IncludedFeatures.BEACONS)
                    && (!this.isLocationEnabled() || bluetoothExists() && !isBluetoothEnabled());
        }
        return anyServiceDisabled;
    }

    public boolean shouldShowPermissionSelectorInFloorplan() {
        // Like the location part of anyServiceDisabled, but also true when the stored in-app
        // geolocation flag is false; a beacon feature on its own does not count here.
        return isShowLive() && checkFeatureIncluded(context, IncludedFeatures.LOCATION)
                && (!this.isLocationEnabled() || bluetoothExists() && !isBluetoothEnabled()
                || !this.isGeolocationEnabledInAppPreferences());
    }

    public boolean isGeolocationTurnedOn() {
        return checkFeatureIncluded(context, IncludedFeatures.LOCATION)
                && this.isLocationEnabled() && this.isBluetoothEnabled();
    }

    private boolean shouldForceShowPermissionPage() {
        return forceShowPermissionPageRequested()
                && anyServiceDisabled();
    }

    private boolean forceShowPermissionPageRequested() {
        return getForceDisplayDateTime().after(getLastDisplayDateTime());
    }

    private Date getForceDisplayDateTime() {
        Date date;
        String sDate;
        try {
            int sql = R.string.sql_req_select_next_permission_display_datetime;
            sDate = SQLiteQueryFactory.buildShowDataQuery(context, sql).execForString();
            date = dateFormatter.parse(sDate);
        } catch (Exception e) {
            date = DATE_IN_PAST;
        }
        return date;
    }

    public boolean shouldShowPermissionPageAtAppLaunch() {
        // True only until confirmFirstAppLaunch writes false, and only while some service is off.
        return isFirstAppLaunch() && anyServiceDisabled();
    }

    public boolean shouldShowPermissionOnOpenMap() {
        // The map flag stays true until confirmFirstTimeMapDisplay is called, so the check repeats
        // until then.
        return isFirstTimeMapDisplay() && anyServiceDisabled();
    }

    public boolean shouldShowPermissionOnLocateMe() {
        // Limits this prompt to once per calendar day, because confirmDisplayedToday records each
        // display.
        return shouldDisplayToday()
                && shouldShowPermissionSelectorInFloorplan();
    }

    private boolean shouldDisplayToday() {
        Date now = new Date();
        // Compares calendar days, not 24-hour spans: a display at 23:50 allows another one at
        // 00:05.
        return !DateUtils.isSameDay(getLastDisplayDateTime(), now);
    }

    private Date getLastDisplayDateTime() {
        Date date;
        String strDate;
        try {
            strDate = prefs.readString(PERMISSION_PAGE_LAST_DISPLAY_DATETIME);
            // Any failure, including an unset or malformed value, falls back to the epoch, so the
            // page counts as not yet shown today.
            date = dateFormatter.parse(strDate);
        } catch (Exception e) {
            date = DATE_IN_PAST;
        }
        return date;
    }

    public void confirmDisplayedToday() {
        Date now = new Date();
        // Minute precision is enough because the readers compare by day.
        String date = dateFormatter.format(now);
        prefs.writeString(PERMISSION_PAGE_LAST_DISPLAY_DATETIME, date);
    }

    public boolean isShowLive() {
        return isShowLive(this.context);
    }

    public static boolean isShowLive(Context context) {
        // Today truncated to midnight is compared inclusively at both ends, so a window starting
        // and ending today at midnight is live all day. Dev mode overrides the window; if the
        // dates cannot be read they stay at the epoch and only dev mode makes it live.
        Date now = DateUtils.truncate(new Date(), Calendar.DATE);
        Date[] dates = getShowDates(context);
        return isGeolocationDevMode(context) || !now.before(dates[0]) && !now.after(dates[1]);
    }

    @NonNull
    public static Date[] getShowDates(Context context) {
        // Both stay at the epoch when the query throws an SQLiteException or returns no row.
        Date[] dates = {new Date(0), new Date(0)};
        try {
            Cursor cursor = SQLiteQueryFactory.buildShowDataQuery(context,
                    R.string.sql_req_get_starttime_endtime).execForCursor();
            // Only the first row is used: column 0 is the start, column 1 the end.
            if (cursor.moveToFirst()) {
                dates[0] = SQLiteQueryUtils.parseEditionConfigDate(cursor.getString(0));
                dates[1] = SQLiteQueryUtils.parseEditionConfigDate(cursor.getString(1));
            }
            cursor.close();
        }
        catch (SQLiteException e) {
            Log.d("getShowDates", e.getMessage());
        }
        return dates;
    }

    public int getGeolocationDevModeLongPressDurationSeconds(int defaultValue) {
        // Looked up by name as an integer resource, so a build without that resource yields the
        // caller's default.
        return getResourceInt(context, POLESTAR_GEOLOCATION_DEV_MODE_LONG_PRESS_DURATION_SECONDS, defaultValue);
    }


    public static boolean isGeolocationDevMode(Context context) {
        // Reads false when never set; enableGeolocationDevMode writes or removes it.
        return new SharedPreferencesWrapper(context).readBoolean("geolocation_enable_dev_key", false);
    }

    public void enableGeolocationDevMode(boolean enable) {
        // Does nothing at all, not even vibrating, in builds with neither a location nor a beacon
        // feature.
        if (anyLocationFeatureIncluded(context)) {
            if (enable) {
                prefs.writeBoolean("geolocation_enable_dev_key", true);
            } else {
                // Removing the key rather than writing false lets the read default of false apply.
                prefs.remove("geolocation_enable_dev_key");
            }

            // vibe
            Vibrator vibratorService = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibratorService.hasVibrator()) {
                // Patterns alternate off and on milliseconds after a zero delay: enabling gives
                // two 100 ms buzzes 300 ms apart, disabling gives one; -1 means no repeat.
                long[] enableVibration = {0, 100, 300, 100};
                long[] disableVibration = {0, 100};
                long[] vibration = enable ? enableVibration : disableVibration;
                vibratorService.vibrate(vibration, -1);
            }

            // notify the polestar engine
            try {
                String eventClassName = "com.syrivel.android.geolocation.polestar.service.OnGeolocationDevModeEvent";
                // Loading the event class by name avoids a compile-time dependency on it; if it
                // cannot be found or built, the exception is only logged.
                Class<?> geolocationDevModeEventClass = Class.forName(eventClassName);
                BaseEventBus.post(geolocationDevModeEventClass.getConstructor().newInstance());
            }
            catch (Exception e) {
                Log.d(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    public boolean isFirstAppLaunch() {
        // Reads true until confirmFirstAppLaunch writes false.
        return prefs.readBoolean(PERMISSION_PAGE_APP_FIRST_LAUNCH, true);
    }

    public void confirmFirstAppLaunch() {
        prefs.writeBoolean(PERMISSION_PAGE_APP_FIRST_LAUNCH, false);
    }

    public boolean isFirstTimeMapDisplay() {
        return prefs.readBoolean(PERMISSION_PAGE_MAP_FIRST_TIME_OPEN, true);
    }

    public void confirmFirstTimeMapDisplay() {
        prefs.writeBoolean(PERMISSION_PAGE_MAP_FIRST_TIME_OPEN, false);
    }

    public boolean userWantsToShowAtLaunch() {
        // Reads true until the user turns off the fragment's switch.
        return prefs.readBoolean(PERMISSION_PAGE_SHOW_WHEN_APP_STARTS, true);
    }

    public void setUserChosenShowAtLaunch(boolean showAtLaunch) {
        prefs.writeBoolean(PERMISSION_PAGE_SHOW_WHEN_APP_STARTS, showAtLaunch);
    }

    /**
     * @return whether geolocation is enabled in the app preferences.
     */
    @Deprecated
    private boolean isGeolocationEnabledInAppPreferences() {
        return prefs.readBoolean("geolocation_enable_key", true);
    }

    @Deprecated
    public void setGeolocationEnabledInAppPreferences() {
        prefs.writeBoolean("geolocation_enable_key", true);
    }

    public boolean isLocationEnabled() {
        // Device location counts as on only when Bluetooth is also on and a location or beacon
        // feature is built in, so Bluetooth turning off also makes location read as off.
        return locationStatusObserver.enabled()
                && isBluetoothEnabled()
                && (checkFeatureIncluded(context, IncludedFeatures.LOCATION) || checkFeatureIncluded(context, IncludedFeatures.BEACONS));
    }

    /**
     * Global app notification status
     *
     * @return true if app push notification are enabled
     */
    public boolean isNotificationEnabled() {
        return notificationStatusObserver.enabled();
    }

    public boolean bluetoothExists() {
        return bluetoothStatusObserver.adapterExists();
    }

    public boolean isBluetoothEnabled() {
        return bluetoothStatusObserver.enabled();
    }

    public void setBluetoothAdapterEnabled(boolean enabled) {
        if (enabled) {
            bluetoothStatusObserver.enable();
        } else {
            bluetoothStatusObserver.disable();
        }
    }

    /**
     * Only these three observers are started or stopped; notification changes are picked up by
     * onResumeEvent instead.
     */
    public void resumeObservers(boolean enabled) {
        if (enabled) {
            bluetoothStatusObserver.start();
            locationStatusObserver.start();
            inAppLocationStatusObserver.start();
        } else {
            bluetoothStatusObserver.stop();
            locationStatusObserver.stop();
            inAppLocationStatusObserver.stop();
        }
    }

    public void showDeviceLocationPermissions(FragmentActivity activity) {
        locationStatusObserver.showPermissionSettings(activity);
    }

    public void showNotificationSettings(FragmentActivity activity) {
        notificationStatusObserver.showAppNotificationSettings(activity);
    }

    static boolean getResourceBool(Context context, String resourceName) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 for an unknown name, and the result is then false.
        int id = resources.getIdentifier(resourceName, "bool", packageName);
        return (id != 0) && resources.getBoolean(id);
    }

    static int getResourceInt(Context context, String resourceName, int defaultValue) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int id = resources.getIdentifier(resourceName, "integer", packageName);
        // As in getResourceBool, an id of 0 means the resource is missing, so the default is
        // returned.
        return (id != 0) ? resources.getInteger(id) : defaultValue;
    }

    public enum IncludedFeatures {
        LOCATION, BEACONS, PUSH_NOTIFICATIONS
    }

    public static boolean checkFeatureIncluded(Context context, IncludedFeatures feature) {
        switch (feature) {
            case LOCATION:
                return LocationStatusObserver.featureIncluded(context);
            case BEACONS:
                return BluetoothStatusObserver.featureIncluded(context);
            case PUSH_NOTIFICATIONS:
                return NotificationStatusObserver.isFeatureIncluded(context);
        }
        return false;
    }

    public void fireLocationStatusChanged(boolean enabled) {
        sendLocationStatusChangedEvent(enabled);

        // When location turns on while Bluetooth is off, Bluetooth is switched on and the caller
        // is not told here; fireBluetoothStatusChanged later calls onLocationStatusChanged itself.
        if (enabled && !isBluetoothEnabled()) {
            bluetoothStatusObserver.enable();
        } else {
            callback.onLocationStatusChanged(enabled);
        }
    }

    private void sendLocationStatusChangedEvent(boolean enabled) {
        // Posts only on a real change, so a second true after true is dropped.
        if (currentLocationStatusEnabled == null || currentLocationStatusEnabled != enabled) {
            currentLocationStatusEnabled = enabled;
            BaseEventBus.post(new OnPermissionStateChangeEvent(currentLocationStatusEnabled ? "location_enabled" : "location_disabled"));
        }
    }

    public void fireBluetoothStatusChanged(int newState) {
        // Any state other than STATE_ON, including the turning states, counts as off for the
        // event. Both callbacks fire because location status depends on Bluetooth.
        boolean enabled = BluetoothAdapter.STATE_ON == newState;
        sendBluetoothStatusChangedEvent(enabled);
        callback.onBluetoothStatusChanged(newState);
        callback.onLocationStatusChanged(enabled);
    }

    private void sendBluetoothStatusChangedEvent(boolean enabled) {
        if (currentBluetoothStatusEnabled == null || enabled != currentBluetoothStatusEnabled) {
            currentBluetoothStatusEnabled = enabled;
            BaseEventBus.post(new OnPermissionStateChangeEvent(currentBluetoothStatusEnabled ? "bluetooth_enabled" : "bluetooth_disabled"));
        }
    }

    public void fireNotificationStatusChanged(boolean enabled) {
        sendNotificationStatusChangedEvent(enabled);
        // Unlike the event, the callback fires even when the value has not changed.
        callback.onNotificationStatusChanged(enabled);
    }

    private void sendNotificationStatusChangedEvent(boolean enabled) {
        if (currentNotificationStatusEnabled == null || currentNotificationStatusEnabled != enabled) {
            currentNotificationStatusEnabled = enabled;
            BaseEventBus.post(new OnPermissionStateChangeEvent(currentNotificationStatusEnabled ? "push_notifications_enabled" : "push_notifications_disabled"));
        }
    }

    /**
     * Stands in when no callback is given, so the fire methods never call through null.
     */
    private class DefaultPermissionListener implements PermissionCallbacks {
        @Override
        public void onBluetoothStatusChanged(int newState) {
            // do "nothing"
        }

        @Override
        public void onLocationStatusChanged(boolean enabled) {
            // do "nothing"
        }

        @Override
        public void onNotificationStatusChanged(boolean enabled) {
            // do "nothing"
        }
    }

}
