/*
 * Converts between geographic LatLng positions and floor-plan coordinates using the affine
 * transform held in FloorGeoConfiguration plus a per-axis scale. toWeirdUnits applies the
 * transform and then multiplies by the scale, while fromWeirdUnits divides by the scale and solves
 * the same transform backwards, so the two calls undo each other.
 */
package com.syrivel.android.map.floorplan;

import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.syrivel.android.map.floorplan.loader.CompiledShapeBounds;
import com.syrivel.android.map.floorplan.route.RouteMakerPosition;

public final class PositionConverter {
    private final FloorGeoConfiguration configuration;
    private final double scaleFactorX;
    private final double scaleFactorY;
    public PositionConverter(FloorGeoConfiguration configuration, CompiledShapeBounds bounds){
        this.configuration = configuration;
        // The shape extent plus twice the left margin is divided by the image width; e.g. left 10,
        // right 110 and image width 240 give (100 + 20) / 240 = 0.5.
        scaleFactorX = (bounds.width()+bounds.left*2)/ configuration.getOriginalImageWidth();
        scaleFactorY = (bounds.height()+bounds.top*2)/ configuration.getOriginalImageHeight();
    }

    public LatLng fromWeirdUnits(double x, double y) {
        return toWorldPosition(x,y,configuration.getLatX(), configuration.getLatY(), configuration.getOffsetX(), configuration.getOffsetY(), configuration.getLonX(), configuration.getLonY(), scaleFactorX, scaleFactorY);
    }

    public RouteMakerPosition toWeirdUnits(LatLng position, String floorId) {
        final double longitude = position.longitude;
        final double latitude = position.latitude;
        final double rawX = configuration.getLonX()*longitude+configuration.getLatX()*latitude+configuration.getOffsetX();
        final double rawY = configuration.getLonY()*longitude+configuration.getLatY()*latitude+configuration.getOffsetY();
        final double scaledX = rawX*scaleFactorX;
        final double scaledY = rawY*scaleFactorY;
        return new RouteMakerPosition(new PointF((float) scaledX, (float) scaledY),floorId);
    }

    /**
     * Solves x = lonX*lon + latX*lat + offsetX and y = lonY*lon + latY*lat + offsetY for lon by
     * elimination, then gets lat from the y equation; lonY*latX - lonX*latY and latY must be
     * non-zero for a finite result.
     */
    private static LatLng toWorldPosition(double localX,double localY,double latX, double latY, double offsetX, double offsetY, double lonX, double lonY,double scaleFactorX, double scaleFactorY) {
        final double scaledY = localY/scaleFactorY;
        final double scaledX = localX/scaleFactorX;
        final double longitude = (scaledY * latX - scaledX * latY - offsetY * latX + offsetX * latY)/(lonY * latX - lonX * latY);
        final double latitude = (scaledY - longitude * lonY - offsetY)/latY;
        return new LatLng(latitude,longitude);
    }
}
