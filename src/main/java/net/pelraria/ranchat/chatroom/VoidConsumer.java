package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Forwards each Void item to FriendListFragment.dispatchFindFriendClick with the fragment instance captured at
 * creation.
 */
final class VoidConsumer implements Action1 {

    private final FriendListFragment owner;

    private VoidConsumer(FriendListFragment owner) {
        this.owner = owner;
    }

    @Override public void call(Object o1) {
        FriendListFragment.dispatchFindFriendClick(this.owner, (Void) o1);
    }

    public static Action1 create(FriendListFragment owner) {
        return new VoidConsumer(owner);
    }
}
