package net.pelraria.common.ui.language;

import android.content.DialogInterface;

import net.pelraria.common.databinding.BottomListDialogBinding;

/**
 * Holds only the dialog binding, so the static fragment handler can act on it when the sheet is
 * dismissed.
 */
final class GenderDismissListener implements DialogInterface.OnDismissListener {

    private final BottomListDialogBinding profile;

    private GenderDismissListener(BottomListDialogBinding profile) {
        this.profile = profile;
    }

    public static DialogInterface.OnDismissListener create(BottomListDialogBinding profile) {
        return new GenderDismissListener(profile);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PartnerSelectFragment.onSheetDismissed(profile, dialog);
    }
}
