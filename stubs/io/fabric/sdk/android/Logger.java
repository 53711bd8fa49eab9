/*
 * Stand-in for Fabric's Logger (io.fabric.sdk.android, not served): what Fabric.Builder.logger
 * takes. Fabric.with writes its start line through it.
 */
package io.fabric.sdk.android;

public interface Logger {
    void d(String tag, String text);
}
