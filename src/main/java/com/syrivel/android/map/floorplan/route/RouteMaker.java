/*
 * Builds a walking route between two positions, possibly on different floors, and keeps the result
 * as one FloorPath per floor together with the total distance and walking time. makeRoute scales
 * both endpoints into the wayfinders' units and picks the single-floor or multi-floor wayfinder.
 * It then converts each path to lat/lng to measure its length on the sphere, and afterwards scales
 * the path's points and bounds back down in place. Each attempt first clears the previous result
 * and ends by notifying the listener. Views then read the per-floor paths and their neighbours
 * through getRouteFor, getNextRoute and getPreviousRoute.
 */
package com.syrivel.android.map.floorplan.route;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.syrivel.android.R;
import com.syrivel.android.map.floorplan.FloorPlan;
import com.syrivel.android.map.floorplan.FloorPlanProvider;
import com.syrivel.android.map.floorplan.PositionConverter;
import com.syrivel.android.map.floorplan.loader.LatticePointNodeProvider;
import com.syrivel.android.map.floorplan.route.wayfinder.FloorPath;
import com.syrivel.android.map.floorplan.route.wayfinder.MultipleFloorsWayFinder;
import com.syrivel.android.map.floorplan.route.wayfinder.SingleFloorWayFinder;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.util.ArrayList;
import java.util.List;

public final class RouteMaker {

    /**
     * Called after every makeRoute call, including when no route was found or an endpoint was
     * null.
     */
    public static interface OnRouteMakerListener {
        void onRouteChanged(RouteMaker routeMaker);
    }

    private OnRouteMakerListener listener;
    private final FloorPlanProvider floorPlanProvider;
    private ValueAnimator pathAnimator;
    /**
     * Kept in the order the wayfinder returned them; the next and previous lookups depend on that
     * order.
     */
    private List<FloorPath> foundPaths = new ArrayList<FloorPath>();
    private int walkTimeInMinutes;
    private int walkDistanceInMeters;
    private RouteMakerPosition fromPosition;
    private RouteMakerPosition toPosition;

    private static final double AVERAGE_WALK_SPEED_KPH = 3.0;
    private static final double METERS_IN_KILOMETER = 1000.0;
    private static final double MINUTES_IN_HOUR = 60.;
    private static final int DROPPING_PIN_DURATION_MS = 200;
    private static final int PATH_BUILDING_DURATION_MS = 700;
    private static final int ROUTE_GAP_WIDTH_DP = 3;
    private static final int ROUTE_WIDTH_DP = 8;

    /**
     * The listener may be null, in which case notification is skipped.
     */
    public RouteMaker(@NonNull FloorPlanProvider floorPlanProvider, final OnRouteMakerListener listener) {
        this.floorPlanProvider = floorPlanProvider;
        this.listener = listener;
    }

    public int getWalkDistanceInMeters() {
        return walkDistanceInMeters;
    }

    public int getWalkTimeInMinutes() {
        return walkTimeInMinutes;
    }

    public void setListener(final OnRouteMakerListener listener) {
        this.listener = listener;
    }

    public boolean isEmpty() {
        return foundPaths.isEmpty();
    }

