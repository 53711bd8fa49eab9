/*
 * Dialog button listener tied to one PointActivity; each press forwards the dialog and the pressed
 * button's which code to onErrorConfirmed, which alone decides how each button is handled.
 */
package net.pelraria.ranchat.activity;

import android.content.DialogInterface;

final class PointErrorDialogClickListener implements DialogInterface.OnClickListener {
    private final PointActivity activity;

    private PointErrorDialogClickListener(PointActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(PointActivity activity) {
        return new PointErrorDialogClickListener(activity);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.onErrorConfirmed(dialog, which);
    }
}
