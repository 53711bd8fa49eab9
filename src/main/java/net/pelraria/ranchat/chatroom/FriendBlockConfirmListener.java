/*
 * Dialog button listener that carries both the fragment and the friend chosen for blocking. It
 * hands them, together with the dialog and the clicked button index, to the fragment's
 * onBlockDialogConfirmed.
 */
package net.pelraria.ranchat.chatroom;

import android.content.DialogInterface;

import net.pelraria.common.model.Friend;

final class FriendBlockConfirmListener implements DialogInterface.OnClickListener {

    private final FriendListFragment owner;
    private final Friend friend;

    private FriendBlockConfirmListener(FriendListFragment owner, Friend friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.onBlockDialogConfirmed(friend, dialogInterface, i);
    }

    public static DialogInterface.OnClickListener create(FriendListFragment owner, Friend friend) {
        return new FriendBlockConfirmListener(owner, friend);
    }
}
