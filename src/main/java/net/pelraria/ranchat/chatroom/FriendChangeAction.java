package net.pelraria.ranchat.chatroom;

import net.pelraria.common.event.ListChangeEvent;

import rx.functions.Action1;

/**
 * Delivers each ListChangeEvent to FriendListFragment.dispatchFriendChanged, along with the fragment
 * instance captured at creation.
 */
final class FriendChangeAction implements Action1 {

    private final FriendListFragment owner;

    private FriendChangeAction(FriendListFragment owner) {
        this.owner = owner;
    }

    @Override public void call(Object event) {
        FriendListFragment.dispatchFriendChanged(this.owner, (ListChangeEvent) event);
    }

    public static Action1 create(FriendListFragment owner) {
        return new FriendChangeAction(owner);
    }
}
