/*
 * Route step for a leg that starts at a booth. Visiting labels the leg, switches to the start
 * booth's floorplan, records that booth on the route and focuses the view. Drawing hands the
 * renderer a callback that builds the leg's shape. A null next booth marks the destination and
 * changes both the focus and the shape.
 */
package com.syrivel.domain.map.navigation.visitable;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.factory.RouteShapeFactory;
import com.syrivel.domain.map.model.Route;
import com.syrivel.domain.map.navigation.RouteView;
import com.syrivel.domain.map.navigation.VisitableLocationRenderer;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.Shape;

import java.util.List;

public class BoothLocation implements VisitableLocation {
    /**
     * Proportion passed to focusOnRect when framing the last path of a leg.
     */
    public static final float BOOTH_WAY_FINDING_SCREEN_PROPORTION = .5f;
    private VisitableBooth currentBooth;
    private VisitableBooth nextBooth;
    private List<FloorplanPath> paths;
    private int boothListIndex;

    BoothLocation(VisitableBooth currentBooth, VisitableBooth nextBooth, List<FloorplanPath> paths, int boothListIndex) {
        this.currentBooth = currentBooth;
        this.nextBooth = nextBooth;
        this.paths = paths;
        this.boothListIndex = boothListIndex;
    }

    public void visit(RouteView routeView, final Route route) {
        routeView.setNextBoothLabel(currentBooth, nextBooth, boothListIndex);
        routeView.switchFloorplan(currentBooth.getFloorplanName());

        boolean currentBoothIsLastBooth = nextBooth == null;
        // Assumes paths is non-empty; this last path is the one framed when the leg continues.
        FloorplanPath lastAddedFloorplanPath = this.paths.get(this.paths.size() - 1);

        route.setCurrentUserBooth(currentBooth);

        if (!currentBoothIsLastBooth) {
            routeView.focusOnRect(lastAddedFloorplanPath.getBounds(), BOOTH_WAY_FINDING_SCREEN_PROPORTION);
        } else {
            // At the destination the view focuses on the booth itself by its foreign ID instead of
            // on a path.
            routeView.focusOnBooth(currentBooth.getForeignID(), true);
        }
    }

    public void draw(VisitableLocationRenderer routeViewRenderer, final Route route) {
        routeViewRenderer.render(new VisitableLocationRenderer.RouteShapeCreator() {
            @Override
            public Shape createShape(RouteShapeFactory routeShapeFactory) {
                return BoothLocation.this.createLocationShape(routeShapeFactory, route);
            }
        });
    }

    private Shape createLocationShape(RouteShapeFactory routeShapeFactory, Route route) {
        boolean currentBoothIsLastBooth = nextBooth == null;
        if(currentBoothIsLastBooth) {
            // A destination shape gets only the booths on the current floorplan, while a
            // continuing leg gets all the route's booths.
            return routeShapeFactory.createDestinationRouteShape(paths, route.getBoothsByFloorplan(currentBooth.getFloorplanName()), currentBooth);
        }
        else {
            return routeShapeFactory.createRouteShape(paths, route.getBooths(), currentBooth, nextBooth);
        }
    }
}
