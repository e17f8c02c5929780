/*
 * Stands in for a leg with no path by replaying the last good location, after warning the user
 * that the next booth cannot be reached.
 */
package com.syrivel.domain.map.navigation.visitable;

import com.syrivel.domain.map.builder.MapNotificationBuilder;
import com.syrivel.domain.map.model.Route;
import com.syrivel.domain.map.navigation.RouteView;
import com.syrivel.domain.map.navigation.VisitableLocationRenderer;

public class NotFoundLocation  implements VisitableLocation {
    private MapNotificationBuilder notificationBuilder;
    private VisitableLocation lastLocation;
    
    NotFoundLocation(MapNotificationBuilder notificationBuilder, VisitableLocation lastLocation) {
        this.notificationBuilder = notificationBuilder;
        this.lastLocation = lastLocation;
    }

    public void visit(RouteView routeView, Route route) {
        // A wrapped not-found location already shows the warning, so nesting them shows it only
        // once.
        if(!(this.lastLocation instanceof NotFoundLocation)) {
            notificationBuilder.createNextBoothNotFoundRouteNotification().show();
        }
        lastLocation.visit(routeView, route);
    }

    public void draw(VisitableLocationRenderer routeViewRenderer, Route route) {
        lastLocation.draw(routeViewRenderer, route);
    }
}
