// Stand-in for Google Play services' com.google.android.gms.location.SettingsClient (not served): checks the device's
// location mode itself; without Play services no in-app resolution dialog exists.
package com.google.android.gms.location;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        // Ignores the request: any mode but off passes, unlike Play services.
        if (mode != Settings.Secure.LOCATION_MODE_OFF) {
            return Task.forResult(new LocationSettingsResponse());
        }
        return Task.forException(new ApiException(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
                "location is off"));
    }
}
