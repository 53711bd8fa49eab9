package net.pelraria.ranchat.chatroom;

import net.pelraria.common.model.Friend;

import rx.functions.Action1;

/**
 * Keeps the friend chosen when the block confirmation started, so onBlockClicked receives it
 * with each Void event.
 */
final class FriendBlockClickAction implements Action1 {

    private final FriendListFragment owner;
    private final Friend friend;

    private FriendBlockClickAction(FriendListFragment owner, Friend friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override public void call(Object click) {
        this.owner.onBlockClicked(friend, (Void) click);
    }

    public static Action1 create(FriendListFragment owner, Friend friend) {
        return new FriendBlockClickAction(owner, friend);
    }
}
