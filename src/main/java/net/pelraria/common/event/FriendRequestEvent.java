/*
 * Names the user whose request PushHandler flagged on an active room.
 */
package net.pelraria.common.event;

public class FriendRequestEvent {
    public final String userId;

    public FriendRequestEvent(String userId) {
        this.userId = userId;
    }
}
