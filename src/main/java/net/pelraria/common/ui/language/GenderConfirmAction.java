/*
 * Passes each throttled confirm click to the fragment's onConfirmClick, which sends the currently
 * highlighted gender to the presenter.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

final class GenderConfirmAction implements Action1 {
    private final PartnerSelectFragment fragment;

    private GenderConfirmAction(PartnerSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(PartnerSelectFragment fragment) {
        return new GenderConfirmAction(fragment);
    }

    @Override
    public void call(Object arg) {
        this.fragment.onConfirmClick((Void) arg);
    }
}
