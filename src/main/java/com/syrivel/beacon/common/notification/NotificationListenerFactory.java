/*
 * Creates a new listener on each call by passing a SmartActionNotificationListener to Decorator,
 * to be wrapped with the implementations of BeaconNotificationListenerDecorator.
 */
package com.syrivel.beacon.common.notification;

import com.syrivel.atouch.infrastructure.runtime.Decorator;
import com.syrivel.beacon.common.beacon.BeaconNotificationListener;
import com.syrivel.beacon.common.beacon.BeaconNotificationListenerDecorator;

public class NotificationListenerFactory {
	
	public static BeaconNotificationListener newListener() {
		return Decorator.<BeaconNotificationListener>decorate(
				new SmartActionNotificationListener())
						.withImplementationsOf(BeaconNotificationListenerDecorator.class);
	}

}