    public void makeRoute(RouteMakerPosition fromPosition, RouteMakerPosition toPosition, Context context, boolean suppressStat) {

        // Clearing first means a failed call, or one with a null endpoint, leaves an empty route
        // rather than the old one.
        clearRoute();

        if (fromPosition != null && toPosition != null) {
        	// The wayfinders work on copies scaled by each floor's vertex scale ratio. The
        	// caller's positions are left untouched and are still used for the statistics below.
        	this.fromPosition = newRouteMakerPositionInWeirdUnits(fromPosition);
        	this.toPosition = newRouteMakerPositionInWeirdUnits(toPosition);

            List<LatLng> latLngPoints = new ArrayList<LatLng>();

            // The floor check uses the caller's positions; an empty target floor ID counts as a
            // different floor and goes to the multi-floor finder.
            if (fromPosition.isSameFloorPlan(toPosition.getFloorId())) {
                foundPaths = new SingleFloorWayFinder(floorPlanProvider, this.fromPosition, this.toPosition).execute();
            } else {
                foundPaths = new MultipleFloorsWayFinder(floorPlanProvider, this.fromPosition, this.toPosition).execute();
            }
            
            if(foundPaths.size() > 0) {

                double walkDistanceMeters = 0;
                for (int i = 0; i < foundPaths.size(); i++) {
    	            FloorPath fp = foundPaths.get(i);
    	            String floorId = fp.getFloorId();
                    FloorPlan fPlan = floorPlanProvider.getFloor(floorId);
    	            List<PointF> path = fp.getPath();

                    PositionConverter converter = floorPlanProvider.getFloor(floorId).getConverter();

                    // The list is reused for each floor, so each path's length is measured on its
                    // own and then summed.
                    latLngPoints.clear();
    	            
    	            for(PointF point : path) {
    	                // The conversion reads the point before it is divided below, because at
    	                // this step the path still holds the wayfinder's scaled units.
    	                LatLng latLog = converter.fromWeirdUnits(point.x, point.y);
    	                latLngPoints.add(latLog);

                        // Points are rewritten in place, so the FloorPath handed out later holds
                        // coordinates in the same units the positions came in with.
                        point.x =  point.x / fPlan.getVertexScaleRatio();
                        point.y =  point.y / fPlan.getVertexScaleRatio();
    	            }

                    walkDistanceMeters += SphericalUtil.computeLength(latLngPoints);

                    // Bounds are divided by the same ratio so they stay consistent with the
                    // rewritten points.
                    fp.getBounds().top = fp.getBounds().top / fPlan.getVertexScaleRatio();
                    fp.getBounds().bottom = fp.getBounds().bottom / fPlan.getVertexScaleRatio();
                    fp.getBounds().left = fp.getBounds().left / fPlan.getVertexScaleRatio();
                    fp.getBounds().right = fp.getBounds().right / fPlan.getVertexScaleRatio();

    	        }

                walkDistanceInMeters = (int) walkDistanceMeters;
	            // Minutes are truncated at 3 km/h: 1500 m gives 1.5 / 3 × 60 = 30, and 140 m gives
	            // 2.8, stored as 2.
	            walkTimeInMinutes = (int) (((walkDistanceMeters / METERS_IN_KILOMETER) / AVERAGE_WALK_SPEED_KPH) * MINUTES_IN_HOUR);
                
    			if (!suppressStat) {
                    final FloorPlan startFloorPlan = floorPlanProvider.getFloor(fromPosition.getFloorId());
    				// The statistic records the lattice OID of each endpoint's foreign ID on that
    				// endpoint's own floor; an ID not found there is sent as -1.
    				String from = String.valueOf(startFloorPlan.getLatticePointProvider().getGeoZonePointOID(fromPosition.getForeignId()));

                    final FloorPlan endFloorPlan = floorPlanProvider.getFloor(toPosition.getFloorId());
    				String to = String.valueOf(endFloorPlan.getLatticePointProvider().getGeoZonePointOID(toPosition.getForeignId()));
    				StatisticSender.send(context, EventStatType.ROUTE_TO, "Map", from, to);
    			}

            } else {
                // Shown only when both endpoints were given but no path was found.
                Toast.makeText(context,R.string.map_wayfinding_error_message, Toast.LENGTH_SHORT).show();
            }
        }

        // The listener is notified whatever the outcome.
        if (listener != null) {
            listener.onRouteChanged(this);
        }
    }

    /**
     * Returns a copy with x and y multiplied by the floor's vertex scale ratio; a ratio of 2 turns
     * (10, 5) into (20, 10). The input position is not modified.
     */
    public RouteMakerPosition newRouteMakerPositionInWeirdUnits(RouteMakerPosition position) {
        final FloorPlan floorPlan = floorPlanProvider.getFloor(position.getFloorId());
        RouteMakerPosition weirdPosition = position.copy();
        weirdPosition.x *= floorPlan.getVertexScaleRatio();
        weirdPosition.y *= floorPlan.getVertexScaleRatio();
        return weirdPosition;
    }

    public RouteMakerPosition newRouteMakerPositionFromGeolocationPosition(GeolocationPosition geolocationPosition)
	{
		final FloorPlan floorPlan = floorPlanProvider.getFloor(geolocationPosition.getFloorplan());
		// This is the reverse direction: geolocation coordinates are divided by the floor's ratio.
		PointF point = new PointF(geolocationPosition.getX() / floorPlan.getVertexScaleRatio(), geolocationPosition.getY() / floorPlan.getVertexScaleRatio());
		return new RouteMakerPosition(point, geolocationPosition.getFloorplan(), geolocationPosition.getForeignID(), geolocationPosition.getPositionName());
	}

