/*
 * Immutable record of a named zone on a floor plan, identified by id and foreign ID and tagged
 * with a type string.
 */
package com.syrivel.domain.entity;

public class Geozone {

    /**
     * Known type values; the constructor accepts any string, so type may hold other values or
     * null.
     */
    public static final String TYPE_BOOTH = "Booth";
    public static final String TYPE_ROOM = "Room";
    public static final String TYPE_MARKER = "Marker";

    private Integer id;
    private String name;
    private String foreignID;
    private String floorplanName;
    private String type;

    public Geozone(Integer id, String name, String foreignID, String floorplanName, String type) {
        this.id = id;
        this.name = name;
        this.foreignID = foreignID;
        this.floorplanName = floorplanName;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getForeignID() {
        return foreignID;
    }

    public String getFloorplanName() {
        return floorplanName;
    }
}
