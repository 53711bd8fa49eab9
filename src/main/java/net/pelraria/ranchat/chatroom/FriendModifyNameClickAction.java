package net.pelraria.ranchat.chatroom;

import net.pelraria.common.model.Friend;

import rx.functions.Action1;

/**
 * Holds the friend captured at creation, so each click reaches onModifyNameClicked with
 * that same friend.
 */
final class FriendModifyNameClickAction implements Action1 {

    private final FriendListFragment owner;
    private final Friend friend;

    private FriendModifyNameClickAction(FriendListFragment owner, Friend friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override public void call(Object click) {
        this.owner.onModifyNameClicked(friend, (Void) click);
    }

    public static Action1 create(FriendListFragment owner, Friend friend) {
        return new FriendModifyNameClickAction(owner, friend);
    }
}
