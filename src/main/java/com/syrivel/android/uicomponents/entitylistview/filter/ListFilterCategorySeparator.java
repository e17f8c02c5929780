/*
 * Colored heading row among the category filters. Its own type keeps it out of category loading,
 * and its empty selection yields no condition.
 */
package com.syrivel.android.uicomponents.entitylistview.filter;

public class ListFilterCategorySeparator extends ListFilterCategory implements Cloneable {

    private final String color;

    public ListFilterCategorySeparator(String title, String color) {
        super(TYPE.CATEGORY_SEPARATOR, title, "", "");
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
