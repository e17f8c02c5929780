/*
 * On/off filter that adds its fixed where clause only while on. The flag is its only mutable
 * state; update copies it and clear resets it.
 */
package com.syrivel.android.uicomponents.entitylistview.filter;

public class ListFilterToggle extends ListFilter implements Cloneable {

    private final String icon;
    private final String where;
    private boolean on;

    public ListFilterToggle(String title, String where, String icon) {
        super(TYPE.TOGGLE, title);
        this.where = where;
        this.icon = icon;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough, because the other fields are final strings and the flag is a
        // primitive.
        return super.clone();
    }

    @Override
    public void clear() {
        on = false;
    }

    @Override
    public void update(ListFilter listFilter) {
        on = ((ListFilterToggle) listFilter).on;
    }

    public String query() {
        return on ? " AND " + this.where : "";
    }

    public String getWhere() {
        return where;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }
}
