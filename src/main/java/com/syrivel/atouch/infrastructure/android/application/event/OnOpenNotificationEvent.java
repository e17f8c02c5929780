package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Carries no data, so subscribers cannot tell which of the two paths opened it.
 */
public class OnOpenNotificationEvent {
    //Event to indicate whether the user clicks on Notification or/and NOTIFICATIONS from drawer menu
}
