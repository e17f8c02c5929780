/*
 * Null-object location whose visit and draw do nothing, used where no real location exists yet.
 */
package com.syrivel.domain.map.navigation.visitable;

import com.syrivel.domain.map.model.Route;
import com.syrivel.domain.map.navigation.RouteView;
import com.syrivel.domain.map.navigation.VisitableLocationRenderer;

public class NullLocation implements VisitableLocation {
    public NullLocation() {}

    public void visit(RouteView routeView, Route route) {}

    public void draw(VisitableLocationRenderer routeViewRenderer, Route route) {}
}
