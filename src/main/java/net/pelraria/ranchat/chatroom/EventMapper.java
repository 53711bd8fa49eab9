package net.pelraria.ranchat.chatroom;

import net.pelraria.common.event.ListChangeEvent;

/**
 * Stateless shared mapper that applies FriendListFragment.access$1800 to each ListChangeEvent.
 */
final class EventMapper implements rx.b.e {

    private static final EventMapper INSTANCE = new EventMapper();

    private EventMapper() { }

    @Override public Object a(Object o) {
        return FriendListFragment.access$1800((ListChangeEvent) o);
    }

    public static rx.b.e getInstance() {
        return INSTANCE;
    }
}
