/*
 * Holds a deprecated x, y and floorplan triple. Unlike MapPosition, it defines no equality and is
 * changed in place through updateCoordinate, so every holder of a shared instance sees the update.
 */
package com.syrivel.domain.map.coordinate;

import com.syrivel.common.util.StringUtil;

@Deprecated
public class MapCoordinate {

    private String floorplanName;
    private float y;
    private float x;

    public MapCoordinate(float x, float y, String floorplanName) {
        this.x = x;
        this.y = y;
        this.floorplanName = floorplanName;
    }

    /**
     * Gives 0,0 with an empty floorplan name, and returns a fresh instance each time, so updating
     * one never changes another.
     */
    public static MapCoordinate newNullCoordinate() {
        return new MapCoordinate(0, 0, StringUtil.EMPTY_STRING);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getFloorplanName() {
        return floorplanName;
    }

    public void updateCoordinate(float x, float y, String floorplanName) {
        this.x = x;
        this.y = y;
        this.floorplanName = floorplanName;
    }
}
