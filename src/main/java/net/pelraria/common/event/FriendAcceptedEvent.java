/*
 * Names the user PushHandler has just added to the friend cache.
 */
package net.pelraria.common.event;

public class FriendAcceptedEvent {
    public final String userId;

    public FriendAcceptedEvent(String userId) {
        this.userId = userId;
    }
}
