package com.lanlano.e6bpathfinder;

public final class BuildConfig {

    /**
     * Is debug build.
     */
    public static final boolean DEBUG = false;

    /**
     * Default Application ID.
     */
    public static final String APPLICATION_ID = "com.lanlano.e6bpathfinder";

    /**
     * Debug or release build.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Application version name.
     */
    public static final String VERSION_NAME = "1.0.7-free";

    /**
     * Application version code.
     */
    public static final int VERSION_CODE = 25;

}