    private void updatePolyline(List<LatLng> latLngPoints) {
    }

    private RouteMakerPosition getRoutePositionByBoothId(String boothid) {

        RouteMakerPosition position = null;
        String[] floorIds = floorPlanProvider.getFloorIds();

        for (String id : floorIds) {

            final FloorPlan floor = floorPlanProvider.getFloor(id);
            if (floor == null) {
                continue;
            }
            final LatticePointNodeProvider latticePointNodeProvider = floor.getLatticePointProvider();
            final short pointID = latticePointNodeProvider.getGeoZonePointOID(boothid);

            if (pointID != -1) {

                position = new RouteMakerPosition(latticePointNodeProvider.getNode(pointID), id, boothid);
            }
        }

        return position;
    }

    private void clearRoute() {
        // Stops any running path animation before its data is dropped.
        if (pathAnimator != null) {
            pathAnimator.cancel();
        }

        foundPaths.clear();
        walkDistanceInMeters = 0;
        walkTimeInMinutes = 0;
        fromPosition = null;
        toPosition = null;
    }

    public FloorPath getRouteFor(FloorPlan floor) {
        for (int i=0; i<foundPaths.size();i++) {
            // Returns the first path on the given floor, or null when the route does not visit
            // that floor.
            if (foundPaths.get(i).getFloorId().equals(floor.getFloorId())) return foundPaths.get(i);
        }

        return null;
    }

    public FloorPath getNextRoute(FloorPlan floor) {
        // The loop stops one short of the end, so the last path has no next path and null is
        // returned.
        for (int i=0; i<foundPaths.size()-1; i++) {
            if (foundPaths.get(i).getFloorId().equals(floor.getFloorId())) return foundPaths.get(i+1);
        }

        return null;
    }

    public FloorPath getPreviousRoute(FloorPlan fPlan) {
        // The loop starts at index 1, so the first path has no previous path.
        for (int i=1; i<foundPaths.size(); i++) {
            if (foundPaths.get(i).getFloorId().equals(fPlan.getFloorId())) return foundPaths.get(i-1);
        }
        return null;
    }


    private void animatePath(final List<LatLng> thePath) {

        final double pathLength = SphericalUtil.computeLength(thePath);
        final List<Double> segmLengthAccum = new ArrayList<Double>();

        for (int i=0; i<thePath.size()-1; i++) {
            double newElemLen = SphericalUtil.computeDistanceBetween(thePath.get(i), thePath.get(i+1));

            if (segmLengthAccum.size() == 0) {
                segmLengthAccum.add(newElemLen);
            } else {
                double sum = segmLengthAccum.get(segmLengthAccum.size() - 1) + newElemLen;
                segmLengthAccum.add(sum);
            }
        }

        if (pathAnimator != null) pathAnimator.cancel();

        pathAnimator = ValueAnimator.ofFloat(0, (float) pathLength).setDuration(PATH_BUILDING_DURATION_MS);

        pathAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            double curSectLen = -1;
            int curSectID = 0;
            double heading = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double actualLength = ((Float) animation.getAnimatedValue()).floatValue();

                if (actualLength > pathLength || thePath.size() < 2) {
                    animation.cancel();
                    return;
                }

                if (actualLength > curSectLen) {
                    while (curSectID < segmLengthAccum.size() - 1 && actualLength > segmLengthAccum.get(curSectID)) {
                        ++curSectID;
                    }

                    heading = SphericalUtil.computeHeading(thePath.get(curSectID), thePath.get(curSectID + 1));
                    curSectLen = segmLengthAccum.get(curSectID);
                }

                double offsetInThisSect = Math.max(0, segmLengthAccum.get(curSectID) - actualLength);

                LatLng offst = SphericalUtil.computeOffsetOrigin(thePath.get(curSectID + 1), offsetInThisSect, heading);

                List<LatLng> animLine = new ArrayList<LatLng>();
                animLine.addAll(thePath.subList(0, curSectID + 1));
                animLine.add(offst);

                updatePolyline(animLine);
            }
        });

        pathAnimator.start();
    }

}
