/*
 * Two of the route alerts take a NotificationHandler from the caller; the other four builders take
 * no arguments.
 */
package com.syrivel.domain.map.builder;

import com.syrivel.domain.map.notification.VisualNotification;
import com.syrivel.domain.map.notification.handler.NotificationHandler;

/**
 * Responsible for creating the VisualNotifications shown on the map.
 */
public interface MapNotificationBuilder {

	VisualNotification createSmartRouteFirstTimeTutorialNotification();

	VisualNotification createNoBoothFoundForRouteAlert(NotificationHandler notificationHandler);

	VisualNotification createMapNotFoundNotification();

	VisualNotification createWayFindingNotFoundNotification();

	VisualNotification createNextBoothNotFoundRouteNotification();

	VisualNotification createNoUnvisitedBoothFoundForRouteAlert(NotificationHandler disabledSmartRouteHandler);
}
