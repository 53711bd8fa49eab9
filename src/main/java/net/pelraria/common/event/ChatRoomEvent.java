/*
 * Wraps one chat room; PushHandler posts it after a reconnect push updates a room.
 */
package net.pelraria.common.event;

import net.pelraria.common.model.ChatRoom;

public class ChatRoomEvent {
    public final ChatRoom room;

    public ChatRoomEvent(ChatRoom room) {
        this.room = room;
    }
}
