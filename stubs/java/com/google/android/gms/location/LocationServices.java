// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (not served).
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
