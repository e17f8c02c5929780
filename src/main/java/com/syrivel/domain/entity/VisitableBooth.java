/*
 * Adds a mutable visited flag to a booth; equality is inherited from Booth, so the flag and the
 * subclass play no part in comparison.
 */
package com.syrivel.domain.entity;

public class VisitableBooth extends Booth {

    private Boolean isVisited;

    public VisitableBooth(Integer id, String number, String foreignID, String floorplanName, Boolean isVisited) {
        super(id, number, foreignID, floorplanName);

        this.isVisited = isVisited;
    }

    public Boolean isVisited() {
        return isVisited;
    }

    public void setVisited(Boolean isVisited) {
        this.isVisited = isVisited;
    }

    /**
     * Wraps Booth's output, then appends the flag.
     */
    @Override
    public String toString() {
        return "VisitableBooth{" + "super=" + super.toString() +
                ", isVisited=" + isVisited +
                '}';
    }
}
