/*
 * Listener told the last known GeolocationPosition when the user's position is lost, plus render
 * and center-on-screen flags.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.event.EventListener;

public interface UserPositionLostEventListener extends EventListener
{
    void onUserPositionLost(final GeolocationPosition lastKnownPosition, final boolean render, final boolean centerOnScreen);
}
