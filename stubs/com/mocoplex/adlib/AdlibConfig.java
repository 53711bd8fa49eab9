/*
 * Stand-in for Adlib's AdlibConfig (com.mocoplex.adlib, not served): no ad network is loaded, so
 * bound platforms are ignored.
 */
package com.mocoplex.adlib;

public class AdlibConfig {

    private static final AdlibConfig INSTANCE = new AdlibConfig();

    public static AdlibConfig getInstance() {
        return INSTANCE;
    }

    public void bindPlatform(String platform, String className) {
    }
}
