package net.pelraria.ranchat.chatroom;

import net.pelraria.common.event.ListChangeEvent;

/**
 * Stateless shared mapper that applies FriendListFragment.isListChangeEventPresent to each ListChangeEvent.
 */
final class EventMapper implements rx.functions.Func1 {

    private static final EventMapper INSTANCE = new EventMapper();

    private EventMapper() { }

    @Override public Object call(Object o) {
        return FriendListFragment.isListChangeEventPresent((ListChangeEvent) o);
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }
}
