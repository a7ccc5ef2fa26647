/*
 * Holds the C2D_MESSAGE permission name as a constant for code use.
 */
package com.selrorex.app;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "net.vpnunblock.android.permission.C2D_MESSAGE";
    }

}
