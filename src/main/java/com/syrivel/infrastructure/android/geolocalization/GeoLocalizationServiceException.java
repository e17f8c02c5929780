package com.syrivel.infrastructure.android.geolocalization;

import android.os.RemoteException;

/**
 * Exception thrown from infrastructure layer to notify the use-case layer that something went wrong with
 * the geolocalization service (startup, running, a service function call...). 
 */
public class GeoLocalizationServiceException extends RuntimeException {
  /**
   * Default constructor.
   * @param cause the cause of the exception
   */
  public GeoLocalizationServiceException(final RemoteException cause) {
    // Wraps the checked RemoteException in an unchecked exception so callers need not declare it.
    // The original is kept as the cause.
    super(cause);
  }
}
