/*
 * Holds the names of the app's two custom permissions as string constants.
 */
package com.fenmevio.emotion.FamaMAPronatec;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.fenmevio.emotion.FamaMAPronatec.permission.C2D_MESSAGE";
        public static final String UA_DATA="com.fenmevio.emotion.FamaMAPronatec.permission.UA_DATA";
    }
}
