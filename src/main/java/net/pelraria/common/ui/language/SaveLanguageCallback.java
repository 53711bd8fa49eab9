/*
 * Adapts the fragment to LanguageAdapter.Listener. When it is created, it captures the purchase
 * flag, the bottom sheet and its adapter. On each language selection it hands those, together with
 * the chosen language and its availability, to fragment.onSheetResult.
 */
package net.pelraria.common.ui.language;

import android.support.design.widget.BottomSheetDialog;

import net.pelraria.common.adapter.LanguageAdapter;

final class SaveLanguageCallback implements LanguageAdapter.Listener {

    private final BottomSheetDialog dialog;
    private final LanguageAdapter adapter;
    private final boolean purchased;
    private final PartnerSelectFragment fragment;

    private SaveLanguageCallback(PartnerSelectFragment fragment, boolean purchased, BottomSheetDialog dialog, LanguageAdapter adapter) {
        this.fragment = fragment;
        this.purchased = purchased;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    /**
     * The constructor is private, so instances come only from this factory, typed as the listener
     * interface.
     */
    public static LanguageAdapter.Listener create(PartnerSelectFragment fragment, boolean purchased, BottomSheetDialog dialog, LanguageAdapter adapter) {
        return new SaveLanguageCallback(fragment, purchased, dialog, adapter);
    }

    @Override
    public void onLanguageSelected(String language, boolean available) {
        // The purchase flag captured at creation comes first, then whether the adapter reports
        // this selection as available.
        fragment.onSheetResult(purchased, dialog, adapter, language, available);
    }
}
