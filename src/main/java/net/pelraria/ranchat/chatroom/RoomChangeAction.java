/*
 * Rx subscriber that casts each emitted value to ItemChangeEvent and forwards it to
 * onChatRoomChanged on the ChatRoomListFragment it holds; any other value type throws
 * ClassCastException.
 */
package net.pelraria.ranchat.chatroom;

import net.pelraria.common.event.ItemChangeEvent;

/**
 * ItemChangeEvent 이벤트 핸들러
 */
final class RoomChangeAction implements rx.functions.Action1 {
    private final ChatRoomListFragment owner;

    private RoomChangeAction(ChatRoomListFragment owner) {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(ChatRoomListFragment owner) {
        return new RoomChangeAction(owner);
    }

    @Override
    public void call(Object event) {
        owner.onChatRoomChanged((ItemChangeEvent) event);
    }
}
