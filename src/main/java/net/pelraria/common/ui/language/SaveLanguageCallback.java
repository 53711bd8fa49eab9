package net.pelraria.common.ui.language;

import android.support.design.widget.BottomSheetDialog;

import net.pelraria.common.adapter.LanguageAdapter;

/**
 * Adapter listener that forwards each selection, with the sheet dialog and adapter it belongs to,
 * to the fragment.
 */
final class SaveLanguageCallback implements LanguageAdapter.Listener {

    private final BottomSheetDialog dialog;
    private final LanguageAdapter languageQuery;
    private final boolean purchased;
    private final PartnerSelectFragment presenter;

    private SaveLanguageCallback(PartnerSelectFragment presenter, boolean purchased, BottomSheetDialog dialog, LanguageAdapter languageQuery) {
        this.presenter = presenter;
        this.purchased = purchased;
        this.dialog = dialog;
        this.languageQuery = languageQuery;
    }

    public static LanguageAdapter.Listener create(PartnerSelectFragment presenter, boolean purchased, BottomSheetDialog dialog, LanguageAdapter languageQuery) {
        return new SaveLanguageCallback(presenter, purchased, dialog, languageQuery);
    }

    @Override
    public void onLanguageSelected(String language, boolean purchased) {
        // Two purchase flags reach the fragment: the one captured at creation comes first, then
        // the one the adapter reports for this selection.
        presenter.onSheetResult(this.purchased, this.dialog, this.languageQuery, language, purchased);
    }
}
