/*
 * Describes a booth by numeric id, booth number, foreign ID and floor plan name, with setters for
 * each and equality keyed on the foreign ID alone.
 */
package com.syrivel.domain.entity;

public class Booth {

    private Integer id;
    private String number;
    private String foreignID;
    private String floorplanName;

    public Booth(Integer id, String number, String foreignID, String floorplanName) {
        this.id = id;
        this.number = number;
        this.foreignID = foreignID;
        this.floorplanName = floorplanName;
    }

    public Integer getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getForeignID() {
        return foreignID;
    }

    public String getFloorplanName() {
        return floorplanName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setForeignID(String foreignID) {
        this.foreignID = foreignID;
    }

    public void setFloorplanName(String floorplanName) {
        this.floorplanName = floorplanName;
    }

    /**
     * Two booths are equal when their foreign IDs match, whatever their id, number or floor plan.
     * A String is compared directly to the foreign ID, so a booth with foreign ID "A12" equals
     * "A12". Any other object falls back to Object identity.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof Booth) {
            Booth booth = (Booth) object;

            return booth.getForeignID().equals(getForeignID());
        }
        else if (object instanceof String) {
            return getForeignID().equals(object);
        }
        
        return super.equals(object);
    }

    /**
     * Lists all four fields for logging.
     */
    @Override
    public String toString() {
        return "Booth{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", foreignID='" + foreignID + '\'' +
                ", floorplanName='" + floorplanName + '\'' +
                '}';
    }
}
