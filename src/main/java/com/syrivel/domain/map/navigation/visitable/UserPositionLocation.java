/*
 * Route step for the first leg when the user starts at a map position rather than at a booth. It
 * covers a single path to the first booth, labels it with no current booth and index 1, and frames
 * that path when visited.
 */
package com.syrivel.domain.map.navigation.visitable;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.coordinate.MapPosition;
import com.syrivel.domain.map.factory.RouteShapeFactory;
import com.syrivel.domain.map.model.Route;
import com.syrivel.domain.map.navigation.RouteView;
import com.syrivel.domain.map.navigation.VisitableLocationRenderer;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.Shape;

import java.util.Arrays;

public class UserPositionLocation  implements VisitableLocation {
    public static final float BOOTH_WAY_FINDING_SCREEN_PROPORTION = .5f;
    private MapPosition currentPosition;
    private VisitableBooth nextBooth;
    private FloorplanPath paths;

    UserPositionLocation(MapPosition currentPosition, VisitableBooth nextBooth, FloorplanPath paths) {
        this.currentPosition = currentPosition;
        this.nextBooth = nextBooth;
        this.paths = paths;
    }

    public void visit(RouteView routeView, Route route) {
        // No start booth exists, so the label gets a null current booth and the index is fixed at
        // 1.
        routeView.setNextBoothLabel(null, nextBooth, 1);
        routeView.switchFloorplan(currentPosition.getFloorplanName());
        // The target booth is recorded as the user's booth because the start is not a booth.
        route.setCurrentUserBooth(nextBooth);
        routeView.focusOnRect(paths.getBounds(), BOOTH_WAY_FINDING_SCREEN_PROPORTION);
    }

    public void draw(VisitableLocationRenderer routeViewRenderer, final Route route) {
        routeViewRenderer.render(new VisitableLocationRenderer.RouteShapeCreator() {
            @Override
            public Shape createShape(RouteShapeFactory routeShapeFactory) {
                return UserPositionLocation.this.createLocationShape(routeShapeFactory, route);
            }
        });
    }

    private Shape createLocationShape(RouteShapeFactory routeShapeFactory, Route route) {
        // The single path is wrapped in a one-element list because the shape factory takes a list
        // of paths.
        return routeShapeFactory.createRouteShape(Arrays.asList(paths), route.getBooths(), currentPosition, nextBooth);
    }
}
