/*
 * Stateless shared predicate that casts each value to ItemChangeEvent and returns the result of
 * ChatRoomListFragment.isRoomChangeValid, for use as an Rx filter.
 */
package net.pelraria.ranchat.chatroom;

import net.pelraria.common.event.ItemChangeEvent;

/**
 * ItemChangeEvent 검사
 */
final class RoomChangeFilter implements rx.functions.Func1 {
    private static final RoomChangeFilter INSTANCE = new RoomChangeFilter();

    private RoomChangeFilter() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object event) {
        return ChatRoomListFragment.isRoomChangeValid((ItemChangeEvent) event);
    }
}
