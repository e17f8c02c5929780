/*
 * Adapts a bare channel ID to the push intent interface: the message and every string extra return
 * that ID, the action is a fixed channel-updated string, and there is no parcelable push payload.
 */
package com.syrivel.atouch.plugin.pushnotification.decorator;

import android.os.Parcelable;

import com.syrivel.atouch.infrastructure.android.notification.PushNotificationIntentDecorator;

public class NotificationChannelDecorator implements PushNotificationIntentDecorator {

    private String channelID;

    public NotificationChannelDecorator(String channelID) {

        this.channelID = channelID;
    }

    @Override
    public String getMessage() {
        return channelID;
    }

    @Override
    public String getStringExtra(String extraname) {
        // The extra name is ignored.
        return channelID;
    }

    @Override
    public String getAction() {
        return "com.aerogear.push.CHANNEL_UPDATED";
    }

    @Override
    public Parcelable getPushMessage() {
        return null;
    }
}
