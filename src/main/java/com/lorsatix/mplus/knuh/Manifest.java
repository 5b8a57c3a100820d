package com.lorsatix.mplus.knuh;

/**
 * Plain string constant for the network-settings permission name.
 */
public final class Manifest {
    public static final class permission {
        public static final String NETWORK_SETTINGS = "android.permission.NETWORK_SETTINGS";
    }
}
