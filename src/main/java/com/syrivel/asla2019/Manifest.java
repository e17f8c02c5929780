/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.syrivel.asla2019;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.syrivel.asla2019.permission.C2D_MESSAGE";
    }


}
