// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsResponse (not served).
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
