/*
 * Composes the route view that ends at currentUserBooth. It combines one path shape for all
 * visible paths, icons for the other route booths on the same floorplan, a previous-hall marker
 * when the first path starts at a WARP_PREVIEW point, and a user location point at the end of the
 * last path. Each part is a Shape from RouteShapeFactory, collected in routeShapes and drawn in
 * order; clear asks each part to clear itself and then empties the list.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.factory.RouteShapeFactory;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.Shape;
import com.syrivel.domain.map.utils.PointF;

import java.util.ArrayList;
import java.util.List;

public class RouteDestinationShape implements Shape {

    private List<Shape> routeShapes;
    private List<FloorplanPath> visiblePath;
    private List<VisitableBooth> allVisibleBoothIntoRoute;
    private VisitableBooth currentUserBooth;
    private RouteShapeFactory shapeFactory;

    public RouteDestinationShape(List<FloorplanPath> path, List<VisitableBooth> allVisibleBoothIntoRoute, VisitableBooth currentUserBooth, RouteShapeFactory shapeFactory) {
        this.routeShapes = new ArrayList<Shape>();
        this.visiblePath = path;
        this.allVisibleBoothIntoRoute = allVisibleBoothIntoRoute;
        this.currentUserBooth = currentUserBooth;
        this.shapeFactory = shapeFactory;
    }
    
    @Override
    public void clear() {
        for (Shape shape : routeShapes) {
            shape.clear();
        }
        routeShapes.clear();
    }

    @Override
    public void draw() {
        // Unlike RouteShape, this passes the whole visiblePath list, last path included, to the
        // visited-path shape.
        routeShapes.add(shapeFactory.createVisitedPathShape(visiblePath));

        for (VisitableBooth booth : allVisibleBoothIntoRoute) {
            // A booth equal to currentUserBooth is skipped because its own point is added below,
            // and booths on another floorplan are left out.
            if(!currentUserBooth.equals(booth) && currentUserBooth.getFloorplanName().equals(booth.getFloorplanName())){
                Shape boothShape;
                if(booth.isVisited())
                    boothShape = shapeFactory.createVisitedBoothIcon(booth.getForeignID());
                else
                    boothShape = shapeFactory.createNotVisitedBoothIcon(booth.getForeignID());
                routeShapes.add(boothShape);
            }
        }

        // visiblePath must hold at least one path; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        FloorplanPath firstPath = visiblePath.get(0);
        if(firstPath.getStartPointType().equals(FloorplanPath.WayFindingPathPointType.WARP_PREVIEW)){
            PointF lastPosition = firstPath.getFirstPoint();
            routeShapes.add(shapeFactory.createPreviousHallShape(lastPosition));
        }
        
        FloorplanPath lastPath = visiblePath.get(visiblePath.size() - 1);
        PointF lastPosition = lastPath.getLastPoint();
        Shape currentUserBoothPosition;
        // The user location point takes its visited or not-visited style from currentUserBooth and
        // is placed at the last point of the last path.
        if(currentUserBooth.isVisited())
            currentUserBoothPosition = shapeFactory.createUserLocationVisitedPoint(lastPosition);
        else
            currentUserBoothPosition = shapeFactory.createUserLocationNotVisitedPoint(lastPosition);
        
        routeShapes.add(currentUserBoothPosition);
        
        for (Shape shape : routeShapes) {
            shape.draw();
        }
    }
    
    @Override
    public void replaceWith(Shape shape) {
        clear();
        shape.draw();
    }

}
