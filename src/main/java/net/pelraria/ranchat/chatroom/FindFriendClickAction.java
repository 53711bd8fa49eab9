package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Forwards each Void item to FriendListFragment.dispatchFindFriendClick with the fragment instance captured at
 * creation.
 */
final class FindFriendClickAction implements Action1 {

    private final FriendListFragment owner;

    private FindFriendClickAction(FriendListFragment owner) {
        this.owner = owner;
    }

    @Override public void call(Object click) {
        FriendListFragment.dispatchFindFriendClick(this.owner, (Void) click);
    }

    public static Action1 create(FriendListFragment owner) {
        return new FindFriendClickAction(owner);
    }
}
