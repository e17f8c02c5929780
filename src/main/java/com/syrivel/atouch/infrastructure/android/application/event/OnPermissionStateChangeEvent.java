/*
 * Event holding a permission state string. The class defines six state constants, an enabled and a
 * disabled value for each of bluetooth, location and push notifications, plus three view-name
 * constants. The constructor accepts any string, so nothing limits the state to these constants.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Used to notify the MainActivity when any of the following pages has changed its state:
 *
 *  PermissionsBeaconView
 *  PermissionsLocationView
 *  PermissionsPushNotificationsView
 */

public class OnPermissionStateChangeEvent {

    /**
     * Each feature has an enabled and a disabled value.
     */
    public static final String BLUETOOTH_ENABLED = "bluetooth_enabled";
    public static final String BLUETOOTH_DISABLED = "bluetooth_disabled";
    public static final String LOCATION_ENABLED = "location_enabled";
    public static final String LOCATION_DISABLED = "location_disabled";
    public static final String PUSH_NOTIFICATIONS_ENABLED = "push_notifications_enabled";
    public static final String PUSH_NOTIFICATIONS_DISABLED = "push_notifications_disabled";

    /**
     * View-name constants, kept apart from the state values; getPermissionState returns exactly
     * the string the constructor received.
     */
    public static final String PERMISSIONS_BEACON_VIEW = "PermissionsBeaconView";
    public static final String PERMISSIONS_LOCATION_VIEW = "PermissionsLocationView";
    public static final String PERMISSIONS_PUSH_NOTIFICATIONS_VIEW = "PermissionsPushNotificationsView";

    private String permissionState;

    public OnPermissionStateChangeEvent(String permissionState) {
        this.permissionState = permissionState;
    }

    public String getPermissionState() {
        return permissionState;
    }
}
