/*
 * Composes the route view for reaching nextBooth: earlier paths in the visited style, the last
 * path as the leg to the next booth, icons for the other route booths, hall-change markers and the
 * user position. A RouteShapeDrawerStrategy decides which booths lose their icon to the position
 * marker and what shape that marker is. Parts are collected in routeShapes and drawn in order;
 * clear clears each part and empties the list.
 */
package com.syrivel.infrastructure.android.view.map.shape;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.factory.RouteShapeFactory;
import com.syrivel.domain.map.route.FloorplanPath;
import com.syrivel.domain.map.shape.Shape;
import com.syrivel.domain.map.utils.PointF;

import java.util.ArrayList;
import java.util.List;

public class RouteShape implements Shape {

    private List<Shape> routeShapes;
    private List<FloorplanPath> visiblePath;
    private List<VisitableBooth> allVisibleBoothIntoRoute;
    private RouteShapeDrawerStrategy drawerStrategy;
    private RouteShapeFactory shapeFactory;
    private VisitableBooth nextBooth;

    /**
     * One hook builds the user position marker at a given point; the other says whether a booth is
     * covered by that marker and should get no icon.
     */
    public interface RouteShapeDrawerStrategy{
        Shape createUserPositionShape(PointF halfLastLine);
        boolean overlayCurrentPosition(VisitableBooth booth);
    }

    public RouteShape(List<FloorplanPath> path, List<VisitableBooth> allVisibleBoothIntoRoute, VisitableBooth nextBooth, RouteShapeFactory shapeFactory, RouteShapeDrawerStrategy drawerStrategy) {
        this.routeShapes = new ArrayList<Shape>();
        this.visiblePath = path;
        this.allVisibleBoothIntoRoute = allVisibleBoothIntoRoute;
        this.drawerStrategy = drawerStrategy;
        this.nextBooth = nextBooth;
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
		List<FloorplanPath> path = new ArrayList<FloorplanPath>();
		// Every path but the last goes to the visited shape. With three paths, indices 0 and 1 are
		// visited and index 2 becomes userPath; with a single path, the visited list is empty.
		// visiblePath must not be empty, or get throws.
		for (int i = 0; i < visiblePath.size() - 1; i++) {
			path.add(visiblePath.get(i));
		}

		FloorplanPath userPath = visiblePath.get(visiblePath.size() - 1);
		
		routeShapes.add(shapeFactory.createVisitedPathShape(path));
		routeShapes.add(shapeFactory.createLocationToNextBoothPathShape(userPath));

		for (VisitableBooth booth : allVisibleBoothIntoRoute) {
		    // nextBooth is skipped here because the end of userPath gets its own next-stop icon
		    // below.
		    if(!drawerStrategy.overlayCurrentPosition(booth) && !booth.equals(nextBooth)){
		        Shape boothShape;
                if(booth.isVisited())
		            boothShape = shapeFactory.createVisitedBoothIcon(booth.getForeignID());
		        else
		            boothShape = shapeFactory.createNotVisitedBoothIcon(booth.getForeignID());
		        routeShapes.add(boothShape);
		    }
		}

		FloorplanPath firstPath = visiblePath.get(0);
		// The previous-hall marker is skipped when its point equals the end of userPath, so no
		// second icon lands on that point.
		if(firstPath.getStartPointType().equals(FloorplanPath.WayFindingPathPointType.WARP_PREVIEW) && !userPath.getLastPoint().equals(firstPath.getFirstPoint())){
			PointF lastPosition = firstPath.getFirstPoint();
			routeShapes.add(shapeFactory.createPreviousHallShape(lastPosition));
		}
		
		// A userPath ending at a WARP_NEXT point gets a next-hall marker instead of a next-stop
		// icon; a null nextBooth with no hall change leaves the end unmarked.
		if(userPath.getEndPointType().equals(FloorplanPath.WayFindingPathPointType.WARP_NEXT)){
		    routeShapes.add(shapeFactory.createNextHallShape(userPath.getLastPoint()));
		}else if(nextBooth != null){
            Shape endNodeIcon;
            if(nextBooth.isVisited())
                endNodeIcon = shapeFactory.createVisitedNextStopIcon(userPath.getLastPoint());
            else
                endNodeIcon = shapeFactory.createUnvisitedNextStopIcon(userPath.getLastPoint());
            routeShapes.add(endNodeIcon);
        }
		
		// When userPath itself starts at a WARP_PREVIEW point, no user position marker is drawn;
		// otherwise the marker goes at userPath's first point.
		if(!userPath.getStartPointType().equals(FloorplanPath.WayFindingPathPointType.WARP_PREVIEW))
		    routeShapes.add(drawerStrategy.createUserPositionShape(userPath.getFirstPoint()));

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
