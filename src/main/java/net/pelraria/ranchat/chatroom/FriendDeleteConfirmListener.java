/*
 * Dialog button listener that keeps only the friend to delete, so it holds no fragment reference.
 * It passes that friend, with the dialog and button index, to the static
 * FriendListFragment.removeLocalFriend.
 */
package net.pelraria.ranchat.chatroom;

import android.content.DialogInterface;

import net.pelraria.common.model.Friend;

final class FriendDeleteConfirmListener implements DialogInterface.OnClickListener {

    private final Friend friend;

    private FriendDeleteConfirmListener(Friend friend) {
        this.friend = friend;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i) {
        FriendListFragment.removeLocalFriend(friend, dialogInterface, i);
    }

    public static DialogInterface.OnClickListener create(Friend friend) {
        return new FriendDeleteConfirmListener(friend);
    }
}
