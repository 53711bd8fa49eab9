package net.pelraria.ranchat.chatroom;

import net.pelraria.common.model.Friend;

import rx.functions.Action1;

/**
 * Keeps the friend chosen when the block confirmation started, so onBlockConfirmed receives it
 * with each Void event.
 */
final class FriendVoidConsumer implements Action1 {

    private final FriendListFragment owner;
    private final Friend friend;

    private FriendVoidConsumer(FriendListFragment owner, Friend friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override public void call(Object o1) {
        this.owner.onBlockConfirmed(friend, (Void) o1);
    }

    public static Action1 create(FriendListFragment owner, Friend friend) {
        return new FriendVoidConsumer(owner, friend);
    }
}
