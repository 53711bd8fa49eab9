/*
 * Immutable carrier of one connection flag, set once in the constructor.
 */
package net.pelraria.common.event;

public class ConnectionChangedEvent {
    public final boolean connected;

    public ConnectionChangedEvent(boolean connected) {
        this.connected = connected;
    }
}
