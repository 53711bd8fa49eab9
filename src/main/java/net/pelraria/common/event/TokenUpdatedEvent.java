package net.pelraria.common.event;

/**
 * Holds one immutable token; a null value is not rejected.
 */
public class TokenUpdatedEvent {
    public final String token;

    public TokenUpdatedEvent(String token) {
        this.token = token;
    }
}
