/*
 * Carries a route endpoint: a point, the floor it lies on, an optional foreign ID that marks a
 * booth, and a display name. Only the inherited x and y can change; RouteMaker scales them on
 * copies made by copy().
 */
package com.syrivel.android.map.floorplan.route;

import android.graphics.PointF;
import android.text.TextUtils;

import com.syrivel.android.map.floorplan.FloorElement;
import com.syrivel.domain.Constants;

public final class RouteMakerPosition extends PointF {

    private final String floorId;
    private final String foreignId;
    private final String positionName;


    public RouteMakerPosition(PointF point, String floorPlanId) {
        // A missing foreign ID and position name both default to Constants.EMPTY_STRING.
        this(point, floorPlanId, Constants.EMPTY_STRING);
    }

    public RouteMakerPosition(PointF point, String floorPlanId, String foreignId) {
        this(point, floorPlanId, foreignId, Constants.EMPTY_STRING);
    }


    public RouteMakerPosition(PointF point, String floorPlanId, String foreignId, String positionName) {
        super(point.x, point.y);
        this.floorId = floorPlanId;
        this.foreignId = foreignId;
        this.positionName = positionName;
    }

    public RouteMakerPosition(FloorElement busstop) {
        // The element's booth ID becomes the foreign ID, so the position counts as a booth when
        // that ID is non-empty.
        this(busstop.getCenter(), busstop.getFloorId(), busstop.getBoothId());
    }

    public String getFloorId() {
        return floorId;
    }

    public boolean isSameFloorPlan(String anotherFloorId) {
        // A null or empty ID never matches, even when this position's own floor ID is also empty.
        return !TextUtils.isEmpty(anotherFloorId) && anotherFloorId.equals(floorId);
    }

    public RouteMakerPosition copy() {
        return new RouteMakerPosition(new PointF(x, y), floorId, foreignId, positionName);
    }

    public String getPositionName() {
        return positionName;
    }

    public String getForeignId() {
        return foreignId;
    }

    public boolean isBooth() {
        // Any non-empty foreign ID makes the position a booth.
        return !TextUtils.isEmpty(getForeignId());
    }
}
