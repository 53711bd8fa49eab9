package net.pelraria.ranchat.chatroom;

import android.content.DialogInterface;

import net.pelraria.common.databinding.FriendListDialogBinding;

/**
 * Forwards each dismiss, together with the DialogHelper captured at creation, to
 * FriendListFragment.dismissSheetBinding.
 */
final class DismissListener implements DialogInterface.OnDismissListener {

    private final FriendListDialogBinding owner;

    private DismissListener(FriendListDialogBinding owner) {
        this.owner = owner;
    }

    @Override public void onDismiss(DialogInterface dialogInterface) {
        FriendListFragment.dismissSheetBinding(this.owner, dialogInterface);
    }

    public static DialogInterface.OnDismissListener create(FriendListDialogBinding owner) {
        return new DismissListener(owner);
    }
}
