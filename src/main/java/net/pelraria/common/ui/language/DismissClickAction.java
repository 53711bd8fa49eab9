package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Passes each emitted item to the private onDismissClick, which reloads countries, through the
 * static bridge.
 */
final class DismissClickAction implements Action1 {
    private final PartnerSelectFragment fragment;

    private DismissClickAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(PartnerSelectFragment fragment) {
        return new DismissClickAction(fragment);
    }

    @Override
    public void call(Object arg) {
        PartnerSelectFragment.dispatchDismissClick(this.fragment, (Void) arg);
    }
}
