package com.syrivel.android.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.syrivel.android.R;

public class ATouchNotificationChannel {

    public static final String CHANNEL_01 = "channel_01";

    public static void createNotificationChannel(Context context, String channelName) {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user sees the app name; channelName is used only as the channel id.
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel with an id that already exists keeps the settings first
            // registered for it, so these values apply only to a new id.
            NotificationChannel channel = new NotificationChannel(channelName, name, importance);
            channel.enableVibration(true);
            channel.enableLights(true);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
