/*
 * Adapts a received message Bundle and an action string to the push intent interface. The
 * displayed text is read from the bundle's "alert" key, and the whole bundle is exposed as the
 * push payload.
 */
package com.syrivel.atouch.plugin.pushnotification.decorator;

import android.os.Bundle;
import android.os.Parcelable;

import com.syrivel.atouch.infrastructure.android.notification.PushNotificationIntentDecorator;
import com.syrivel.domain.Constants;

public class NotificationMessageDecorator implements PushNotificationIntentDecorator {

    private Bundle message;
    private String action;

    public NotificationMessageDecorator(Bundle message, String action) {
        this.message = message;
        this.action = action;
    }


    @Override
    public String getMessage() {

        // Returns null when the bundle has no "alert" entry.
        return message.getString("alert");
    }

    @Override
    public String getAction() {

        return this.action;
    }

    @Override
    public String getStringExtra(String extraname) {

        // The name is ignored and the bundle is not consulted.
        return Constants.EMPTY_STRING;
    }

    @Override
    public Parcelable getPushMessage() {
        return message;
    }
}
