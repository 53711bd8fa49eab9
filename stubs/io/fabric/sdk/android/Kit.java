/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android, not served): the type of what
 * Fabric.Builder.kits takes. Crashlytics is the only kit the app hands over.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
