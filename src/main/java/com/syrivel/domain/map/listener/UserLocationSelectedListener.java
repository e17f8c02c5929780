/*
 * Listener receiving the user's selected GeolocationPosition, plus flags for rendering and for
 * showing the position icon.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.event.EventListener;

public interface UserLocationSelectedListener extends EventListener
{

    void onUserLocationSelected(GeolocationPosition userGeolocationPosition, boolean render, boolean showUserPositionIcon);
}
