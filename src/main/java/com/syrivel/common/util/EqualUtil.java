package com.syrivel.common.util;

public class EqualUtil {
    /**
     * Assume that the two objects are same type.
     */
    public static boolean areNotEquals(Object o, Object other) {

        // o may be null only when other is also null.
        if (o == other)
            return false;
        if (other == null)
            return true;
        // Two non-null objects of the same class always count as equal. Fields are never compared.
        if (o.getClass() != other.getClass())
            return true;

        return false;
    }


}
