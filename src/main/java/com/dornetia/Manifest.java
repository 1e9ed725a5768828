/*
 * Holds the custom permission name C2D_MESSAGE as a string constant.
 */
package com.dornetia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dornetia.permission.C2D_MESSAGE";
    }
}
