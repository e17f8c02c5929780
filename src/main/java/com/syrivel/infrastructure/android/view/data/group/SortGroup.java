/*
 * Carries one parsed group: its label, its ALPHA or VALUE sort type, and its field sort keys in
 * the order they were added.
 */
package com.syrivel.infrastructure.android.view.data.group;

import java.util.LinkedList;
import java.util.List;

public class SortGroup {
    private SortType sortType;
    private List<FieldSort> fieldSortDescription;
    private String label;

    public SortGroup() {
        this.fieldSortDescription = new LinkedList<FieldSort>();
    }

    public void addFieldSort(FieldSort fieldSort) {
        this.fieldSortDescription.add(fieldSort);
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    /**
     * Returns a new array each time, so changing the array does not change the group.
     */
    public FieldSort[] getFieldsSort() {
        return fieldSortDescription.toArray(new FieldSort[0]);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public static enum SortType {
        ALPHA, VALUE;

        /**
         * Matches without regard to case, so "alpha" gives ALPHA; any other name makes valueOf
         * throw.
         */
        public static SortType fromString(String string) {
            return SortType.valueOf(string.toUpperCase());
        }
    }
}
