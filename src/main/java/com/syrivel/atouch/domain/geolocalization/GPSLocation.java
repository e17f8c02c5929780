/*
 * Immutable holder for a GPS fix, built only through newGPSLocation. NULL has all five values at
 * zero, and equals compares every field exactly.
 */
package com.syrivel.atouch.domain.geolocalization;

public class GPSLocation {
    public static final GPSLocation NULL = GPSLocation.newGPSLocation(0.0, 0.0, 0.0, 0.0, 0.0);
    private double latitude;
    private double longitude;
    private double altitude;
    private double bearing;
    private double accuracy;

    /**
     * The arguments come in the order accuracy, latitude, altitude, longitude, bearing, which
     * differs from the field order; swapping latitude and longitude here still compiles.
     */
    public static GPSLocation newGPSLocation(double accuracy, double latitude, double altitude, double longitude, double bearing){
        return new GPSLocation(accuracy, latitude, altitude, longitude, bearing);
    }

    private GPSLocation(double accuracy, double latitude, double altitude, double longitude, double bearing) {
        this.accuracy = accuracy;
        this.latitude = latitude;
        this.altitude = altitude;
        this.longitude = longitude;
        this.bearing = bearing;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getBearing() {
        return bearing;
    }

    /**
     * Checks if the current location is equals to another or not
     * @param gpsLocation
     * @return <code>true</code> if this location is equals to gpsLocation and <code>false</code>
     *         otherwise
     */
    public boolean equals(GPSLocation gpsLocation){
        // Uses == on doubles, so a NaN field never matches and 0.0 matches -0.0.
        return (
                   gpsLocation.getAccuracy() == this.getAccuracy()
                && gpsLocation.getLatitude() == this.getLatitude()
                && gpsLocation.getLongitude() == this.getLongitude()
                && gpsLocation.getAltitude() == this.getAltitude()
                && gpsLocation.getBearing() == this.getBearing()
        );
    }
}
