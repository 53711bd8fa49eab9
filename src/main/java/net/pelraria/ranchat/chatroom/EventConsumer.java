package net.pelraria.ranchat.chatroom;

import net.pelraria.common.event.ListChangeEvent;

import rx.functions.Action1;

/**
 * Delivers each ListChangeEvent to FriendListFragment.dispatchFriendChanged, along with the fragment
 * instance captured at creation.
 */
final class EventConsumer implements Action1 {

    private final FriendListFragment owner;

    private EventConsumer(FriendListFragment owner) {
        this.owner = owner;
    }

    @Override public void call(Object o1) {
        FriendListFragment.dispatchFriendChanged(this.owner, (ListChangeEvent) o1);
    }

    public static Action1 create(FriendListFragment owner) {
        return new EventConsumer(owner);
    }
}
