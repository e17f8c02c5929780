/*
 * Deprecated listener for user position changes; it passes only the new GeolocationPosition, with
 * no render flags.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.event.EventListener;

@Deprecated
public interface UserPositionChangedEventListener extends EventListener
{
    @Deprecated
    void onUserPositionChanged(GeolocationPosition geolocationPosition);
}
