package net.pelraria.common.event;

/**
 * Posted with the accepting user's id after a friend accept push.
 */
public class UserIdEvent {
    public final String userId;

    public UserIdEvent(String userId) {
        this.userId = userId;
    }
}
