/*
 * Adapts a sheet binding to Android's dismiss listener so the static dispatchUnbindSheet can
 * receive it. Each create call builds a fresh listener per binding.
 */
package net.pelraria.ranchat.chatroom;

import android.content.DialogInterface;

import net.pelraria.common.databinding.FriendListDialogBinding;

/**
 * Forwards each dismiss, together with the sheet binding captured at creation, to
 * FriendListFragment.dispatchUnbindSheet.
 */
final class FriendSheetDismissForwarder implements DialogInterface.OnDismissListener {

    /**
     * Fixed at creation, so each sheet's dismissal hands over the binding that sheet was built
     * with, even when several sheets exist.
     */
    private final FriendListDialogBinding binding;

    private FriendSheetDismissForwarder(FriendListDialogBinding binding) {
        this.binding = binding;
    }

    /**
     * Runs on every dismissal of the dialog this listener is set on, passing that dialog
     * unchanged.
     */
    @Override public void onDismiss(DialogInterface dialogInterface) {
        FriendListFragment.dispatchUnbindSheet(this.binding, dialogInterface);
    }

    public static DialogInterface.OnDismissListener create(FriendListDialogBinding binding) {
        return new FriendSheetDismissForwarder(binding);
    }
}
