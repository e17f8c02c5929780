/*
 * Handles the broadcast sent when a posted beacon notification is tapped. It reads the
 * notification ID from the intent and asks the single BeaconNotificationDataProvider plugin to
 * look it up, passing a callback strategy. A notification handed to that callback reaches a new
 * listener chain's onNotificationOpened.
 */
package com.syrivel.beacon.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.beacon.common.beacon.BeaconNotification;
import com.syrivel.beacon.common.data.BeaconNotificationDataProvider;
import com.syrivel.beacon.common.data.NotificationFinderStrategy;
import com.syrivel.beacon.common.notification.NotificationListenerFactory;

public class BeaconNotificationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		BeaconNotificationIntentDecorator intentDecorator = 
				BeaconNotificationIntentDecorator.fromIntent(intent);
		// An intent without the extra passes -1 here as the ID.
		PluginFactory.loadSingleImplementationOf(BeaconNotificationDataProvider.class)
				.retrieveNotification(intentDecorator.getNotificationID(), createNotificationStrategy(context), context);
	}
	
	NotificationFinderStrategy createNotificationStrategy(final Context context) {
		return new NotificationFinderStrategy() {
					
			@Override
			public void processNotification(final BeaconNotification notification) {
				// The application context outlives the receiver's own context, which matters if
				// the provider calls back after onReceive returns.
				Context applicationContext = context.getApplicationContext();
				NotificationListenerFactory.newListener().onNotificationOpened(applicationContext, notification);		
			}
		};
	}

}
