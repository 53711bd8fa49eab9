/*
 * Exposes FriendListFragment.isListChangeEventPresent as a raw Func1 through one shared instance,
 * so its result comes back boxed as an Object.
 */
package net.pelraria.ranchat.chatroom;

import net.pelraria.common.event.ListChangeEvent;

/**
 * Stateless shared filter that applies FriendListFragment.isListChangeEventPresent to each ListChangeEvent.
 */
final class FriendChangeFilter implements rx.functions.Func1 {

    private static final FriendChangeFilter INSTANCE = new FriendChangeFilter();

    private FriendChangeFilter() { }

    /**
     * An argument that is neither null nor a ListChangeEvent throws ClassCastException here.
     */
    @Override public Object call(Object event) {
        return FriendListFragment.isListChangeEventPresent((ListChangeEvent) event);
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }
}
