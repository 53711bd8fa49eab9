package net.pelraria.ranchat.chatroom;

import net.pelraria.common.event.ItemChangeEvent;

/**
 * ItemChangeEvent 검사
 */
final class FriendResultMapper implements rx.functions.Func1 {
    private static final FriendResultMapper INSTANCE = new FriendResultMapper();

    private FriendResultMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // Each event maps to whatever isRoomChangeValid returns. Any other input type throws
        // ClassCastException.
        return ChatRoomListFragment.isRoomChangeValid((ItemChangeEvent) o);
    }
}
