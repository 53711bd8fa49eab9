/*
 * Stand-in for Fabric's SilentLogger (io.fabric.sdk.android, not served): a Logger that drops
 * everything.
 */
package io.fabric.sdk.android;

public class SilentLogger implements Logger {

    @Override
    public void d(String tag, String text) {
    }
}
