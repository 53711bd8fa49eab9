/*
 * Dismiss listener that keeps the BottomListDialogBinding given to create and, on each dismiss,
 * passes that binding with the dismissed dialog to PartnerSelectFragment.onSheetDismissed.
 */
package net.pelraria.common.ui.language;

import android.content.DialogInterface;

import net.pelraria.common.databinding.BottomListDialogBinding;

final class LanguageSheetDismissListener implements DialogInterface.OnDismissListener {

    private final BottomListDialogBinding binding;

    private LanguageSheetDismissListener(BottomListDialogBinding binding) {
        this.binding = binding;
    }

    public static DialogInterface.OnDismissListener create(BottomListDialogBinding binding) {
        return new LanguageSheetDismissListener(binding);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The binding is fixed at creation, so every dismiss reports that same binding whichever
        // dialog fired.
        PartnerSelectFragment.onSheetDismissed(binding, dialog);
    }
}
