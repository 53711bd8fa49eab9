package net.pelraria.ranchat.chatroom;

import net.pelraria.common.model.Friend;

/**
 * 삭제 확인 이벤트 핸들러
 */
final class FriendDeleteClickAction implements rx.functions.Action1 {
    private final FriendListFragment owner;
    /**
     * The friend is fixed when the sheet is built, so each sheet's delete targets the friend it
     * was opened for.
     */
    private final Friend friend;

    private FriendDeleteClickAction(FriendListFragment owner, Friend friend) {
        this.owner = owner;
        this.friend = friend;
    }

    public static rx.functions.Action1 create(FriendListFragment owner, Friend friend) {
        return new FriendDeleteClickAction(owner, friend);
    }

    @Override
    public void call(Object click) {
        // Goes through the static bridge because onDeleteClicked is private to the fragment.
        FriendListFragment.dispatchDeleteClicked(owner, friend, (Void) click);
    }
}
