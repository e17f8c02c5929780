/*
 * Immutable map point: x, y, floorplan name, plus a display name and foreign ID. Instances come
 * only from the static newPosition factories. Equality, hashing and overlay compare only
 * coordinates and floorplan, so two positions with different names or foreign IDs count as the
 * same place.
 */
package com.syrivel.domain.map.coordinate;

import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.map.utils.PointF;

public class MapPosition {

    /**
     * Built once by newNullPosition; later newNullPosition calls return separate objects that
     * equal NULL by value but not by identity.
     */
    public static final MapPosition NULL = newNullPosition();

    private String floorplanName = StringUtil.EMPTY_STRING;
    private float x;
    private float y;
    private String positionName;
    private String foreignID;

    private MapPosition(float x, float y, String floorplanName, String positionName, String foreignID) {
        this.x = x;
        this.y = y;
        this.floorplanName = floorplanName;
        this.positionName = positionName;
        this.foreignID = foreignID;
    }

    /**
     * The copy keeps only coordinates and floorplan; the position name and foreign ID become empty
     * strings.
     */
    public static MapPosition newPosition(MapPosition position) {
        return newPosition(position.x, position.y, position.floorplanName);
    }

    public static MapPosition newPosition(float x, float y, String floorplanName) {
        return newPosition(x, y, floorplanName, StringUtil.EMPTY_STRING, StringUtil.EMPTY_STRING);
    }

    public static MapPosition newPosition(float x, float y, String floorplanName, String positionName) {
        return new MapPosition(x, y, floorplanName, positionName, StringUtil.EMPTY_STRING);
    }

    public static MapPosition newPosition(float x, float y, String floorplanName, String positionName, String foreignID) {
        return new MapPosition(x, y, floorplanName, positionName, foreignID);
    }

    public static MapPosition newPosition(GeolocationPosition position) {
        return newPosition(position.getX(), position.getY(), position.getFloorplan(),
                position.getPositionName(), position.getForeignID());
    }

    public static MapPosition newPosition(GeolocationPosition position, String positionName, String foreignID) {
        return newPosition(position.getX(), position.getY(), position.getFloorplan(),
                positionName, foreignID);
    }

    public static MapPosition newPosition(GeolocationPosition position, String positionName) {
        return newPosition(position.getX(), position.getY(), position.getFloorplan(),
                positionName, StringUtil.EMPTY_STRING);
    }

    public static MapPosition newNullPosition() {
        return new MapPosition(0, 0, StringUtil.EMPTY_STRING, StringUtil.EMPTY_STRING, StringUtil.EMPTY_STRING);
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

    public String getPositionName() {
        return positionName;
    }

    public String getForeignID() {
        return foreignID;
    }

    /**
     * True only when this position equals every argument; with no arguments the loop never runs
     * and the result is true.
     */
    public boolean overlay(MapPosition... positions) {
        for (MapPosition position : positions) {
            if (this.notEquals(position)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null argument gives false instead of throwing; otherwise this is an exact string match on
     * the floorplan name.
     */
    public boolean isInFloorplan(String floorplan) {
        if (floorplan != null) {
            return floorplan.equals(floorplanName);
        }
        return false;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MapPosition position = (MapPosition) o;
        if (Float.compare(position.x, this.x) != 0)
            return false;
        if (Float.compare(position.y, this.y) != 0)
            return false;
        return floorplanName.equals(position.floorplanName);
    }

    public boolean notEquals(Object o) {
        return !equals(o);
    }

    @Override
    public int hashCode() {
        // Since -0.0f == +0.0f is true, both zeros hash as 0. For x = 0 and y = 0, the result is
        // 31 * 0 + floorplanName.hashCode(). Unequal positions may share a hash, so this stays
        // consistent with equals.
        int result = x != +0.0f ? Float.floatToIntBits(x) : 0;
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + floorplanName.hashCode();
        return result;
    }

    /**
     * Only checks that both floorplan names are non-empty; the coordinates are not read and the
     * two floorplans may differ.
     */
    public boolean isReachableFrom(MapPosition position) {
        return !floorplanName.isEmpty() && !position.floorplanName.isEmpty();
    }

    /**
     * Wraps the point in a temporary position with empty name and ID, which equality ignores
     * anyway.
     */
    public boolean overlay(PointF pointF, String floorplan) {
        return this.overlay(newPosition(pointF.x, pointF.y, floorplan));
    }

    /**
     * Keeps the coordinates, floorplan and foreign ID and replaces only the display name.
     */
    public MapPosition cloneWithNewName(String positionName) {
        return newPosition(x, y, floorplanName, positionName, foreignID);
    }

}
