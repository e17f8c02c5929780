/*
 * Collects a notification's text, IDs and vibrate flag through chained setters, and build then
 * posts an Android system notification. Tapping it broadcasts an intent to
 * BeaconNotificationReceiver that carries the notification ID. The group ID is used twice: as the
 * PendingIntent request code, and, offset by NOTIFICATION_ID_MIN, as the ID the notification is
 * posted under. So posting again with the same group ID replaces the earlier notification.
 */
package com.syrivel.beacon.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.syrivel.android.notification.ATouchNotificationChannel;
import com.syrivel.beacon.common.R;
import com.syrivel.beacon.common.receiver.BeaconNotificationIntentDecorator;
import com.syrivel.beacon.common.receiver.BeaconNotificationReceiver;

public class SmartActionNotificationBuilder  {

	/**
	 * Offset added to the group ID to form the posted notification ID; for example, group 12 is
	 * posted as 5012.
	 */
	public static final int NOTIFICATION_ID_MIN = 5000;
	private String message;
	private int notificationID;
	private String title;
	private int notificationGroupID;
	private boolean vibrateEnabled;

	
	public SmartActionNotificationBuilder setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public SmartActionNotificationBuilder setNotificationID(int notificationID) {
		this.notificationID = notificationID;
		return this;
	}

	public SmartActionNotificationBuilder setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public SmartActionNotificationBuilder setNotificationGroupID(int notificationGroupID) {
		this.notificationGroupID = notificationGroupID;
		return this;
	}

	public SmartActionNotificationBuilder setVibrateEnabled(boolean vibrateEnabled) {
		this.vibrateEnabled = vibrateEnabled;
		return this;
	}


	public void build(Context context) {
		Intent intent = BeaconNotificationIntentDecorator.decorate(new Intent(context, BeaconNotificationReceiver.class), notificationID);
		// Intents to the same receiver with the same request code match, so FLAG_UPDATE_CURRENT
		// reuses the PendingIntent and overwrites its extras with the newer notification ID.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationGroupID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String channelID = "channel_01";
		ATouchNotificationChannel.createNotificationChannel(context,channelID);
		NotificationCompat.Builder notificationBuilder
			= new NotificationCompat.Builder(context,channelID)
			.setContentTitle(title)
			.setSmallIcon(R.drawable.icon_notification)
			.setAutoCancel(true)
			.setContentIntent(pendingIntent)
			.setContentText(message);
		if (vibrateEnabled) {
			notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationGroupID + NOTIFICATION_ID_MIN, notificationBuilder.build());
		
	}


}
