package com.syrivel.infrastructure.android.geolocalization;

import android.content.Context;

/**
 * Provide the version of the geolocation service.
 */
public interface GeolocationVersionProvider {
  /**
   * Provide the version of the geolocation service.
   *
   * @param context A valid Android Context.
   * @return The version of the geolocation service.
   */
  String version(final Context context);
}
