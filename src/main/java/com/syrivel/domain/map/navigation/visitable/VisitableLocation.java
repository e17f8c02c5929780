/*
 * One step of a route: visit moves the view to it, and draw supplies its shape to a renderer.
 */
package com.syrivel.domain.map.navigation.visitable;

import com.syrivel.domain.map.model.Route;
import com.syrivel.domain.map.navigation.RouteView;
import com.syrivel.domain.map.navigation.VisitableLocationRenderer;

public interface VisitableLocation {
    void visit(RouteView routeView, Route route);
    void draw(VisitableLocationRenderer routeViewRenderer, Route route);
}
