/*
 * Holds the custom provider read-permission name as a string constant.
 */
package com.weltalin.app2019.cameracalculator;

public final class Manifest {
    public static final class permission {
        public static final String READ="com.weltalin.app2019.cameracalculator.provider.READ";
    }
}
