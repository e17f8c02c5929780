/*
 * Wraps any push notification listener it is given in a
 * PeopleFinderPushNotificationEventDecorated, so people finder shared-location handling runs
 * before the wrapped listener is notified.
 */
package com.syrivel.android.peoplefinder.decorator;

import com.syrivel.atouch.infrastructure.android.notification.PushNotificationEventListener;
import com.syrivel.atouch.infrastructure.android.notification.PushNotificationListenerDecorator;

/**
 * People finder decorator. Manage the push notification.
 *  */
public class PeopleFinderPushNotificationDecorator implements PushNotificationListenerDecorator {

    @Override
    public PushNotificationEventListener decorate(PushNotificationEventListener pushNotificationListener) {
        return new PeopleFinderPushNotificationEventDecorated(pushNotificationListener);
    }
}
