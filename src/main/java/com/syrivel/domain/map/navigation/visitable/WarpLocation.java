/*
 * Route step that shows only the final path of its path list. Visiting switches the view to that
 * path's floorplan and frames it. Drawing places it against the booths on the next booth's
 * floorplan. Unlike a booth location, it does not record a current booth on the route.
 */
package com.syrivel.domain.map.navigation.visitable;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.factory.RouteShapeFactory;
import com.syrivel.domain.map.model.Route;
import com.syrivel.domain.map.navigation.RouteView;
import com.syrivel.domain.map.navigation.VisitableLocationRenderer;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.Shape;

import java.util.Arrays;
import java.util.List;

public class WarpLocation implements VisitableLocation {
    /**
     * Proportion passed to focusOnRect, a little larger than the 0.5 the booth locations use.
     */
    public static final float WARP_PROPORTION = 0.6f;
    private List<FloorplanPath> paths;
    private VisitableBooth startBooth;
    private final VisitableBooth nextBooth;
    private final int bootIndex;

    WarpLocation(List<FloorplanPath> paths, VisitableBooth startBooth, VisitableBooth nextBooth, int bootIndex) {
        this.paths = paths;
        this.startBooth = startBooth;
        this.nextBooth = nextBooth;
        this.bootIndex = bootIndex;
    }

    private List<FloorplanPath> getCurrentPath() {
        // Assumes paths is non-empty; earlier paths in the list are never shown by this location.
        return Arrays.asList(this.paths.get(this.paths.size() - 1));
    }

    public void visit(RouteView routeView, Route route) {
        List<FloorplanPath> paths = getCurrentPath();
        routeView.setNextBoothLabel(this.startBooth, this.nextBooth, this.bootIndex);

        // paths here is the one-element list, so this is the same last path.
        FloorplanPath furthestFloorplanPath = paths.get(paths.size() - 1);
        routeView.switchFloorplan(furthestFloorplanPath.getFloorplanName());
        routeView.focusOnRect(furthestFloorplanPath.getBounds(), WARP_PROPORTION);
    }

    public void draw(VisitableLocationRenderer routeViewRenderer, final Route route) {
        routeViewRenderer.render(new VisitableLocationRenderer.RouteShapeCreator() {
            @Override
            public Shape createShape(RouteShapeFactory routeShapeFactory) {
                return WarpLocation.this.createLocationShape(routeShapeFactory, route);
            }
        });
    }

    private Shape createLocationShape(RouteShapeFactory routeShapeFactory, Route route) {
        return routeShapeFactory.createRouteShape(getCurrentPath(), route.getBoothsByFloorplan(nextBooth.getFloorplanName()),
                startBooth, nextBooth);
    }
}
