/*
 * Handles both beacon notification events. On display it reports a NOTIFICATION_DISPLAYED
 * statistic and posts a system notification. On open it reports NOTIFICATION_CLICKED and
 * broadcasts the smart action named by the notification. Each statistic carries the notification
 * ID as text.
 */
package com.syrivel.beacon.common.notification;

import android.content.Context;
import android.content.Intent;

import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.beacon.common.R;
import com.syrivel.beacon.common.beacon.BeaconNotification;
import com.syrivel.beacon.common.beacon.BeaconNotificationListener;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public class SmartActionNotificationListener implements BeaconNotificationListener {
	
	/**
	 * Source label sent with both statistics.
	 */
	private static final String BEACON_NOTIFICATION_STAT_FROM = "BeaconNotification";

	private void sendSmartAction(final String actionName, final Context context) {
		Intent smartActionIntent = NavigationIntentFactory.newSmartActionIntent(actionName, context);
		context.sendBroadcast(smartActionIntent);
	}
	
	@Override
	public void onNotificationOpened(final Context context, final BeaconNotification notification) {
		sendBeaconNotificationStatistics(context, EventStatType.NOTIFICATION_CLICKED, notification.getId());
		sendSmartAction(notification.getAction(), context);		
	}

	@Override
	public void onNotificationReadyToBeDisplayed(final Context context, final BeaconNotification notification) {
		sendBeaconNotificationStatistics(context, EventStatType.NOTIFICATION_DISPLAYED, notification.getId());
		// The notification ID is used as both the intent's ID and the group ID. Each beacon
		// notification is therefore posted under its ID plus NOTIFICATION_ID_MIN and replaces an
		// earlier posting of itself. The title is always the app name.
		new SmartActionNotificationBuilder()
			.setMessage(notification.getMessage())
			.setNotificationID(notification.getId())
			.setTitle(context.getString(R.string.app_name))
			.setNotificationGroupID(notification.getId())
			.setVibrateEnabled(true)
			.build(context);
	}

	private void sendBeaconNotificationStatistics(final Context context, final EventStatType eventStatType, final int notificationID) {
		StatisticSender.send(
				context, eventStatType, BEACON_NOTIFICATION_STAT_FROM, String.valueOf(notificationID));
	}
	
}
