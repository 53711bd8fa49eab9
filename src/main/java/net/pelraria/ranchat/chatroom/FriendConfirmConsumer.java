package net.pelraria.ranchat.chatroom;

import net.pelraria.common.model.Friend;

import rx.functions.Action1;

/**
 * Holds the friend captured at creation, so each confirm event reaches onModifyNameConfirmed with
 * that same friend.
 */
final class FriendConfirmConsumer implements Action1 {

    private final FriendListFragment owner;
    private final Friend friend;

    private FriendConfirmConsumer(FriendListFragment owner, Friend friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override public void call(Object o1) {
        this.owner.onModifyNameConfirmed(friend, (Void) o1);
    }

    public static Action1 create(FriendListFragment owner, Friend friend) {
        return new FriendConfirmConsumer(owner, friend);
    }
}
