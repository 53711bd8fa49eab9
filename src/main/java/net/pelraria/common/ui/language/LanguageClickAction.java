package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Passes each emitted item to the private onLanguageClick, which reloads countries, through the
 * static bridge.
 */
final class LanguageClickAction implements Action1 {
    private final PartnerSelectFragment fragment;

    private LanguageClickAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(PartnerSelectFragment fragment) {
        return new LanguageClickAction(fragment);
    }

    @Override
    public void call(Object arg) {
        PartnerSelectFragment.dispatchLanguageClick(this.fragment, (Void) arg);
    }
}
