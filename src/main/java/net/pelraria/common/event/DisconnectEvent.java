/*
 * Holds a disconnect push's meToken and sender id; PushHandler reposts it to observers.
 */
package net.pelraria.common.event;

public class DisconnectEvent {

    public final String meToken;
    public final String userId;

    public DisconnectEvent(String meToken, String userId) {
        this.meToken = meToken;
        this.userId = userId;
    }
}
