package com.syrivel.domain.map.navigation;

import com.syrivel.domain.map.factory.RouteShapeFactory;
import com.syrivel.domain.map.shape.Shape;

/**
 * Draws the shape of a route step ({@link com.syrivel.domain.map.navigation.visitable.VisitableLocation#draw}).
 */
public interface VisitableLocationRenderer {

    void render(RouteShapeCreator routeShapeCreator);

    /**
     * The renderer hands in the factory, so a step builds its shape without choosing which factory
     * draws it.
     */
    interface RouteShapeCreator {
        Shape createShape(RouteShapeFactory routeShapeFactory);
    }
}
