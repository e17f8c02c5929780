/*
 * Creates the map's user notifications for Android from string resources. Each is either a
 * ButtonNotification with a title, a message, the platform OK label and a handler, or a
 * ToastNotification carrying only a message.
 */
package com.syrivel.infrastructure.android.view.map.builder;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.domain.map.builder.MapNotificationBuilder;
import com.syrivel.domain.map.notification.VisualNotification;
import com.syrivel.domain.map.notification.handler.NotificationHandler;
import com.syrivel.infrastructure.android.view.map.notification.ButtonNotification;
import com.syrivel.infrastructure.android.view.map.notification.ToastNotification;

public class AndroidMapNotificationBuilder implements MapNotificationBuilder {

    private Context context;

    public AndroidMapNotificationBuilder(Context context) {
        this.context = context;
    }

    @Override
    public VisualNotification createNoBoothFoundForRouteAlert(NotificationHandler handler) {
        return new ButtonNotification(context,
                R.string.map_no_booth_found_message_title,
                R.string.map_no_booth_found_message,
                android.R.string.ok,
                handler
        );
    }

    @Override
    public VisualNotification createNoUnvisitedBoothFoundForRouteAlert(NotificationHandler handler) {
        // Reuses the smart-route instruction title with its own no-unvisited-booth message.
        return new ButtonNotification(context,
                R.string.map_smart_route_instruction_message_title,
                R.string.map_no_unvisited_booth_found_message,
                android.R.string.ok,
                handler
        );
    }

    @Override
    public VisualNotification createWayFindingNotFoundNotification() {
        // Error notifications carry only a message resource and take no handler.
        return new ToastNotification(context, R.string.map_wayfinding_error_message);
    }

    @Override
    public VisualNotification createMapNotFoundNotification() {
        return new ToastNotification(context, R.string.map_unable_to_find_floorplan_error_message);
    }

    @Override
    public VisualNotification createNextBoothNotFoundRouteNotification() {
        return new ToastNotification(context, R.string.map_unable_to_find_next_booth);
    }

    @Override
    public VisualNotification createSmartRouteFirstTimeTutorialNotification() {
        // The tutorial takes no handler from the caller; the one it supplies does nothing when the
        // notification is done.
        return new ButtonNotification(context,
                R.string.map_smart_route_tutorial_message_title,
                R.string.map_smart_route_tutorial_message,
                android.R.string.ok,
                new NotificationHandler() {
                    @Override
                    public void onNotificationDone() {

                    }
                }
                );
    }
}
