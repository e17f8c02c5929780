/*
 * Specializes ObjectDecorator to PushNotificationEventListener, adding no members of its own.
 */
package com.syrivel.atouch.infrastructure.android.notification;

import com.syrivel.atouch.infrastructure.runtime.ObjectDecorator;

public interface PushNotificationListenerDecorator extends ObjectDecorator<PushNotificationEventListener>{

}
