/*
 * Passes a dialog button click, with the dialog and the which index, to the owner's
 * onPermissionDialogConfirmed; instances come only from the static create factory.
 */
package net.pelraria.common.ui.home;

import android.content.DialogInterface;

final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    private final MainActivityBase owner;

    private PermissionDialogClickListener(MainActivityBase owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener create(MainActivityBase owner) {
        return new PermissionDialogClickListener(owner);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.onPermissionDialogConfirmed(dialog, which);
    }
}
