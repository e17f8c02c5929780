/*
 * Base type for filter entries, holding a fixed type and title, plus query, clear and update for
 * the selection state that each subclass keeps.
 */
package com.syrivel.android.uicomponents.entitylistview.filter;

public abstract class ListFilter {

    private final TYPE type;
    private final String title;

    protected ListFilter(TYPE type, String title) {
        this.type = type;
        this.title = title;
    }

    public abstract String query();

    public abstract void clear();

    public abstract void update(ListFilter listFilter);

    /**
     * Object.clone requires the runtime class to implement Cloneable, which every concrete
     * subclass here declares.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public enum TYPE {
        TOGGLE,
        CATEGORY,
        CATEGORY_SEPARATOR
    }

    public TYPE getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

}
