/*
 * Request codes shared by the permission flows, plus the callbacks through which location,
 * notification and Bluetooth status changes are reported.
 */
package com.syrivel.infrastructure.android.activity.permission;

public interface PermissionCallbacks {
    // can use 100 to 106
    int BASE_REQUEST_CODE = 100;
    /**
     * Result callbacks compare requestCode against these values, so each code must stay distinct.
     */
    int DEVICE_LOCATION_SETTINGS_REQUEST_CODE = BASE_REQUEST_CODE + 1;
    int NOTIFICATION_SETTINGS_REQUEST_CODE = BASE_REQUEST_CODE + 3;
    int LOCATION_PERMISSION_REQUEST_CODE = BASE_REQUEST_CODE + 4;
    int CAMERA_PERMISSION_REQUEST_CODE = BASE_REQUEST_CODE + 5;
    int CALENDAR_PERMISSION_REQUEST_CODE = BASE_REQUEST_CODE + 6;

    void onLocationStatusChanged(boolean enabled);

    void onNotificationStatusChanged(boolean enabled);
    
    void onBluetoothStatusChanged(int state);
}
