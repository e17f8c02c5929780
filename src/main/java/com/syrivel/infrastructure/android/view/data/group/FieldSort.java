/*
 * Holds one sort key, a field name and an ascending or descending direction, which GroupInjector
 * writes into SQL as "name ASC" or "name DESC".
 */
package com.syrivel.infrastructure.android.view.data.group;

public class FieldSort {
    private String field;
    private OrderDirection direction;

    public OrderDirection getDirection() {
        return direction;
    }

    public void setDirection(
            OrderDirection direction) {
        this.direction = direction;
    }

    public String getFieldName() {
        return field;
    }

    public void setFieldName(String field) {
        this.field = field;
    }

    public static enum OrderDirection {
        ASC, DESC;

        /**
         * Upper-cases the text first, so "asc" and "Asc" both give ASC; a name that matches
         * neither constant makes valueOf throw.
         */
        public static OrderDirection fromString(String string) {
            return OrderDirection.valueOf(string.toUpperCase());
        }
    }
}
