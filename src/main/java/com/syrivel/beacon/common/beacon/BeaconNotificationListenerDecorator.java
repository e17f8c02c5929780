/*
 * An ObjectDecorator specialised to wrap a BeaconNotificationListener.
 */
package com.syrivel.beacon.common.beacon;

import com.syrivel.atouch.infrastructure.runtime.ObjectDecorator;

public interface BeaconNotificationListenerDecorator extends ObjectDecorator<BeaconNotificationListener> {
}
